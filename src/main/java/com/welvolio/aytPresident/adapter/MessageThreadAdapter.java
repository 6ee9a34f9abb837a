/*
 * Renders a list of HomeworkMessageSection entries as a two-sided chat list for a ListView.
 * Subclasses supply the list through getSections, choose each entry's side through isRight, and
 * fill the name and avatar through bindWriter. This class inflates one of two row layouts per side
 * and fills in the time and text. getCount, getItem, getItemViewType and getView each call
 * getSections again, so the subclass's current list is the only source of rows.
 */
package com.welvolio.aytPresident.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.model.HomeworkMessageSection;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.aytPresident.utils.StringUtils;

import java.util.List;

/**
 * 对话列表：家长的留言在左，老师或机构的回复在右；每行有头像、名字、时间和内容
 */
public abstract class MessageThreadAdapter extends BaseAdapter {
    /**
     * These are view type codes. ListView needs type indexes in the range 0 to getViewTypeCount
     * minus 1, so 0 and 1 must stay below the 2 returned there.
     */
    private static final int TYPE_LEFT = 0;
    private static final int TYPE_RIGHT = 1;

    protected Context context;
    /**
     * Built once from the constructor context and reused for every row that is inflated.
     */
    private LayoutInflater inflater;

    protected MessageThreadAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 每次都重新取，回复后加入的条目随notifyDataSetChanged显示
     */
    protected abstract List<HomeworkMessageSection> getSections();

    /** 这条是否是右侧（回复方）的 */
    protected abstract boolean isRight(HomeworkMessageSection section);

    /** 填写一行的名字和头像 */
    protected abstract void bindWriter(boolean right, TextView name, ImageView head);

    /** 有地址时加载头像，否则显示默认头像 */
    protected void loadHead(String url, int defaultHead, ImageView head) {
        // A null or blank url skips Picasso. Otherwise the thumbnail form of the url is loaded,
        // and defaultHead shows both while loading and when loading fails.
        if (StringUtils.isNotBlank(url)) {
            Picasso.with(context).load(StringUtils.thumbUrl(url)).placeholder(defaultHead)
                    .error(defaultHead).into(head);
        } else {
            // Setting the resource directly also replaces any image that a recycled row still
            // shows from an earlier entry.
            head.setImageResource(defaultHead);
        }
    }

    @Override
    public int getCount() {
        return getSections().size();
    }

    @Override
    public Object getItem(int position) {
        return getSections().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The side is decided per entry. ListView only hands back convertViews of the same type,
        // so a recycled row in getView already has the layout for this side.
        return isRight(getSections().get(position)) ? TYPE_RIGHT : TYPE_LEFT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The type is worked out before inflation, so a new row gets the left or right layout that
        // matches the entry.
        boolean right = getItemViewType(position) == TYPE_RIGHT;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(right ? R.layout.item_message_right : R.layout.item_message_left,
                    parent, false);
            holder.msg_headIv = (ImageView) convertView.findViewById(R.id.msg_headIv);
            holder.msg_nameTv = (TextView) convertView.findViewById(R.id.msg_nameTv);
            holder.msg_timeTv = (TextView) convertView.findViewById(R.id.msg_timeTv);
            holder.msg_contentTv = (TextView) convertView.findViewById(R.id.msg_contentTv);
            // The holder is stored as the tag so a recycled row skips the four findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomeworkMessageSection section = getSections().get(position);
        // The name and avatar depend only on the side, not on the entry, so bindWriter receives no
        // section.
        bindWriter(right, holder.msg_nameTv, holder.msg_headIv);
        // 时间为秒；没有时间（如刚发出的回复）时不显示
        if (section.getTime() > 0) {
            holder.msg_timeTv.setText(DateUtil.friendly_time(section.getTime()));
            holder.msg_timeTv.setVisibility(View.VISIBLE);
        } else {
            holder.msg_timeTv.setVisibility(View.GONE);
        }
        // A null message is replaced by an empty string, so a recycled row never keeps an earlier
        // entry's text.
        holder.msg_contentTv.setText(section.getMessage() != null ? section.getMessage() : "");
        return convertView;
    }

    class ViewHolder {
        ImageView msg_headIv; // 头像
        TextView msg_nameTv; // 名字
        TextView msg_timeTv; // 时间
        TextView msg_contentTv; // 内容
    }
}
