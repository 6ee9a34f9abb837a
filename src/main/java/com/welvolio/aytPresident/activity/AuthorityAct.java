/*
 * Shows an organization's teacher-app permission switches and the list of accounts bound to the
 * logged-in user, and lets the user add, open or unbind those accounts. Each server call is built
 * by an init method into the shared asynTask field and then executed at once with a parameter map.
 * Each callback parses the JSON reply, acts only on code 1, and passes UI updates to the handler
 * as message 0, 1 or 2. Login values come from the "userInfo" preferences read in initUI. userList
 * is the one list behind the adapter and is refilled in place on each reload. The "isAddChild"
 * preference flag is cleared before leaving for another screen and checked in onResume to decide
 * whether to reload the accounts.
 */
package com.welvolio.aytPresident.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.base.BaseAct;
import com.welvolio.aytPresident.model.Organizations;
import com.welvolio.aytPresident.model.UserList;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.UIUtils;
import com.welvolio.aytPresident.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 教师权限
 *
 */
public class AuthorityAct extends BaseAct implements SwitchView.OnStateChangedListener {

    private ImageView backButton;
    private TextView titleText;
    private ListView account_list;
    /**
     * The checkwork switch mirrors teacherAttendance; the schedule switch shows the server's
     * teacherOperatable value but is sent back under the key teacherSchedule.
     */
    private SwitchView sv_teacher_checkwork,sv_teacher_schedule;
    private String userUuid;
    private int orgId;
    /**
     * Parameters for the single settings fetch made in initUI.
     */
    private Map<String, Object> outMap = new ArrayMap<String, Object>();
    /**
     * Reused for every switch change: clientType, userUuid and orgId are set once in initUI, and
     * both flag keys are overwritten on each toggle, so every request carries the full pair of
     * flags.
     */
    private Map<String, Object> putMap = new ArrayMap<String, Object>();
    /**
     * Holds whichever request was built last; every init method replaces it, so each init call
     * must be followed directly by execute on that new instance.
     */
    private NetAsynTask asynTask;
    /**
     * Written by the settings callback and read by the handler for message 0 to position the
     * switches.
     */
    private boolean teacherAttendance = false;
    private boolean teacherOperatable = false;//操作权限
    private LinearLayout authority_explainLL;
    private TextView orgNam_tv;
    private TextView add_accountTv;
    private AuthorityAdapter adapter;
    /**
     * The same instance is handed to the adapter, so reloads change its contents in place rather
     * than assigning a new list.
     */
    private List<UserList> userList = new ArrayList<UserList>();
    private SharedPreferences sp;
    /**
     * Taken from the intent extra, defaulting to 0; the account limit is twice this value, so with
     * 0 the add screen is never opened.
     */
    private int orgSize = 0;

    @Override
    protected void init() {
        setContentView(R.layout.authority);
        UIUtils.setWindStatusBarGone(this);
    }

    @Override
    protected void onResume() {
        // Reloads the account list only when "isAddChild" is stored as true; reads sp, which
        // initUI assigns, so it depends on initUI having run first.
        super.onResume();
        boolean isAddChild = sp.getBoolean("isAddChild",false);
        if (isAddChild){
            findBindListTask();
        }
    }

    @Override
    protected void initUI() {
        // Missing keys give an empty uuid, org id 0 and an empty org name.
        sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        userUuid = sp.getString("userUuid", "");
        orgId = sp.getInt("orgId", 0);
        String orgName = sp.getString("orgName","");
        orgSize = getIntent().getIntExtra("orgSize",0);
        titleText = (TextView) findViewById(R.id.titleText);
        backButton = (ImageView) findViewById(R.id.backButton);
        orgNam_tv = (TextView) findViewById(R.id.orgNam_tv);
        titleText.setText(R.string.mainSideList_text4);
        sv_teacher_checkwork = (SwitchView) findViewById(R.id.sv_teacher_checkwork);
        sv_teacher_schedule = (SwitchView) findViewById(R.id.sv_teacher_schedule);
        authority_explainLL = (LinearLayout) findViewById(R.id.authority_explainLL);
        account_list = (ListView) findViewById(R.id.account_list);
        add_accountTv = (TextView) findViewById(R.id.add_accountTv);

        // The header becomes the org name, a dash and the teacher-app label, and is left unchanged
        // when the stored name is blank.
        if (StringUtils.isNotBlank(orgName)) {
            orgNam_tv.setText(orgName + "-" + getResources().getString(R.string.teacher_app));
        }
        // Starts with the reload flag false, so onResume does not send a second list request on
        // top of the one made below.
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isAddChild",false);
        editor.commit();
        // The adapter starts on the empty list; the list reload fills it and sends message 2.
        adapter = new  AuthorityAdapter(userList,this);
        account_list.setAdapter(adapter);

        outMap.put("clientType", "3");
        outMap.put("userUuid", userUuid);
        outMap.put("orgId", orgId);
        // The settings task is executed right after it is built, because the next init call
        // replaces asynTask.
        initOutStatusTask();
        asynTask.execute(outMap);

        // The switch-change map is prefilled here; toggleToOn and toggleToOff add the two flags.
        putMap.put("clientType", "3");
        putMap.put("userUuid", userUuid);
        putMap.put("orgId", orgId);
        // The settings fetch and the list fetch can both be in flight; each shows and dismisses
        // the same progress dialog.
        findBindListTask();

    }

    /**
     * Builds a new map on each call and, unlike the other requests, sends no orgId, so the list
     * depends only on the user. It is called from initUI, from onResume and after a successful
     * unbind.
     */
    private void findBindListTask() {
        Map<String, Object> bindMap = new HashMap<String, Object>();
        bindMap.put("clientType", "3");
        bindMap.put("userUuid", userUuid);
        initBindListTask();
        asynTask.execute(bindMap);
    }

    /**
     * Asks the server to unbind the account with the given uuid; the callback reloads the list on
     * success.
     */
    private void findUnBindChildTask(String uuid) {
        Map<String, Object> unBind = new HashMap<String, Object>();
        unBind.put("clientType", "3");
        unBind.put("userUuid", userUuid);
        unBind.put("uuid", uuid);
        initUnBindChild();
        asynTask.execute(unBind);
    }

    private void initBindListTask() {
        asynTask = new NetAsynTask("bindchild_list_ident",
                "https://api.example:8902/AppSvr/BossBindUserList/",
                new NetAsynTask.NetTaskCallback() {

                    @Override
                    public void beforeTask() {
                        showDialog();
                    }

                    @Override
                    public void afterTask(String result) {
                        // A blank reply shows an error toast and leaves the current list as it is.
                        if (StringUtils.isBlank(result)) {
                            Utils.toast(AuthorityAct.this, getResources().getString(R.string.child_accountError));
                            dismissDialog();
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int code = jsonObject.getInt("code");
                                // Codes other than 1 are ignored without a message; the finally
                                // block still closes the dialog.
                                if (code == 1) {
                                    // Entries are parsed into newList first, so a missing key or
                                    // wrong type throws before userList is touched and the old
                                    // list stays on screen.
                                    List<UserList> newList = new ArrayList<UserList>();
                                    JSONArray jsonArray = jsonObject
                                            .getJSONArray("users");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject userObj = jsonArray
                                                .getJSONObject(i);
                                        String name = userObj.getString("name");
                                        String phone = userObj.getString("phone");
                                        boolean isActived = userObj.getBoolean("isActived");
                                        String uuid = userObj.getString("uuid");
                                        JSONArray orgArray = userObj.getJSONArray("organizations");
                                        List<Organizations> orgList = new ArrayList<Organizations>();
                                        List<String> orgNameList = new ArrayList<String>();
                                        // Each organization name is stored twice: as an
                                        // Organizations object and as a plain string, which the
                                        // adapter joins for display.
                                        for (int j = 0; j < orgArray.length(); j++) {
                                            Organizations org = new Organizations();
                                            JSONObject orgs = orgArray.getJSONObject(j);
                                            String orgName = orgs.getString("name");
                                            org.setName(orgName);
                                            orgList.add(org);
                                            orgNameList.add(orgName);
                                        }
                                        UserList user = new UserList();
                                        user.setName(name);
                                        user.setPhone(phone);
                                        user.setActived(isActived);
                                        user.setUuid(uuid);
                                        user.setOrganizations(orgList);
                                        user.setOrgNameList(orgNameList);
                                        newList.add(user);
                                    }
                                    // clear and addAll keep the instance the adapter holds, so
                                    // notifyDataSetChanged sees the new entries.
                                    if (userList.size() > 0) {
                                        userList.clear();
                                    }
                                    userList.addAll(newList);
                                    // Message 2 updates the account count label and refreshes the
                                    // list.
                                    handler.sendEmptyMessage(2);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } finally {
                                dismissDialog();
                            }
                        }
                    }

                });
    }

    private void initUnBindChild() {
        asynTask = new NetAsynTask("unBindChild_ident",
                "https://api.example:8902/AppSvr/BossUnbindUser/",
                new NetAsynTask.NetTaskCallback() {

                    @Override
                    public void beforeTask() {
                        showDialog();
                    }

                    @Override
                    public void afterTask(String result) {
                        if (StringUtils.isBlank(result)) {
                            Utils.toast(AuthorityAct.this, getResources().getString(R.string.auth_dialogText4));
                            dismissDialog();
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int code = jsonObject.getInt("code");
                                // On success the dialog is not closed here; the reload started by
                                // findBindListTask shows it again and its own callback closes it.
                                if (code == 1) {
                                    Utils.toast(AuthorityAct.this, getResources().getString(R.string.auth_dialogText5));
                                    findBindListTask();
                                }else {
                                    // The server code is appended to the error text, for example a
                                    // code of 3 adds "(3)".
                                    Utils.toast(AuthorityAct.this, getResources().getString(R.string.auth_dialogText4)+"("+code+")");
                                    dismissDialog();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Utils.toast(AuthorityAct.this, getResources().getString(R.string.auth_dialogText4));
                                dismissDialog();
                            }
                        }
                    }

                });
    }

    @Override
    protected void setListener() {
        // The activity handles clicks for back, the explanation row and the add label, and
        // receives the switch callbacks toggleToOn and toggleToOff.
        backButton.setOnClickListener(this);
        sv_teacher_checkwork.setOnStateChangedListener(this);
        sv_teacher_schedule.setOnStateChangedListener(this);
        authority_explainLL.setOnClickListener(this);
        add_accountTv.setOnClickListener(this);
        account_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The reload flag is cleared before the detail screen opens, so returning reloads
                // only if the flag is true again by then.
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("isAddChild",false);
                editor.commit();
                // The whole UserList entry is passed in the "user" extra as a Serializable.
                UserList user = (UserList)adapter.getItem(position);
                Intent intent = new Intent(AuthorityAct.this,AuthorityModifyAct.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("user",user);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the request that reads the org's current settings; a code 1 reply stores both flags
     * and sends message 0 to position the switches.
     */
    private void initOutStatusTask() {
        asynTask = new NetAsynTask("bossorgalbums_ident",
                "https://api.example:8902/AppSvr/BossOrgSettings/",
                new NetAsynTask.NetTaskCallback() {

                    @Override
                    public void beforeTask() {
                        showDialog();
                    }

                    @Override
                    public void afterTask(String result) {
                        if (StringUtils.isBlank(result)) {
                            Utils.toast(AuthorityAct.this);
                            dismissDialog();
                        } else {
                            try {
                                JSONObject dataJson = new JSONObject(result);
                                int code = dataJson.getInt("code");
                                // A missing flag key throws and is caught, and the switches then
                                // keep their current positions.
                                if (code == 1) {
                                    teacherAttendance = dataJson.getBoolean("teacherAttendance");
                                    teacherOperatable = dataJson.getBoolean("teacherOperatable");
                                    handler.sendEmptyMessage(0);
                                }else{
                                    // Other codes show a toast built from the numeric code.
                                    Utils.toast(AuthorityAct.this,code);
                                    dismissDialog();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } finally {
                                dismissDialog();
                            }
                        }
                    }

                });
    }

    /**
     * Builds the request that saves putMap; only a code 1 reply produces the success toast, and a
     * failure does not move the switches back.
     */
    private void initPutStatusTask() {
        asynTask = new NetAsynTask("teacherAttendance_ident",
                "https://api.example:8902/AppSvr/ChangeBossOrgSettings/",
                new NetAsynTask.NetTaskCallback() {

                    @Override
                    public void beforeTask() {
                        showDialog();
                    }

                    @Override
                    public void afterTask(String result) {
                        if (StringUtils.isBlank(result)) {
                            Utils.toast(AuthorityAct.this);
                            dismissDialog();
                        } else {
                            try {
                                JSONObject jasonObject = new JSONObject(result);
                                int code = jasonObject.getInt("code");
                                if (code == 1) {
                                    handler.sendEmptyMessage(1);
                                }else{
                                    Utils.toast(AuthorityAct.this,code);
                                    dismissDialog();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } finally {
                                dismissDialog();
                            }
                        }
                    }

                });
    }

    @Override
    protected void initData() {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.add_accountTv:
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("isAddChild",false);
                editor.commit();
                // Limit check, for example with orgSize 3 the cap is 6: six bound accounts shows
                // the account_add7 message formatted with "6", while five opens the add screen.
                if (userList.size()>= orgSize*2){
                    String textStr = getResources().getString(R.string.account_add7);
                    String showStr = String.format(textStr,orgSize*2+"");
                    Utils.toast(this,showStr);
                }else {
                    Intent intent = new Intent(this,AuthorityAddAct.class);
                    startActivity(intent);
                }
                break;
            case R.id.authority_explainLL:
                Intent intent = new Intent(this,AuthorityExplainAct.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Sends both flags: the one just switched is forced to true and the other is read from its
     * switch. Turning checkwork on while schedule is off sends teacherAttendance=true and
     * teacherSchedule=false.
     */
    @Override
    public void toggleToOn(SwitchView view) {
        switch (view.getId()) {
            case R.id.sv_teacher_checkwork:
                putMap.put("teacherAttendance", true);
                putMap.put("teacherSchedule", sv_teacher_schedule.isOpened());
                initPutStatusTask();
                asynTask.execute(putMap);
                break;
            case R.id.sv_teacher_schedule:
                putMap.put("teacherAttendance", sv_teacher_checkwork.isOpened());
                putMap.put("teacherSchedule", true);
                initPutStatusTask();
                asynTask.execute(putMap);
                break;
            default:
                break;
        }
        // The switch is moved to on at once, before the server replies, and stays on even if the
        // request fails.
        view.toggleSwitch(true);
    }

    /**
     * Mirrors toggleToOn: the switched flag is sent as false and the other is taken from its
     * switch's current state.
     */
    @Override
    public void toggleToOff(SwitchView view) {
        switch (view.getId()) {
            case R.id.sv_teacher_checkwork:
                putMap.put("teacherAttendance", false);
                putMap.put("teacherSchedule", sv_teacher_schedule.isOpened());
                initPutStatusTask();
                asynTask.execute(putMap);
                break;
            case R.id.sv_teacher_schedule:
                putMap.put("teacherAttendance", sv_teacher_checkwork.isOpened());
                putMap.put("teacherSchedule", false);
                initPutStatusTask();
                asynTask.execute(putMap);
                break;
            default:
                break;
        }
        // The switch is moved to off immediately, whatever the server replies.
        view.toggleSwitch(false);
    }

    /**
     * Runs on the looper of the thread that constructs the activity, so the network callbacks
     * reach the views through it; message 0 applies the settings, 1 confirms a save and 2
     * refreshes the accounts.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // The switches are set from the fields written in the settings callback before
                    // this message was sent.
                    sv_teacher_checkwork.toggleSwitch(teacherAttendance);
                    sv_teacher_schedule.toggleSwitch(teacherOperatable);
                    break;
                case 1:
                    Utils.toast(AuthorityAct.this,getResources().getString(R.string.settings_success));
                    break;
                case 2:
                    String addString = getResources().getString(R.string.account_add);
                    // The label is filled with the current count and the cap, for example 4
                    // accounts with orgSize 3 formats "4" and "6".
                    String addText = String.format(addString,userList.size()+"",orgSize*2+"");
                    add_accountTv.setText(addText);
                    // initUI already creates the adapter, so normally only notifyDataSetChanged
                    // runs; the fallback creates one only when there are accounts to show.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else if (userList.size()>0) {
                        adapter = new AuthorityAdapter(userList, AuthorityAct.this);
                        account_list.setAdapter(adapter);
                    }
                    break;
            }
            // The dialog is closed after every message, including after the success toast.
            dismissDialog();
        }

        ;
    };

    /**
     * Reads straight from the activity's userList, so changes show after notifyDataSetChanged;
     * getItemId returns the row position.
     */
    class AuthorityAdapter extends BaseAdapter {
        private List<UserList> userOrgList;
        private Context context;
        private LayoutInflater inflater;

        public AuthorityAdapter(List<UserList> userOrgList, Context context) {
            this.userOrgList = userOrgList;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        public int getCount() {
            return userOrgList.size();
        }

        public Object getItem(int position) {
            return userOrgList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView with its cached ViewHolder and fills in name, phone, bind icon and
         * joined organization names for the row.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated without a parent, so the row's layout parameters come from the
                // ListView.
                convertView = inflater.inflate(R.layout.authority_additem,null);
                holder.addChild_nameTv = (TextView) convertView.findViewById(R.id.addChild_nameTv);
                holder.addChild_phoneTv = (TextView) convertView.findViewById(R.id.addChild_phoneTv);
                holder.addChild_orgNameTv = (TextView) convertView.findViewById(R.id.addChild_orgNameTv);
                holder.addChild_bindIv = (ImageView) convertView.findViewById(R.id.addChild_bindIv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final UserList user = userOrgList.get(position);
            holder.addChild_nameTv.setText(user.getName());
            holder.addChild_phoneTv.setText(user.getPhone());
            boolean isActived = user.isActived();
            // bind_child1 marks an activated account and bind_child2 one that is not activated.
            if (isActived){
                holder.addChild_bindIv.setImageResource(R.drawable.bind_child1);
            }else{
                holder.addChild_bindIv.setImageResource(R.drawable.bind_child2);
            }
            if (user.getOrgNameList().size()>0){
                List<String> orgNameList= user.getOrgNameList();
                // List.toString gives, for example, "[A, B]"; removing the brackets leaves "A, B".
                String orgb = orgNameList.toString().replace("[","").replace("]","");
                holder.addChild_orgNameTv.setText(orgb);
            } else {
                // A row with no organizations gets empty text, clearing any names left by a
                // recycled row.
                holder.addChild_orgNameTv.setText("");
            }
            // The listener is attached again on each bind so that a recycled row unbinds the user
            // it now shows, held in the final user variable.
            holder.addChild_bindIv.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    AlertDialog.Builder builder = new AlertDialog.Builder(AuthorityAct.this);
                    builder.setTitle(getResources().getString(R.string.auth_dialogText1));
                    builder.setMessage(getResources().getString(R.string.auth_dialogText2));
                    // The cancel button has no listener and only closes the dialog; only the
                    // positive button starts the unbind.
                    builder.setNegativeButton(getResources().getString(R.string.cancel),null);
                    builder.setPositiveButton(getResources().getString(R.string.auth_dialogText3),new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            findUnBindChildTask(user.getUuid());
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    VdsAgent.showDialog(dialog);
                }
            });
            return convertView;
        }

        /**
         * Caches the row's four views so findViewById runs only when a row is first inflated.
         */
        class ViewHolder {
            TextView addChild_nameTv;
            TextView addChild_phoneTv;
            TextView addChild_orgNameTv;
            ImageView addChild_bindIv;
        }
    }
}
