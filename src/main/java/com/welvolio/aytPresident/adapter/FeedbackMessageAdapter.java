/*
 * Supplies MessageThreadAdapter with the sections of one FeedbackOrgMessage. It also decides, for
 * each section, which side it appears on and whose name and avatar it shows. Sections with any
 * userType other than 1 go on the right under the organisation; the rest go on the left under the
 * student's parent.
 */
package com.welvolio.aytPresident.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.model.FeedbackOrgMessage;
import com.welvolio.aytPresident.model.HomeworkMessageSection;
import com.welvolio.aytPresident.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课时反馈的对话：家长的留言（userType 1）和机构的回复
 */
public class FeedbackMessageAdapter extends MessageThreadAdapter {
    private FeedbackOrgMessage msg;

    public FeedbackMessageAdapter(Context context, FeedbackOrgMessage msg) {
        super(context);
        this.msg = msg;
    }

    @Override
    protected List<HomeworkMessageSection> getSections() {
        // A null message or a null section list gives an empty list, so the base adapter has no
        // rows.
        if (msg == null || msg.getSections() == null) {
            return new ArrayList<HomeworkMessageSection>();
        }
        return msg.getSections();
    }

    @Override
    protected boolean isRight(HomeworkMessageSection section) {
        // Any userType other than 1, including 0 or unknown values, is placed on the right.
        return section.getUserType() != 1;
    }

    @Override
    protected void bindWriter(boolean right, TextView name, ImageView head) {
        if (right) {
            // A blank organisation name shows "机构"; a blank student name shows "家长" alone, and
            // otherwise the name with "家长" added.
            name.setText(StringUtils.isNotBlank(msg.getOrgName()) ? msg.getOrgName() : "机构");
            // Each side passes its own photo and default drawable to loadHead: org_icon for the
            // organisation, boy_white for the parent.
            loadHead(msg.getOrgPhoto(), R.drawable.org_icon, head);
        } else {
            name.setText(StringUtils.isNotBlank(msg.getStudentName()) ? msg.getStudentName() + "家长" : "家长");
            loadHead(msg.getParentPhoto(), R.drawable.boy_white, head);
        }
    }
}
