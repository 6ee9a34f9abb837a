/*
 * Shows one feedback conversation with a parent and lets the user post replies to it. The
 * conversation comes from a serialized FeedbackInfo in the launching intent; its first message
 * supplies the title and the section list that the adapter displays. Pressing send builds a new
 * NetAsynTask and posts the text to the server. When the reply reports success, the Handler
 * appends the text to the shared list and sets a flag in the "userInfo" preferences. Leaving by
 * the back button or the hardware back key records a per-conversation "seen" timestamp in the same
 * preferences.
 */
package com.welvolio.aytPresident.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.adapter.FeedbackMessageAdapter;
import com.welvolio.aytPresident.base.BaseAct;
import com.welvolio.aytPresident.model.FeedbackInfo;
import com.welvolio.aytPresident.model.FeedbackOrgMessage;
import com.welvolio.aytPresident.model.HomeworkMessageSection;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.UIUtils;
import com.welvolio.aytPresident.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FeedbackMessageAct extends BaseAct {

    private SharedPreferences sp;
    private String userUuid;
    
    private ImageView backButton;
    private TextView titleText;

    private ListView tea_msg_list;

    private EditText tea_msg_edit;
    private Button tea_msg_send;
    
    private NetAsynTask asynTask;

    private FeedbackInfo backInfo;
    private FeedbackOrgMessage msg;
    private List<HomeworkMessageSection> msgList;

    private FeedbackMessageAdapter adapter;

    /**
     * Holds the text of the latest send; the Handler reads it after the server answers, so the
     * list shows what was sent even though the edit box has since been read again.
     */
    private String msgContent = "";

    @Override
    protected void init() {
        // 布局
        this.setContentView(R.layout.feedback_message);
        UIUtils.setWindowColor(this, R.color.head_bgColor);
        // Keeps the soft keyboard closed when the screen opens, even though the screen has an edit
        // box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void initUI() {
        sp = getSharedPreferences("userInfo", 0);
        userUuid = sp.getString("userUuid", "");

        Intent intent = getIntent();
        
        // Reads the "backInfo" extra directly from getExtras(), so the launching intent must carry
        // this extra.
        backInfo = (FeedbackInfo) intent.getExtras().getSerializable("backInfo");
        msgList = new ArrayList<HomeworkMessageSection>();
        
        // 控件
        backButton = (ImageView)findViewById(R.id.backButton);
        titleText = (TextView)findViewById(R.id.titleText);
        tea_msg_list = (ListView) findViewById(R.id.tea_msg_list);
        tea_msg_edit = (EditText) findViewById(R.id.tea_msg_edit);
        tea_msg_send = (Button) findViewById(R.id.tea_msg_send);
        
        backButton.setVisibility(View.VISIBLE);
        
        // Only the first message is used; when the list is missing or empty, msg stays null and
        // msgList stays the new empty list.
        if(backInfo.getMessages() != null && backInfo.getMessages().size() >0){
            msg = backInfo.getMessages().get(0);
            // From here msgList is the list returned by msg.getSections(), and the Handler later
            // appends new replies to this list.
            msgList = msg.getSections();
            titleText.setText(msg.getStudentName() + "家长");
        }else{
            titleText.setText("");
        }

        if (msgList.size() > 0) {
        }

        adapter = new FeedbackMessageAdapter(this, msg);
        tea_msg_list.setAdapter(adapter);
        // Scrolls to the last entry so the newest part of the conversation is visible; with three
        // entries this is position 2.
        tea_msg_list.smoothScrollToPosition(adapter.getCount() - 1);
    }

    @Override
    protected void setListener() { 
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finishAct();
            }
        });
        tea_msg_send.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                msgContent = tea_msg_edit.getText().toString();
                // Only an empty box is rejected, so text made of a single space has length 1 and
                // is still sent.
                if (msgContent.length() > 0) {
                    Map<String, Object> feedBackMap = new HashMap<String, Object>();
                    // Sends the client type "3", the stored user uuid, and the conversation's uuid
                    // and orgId, together with the typed text.
                    feedBackMap.put("clientType", "3");
                    feedBackMap.put("userUuid", userUuid);
                    feedBackMap.put("uuid", backInfo.getUuid());
                    feedBackMap.put("orgId", backInfo.getOrgId());
                    feedBackMap.put("content", msgContent);

                    // Builds a fresh task just before each execute, so every send runs on its own
                    // task instance.
                    initSetMsg();
                    asynTask.execute(feedBackMap);

                } else {
                    Utils.toast(FeedbackMessageAct.this, getResources().getString(R.string.plase_input));
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Reports the click to the analytics agent and does nothing else; the clicks that matter use
     * their own listeners.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
    }

    /**
     * @Title: initSetMsg
     * @Description: 发送评论信息处理
     */
    private void initSetMsg() {
        asynTask = new NetAsynTask("feedback_msg_ident", "https://app-server.example:8902/AppSvr/FeedbackOrg/",
                new NetAsynTask.NetTaskCallback() {

                    @Override
                    public void beforeTask() {

                    }

                    @Override
                    public void afterTask(String result) {
                        // A blank response, unparsable JSON or a missing "code" all show the same
                        // server_error1 toast, and nothing is added to the list.
                        if (StringUtils.isBlank(result)) {
                            Utils.toast(FeedbackMessageAct.this, getResources().getString(R.string.server_error1));
                        } else {
                            try {
                                JSONObject jObject = new JSONObject(result);
                                int code = jObject.getInt("code");
                                if (code == 1) {  //成功
                                    handler.sendEmptyMessage(0);
                                } else {
                                    // The server's code is appended to the message, so a reply of
                                    // code 0 shows the text followed by "(0)".
                                    Utils.toast(FeedbackMessageAct.this, getResources().getString(R.string.messageInfo_error) + "(" + code + ")");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Utils.toast(FeedbackMessageAct.this, getResources().getString(R.string.server_error1));
                            }
                        }
                    }
                });
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Adds the reply locally with user type 3, the same value sent as clientType, rather
            // than reloading the conversation from the server.
            HomeworkMessageSection sum = new HomeworkMessageSection();
            sum.setUserType(Integer.parseInt("3"));
            sum.setMessage(msgContent);
            msgList.add(sum);

            adapter.notifyDataSetChanged();
            tea_msg_edit.setText("");
            tea_msg_list.setSelection(tea_msg_list.getCount() - 1);

            // Stores isSendBack = true in the "userInfo" preferences after a successful send.
            SharedPreferences.Editor editor=sp.edit();
            editor.putBoolean("isSendBack", true);
            editor.commit();
        }

    };

    private void finishAct(){
        SharedPreferences.Editor editor = sp.edit();
        // Stores the time in whole seconds under a key unique to this conversation, so
        // 1700000000123 ms is saved as 1700000000.
        editor.putLong("seeBackMsgTime_" + backInfo.getUuid(), System.currentTimeMillis() / 1000);
        editor.commit();
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the hardware back key through finishAct and returns true, so the timestamp is
        // saved and the default back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
