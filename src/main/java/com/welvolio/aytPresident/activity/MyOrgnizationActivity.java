/*
 * Lists the organizations of the user whose uuid is stored under "userUuid" in the "userInfo"
 * preferences, and opens the detail screen for a tapped row. initData reads the uuid and calls
 * initOrgData, which builds the request map, creates the NetAsynTask in getNetOneWeekData and
 * executes it. When a reply carries code 1, afterTask refills orgnizationList and signals
 * mHandler. mHandler creates the adapter on the first signal and refreshes it on later ones. The
 * adapter and the click listener both read the same orgnizationList, which only afterTask
 * rewrites.
 */
package com.welvolio.aytPresident.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.model.OrgnizationBean;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的机构页面
 */
public class MyOrgnizationActivity extends Activity implements View.OnClickListener {

    private PullToRefreshListView mPtrl_orgnization_list;
    /**
     * Cleared and refilled in place by afterTask; getCount, getView and the item click all index
     * into this list directly.
     */
    private List<OrgnizationBean> orgnizationList = new ArrayList<>();
    private ImageView mBackButton;
    private TextView mTitleText;
    private SharedPreferences sp;
    private String userUuid;
    private HashMap<String, Object> orgMap;
    private NetAsynTask asynTask;
    private MyOrgAdapter mMyOrgAdapter;

    /**
     * Built while the activity is constructed on the main thread, so it is bound to the main
     * looper and handleMessage touches the list view on the UI thread, whichever thread afterTask
     * runs on. The message's contents are ignored; any message means the list has changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The adapter is attached only once a reply has been handled, so until then the list
            // view has no adapter; later messages only ask it to redraw.
            if (mMyOrgAdapter == null) {
                mMyOrgAdapter = new MyOrgAdapter();
                mPtrl_orgnization_list.setAdapter(mMyOrgAdapter);
            } else {
                mMyOrgAdapter.notifyDataSetChanged();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化view
        initView();
        //初始化data
        initData();
        //初始化事件
        initEvent();
    }

    private void initEvent() {
        mBackButton.setOnClickListener(this);
        mPtrl_orgnization_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Intent intent = new Intent(MyOrgnizationActivity.this, MyOrginzationItemActivity.class);
                Bundle bundle = new Bundle();
                // The click position is one more than the data index: tapping position 1 opens
                // orgnizationList.get(0). The keys "orgInfo" and "orgbundle" are the ones
                // MyOrginzationItemActivity reads.
                bundle.putSerializable("orgInfo", orgnizationList.get(position - 1));
                intent.putExtra("orgbundle", bundle);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        // Read before initOrgData, which sends it; an absent key sends an empty string.
        userUuid = sp.getString("userUuid", "");
        mTitleText.setText(R.string.mainSideList_text2);
        initOrgData();
    }

    private void initView() {
        setContentView(R.layout.act_myorgnization);
        //隐藏通知栏
        UIUtils.setWindStatusBarGone(this);
        mPtrl_orgnization_list = (PullToRefreshListView) findViewById(R.id.ptrl_orgnization_list);
        mTitleText = (TextView) findViewById(R.id.titleText);
        mBackButton = (ImageView) findViewById(R.id.backButton);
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

    //获取机构数据
    private void initOrgData() {
        orgMap = new HashMap<>();
        // The request sends a fixed clientType value with the user's uuid; the map is the
        // parameter set handed to the task.
        orgMap.put("clientType", "3");
        orgMap.put("userUuid", userUuid);
        // This has to run before execute, because it is what assigns asynTask; each call of
        // initOrgData creates a new task.
        getNetOneWeekData();
        asynTask.execute(orgMap);
    }

    private void getNetOneWeekData() {
        asynTask = new NetAsynTask("bossorg_ident", "https://appserver.example:8902/AppSvr/BossOrganizations/",
                new NetAsynTask.NetTaskCallback() {

                    @Override
                    public void beforeTask() {

                    }

                    @Override
                    public void afterTask(String result) {

                        // A blank result changes nothing and sends no message, so the list keeps
                        // its contents and, on the first load, stays without an adapter.
                        if (!StringUtils.isBlank(result)) {
                            try {
                                JSONObject dataJson = new JSONObject(result);
                                int code = dataJson.getInt("code");
                                // Any other code is ignored in the same way, and the list is not
                                // cleared.
                                if (code == 1) {//成功
                                    JSONArray dataArray = dataJson.getJSONArray("organizations");
                                    // The list is cleared only after the code check passes, so a
                                    // reply with any other code never empties a list that is
                                    // already shown.
                                    orgnizationList.clear();
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject studentData = dataArray.getJSONObject(i);
                                        // Every field is required. A missing or mistyped one
                                        // throws out of the loop, which keeps the entries parsed
                                        // so far.
                                        int orgId = studentData.getInt("id");
                                        String phone = studentData.getString("phone");
                                        String photoURL = studentData.getString("photoURL");
                                        String address = studentData.getString("address");
                                        String name = studentData.getString("name");
                                        String introduce = studentData.getString("introduce");
                                        String longitude = studentData.getString("longitude");
                                        String latitude = studentData.getString("latitude");
                                        String telephone = studentData.getString("telephone");
                                        String contacts = studentData.getString("contacts");
                                        int teachers = studentData.getInt("teachers");
                                        int students = studentData.getInt("students");

                                        OrgnizationBean orgnizationBean = new OrgnizationBean();
                                        orgnizationBean.setId(orgId);
                                        orgnizationBean.setPhone(phone);
                                        orgnizationBean.setAddress(address);
                                        orgnizationBean.setPhotoURL(photoURL);
                                        orgnizationBean.setName(name);
                                        orgnizationBean.setIntroduce(introduce);
                                        orgnizationBean.setLatitude(latitude);
                                        orgnizationBean.setLongitude(longitude);
                                        orgnizationBean.setTelephone(telephone);
                                        orgnizationBean.setContacts(contacts);
                                        orgnizationBean.setTeachers(teachers);
                                        orgnizationBean.setStudents(students);
                                        orgnizationList.add(orgnizationBean);
                                    }
                                    // One message is sent after the whole array is parsed, so the
                                    // view refreshes once per reply, not once per entry.
                                    mHandler.sendEmptyMessage(0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The refresh is also sent on failure, because the list may
                                // already be cleared and partly refilled and the view must match
                                // it. If the failure came before the clear (bad JSON or no code),
                                // the list is unchanged and the message only redraws it, or
                                // creates the adapter on the first load.
                                mHandler.sendEmptyMessage(0);
                            }
                        }
                    }
                });

    }

    /**
     * getItem and getItemId return fixed placeholders; the click handler reads orgnizationList
     * itself instead of going through the adapter.
     */
    private class MyOrgAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return orgnizationList.size();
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

            ViewHolder holder;
            // Views are looked up once per inflated row and kept in its tag, so recycled rows skip
            // findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(MyOrgnizationActivity.this, R.layout.item_myorginzation, null);
                holder.iv_orgIcon = (ImageView) convertView.findViewById(R.id.iv_orgIcon);
                holder.tv_orgName = (TextView) convertView.findViewById(R.id.tv_orgName);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //初始化数据
            OrgnizationBean orgnizationBean = orgnizationList.get(position);
            String photoURL = orgnizationBean.getPhotoURL();
            if (!TextUtils.isEmpty(photoURL)) {
                Picasso.with(MyOrgnizationActivity.this)
                        .load(photoURL)
                        .placeholder(R.drawable.sticon)
                        .error(R.drawable.sticon)
                        .into(holder.iv_orgIcon);
            } else {
                // A recycled row may still have a Picasso load pending for its previous
                // organization; cancelling it before setting the default icon keeps that older
                // image from landing on this row.
                Picasso.with(MyOrgnizationActivity.this).cancelRequest(holder.iv_orgIcon);
                holder.iv_orgIcon.setImageResource(R.drawable.sticon);
            }
            holder.tv_orgName.setText(orgnizationBean.getName());
            holder.tv_content.setText(orgnizationBean.getIntroduce());
            holder.tv_address.setText(orgnizationBean.getAddress());

            return convertView;
        }
    }

    /**
     * Static, so it holds no reference to the activity; one instance per inflated row, stored in
     * the row's tag.
     */
    public static class ViewHolder {
        public TextView tv_orgName;
        public ImageView iv_orgIcon;
        public TextView tv_content;
        public TextView tv_address;
    }

}
