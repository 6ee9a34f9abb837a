/*
 * Feeds the shared chat list with one homework thread. Parent entries go on the left with the
 * parent's photo from the message parent. Teacher entries go on the right with the name and photo
 * from TeacherInfo.
 */
package com.welvolio.aytPresident.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.model.HomeworkMessageParent;
import com.welvolio.aytPresident.model.HomeworkMessageSection;
import com.welvolio.aytPresident.model.TeacherInfo;
import com.welvolio.aytPresident.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业批语：家长和老师的对话（userType 1 家长，2 老师）
 */
public class NewTeacherMessageAdapter extends MessageThreadAdapter {
    private HomeworkMessageParent msgParent;
    private TeacherInfo teacherInfo;

    public NewTeacherMessageAdapter(Context context, HomeworkMessageParent msgParent, TeacherInfo teacherInfo) {
        super(context);
        this.msgParent = msgParent;
        this.teacherInfo = teacherInfo;
    }

    @Override
    protected List<HomeworkMessageSection> getSections() {
        // A missing parent or a missing section list yields a new empty list, so the thread shows
        // zero rows instead of failing.
        if (msgParent == null || msgParent.getSections() == null) {
            return new ArrayList<HomeworkMessageSection>();
        }
        return msgParent.getSections();
    }

    @Override
    protected boolean isRight(HomeworkMessageSection section) {
        // Any userType other than 2, including unknown values, is placed on the left side.
        return section.getUserType() == 2;
    }

    @Override
    protected void bindWriter(boolean right, TextView name, ImageView head) {
        if (right) {
            // If there is no teacher info or the name is blank, the row falls back to the fixed
            // label and the default teacher head.
            String teaName = teacherInfo != null ? teacherInfo.getName() : null;
            name.setText(StringUtils.isNotBlank(teaName) ? teaName : "老师");
            loadHead(teacherInfo != null ? teacherInfo.getPhotoURL() : null, R.drawable.tea_default_head, head);
        } else {
            name.setText("家长");
            // msgParent is used without a null check here. That holds because left rows only exist
            // when getSections found msgParent non-null.
            loadHead(msgParent.getParentPicURL(), R.drawable.boy_white, head);
        }
    }
}
