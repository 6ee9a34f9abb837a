/*
 * Shows the message thread of one homework item. It reads the HomeworkInfo and TeacherInfo beans
 * from the intent extras and binds only the first HomeworkMessageParent of that homework to a
 * NewTeacherMessageAdapter. setListener uses the backButton found in initUI, so it relies on
 * initUI having run first.
 */
package com.welvolio.aytPresident.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.adapter.NewTeacherMessageAdapter;
import com.welvolio.aytPresident.base.BaseAct;
import com.welvolio.aytPresident.model.HomeworkInfo;
import com.welvolio.aytPresident.model.HomeworkMessageParent;
import com.welvolio.aytPresident.model.TeacherInfo;
import com.welvolio.aytPresident.utils.UIUtils;

import java.util.List;

public class NewTeacherMessageActivity extends BaseAct {
    private ListView tea_msg_list;
    private NewTeacherMessageAdapter adapter;
    private TextView titleText;
    private ImageView backButton;
    private HomeworkInfo mHomeworkInfo;
    private TeacherInfo mTeacherInfo;

    @Override
    protected void init() {
        setContentView(R.layout.new_teacher_message);
        UIUtils.setWindowColor(this, R.color.head_bgColor_org);
    }

    @Override
    protected void initUI() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The extras must hold both beans under "homeworkInfo" and "teacherInfo"; getMessages is
        // called on mHomeworkInfo below with no null check.
        mHomeworkInfo = (HomeworkInfo) bundle.getSerializable("homeworkInfo");
        mTeacherInfo = (TeacherInfo) bundle.getSerializable("teacherInfo");

        backButton = (ImageView) findViewById(R.id.backButton);
        titleText = (TextView) findViewById(R.id.titleText);
        tea_msg_list = (ListView) findViewById(R.id.tea_msg_list);

        backButton.setVisibility(View.VISIBLE);
        titleText.setText(R.string.messages);

        // If there are no message parents, no adapter is set and the list stays empty.
        if (adapter == null) {
            List<HomeworkMessageParent> msgParents = mHomeworkInfo.getMessages();
            if (msgParents.size() > 0) {
                adapter = new NewTeacherMessageAdapter(this, msgParents.get(0), mTeacherInfo);
                tea_msg_list.setAdapter(adapter);
                // Scrolls to the last row the adapter reports, so the end of the thread is in view
                // on open.
                tea_msg_list.smoothScrollToPosition(adapter.getCount() - 1);
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        backButton.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
        }
    }
}
