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
import com.welvolio.aytPresident.model.HomeworkMessageParent;
import com.welvolio.aytPresident.model.HomeworkMessageSection;
import com.welvolio.aytPresident.model.TeacherInfo;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.aytPresident.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业批语：家长和老师的对话（userType 1 家长，2 老师）
 */
public class NewTeacherMessageAdapter extends BaseAdapter {
    private static final int TYPE_PARENT = 0;
    private static final int TYPE_TEACHER = 1;

    private Context context;
    private LayoutInflater inflater;
    private HomeworkMessageParent msgParent;
    private TeacherInfo teacherInfo;

    public NewTeacherMessageAdapter(Context context, HomeworkMessageParent msgParent, TeacherInfo teacherInfo) {
        this.context = context;
        this.msgParent = msgParent;
        this.teacherInfo = teacherInfo;
        inflater = LayoutInflater.from(context);
    }

    private List<HomeworkMessageSection> getSections() {
        if (msgParent == null || msgParent.getSections() == null) {
            return new ArrayList<HomeworkMessageSection>();
        }
        return msgParent.getSections();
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
        return getSections().get(position).getUserType() == 2 ? TYPE_TEACHER : TYPE_PARENT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int type = getItemViewType(position);
        if (convertView == null) {
            holder = new ViewHolder();
            if (type == TYPE_TEACHER) {
                convertView = inflater.inflate(R.layout.item_new_teacher_message_right, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.item_new_teacher_message_left, parent, false);
            }
            holder.msg_headIv = (ImageView) convertView.findViewById(R.id.msg_headIv);
            holder.msg_nameTv = (TextView) convertView.findViewById(R.id.msg_nameTv);
            holder.msg_timeTv = (TextView) convertView.findViewById(R.id.msg_timeTv);
            holder.msg_contentTv = (TextView) convertView.findViewById(R.id.msg_contentTv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomeworkMessageSection msg = getSections().get(position);
        if (type == TYPE_TEACHER) {
            String teaName = teacherInfo != null ? teacherInfo.getName() : null;
            holder.msg_nameTv.setText(StringUtils.isNotBlank(teaName) ? teaName : "老师");
            String teaURL = teacherInfo != null ? teacherInfo.getPhotoURL() : null;
            if (StringUtils.isNotBlank(teaURL)) {
                Picasso.with(context).load(StringUtils.thumbUrl(teaURL)).placeholder(R.drawable.tea_default_head)
                        .error(R.drawable.tea_default_head).into(holder.msg_headIv);
            } else {
                holder.msg_headIv.setImageResource(R.drawable.tea_default_head);
            }
        } else {
            holder.msg_nameTv.setText("家长");
            String parURL = msgParent.getParentPicURL();
            if (StringUtils.isNotBlank(parURL)) {
                Picasso.with(context).load(StringUtils.thumbUrl(parURL)).placeholder(R.drawable.boy_white)
                        .error(R.drawable.boy_white).into(holder.msg_headIv);
            } else {
                holder.msg_headIv.setImageResource(R.drawable.boy_white);
            }
        }
        // 时间为秒，没有时间时不显示
        if (msg.getTime() > 0) {
            holder.msg_timeTv.setText(DateUtil.friendly_time(msg.getTime()));
            holder.msg_timeTv.setVisibility(View.VISIBLE);
        } else {
            holder.msg_timeTv.setVisibility(View.GONE);
        }
        holder.msg_contentTv.setText(msg.getMessage() != null ? msg.getMessage() : "");
        return convertView;
    }

    class ViewHolder {
        ImageView msg_headIv; // 头像
        TextView msg_nameTv; // 名字
        TextView msg_timeTv; // 时间
        TextView msg_contentTv; // 内容
    }
}
