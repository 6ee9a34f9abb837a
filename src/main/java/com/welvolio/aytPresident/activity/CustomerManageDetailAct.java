/*
 * Shows either consultation records or sign-up records for the signed-in organisation, over a year
 * or month window the user can step through. The "customer_ident" intent extra picks the mode
 * once, and each later branch checks it again to choose which request map, task factory and list
 * to use. init reads the current date and the stored user id and org id, so it has to run before
 * initUI, which sends the first request covering January 1 of this year up to now. Each request
 * goes through a freshly built NetAsynTask whose callback fills consultList or signUpList and
 * posts a message to the handler, and the handler binds the matching adapter or shows the empty
 * image. tempYear and tempMon hold the window on screen; the arrow buttons and the year/month
 * radio group move or reset them, rewrite timeBegin and timeEnd in the mode's map, and send it
 * again.
 */
package com.welvolio.aytPresident.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.base.BaseAct;
import com.welvolio.aytPresident.model.BossInfo;
import com.welvolio.aytPresident.model.ConsultDetail;
import com.welvolio.aytPresident.model.StudentBean;
import com.welvolio.aytPresident.utils.DateUtil;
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
 * Besides listening to the radio group, the activity receives clicks from the back button, both
 * arrows and the three prompt buttons through its onClick override.
 */
public class CustomerManageDetailAct extends BaseAct implements RadioGroup.OnCheckedChangeListener {

    /**
     * Holds "sign_up" or "contsultation" once initUI has read the extra. Any other value leaves
     * the title unset and sends no request, and every arrow and radio branch then does nothing but
     * update the label.
     */
    private String customer_ident = "";//用于判断页面

    private TextView titleText;
    private ImageView backButton;

    private RadioGroup date_select_radio;

    private RadioButton date_select_year_rb;
    private RadioButton date_select_mon_rb;

    private ImageView date_select_left;
    private ImageView date_select_right;

    private TextView date_show_tv;

    private ListView customer_detail_list;
    private ImageView customer_noDataIv;

    /**
     * Overlay made visible by handler message 3, which is sent when the server answers with code
     * 8. bt_prompt_exit hides it again.
     */
    private RelativeLayout mRl_prompt;
    private Button mBt_prompt_kt;
    private Button mBt_prompt_exit;
    private Button mBt_prompt_back;


    // 声明SharedPreferences
    private SharedPreferences userSp;

    // 安卓调用后台必需参数
    private String userUuid = "";
    /**
     * Read from preferences as an int but put into the request maps as a string.
     */
    private int orgId = 0;

    /**
     * Replaced by getConsultDetailTask or getsignupDetailTask right before every execute call, so
     * each request gets its own task object. Calling execute without building a new task first
     * would reuse the previous one.
     */
    private NetAsynTask asynTask;

    /**
     * Created by the handler only when a list holds data, so it can still be null while its list
     * is empty.
     */
    private CustomerConsultUpAdapter consultUpAdapter;
    private CustomerSignUpAdapter signUpAdapter;

    //报名
    private Map<String, Object> signupMap = new HashMap<String, Object>();
    //咨询
    private Map<String, Object> contsultMap = new HashMap<String, Object>();
    //咨询明细
    private List<ConsultDetail> consultList = new ArrayList<ConsultDetail>();
    //报名明细
    private List<StudentBean> signUpList = new ArrayList<StudentBean>();

    /**
     * Built as an activity field, so it uses the main thread's looper and its messages run on the
     * UI thread. Message 1 binds consultation data, 2 binds sign-up data and 3 shows the prompt
     * overlay.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // Empties the other mode's list and refreshes its adapter so that rows from
                    // the other mode are not left behind.
                    if (signUpList.size() > 0) {
                        signUpList.clear();
                        signUpAdapter.notifyDataSetChanged();
                    }
                    if (consultList.size() > 0) {
                        // A new adapter is set on every load instead of notifying the old one. It
                        // wraps the shared consultList itself, not a copy.
                        consultUpAdapter = new CustomerConsultUpAdapter(consultList, CustomerManageDetailAct.this);
                        customer_detail_list.setAdapter(consultUpAdapter);
                        customer_detail_list.setVisibility(View.VISIBLE);
                        customer_noDataIv.setVisibility(View.GONE);
                    } else {
                        customer_detail_list.setVisibility(View.GONE);
                        customer_noDataIv.setVisibility(View.VISIBLE);
                    }
                    dismissDialog();
                    break;
                case 2:
                    if (consultList.size() > 0) {
                        consultList.clear();
                        consultUpAdapter.notifyDataSetChanged();
                    }
                    if (signUpList.size() > 0) {
                        signUpAdapter = new CustomerSignUpAdapter(CustomerManageDetailAct.this, signUpList);
                        customer_detail_list.setAdapter(signUpAdapter);
                        customer_detail_list.setVisibility(View.VISIBLE);
                        customer_noDataIv.setVisibility(View.GONE);
                    } else {
                        customer_detail_list.setVisibility(View.GONE);
                        customer_noDataIv.setVisibility(View.VISIBLE);
                    }
                    dismissDialog();
                    break;
                // Only reveals the prompt. The progress dialog is closed by the finally block in
                // the callback that sent this message.
                case 3:
                    mRl_prompt.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Today's year, month and day, filled by initDate. They stay at -1 until then, and they set
     * the upper limit for forward steps.
     */
    private int year = -1;
    private int mon = -1;
    private int day = -1;

    /**
     * Year and month of the window on screen. In year mode only tempYear moves; in month mode both
     * move, and stepping past January or December also changes the year.
     */
    private int tempYear = -1;
    private int tempMon = -1;

    /**
     * Format string that takes a start label and an end label, loaded from R.string.operation_date
     * in initUI.
     */
    private String textString;


    @Override
    protected void init() {
        setContentView(R.layout.customer_manage_detail);
        UIUtils.setWindStatusBarGone(this);
        //初始化时间
        initDate();
        // 创建SharedPreferences文件
        userSp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Empty string and 0 are used when the preferences were never written.
        userUuid = userSp.getString("userUuid", "");
        orgId = userSp.getInt("orgId", 0);
    }

    private void initDate() {
        // Expects DateUtil.now_1 to return at least three dash-separated numeric parts, year
        // first. Integer.parseInt accepts leading zeros, so "Y-03-09" gives mon 3 and day 9.
        String[] split = DateUtil.now_1().split("-");

        year = Integer.parseInt(split[0]);
        mon = Integer.parseInt(split[1]);
        day = Integer.parseInt(split[2]);

        // The window starts at the current year and month.
        tempYear = year;
        tempMon = mon;
    }

    @Override
    protected void initUI() {
        // The mode is fixed here for the life of the activity. setListener and every later branch
        // compare against this value.
        customer_ident = getIntent().getStringExtra("customer_ident");

        titleText = (TextView) findViewById(R.id.titleText);
        backButton = (ImageView) findViewById(R.id.backButton);

        date_select_radio = (RadioGroup) findViewById(R.id.date_select_radio);

        date_select_year_rb = (RadioButton) findViewById(R.id.date_select_year_rb);
        date_select_mon_rb = (RadioButton) findViewById(R.id.date_select_mon_rb);

        date_select_left = (ImageView) findViewById(R.id.date_select_left);
        date_select_right = (ImageView) findViewById(R.id.date_select_right);

        date_show_tv = (TextView) findViewById(R.id.date_show_tv);

        customer_detail_list = (ListView) findViewById(R.id.customer_detail_list);
        customer_noDataIv = (ImageView) findViewById(R.id.customer_noDataIv);

        mRl_prompt = (RelativeLayout) findViewById(R.id.rl_prompt);
        mBt_prompt_kt = (Button) findViewById(R.id.bt_prompt_kt);
        mBt_prompt_exit = (Button) findViewById(R.id.bt_prompt_exit);
        mBt_prompt_back = (Button) findViewById(R.id.bt_prompt_back);

        //默认时间从1月1号到当前时间
        String beginString = year + "-1-1 00:00:00";
        // Default window for both modes is January 1 00:00:00 of the current year through the
        // current time. The end is in seconds, from System.currentTimeMillis() / 1000.
        if (customer_ident.equals("sign_up")) { //报名

            titleText.setText(R.string.enroll_manage);

            // Both maps carry the same fields: clientType, userUuid, orgId, the time range,
            // indexBegin 0 and indexCount 10000000, so the whole range is asked for as one page
            // starting at index 0.
            signupMap.put("clientType", "3");
            signupMap.put("userUuid", userUuid);
            signupMap.put("orgId", orgId + "");
            //时间转换成时间戳
            signupMap.put("timeBegin", DateUtil.formatDateLong(beginString));
            //结束时间
            signupMap.put("timeEnd", System.currentTimeMillis() / 1000);
            //起始页
            signupMap.put("indexBegin", 0);
            //本页条目数
            signupMap.put("indexCount", 10000000);

            // Builds a new task that posts to the sign-up endpoint, then runs it with the map just
            // filled.
            getsignupDetailTask();
            asynTask.execute(signupMap);

        } else if (customer_ident.equals("contsultation")) { //咨询

            titleText.setText(R.string.consultation_manage);

            contsultMap.put("clientType", "3");
            contsultMap.put("userUuid", userUuid);
            contsultMap.put("orgId", orgId + "");
            //时间转换成时间戳
            contsultMap.put("timeBegin", DateUtil.formatDateLong(beginString));
            //结束时间
            contsultMap.put("timeEnd", System.currentTimeMillis() / 1000);
            //起始页
            contsultMap.put("indexBegin", 0);
            //本页条目数
            contsultMap.put("indexCount", 10000000);

            // Same order as the sign-up branch: build the task, then execute it with contsultMap.
            getConsultDetailTask();
            asynTask.execute(contsultMap);
        }

        // Loaded after the first request has started and kept for the arrow and radio handlers. It
        // must be set before any of them runs.
        textString = UIUtils.getString(R.string.operation_date);

        // Initial label runs from month 1 to the current month of this year. With mon 5 the two
        // arguments are "Y.1" and "Y.5", where Y is the current year.
        String showText = String.format(textString, year + "." + 1, year + "." + mon);
        date_show_tv.setText(showText);

    }

    //咨询明细
    private void getConsultDetailTask() {
        // Builds the consultation task. beforeTask opens the progress dialog, and afterTask parses
        // the JSON reply into consultList and reports the outcome to the handler.
        asynTask = new NetAsynTask("bossorg_contsultdetail_ident", "https://app.example:8902/AppSvr/BossOrgConsultDetails/", new NetAsynTask.NetTaskCallback() {

            @Override
            public void beforeTask() {
                showDialog();
            }

            @SuppressWarnings("unused")
            @Override
            public void afterTask(String result) {

                // A blank reply closes the dialog and shows Utils.toast's default message. No
                // handler message is sent, so the list keeps its previous contents.
                if (StringUtils.isBlank(result)) {
                    dismissDialog();
                    Utils.toast(CustomerManageDetailAct.this);
                } else {
                    try {
                        JSONObject dataJson = new JSONObject(result);
                        // Code 1 means rows follow in "consultDetails". Code 8 raises the prompt
                        // overlay, and any other code is passed to Utils.toast.
                        int code = dataJson.getInt("code");
                        if (code == 1) {
                            JSONArray dataArray = dataJson.getJSONArray("consultDetails");

                            // Clears the shared list before refilling it, so each request replaces
                            // the rows shown instead of adding to them.
                            if (consultList.size() > 0) {
                                consultList.clear();
                            }

                            for (int i = 0; i < dataArray.length(); i++) {
                                // Each key is read with getString, getInt or getBoolean, which
                                // throw if the key is absent or has the wrong type. One bad entry
                                // ends the loop in the catch, which empties the list and sends
                                // message 1 so the list view is rebound.
                                JSONObject consultDetailData = dataArray.getJSONObject(i);

                                String studentName = consultDetailData.getString("studentName");
                                int sex = consultDetailData.getInt("sex");
                                int birthday = consultDetailData.getInt("birthday");
                                String phone = consultDetailData.getString("phone");
                                String area = consultDetailData.getString("area");
                                String course = consultDetailData.getString("course");
                                String content = consultDetailData.getString("content");
                                String newResult = consultDetailData.getString("result");
                                int intent = consultDetailData.getInt("intent");
                                String operator = consultDetailData.getString("operator");
                                int consultTime = consultDetailData.getInt("consultTime");
                                int revisitTime = consultDetailData.getInt("revisitTime");
                                boolean signed = consultDetailData.getBoolean("signed");

                                ConsultDetail consultDetail = new ConsultDetail();
                                consultDetail.setStudentName(studentName);
                                consultDetail.setSex(sex);
                                consultDetail.setBirthday(birthday);
                                consultDetail.setPhone(phone);
                                consultDetail.setArea(area);
                                consultDetail.setCourse(course);
                                consultDetail.setContent(content);
                                consultDetail.setResult(newResult);
                                consultDetail.setIntent(intent);
                                consultDetail.setOperator(operator);
                                consultDetail.setConsultTime(consultTime);
                                consultDetail.setRevisitTime(revisitTime);
                                consultDetail.setSigned(signed);

                                consultList.add(consultDetail);
                            }
                            // Sent only after the whole array has parsed. The handler then binds a
                            // new adapter, or shows the empty image if the array was empty.
                            handler.sendEmptyMessage(1);
                        } else if (code == 8) {
                            handler.sendEmptyMessage(3);
                        } else {
                            Utils.toast(CustomerManageDetailAct.this, (int) code);
                            dismissDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        consultList.clear();
                        handler.sendEmptyMessage(1);
                        dismissDialog();
                    } finally {
                        dismissDialog();
                    }

                }
            }
        });
    }

    //咨询adapter
    class CustomerConsultUpAdapter extends BaseAdapter {
        private List<ConsultDetail> conList;
        private Context context;
        private LayoutInflater inflater;

        /**
         * Keeps a reference to the list passed in. Clearing consultList in the handler therefore
         * empties this adapter too, once notifyDataSetChanged is called.
         */
        public CustomerConsultUpAdapter(List<ConsultDetail> conList, Context context) {
            super();
            this.conList = conList;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return conList.size();
        }

        @Override
        public Object getItem(int position) {
            return conList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id; the model has no separate key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // New rows are inflated and have their child views looked up once. Recycled rows get
            // the cached holder back from the view tag.
            if (convertView == null) { //初次加载
                convertView = inflater.inflate(R.layout.customer_detail_item, null);
                holder = new ViewHolder();
                holder.item_stuNameTv = (TextView) convertView.findViewById(R.id.item_stuNameTv);
                holder.item_consultTimeTv = (TextView) convertView.findViewById(R.id.item_consultTimeTv);
                holder.item_stuAgeTv = (TextView) convertView.findViewById(R.id.item_stuAgeTv);
                holder.item_stuGenderTv = (TextView) convertView.findViewById(R.id.item_stuGenderTv);
                holder.item_courseTv = (TextView) convertView.findViewById(R.id.item_courseTv);
                holder.item_phoneTv = (TextView) convertView.findViewById(R.id.item_phoneTv);
                holder.item_customer_ident = (ImageView) convertView.findViewById(R.id.item_customer_ident);
                convertView.setTag(holder); //绑定ViewHolder对象
            } else { //再次加载（即上下滑动）
                holder = (ViewHolder) convertView.getTag(); //取出ViewHolder对象
            }
            //设置数据
            ConsultDetail consult = conList.get(position);

            // Concatenating with "" turns the value into a String before it is passed to setText.
            holder.item_stuNameTv.setText(consult.getStudentName() + "");

            // Converts the integer consultTime with DateUtil into "yyyy/MM/dd HH:mm" text.
            holder.item_consultTimeTv.setText(DateUtil.formatTimeToDateString(consult.getConsultTime(), "yyyy/MM/dd HH:mm"));

            int birthday = consult.getBirthday();
            // A birthday of 0 is treated as "not given" and shows no age. Any other value goes
            // through Utils.formatAge, and the suffix 岁 is added.
            if (birthday == 0) {
                holder.item_stuAgeTv.setText("");
            } else {
                holder.item_stuAgeTv.setText(Utils.formatAge(consult.getBirthday()) + "岁");
            }

            int sex = consult.getSex();
            // Only 1 and 2 map to text. Any other value leaves the text already on this view
            // unchanged.
            if (sex == 1) {
                holder.item_stuGenderTv.setText("男");
            } else if (sex == 2) {
                holder.item_stuGenderTv.setText("女");
            }

            // Both branches set visibility, so a recycled row never keeps the badge from another
            // record.
            if (consult.isSigned()) {
                holder.item_customer_ident.setVisibility(View.VISIBLE);
            } else {
                holder.item_customer_ident.setVisibility(View.GONE);
            }

            holder.item_courseTv.setText(consult.getCourse() + "");
            holder.item_phoneTv.setText(consult.getPhone() + "");

            return convertView;
        }
    }

    //报名明细
    private void getsignupDetailTask() {
        // Same request and reply flow as getConsultDetailTask, but it reads the "signUpDetails"
        // array into StudentBean objects in signUpList and reports with message 2.
        asynTask = new NetAsynTask("bossorg_signupdetail_ident", "https://app.example:8902/AppSvr/BossOrgSignUpDetails/", new NetAsynTask.NetTaskCallback() {

            @Override
            public void beforeTask() {
                showDialog();
            }

            @Override
            public void afterTask(String result) {

                if (StringUtils.isBlank(result)) {
                    dismissDialog();
                    Utils.toast(CustomerManageDetailAct.this);
                } else {
                    try {
                        JSONObject dataJson = new JSONObject(result);
                        int code = dataJson.getInt("code");
                        if (code == 1) {
                            // Read only when code is 1. A missing array throws and goes to the
                            // catch, which empties signUpList.
                            JSONArray dataArray = dataJson.getJSONArray("signUpDetails");

                            if (signUpList.size() > 0) {
                                signUpList.clear();
                            }

                            for (int i = 0; i < dataArray.length(); i++) {
                                // Same rule as the consultation parser. A missing or mistyped key
                                // in any entry stops the loop, and the catch empties the list and
                                // sends message 2.
                                JSONObject consultDetailData = dataArray.getJSONObject(i);

                                String studentUuid = consultDetailData.getString("studentUuid");
                                String studentName = consultDetailData.getString("studentName");
                                int sex = consultDetailData.getInt("sex");
                                int birthday = consultDetailData.getInt("birthday");
                                String phone = consultDetailData.getString("phone");
                                int signUpTime = consultDetailData.getInt("signUpTime");
                                String course = consultDetailData.getString("course");
                                int purchHours = consultDetailData.getInt("purchHours");
                                int scheduledHours = consultDetailData.getInt("scheduledHours");
                                int cost = consultDetailData.getInt("cost");

                                // The JSON keys are copied into StudentBean fields. course goes to
                                // courseName and studentUuid goes to uuid.
                                StudentBean signUpDetail = new StudentBean();

                                signUpDetail.setUuid(studentUuid);
                                signUpDetail.setName(studentName);
                                signUpDetail.setSex(sex);
                                signUpDetail.setBirthday(birthday);
                                signUpDetail.setPhone(phone);
                                signUpDetail.setSignUpTime(signUpTime);
                                signUpDetail.setCourseName(course);
                                signUpDetail.setPurchHours(purchHours);
                                signUpDetail.setScheduledHours(scheduledHours);
                                signUpDetail.setCost(cost);

                                signUpList.add(signUpDetail);
                            }
                            // Lets the handler clear the consultation list and bind a new
                            // CustomerSignUpAdapter over signUpList.
                            handler.sendEmptyMessage(2);
                        } else if (code == 8) {
                            handler.sendEmptyMessage(3);
                        } else {
                            Utils.toast(CustomerManageDetailAct.this, (int) code);
                            dismissDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        signUpList.clear();
                        handler.sendEmptyMessage(2);
                        dismissDialog();
                    } finally {
                        dismissDialog();
                    }

                }
            }
        });
    }


    //报名adapter
    class CustomerSignUpAdapter extends BaseAdapter {
        private Context context;
        private List<StudentBean> signList;
        private LayoutInflater inflater;

        /**
         * Wraps the shared signUpList by reference, the same way the consultation adapter wraps
         * consultList.
         */
        public CustomerSignUpAdapter(Context context, List<StudentBean> signList) {
            super();
            this.context = context;
            this.signList = signList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return signList.size();
        }

        @Override
        public Object getItem(int position) {
            return signList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) { //初次加载
                convertView = inflater.inflate(R.layout.customer_detail_item, null);
                holder = new ViewHolder();
                holder.item_stuNameTv = (TextView) convertView.findViewById(R.id.item_stuNameTv);
                holder.item_consultTimeTv = (TextView) convertView.findViewById(R.id.item_consultTimeTv);
                holder.item_stuAgeTv = (TextView) convertView.findViewById(R.id.item_stuAgeTv);
                holder.item_stuGenderTv = (TextView) convertView.findViewById(R.id.item_stuGenderTv);
                holder.item_courseTv = (TextView) convertView.findViewById(R.id.item_courseTv);
                holder.item_phoneTv = (TextView) convertView.findViewById(R.id.item_phoneTv);
                convertView.setTag(holder); //绑定ViewHolder对象
            } else { //再次加载（即上下滑动）
                holder = (ViewHolder) convertView.getTag(); //取出ViewHolder对象
            }
            //设置数据
            StudentBean sign = signList.get(position);

            holder.item_stuNameTv.setText(sign.getName() + "");

            // The sign-up time is shown in the same time field that the consultation rows use for
            // their consult time.
            holder.item_consultTimeTv.setText(DateUtil.formatTimeToDateString(sign.getSignUpTime(), "yyyy/MM/dd HH:mm"));

            int bir = sign.getBirthday();
            // Same birthday and sex rules as the consultation rows: 0 hides the age, and only 1
            // and 2 set the gender text.
            if (bir == 0) {
                holder.item_stuAgeTv.setText("");
            } else {
                holder.item_stuAgeTv.setText(Utils.formatAge(sign.getBirthday()) + "岁");
            }

            int sex = sign.getSex();
            if (sex == 1) {
                holder.item_stuGenderTv.setText("男");
            } else if (sex == 2) {
                holder.item_stuGenderTv.setText("女");
            }

            holder.item_courseTv.setText(sign.getCourseName() + "");
            holder.item_phoneTv.setText(sign.getPhone() + "");

            return convertView;
        }

    }


    //Holder
    class ViewHolder {
        TextView item_stuNameTv;
        TextView item_consultTimeTv;
        TextView item_stuAgeTv;
        TextView item_stuGenderTv;
        TextView item_courseTv;
        TextView item_phoneTv;
        ImageView item_customer_ident;
    }


    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        // Back, both arrows and the three prompt buttons are all handled in onClick by switching
        // on the view id.
        backButton.setOnClickListener(this);

        // Switching between year and month mode resets the window and reloads through
        // onCheckedChanged.
        date_select_radio.setOnCheckedChangeListener(this);

        date_select_left.setOnClickListener(this);
        date_select_right.setOnClickListener(this);

        mBt_prompt_kt.setOnClickListener(this);
        mBt_prompt_exit.setOnClickListener(this);
        mBt_prompt_back.setOnClickListener(this);

        // Only sign-up mode reacts to a tap. Consultation rows are not clickable beyond the
        // VdsAgent call.
        customer_detail_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap is passed to VdsAgent before the activity handles it.
                VdsAgent.onItemClick(this, parent, view, position, id);

                if (customer_ident.equals("sign_up")) { //报名
                    // The position indexes signUpList directly. This matches the row order because
                    // the bound adapter wraps this same list.
                    StudentBean studentBean = signUpList.get(position);
                    // a signed-up student: the detail shows its dates as signed
                    studentBean.setSigned(true);

                    // Opens StudentItemActivity with the StudentBean placed as a Serializable
                    // under "student", inside a Bundle stored under "studentBundle".
                    Intent intent = new Intent(CustomerManageDetailAct.this, StudentItemActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("student", studentBean);
                    intent.putExtra("studentBundle", bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent receives every click first, then the switch runs on the view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Both the prompt's back button and the title back button close the activity.
            case R.id.bt_prompt_back:
                finish();
                break;

            case R.id.backButton:
                finish();
                break;

            // Left arrow: moves the window one year or one month earlier, depending on the checked
            // radio button. Both ifs are checked, but only one button can be checked at a time.
            case R.id.date_select_left:

                if (date_select_year_rb.isChecked()) { //年---向前进一年
                    // 2012 is the earliest year allowed. At that year the arrow only shows
                    // R.string.not_data.
                    if (tempYear > 2012) {
                        tempYear--;

                        // A past year always shows months 1 to 12, and its range is January 1
                        // 00:00:00 to December 31 23:59:59.
                        date_show_tv.setText(String.format(textString, tempYear + "." + 1, tempYear + "." + 12));

                        if (customer_ident.equals("sign_up")) {

                            String beginString = tempYear + "-1-1 00:00:00";
                            String endString = tempYear + "-12-31 23:59:59";

                            signupMap.put("timeBegin", DateUtil.formatDateLong(beginString));
                            signupMap.put("timeEnd", DateUtil.formatDateLong(endString));

                            getsignupDetailTask();
                            asynTask.execute(signupMap);

                        } else if (customer_ident.equals("contsultation")) {

                            String beginString = tempYear + "-1-1 00:00:00";
                            String endString = tempYear + "-12-31 23:59:59";

                            contsultMap.put("timeBegin", DateUtil.formatDateLong(beginString));
                            contsultMap.put("timeEnd", DateUtil.formatDateLong(endString));

                            getConsultDetailTask();
                            asynTask.execute(contsultMap);
                        }

                    } else {
                        Utils.toast(CustomerManageDetailAct.this, getResources().getString(R.string.not_data));
                    }
                }

                if (date_select_mon_rb.isChecked()) { //月---向前进一个月

                    // For months after January the year stays the same.
                    // DateUtil.getDaysByYearMonth gives the last day, so moving from month 3 to
                    // month 2 asks for the range from day 1 to the last day of month 2.
                    if (tempMon > 1) {
                        tempMon--;

                        int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
                        // In the current year the label uses textString with "month.day" parts
                        // only. In older years a plain "Y.M.1 - Y.M.days" string is built instead.
                        if (tempYear == year) {
                            date_show_tv.setText(String.format(textString, tempMon + "." + 1, tempMon + "." + days));
                        } else {
                            date_show_tv.setText(tempYear + "." + tempMon + "." + 1 + " - " + tempYear + "." + tempMon + "." + days);
                        }

                        if (customer_ident.equals("sign_up")) {

                            String beginString = tempYear + "-" + tempMon + "-1 00:00:00";
                            String endString = tempYear + "-" + tempMon + "-" + days + " 23:59:59";

                            signupMap.put("timeBegin", DateUtil.formatDateLong(beginString));
                            signupMap.put("timeEnd", DateUtil.formatDateLong(endString));

                            getsignupDetailTask();
                            asynTask.execute(signupMap);

                        } else if (customer_ident.equals("contsultation")) {

                            String beginString = tempYear + "-" + tempMon + "-1 00:00:00";
                            String endString = tempYear + "-" + tempMon + "-" + days + " 23:59:59";

                            contsultMap.put("timeBegin", DateUtil.formatDateLong(beginString));
                            contsultMap.put("timeEnd", DateUtil.formatDateLong(endString));

                            getConsultDetailTask();
                            asynTask.execute(contsultMap);
                        }

                    } else if (tempMon == 1) {
                        if (tempYear > 2012) {
                            tempYear--;
                            tempMon = 12;

                            int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
                            date_show_tv.setText(tempYear + "." + tempMon + "." + 1 + " - " + tempYear + "." + tempMon + "." + days);

                            if (customer_ident.equals("sign_up")) {

                                String beginString = tempYear + "-" + tempMon + "-1 00:00:00";
                                String endString = tempYear + "-" + tempMon + "-" + days + " 23:59:59";

                                signupMap.put("timeBegin", DateUtil.formatDateLong(beginString));
                                signupMap.put("timeEnd", DateUtil.formatDateLong(endString));

                                getsignupDetailTask();
                                asynTask.execute(signupMap);

                            } else if (customer_ident.equals("contsultation")) {

                                String beginString = tempYear + "-" + tempMon + "-1 00:00:00";
                                String endString = tempYear + "-" + tempMon + "-" + days + " 23:59:59";

                                contsultMap.put("timeBegin", DateUtil.formatDateLong(beginString));
                                contsultMap.put("timeEnd", DateUtil.formatDateLong(endString));

                                getConsultDetailTask();
                                asynTask.execute(contsultMap);
                            }

                        } else {
                            Utils.toast(CustomerManageDetailAct.this, getResources().getString(R.string.not_data));
                        }
                    }
                }

                break;

            // Right arrow: moves the window one year or one month later, and never past today.
            case R.id.date_select_right:

                if (date_select_year_rb.isChecked()) { //年---向后进一年
                    // Stops at the current year. Any step that lands on the current year ends the
                    // range at now rather than at December 31.
                    if (tempYear < year) {
                        tempYear++;

                        if (tempYear == year) {
                            // The current year's label ends at the current month, matching the
                            // initial label from initUI.
                            date_show_tv.setText(String.format(textString, tempYear + "." + 1, tempYear + "." + mon));

                            if (customer_ident.equals("sign_up")) {

                                String beginString = tempYear + "-1-1 00:00:00";

                                signupMap.put("timeBegin", DateUtil.formatDateLong(beginString));
                                signupMap.put("timeEnd", System.currentTimeMillis() / 1000);

                                getsignupDetailTask();
                                asynTask.execute(signupMap);

                            } else if (customer_ident.equals("contsultation")) {

                                String beginString = tempYear + "-1-1 00:00:00";

                                contsultMap.put("timeBegin", DateUtil.formatDateLong(beginString));
                                contsultMap.put("timeEnd", System.currentTimeMillis() / 1000);

                                getConsultDetailTask();
                                asynTask.execute(contsultMap);
                            }

                        } else {
                            date_show_tv.setText(String.format(textString, tempYear + "." + 1, tempYear + "." + 12));

                            if (customer_ident.equals("sign_up")) {

                                String beginString = tempYear + "-1-1 00:00:00";
                                String endString = tempYear + "-12-31 23:59:59";

                                signupMap.put("timeBegin", DateUtil.formatDateLong(beginString));
                                signupMap.put("timeEnd", DateUtil.formatDateLong(endString));

                                getsignupDetailTask();
                                asynTask.execute(signupMap);

                            } else if (customer_ident.equals("contsultation")) {

                                String beginString = tempYear + "-1-1 00:00:00";
                                String endString = tempYear + "-12-31 23:59:59";

                                contsultMap.put("timeBegin", DateUtil.formatDateLong(beginString));
                                contsultMap.put("timeEnd", DateUtil.formatDateLong(endString));

                                getConsultDetailTask();
                                asynTask.execute(contsultMap);
                            }
                        }
                    } else {
                        Utils.toast(CustomerManageDetailAct.this, getResources().getString(R.string.not_data));
                    }
                }

                if (date_select_mon_rb.isChecked()) { //月---向后进一个月
                    // In the current year the month can move forward only up to mon. Once it is at
                    // mon, pressing again just redraws the label up to today and shows not_data,
                    // with no request.
                    if (tempYear == year) {
                        if (tempMon == mon) {
                            date_show_tv.setText(String.format(textString, mon + "." + 1, mon + "." + day));
                            Utils.toast(CustomerManageDetailAct.this, getResources().getString(R.string.not_data));
                        } else if (tempMon < mon) {
                            tempMon++;
                            int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);


                            // When the step reaches the current month, the label ends at today's
                            // day and timeEnd is now. Otherwise the full month up to its last day
                            // is requested.
                            if (tempMon == mon) {
                                date_show_tv.setText(String.format(textString, tempMon + "." + 1, tempMon + "." + day));

                                if (customer_ident.equals("sign_up")) {

                                    String beginString = tempYear + "-" + tempMon + "-1 00:00:00";

                                    signupMap.put("timeBegin", DateUtil.formatDateLong(beginString));
                                    signupMap.put("timeEnd", System.currentTimeMillis() / 1000);

                                    getsignupDetailTask();
                                    asynTask.execute(signupMap);

                                } else if (customer_ident.equals("contsultation")) {

                                    String beginString = tempYear + "-" + tempMon + "-1 00:00:00";

                                    contsultMap.put("timeBegin", DateUtil.formatDateLong(beginString));
                                    contsultMap.put("timeEnd", System.currentTimeMillis() / 1000);

                                    getConsultDetailTask();
                                    asynTask.execute(contsultMap);
                                }

                            } else {
                                date_show_tv.setText(String.format(textString, tempMon + "." + 1, tempMon + "." + days));

                                if (customer_ident.equals("sign_up")) {

                                    String beginString = tempYear + "-" + tempMon + "-1 00:00:00";
                                    String endString = tempYear + "-" + tempMon + "-" + days + " 23:59:59";

                                    signupMap.put("timeBegin", DateUtil.formatDateLong(beginString));
                                    signupMap.put("timeEnd", DateUtil.formatDateLong(endString));

                                    getsignupDetailTask();
                                    asynTask.execute(signupMap);

                                } else if (customer_ident.equals("contsultation")) {

                                    String beginString = tempYear + "-" + tempMon + "-1 00:00:00";
                                    String endString = tempYear + "-" + tempMon + "-" + days + " 23:59:59";

                                    contsultMap.put("timeBegin", DateUtil.formatDateLong(beginString));
                                    contsultMap.put("timeEnd", DateUtil.formatDateLong(endString));

                                    getConsultDetailTask();
                                    asynTask.execute(contsultMap);
                                }
                            }

                        }
                    } else if (tempMon == 12) {
                        tempYear++;
                        tempMon = 1;
                        // When that January is the current month, days becomes today's day and
                        // timeEnd is now. With mon 1 and day 9, the label runs from 1.1 to 1.9.
                        int days = (tempYear == year && tempMon == mon) ? day : DateUtil.getDaysByYearMonth(tempYear, tempMon);


                        // The current year drops the year from the label parts. Older years keep
                        // "Y.M.day" inside textString.
                        if (tempYear == year) {
                            date_show_tv.setText(String.format(textString, tempMon + "." + 1, tempMon + "." + days));
                        } else {
                            date_show_tv.setText(String.format(textString, tempYear + "." + tempMon + "." + 1, tempYear + "." + tempMon + "." + days));
                        }


                        if (customer_ident.equals("sign_up")) {

                            String beginString = tempYear + "-" + tempMon + "-1 00:00:00";
                            String endString = tempYear + "-" + tempMon + "-" + days + " 23:59:59";

                            signupMap.put("timeBegin", DateUtil.formatDateLong(beginString));
                            signupMap.put("timeEnd", (tempYear == year && tempMon == mon) ? System.currentTimeMillis() / 1000 : DateUtil.formatDateLong(endString));

                            getsignupDetailTask();
                            asynTask.execute(signupMap);

                        } else if (customer_ident.equals("contsultation")) {

                            String beginString = tempYear + "-" + tempMon + "-1 00:00:00";
                            String endString = tempYear + "-" + tempMon + "-" + days + " 23:59:59";

                            contsultMap.put("timeBegin", DateUtil.formatDateLong(beginString));
                            contsultMap.put("timeEnd", (tempYear == year && tempMon == mon) ? System.currentTimeMillis() / 1000 : DateUtil.formatDateLong(endString));

                            getConsultDetailTask();
                            asynTask.execute(contsultMap);
                        }
                    } else {
                        tempMon++;
                        int days = DateUtil.getDaysByYearMonth(tempYear, tempMon);
                        date_show_tv.setText(String.format(textString, tempYear + "." + tempMon + "." + 1, tempYear + "." + tempMon + "." + days));

                        if (customer_ident.equals("sign_up")) {

                            String beginString = tempYear + "-" + tempMon + "-1 00:00:00";
                            String endString = tempYear + "-" + tempMon + "-" + days + " 23:59:59";

                            signupMap.put("timeBegin", DateUtil.formatDateLong(beginString));
                            signupMap.put("timeEnd", DateUtil.formatDateLong(endString));

                            getsignupDetailTask();
                            asynTask.execute(signupMap);

                        } else if (customer_ident.equals("contsultation")) {

                            String beginString = tempYear + "-" + tempMon + "-1 00:00:00";
                            String endString = tempYear + "-" + tempMon + "-" + days + " 23:59:59";

                            contsultMap.put("timeBegin", DateUtil.formatDateLong(beginString));
                            contsultMap.put("timeEnd", DateUtil.formatDateLong(endString));

                            getConsultDetailTask();
                            asynTask.execute(contsultMap);
                        }
                    }
                }
                break;

            // Starts ExpireTimeAct with a newly built BossInfo put into the intent under
            // "bossInfo".
            case R.id.bt_prompt_kt:
                BossInfo bossInfo = new BossInfo();
                Intent ktIntent = new Intent(CustomerManageDetailAct.this, ExpireTimeAct.class);
                ktIntent.putExtra("bossInfo", bossInfo);
                startActivity(ktIntent);
                break;

            case R.id.bt_prompt_exit:
                //隐藏提示
                mRl_prompt.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Either radio button resets the window to the current year and month before reloading, so
        // offsets built up with the arrows are dropped.
        VdsAgent.onCheckedChanged(this, group, checkedId);
        switch (checkedId) {
            case R.id.date_select_year_rb: //年
                tempYear = year;
                tempMon = mon;
                // Year mode asks for January 1 through now, with the same label as initUI.
                date_show_tv.setText(String.format(textString, year + "." + 1, year + "." + mon));

                if (customer_ident.equals("sign_up")) {

                    String beginString = tempYear + "-1-1 00:00:00";

                    signupMap.put("timeBegin", DateUtil.formatDateLong(beginString));
                    signupMap.put("timeEnd", System.currentTimeMillis() / 1000);

                    getsignupDetailTask();
                    asynTask.execute(signupMap);

                } else if (customer_ident.equals("contsultation")) {

                    String beginString = tempYear + "-1-1 00:00:00";

                    contsultMap.put("timeBegin", DateUtil.formatDateLong(beginString));
                    contsultMap.put("timeEnd", System.currentTimeMillis() / 1000);

                    getConsultDetailTask();
                    asynTask.execute(contsultMap);
                }
                break;

            case R.id.date_select_mon_rb: //月
                tempYear = year;
                tempMon = mon;
                // Month mode asks for the first of the current month through now, and labels it
                // from mon.1 to mon.day.
                date_show_tv.setText(String.format(textString, mon + "." + 1, mon + "." + day));

                if (customer_ident.equals("sign_up")) {

                    String beginString = tempYear + "-" + tempMon + "-1 00:00:00";

                    signupMap.put("timeBegin", DateUtil.formatDateLong(beginString));
                    signupMap.put("timeEnd", System.currentTimeMillis() / 1000);

                    getsignupDetailTask();
                    asynTask.execute(signupMap);

                } else if (customer_ident.equals("contsultation")) {

                    String beginString = tempYear + "-" + tempMon + "-1 00:00:00";

                    contsultMap.put("timeBegin", DateUtil.formatDateLong(beginString));
                    contsultMap.put("timeEnd", System.currentTimeMillis() / 1000);

                    getConsultDetailTask();
                    asynTask.execute(contsultMap);
                }
                break;
        }
    }


}
