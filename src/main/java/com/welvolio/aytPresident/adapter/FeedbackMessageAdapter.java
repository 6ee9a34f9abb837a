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
import com.welvolio.aytPresident.model.FeedbackOrgMessage;
import com.welvolio.aytPresident.model.HomeworkMessageSection;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.aytPresident.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课时反馈的对话：家长的留言（userType 1）和机构的回复
 */
public class FeedbackMessageAdapter extends BaseAdapter {
    private static final int TYPE_PARENT = 0;
    private static final int TYPE_ORG = 1;

    private Context context;
    private LayoutInflater inflater;
    private FeedbackOrgMessage msg;

    public FeedbackMessageAdapter(Context context, FeedbackOrgMessage msg) {
        this.context = context;
        this.msg = msg;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 每次都从msg取，回复后加入的条目随notifyDataSetChanged显示
     */
    private List<HomeworkMessageSection> getSections() {
        if (msg == null || msg.getSections() == null) {
            return new ArrayList<HomeworkMessageSection>();
        }
        return msg.getSections();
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
        return getSections().get(position).getUserType() == 1 ? TYPE_PARENT : TYPE_ORG;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int type = getItemViewType(position);
        if (convertView == null) {
            holder = new ViewHolder();
            if (type == TYPE_ORG) {
                convertView = inflater.inflate(R.layout.item_feedback_message_right, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.item_feedback_message_left, parent, false);
            }
            holder.msg_headIv = (ImageView) convertView.findViewById(R.id.msg_headIv);
            holder.msg_nameTv = (TextView) convertView.findViewById(R.id.msg_nameTv);
            holder.msg_timeTv = (TextView) convertView.findViewById(R.id.msg_timeTv);
            holder.msg_contentTv = (TextView) convertView.findViewById(R.id.msg_contentTv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomeworkMessageSection section = getSections().get(position);
        if (type == TYPE_ORG) {
            holder.msg_nameTv.setText(StringUtils.isNotBlank(msg.getOrgName()) ? msg.getOrgName() : "机构");
            String orgURL = msg.getOrgPhoto();
            if (StringUtils.isNotBlank(orgURL)) {
                Picasso.with(context).load(StringUtils.thumbUrl(orgURL)).placeholder(R.drawable.org_icon)
                        .error(R.drawable.org_icon).into(holder.msg_headIv);
            } else {
                holder.msg_headIv.setImageResource(R.drawable.org_icon);
            }
        } else {
            holder.msg_nameTv.setText(StringUtils.isNotBlank(msg.getStudentName()) ? msg.getStudentName() + "家长" : "家长");
            String parURL = msg.getParentPhoto();
            if (StringUtils.isNotBlank(parURL)) {
                Picasso.with(context).load(StringUtils.thumbUrl(parURL)).placeholder(R.drawable.boy_white)
                        .error(R.drawable.boy_white).into(holder.msg_headIv);
            } else {
                holder.msg_headIv.setImageResource(R.drawable.boy_white);
            }
        }
        // 时间为秒；刚发出的回复没有时间，不显示
        if (section.getTime() > 0) {
            holder.msg_timeTv.setText(DateUtil.friendly_time(section.getTime()));
            holder.msg_timeTv.setVisibility(View.VISIBLE);
        } else {
            holder.msg_timeTv.setVisibility(View.GONE);
        }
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
