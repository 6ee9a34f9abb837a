/*
 * Lists the teachers of the organization stored in preferences. Tapping a row dials that teacher's
 * phone through Utils.callOut. On create it sends two requests, one after the other: one for the
 * teacher count and one for the full teacher list. Their callbacks fill teacherNum or teacherList,
 * and then post message 1 or 2 to the handler, which updates the count label or attaches the list
 * adapter. The asynTask field is reassigned by each request. The progress dialog is shared by both
 * requests, and whichever callback finishes first dismisses it.
 */
package com.welvolio.aytPresident.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.model.TeacherInfo;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 老师详情页面
 */

public class TeacherAct extends Activity implements View.OnClickListener{

    private ListView teacher_listView;

    private NetAsynTask asynTask;
    private ProgressDialog dialog;

    private SharedPreferences sp;
    private int orgId;
    private String userUuid;
    private int teacherNum;
    private String orgName;

    private ImageView backButton;
    private TextView titleText,tv_count;

    /**
     * The list is filled by the list callback and read by both the adapter and the click listener.
     * Row positions therefore index straight into it.
     */
    private List<TeacherInfo> teacherList = new ArrayList<TeacherInfo>();
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // The label reads, for example, "Org总计12名老师" when orgName is "Org" and teacherNum is
            // 12. If the count request did not return code 1, the label shows teacherNum's current
            // value, which is 0 at first.
            case 1:
                tv_count.setText(orgName+"总计"+teacherNum+"名老师");
                break;
            case 2:
                // The adapter is a local variable that starts as null. So every message 2 builds a
                // new adapter over teacherList and attaches it to the ListView.
                MyTeacherAdapter adapter = null;
                if(adapter == null){
                    adapter = new MyTeacherAdapter();
                    teacher_listView.setAdapter(adapter);
                }else{
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView because findViewById needs it.
        setContentView(R.layout.act_teacher);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        teacher_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Position matches teacherList because the adapter's getCount and getView read the
                // same list.
                TeacherInfo teacherInfo = teacherList.get(position);
                String phone = teacherInfo.getPhone();
                Utils.callOut(TeacherAct.this, phone);
            }
        });
    }

    private void initView() {
        // The ListView uses the student_listView id, and rows inflate the student_item layout. The
        // teacher screen reuses the student list layout.
        teacher_listView = (ListView) findViewById(R.id.student_listView);
        tv_count = (TextView) findViewById(R.id.tv_count);
        titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText("老师详情");
        backButton = (ImageView) findViewById(R.id.backButton);
        // The dialog is built only once here and shared by both requests.
        if(dialog == null){
            dialog = new ProgressDialog(this);
            dialog.setMessage("请稍等...");
        }
    }

    private void initData() {
        sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        orgName = sp.getString("orgName", "");
        orgId = sp.getInt("orgId", 0);
        userUuid = sp.getString("userUuid", "");

        backButton.setOnClickListener(this);
        // Preferences are read first because both requests send orgId and userUuid, and the count
        // label uses orgName. The two requests start back to back. When this returns, asynTask
        // refers to the list task.
        getTeacherNum();
        getTeacherData();
    }

    // 获取老师数量
    private void getTeacherNum() {
        HashMap<String, Object> netTeacherMapNum = new HashMap<String, Object>();
        netTeacherMapNum.put("clientType", "3");
        netTeacherMapNum.put("userUuid", userUuid);
        netTeacherMapNum.put("subjectId", "0");
        // orgId is sent as a string here, while the detail screen sends it as an int.
        netTeacherMapNum.put("orgId", orgId + "");
        // This must come before execute because it creates the task stored in asynTask.
        getNetTeacherNumData();
        asynTask.execute(netTeacherMapNum);
    }
    private void getNetTeacherNumData() {
        asynTask = new NetAsynTask("bossosteacher_ident", "https://api.example:8902/AppSvr/BossOrgTeacherNum/", new NetAsynTask.NetTaskCallback() {

            @Override
            public void beforeTask() {
                if (dialog != null) {
                    VdsAgent.showDialog(dialog);
                }
            }
            @Override
            public void afterTask(String result) {
                // The dialog is dismissed on every path: directly when the result is blank, and
                // otherwise in finally, even if parsing throws.
                if(StringUtils.isBlank(result)){
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }else{
                    try {
                        JSONObject dataJson = new JSONObject(result);
                        int code = dataJson.getInt("code");
                        if (1 == code) {
                            teacherNum = dataJson.getInt("teacherNum");
                        }
                        // Message 1 is posted whether or not code is 1. If parsing throws before
                        // this line, no message is sent and the label stays unset.
                        handler.sendEmptyMessage(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally{
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
            }
        });
    }

    // 获取老师列表
    private void getTeacherData() {
        HashMap<String, Object> netTeacherMap = new HashMap<String, Object>();
        netTeacherMap.put("clientType", "3");
        netTeacherMap.put("userUuid", userUuid);
        netTeacherMap.put("subjectId", "0");
        netTeacherMap.put("orgId", orgId + "");
        netTeacherMap.put("sortMethod", 0);
        netTeacherMap.put("departure", false);
        netTeacherMap.put("indexBegin", 0);
        // This asks for up to 10,000,000 entries starting at index 0, so the whole list comes back
        // in one page.
        netTeacherMap.put("indexCount", 10000000);
        getNetTeacherData();
        asynTask.execute(netTeacherMap);
    }

    private void getNetTeacherData() {
        asynTask = new NetAsynTask("bossosteacherdata_ident", "https://api.example:8902/AppSvr/BossOrgTeachers/", new NetAsynTask.NetTaskCallback() {

            @Override
            public void beforeTask() {
                if (dialog != null) {
                    VdsAgent.showDialog(dialog);
                }
            }
            @Override
            public void afterTask(String result) {
                if(StringUtils.isBlank(result)){
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }else{
                    try {
                        JSONObject dataJson = new JSONObject(result);
                        int code = dataJson.getInt("code");
                        // The list is cleared before code is checked. A response with any code
                        // other than 1 therefore leaves an empty list, and message 2 shows it. If
                        // "teachers" is missing, getJSONArray throws after the clear, no message 2
                        // is sent, and the list data is left empty.
                        teacherList.clear();
                        if (1 == code) {
                            JSONArray dataArray = dataJson.getJSONArray("teachers");
                            for(int i = 0;i < dataArray.length();i++){
                                JSONObject teacherData = dataArray.getJSONObject(i);
                                // optString and optInt fall back to an empty string or 0 when a
                                // field is missing or not a number, so the loop goes on.
                                String uuid = teacherData.optString("uuid");
                                String name = teacherData.optString("name");
                                int sex = teacherData.optInt("sex");
                                String introduction = teacherData.optString("introduction");
                                String phone = teacherData.optString("phone");
                                String photoURL = teacherData.optString("photoURL");
                                int birthday  = teacherData.optInt("birthday");
                                TeacherInfo teacherInfo = new TeacherInfo();
                                teacherInfo.setUuid(uuid);
                                teacherInfo.setName(name);
                                teacherInfo.setSex(sex);
                                teacherInfo.setIntroduction(introduction);
                                teacherInfo.setPhone(phone);
                                teacherInfo.setPhotoURL(photoURL);
                                teacherInfo.setBirthday(birthday);
                                teacherList.add(teacherInfo);
                            }
                        }
                        handler.sendEmptyMessage(2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally{
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
        case R.id.backButton:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * Holds the row views looked up once when a row is inflated, so recycled rows skip
     * findViewById.
     */
    public static class ViewHolder{
        TextView tv_name;
        TextView tv_number;
        public TextView tv_course;
        public TextView tv_teacherName;
        ImageView iv_piture;
    }

    private class MyTeacherAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The row count follows teacherList directly. It reflects the list only once the
            // adapter is notified or replaced after a change.
            return teacherList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A null convertView means a new row: it is inflated and its views are cached in a
            // holder stored as the tag. Recycled rows get their holder back from the tag.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = View.inflate(TeacherAct.this, R.layout.student_item, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                holder.tv_course = (TextView) convertView.findViewById(R.id.tv_course);
                holder.tv_teacherName = (TextView) convertView.findViewById(R.id.tv_teacherName);
                holder.iv_piture = (ImageView) convertView.findViewById(R.id.iv_piture);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 隐藏控件
            holder.tv_number.setVisibility(View.GONE);
            holder.tv_teacherName.setVisibility(View.GONE);

            TeacherInfo teacherInfo = teacherList.get(position);
            holder.tv_name.setText(teacherInfo.getName());
            // The course field shows the teacher's phone number, the same value that a tap dials.
            holder.tv_course.setText(teacherInfo.getPhone());
            String iconURL = teacherInfo.getPhotoURL();
            // A blank photo URL falls back to the sticon drawable. Otherwise Picasso loads the URL
            // with sticon as the placeholder and error image.
            if(StringUtils.isNotBlank(iconURL)){
                Picasso.with(TeacherAct.this).load(iconURL)
                .placeholder(R.drawable.sticon)     //加载图片
                .error(R.drawable.sticon)           //如果没有图片则显示默认图片
                .into(holder.iv_piture);
            }else{
                holder.iv_piture.setImageDrawable(getResources().getDrawable(R.drawable.sticon));
            }

            return convertView;
        }
    }

}
