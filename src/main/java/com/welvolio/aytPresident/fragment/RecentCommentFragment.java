/*
 * Shows a teacher's recent homework records in a list filtered by a date range, and opens a detail
 * screen for a tapped record. onCreateView inflates the fragment and a separate calendar popup,
 * then runs initView, initData and initEvent in that order; initView must come first because
 * initData writes into text views that it looks up. initData takes the teacher from the arguments
 * and the user and organisation from SharedPreferences, shows a default range and calls
 * getStageNetData. That method builds a fresh NetAsynTask whose callback parses the JSON reply
 * into HomeworkInfo objects appended to recentList, then messages the handler to refresh the
 * adapter. Picking a range in the calendar clears recentList and fetches again, and the isSelected
 * flag lets the handler close the popup once the new data is shown.
 */
package com.welvolio.aytPresident.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.activity.HomeworkAct;
import com.welvolio.aytPresident.activity.HomeworkMuchAct;
import com.welvolio.aytPresident.model.HomeworkAttachment;
import com.welvolio.aytPresident.model.HomeworkInfo;
import com.welvolio.aytPresident.model.HomeworkMessageParent;
import com.welvolio.aytPresident.model.HomeworkMessageSection;
import com.welvolio.aytPresident.model.TeacherInfo;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.Utils;
import com.welvolio.aytPresident.widget.CalendarView;
import com.welvolio.aytPresident.widget.MyListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One onClick serves four views: the two month arrows in the popup, the range bar that toggles the
 * popup, and the popup's outer layout that closes it.
 */
public class RecentCommentFragment extends Fragment implements View.OnClickListener{
    /**
     * Has no data of its own; it reads recentList directly, so every change to that list needs
     * notifyDataSetChanged to show.
     */
    private RecentCommentAdapter recentCommentAdapter;
    private LinearLayout ll_DateBox;
    private RelativeLayout rl_seletDate;
    private TextView tv_Date;
    private TextView tv_timeSelected;
    /**
     * Created in initView with calendarView as its content; it is shown by displayPicPOP and
     * dismissed by clearPicPop.
     */
    private PopupWindow calendarPop;
    private ProgressDialog dialog;
    /**
     * initStageTask replaces this with a new task before each request, so no task object is
     * executed twice from here.
     */
    private NetAsynTask asynTask;
    /**
     * Rebuilt from scratch by getStageNetData for every request and passed to the task as its
     * parameters.
     */
    private Map<String, Object> map;
    private String userUuid;
    /**
     * Read in initData with a default of 0 and sent as the orgId request parameter.
     */
    private int orgId;
    private SharedPreferences sp;
    private TeacherInfo mTeacher;
    private MyListView pl_recentComment;
    private ImageView iv_arrowDown;
    private ImageView iv_arrowLeftPop;//查看上一个月的按钮
    private ImageView iv_arrowRightPop;//查看下一个月的按钮
    private int begin = 0;
    /**
     * Sent as indexCount with indexBegin fixed at 0, so every request asks for the first 50
     * records of the range.
     */
    private static final int COUNT = 50;//每次请求加载的条目数目
    /**
     * Shared by three paths: the network callback appends to it, the calendar listener clears it,
     * and the adapter reads it for count, items and row data.
     */
    private List<HomeworkInfo> recentList = new ArrayList<HomeworkInfo>();
    private FragmentActivity activity;
    private String startTime;//起始时间
    private String endTime;//结束时间
    /**
     * Set by the calendar listener after a range pick and cleared by the handler once that range's
     * results are displayed.
     */
    private boolean isSelected;//判断是否选择了时间
    /**
     * Taken from the host activity's layout rather than this fragment's view; the popup is shown
     * at the bottom of this view's window.
     */
    private View parentView;
    /**
     * Popup content inflated in onCreateView; the date box, month arrows, header text and
     * CalendarView are all looked up inside it rather than in the fragment view.
     */
    private View calendarView;
    private RelativeLayout rl_noRecentcomment,homework_popRl;
    private CalendarView view_CalendarView;
    /**
     * True while the popup is closed, meaning the next tap on the range bar should open it; each
     * open or close path flips it together with the arrow icon.
     */
    private boolean isShow = true;
    /**
     * Receives the single empty message sent after a successful parse, so its work runs once per
     * successful response.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Redraws the list from recentList, which the callback has just filled.
            recentCommentAdapter.notifyDataSetChanged();
            // Only a fetch started from the calendar closes the popup; the first load from
            // initData leaves it alone because isSelected starts false.
            if (isSelected){
                clearPicPop();
                iv_arrowDown.setImageResource(R.drawable.arrowdown);
                isSelected = false;
                isShow = true;
            }
            // The list is cleared before a calendar fetch and starts empty for the first load, so
            // a size of 0 here means the reply held no homeworks for the range.
            if (recentList.size() == 0){
                Utils.toast(activity,activity.getResources().getString(R.string.comment_text5));
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      activity = getActivity();
        // Inflated with a null parent, so layout parameters on the layout's root are not applied.
        View view = inflater.inflate(R.layout.fragment_recentcomment,null);
        // Needs a view with this id in the host activity's layout; it serves as the anchor for
        // showAtLocation.
        parentView = activity.findViewById(R.id.teacher_mainLayout);
        calendarView = getLayoutInflater(savedInstanceState).inflate(R.layout.homework_popup,null);
        initView(view);
        initData();
        initEvent();
        return view;
    }

    /**
     * The arguments must hold a TeacherInfo under "teacher"; getStageNetData calls
     * mTeacher.getUuid(), so a missing argument throws NullPointerException at the first request.
     */
    private void initData() {
        mTeacher  = (TeacherInfo) getArguments().getSerializable("teacher");
        sp = activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Missing preference entries fall back to the defaults given here and are still sent with
        // the request.
        userUuid = sp.getString("userUuid", "");
        orgId = sp.getInt("orgId", 0);
        //获取最近一个阶段的数据
        long currentTimeMillis = System.currentTimeMillis();
        // The default range runs from DateUtil.formatSevenBefore to today's date, both as
        // dash-separated strings that go to the server unchanged.
        startTime =  DateUtil.formatSevenBefore(currentTimeMillis);
        endTime = DateUtil.formatDate(currentTimeMillis);
        // Each date is split on '-' and its first three parts are joined with '/', with " - "
        // between the two dates; a date string with fewer than three parts would throw
        // ArrayIndexOutOfBoundsException here.
        String[] startSplit = startTime.split("-");
        String[] endSplit = endTime.split("-");
        tv_timeSelected.setText(startSplit[0]+"/"+startSplit[1]+"/"+startSplit[2]+" - "+endSplit[0]+"/"+endSplit[1]+"/"+endSplit[2]);
        // The font is read from the app's assets on every call; a missing asset makes
        // createFromAsset throw.
        Typeface createFromAsset = Typeface.createFromAsset(activity.getAssets(), "arial.ttf");
        tv_timeSelected.setTypeface(createFromAsset);
        // The request uses the same start and end strings shown in tv_timeSelected.
        getStageNetData(startTime,endTime);
        // Sets the popup header to the current month in df10 format; the month arrows later
        // overwrite it.
        tv_Date.setText(DateUtil.formatDateLongSec(DateUtil.df10,System.currentTimeMillis()));
    }

    /**
     * Looks up views in two trees: tv_timeSelected, rl_seletDate, the list and the arrow icon in
     * the fragment view, and the rest in calendarView; the popup is then sized to full width and
     * content height.
     */
    private void initView(View view) {
        dialog = new ProgressDialog(activity);
        dialog.setMessage(getResources().getString(R.string.please_wait));
        calendarPop = new PopupWindow(activity);
        tv_timeSelected = (TextView) view.findViewById(R.id.tv_timeSelected);
        rl_seletDate = (RelativeLayout) view.findViewById(R.id.rl_seletDate);
        rl_noRecentcomment = (RelativeLayout) view.findViewById(R.id.rl_noRecentcomment);
        pl_recentComment = (MyListView) view.findViewById(R.id.pl_recentComment);
        ll_DateBox = (LinearLayout) calendarView.findViewById(R.id.ll_DateBox);
        iv_arrowLeftPop = (ImageView) calendarView.findViewById(R.id.iv_arrowLeft);
        iv_arrowRightPop = (ImageView) calendarView.findViewById(R.id.iv_arrowRight);
        iv_arrowDown = (ImageView) view.findViewById(R.id.iv_arrowDown);
        tv_Date = (TextView) calendarView.findViewById(R.id.tv_Date);
        homework_popRl = (RelativeLayout) calendarView.findViewById(R.id.homework_popRl);
        view_CalendarView = (CalendarView) calendarView.findViewById(R.id.view_CalendarView);
        calendarPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        calendarPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with the outside-touchable flag is what lets a touch
        // outside the popup dismiss it on older platform versions.
        calendarPop.setBackgroundDrawable(new BitmapDrawable());
        // A focusable popup takes key input, so the back key dismisses it instead of reaching the
        // activity.
        calendarPop.setFocusable(true);
        calendarPop.setOutsideTouchable(true);
        calendarPop.setContentView(calendarView);
    }

    /**
     * Starts the slide-in animation on the date box, then shows the popup at the bottom of
     * parentView's window with no offset.
     */
    private void displayPicPOP() {
        Animation translate_in = AnimationUtils.loadAnimation(activity, R.anim.activity_translate_in);
        ll_DateBox.startAnimation(translate_in);
       calendarPop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }
    /**
     * Every caller also restores the down-arrow icon; resetting isShow here keeps the next tap on
     * the range bar opening the popup again.
     */
    private void clearPicPop() {
        calendarPop.dismiss();
        //还原初始状态的动画
        Animation translate_out = AnimationUtils.loadAnimation(activity,R.anim.activity_translate_out);
        ll_DateBox.startAnimation(translate_out);
        ll_DateBox.clearAnimation();
        isShow = true;

    }

    private void initEvent() {
        // Switches the calendar to range selection; the item listener below acts only while this
        // mode is on, and this is the only place it is set.
        view_CalendarView.setSelectMore(true);
        rl_seletDate.setOnClickListener(this);
        iv_arrowRightPop.setOnClickListener(this);
        iv_arrowLeftPop.setOnClickListener(this);
        homework_popRl.setOnClickListener(this);
        recentCommentAdapter = new RecentCommentAdapter();
       pl_recentComment.setAdapter(recentCommentAdapter);

        view_CalendarView.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate) {
                if (view_CalendarView.isSelectMore()) {
                    String[] startFormatDate = DateUtil.getFormatDate(selectedStartDate);
                    String[] endFormatDate = DateUtil.getFormatDate(selectedEndDate);
                    tv_timeSelected.setText(startFormatDate[0]+"/"+startFormatDate[1]+"/"+startFormatDate[2]+"-"+endFormatDate[0]+"/"+endFormatDate[1]+"/"+endFormatDate[2]);
                    recentList.clear();
                    recentCommentAdapter.notifyDataSetChanged();
                    getStageNetData(DateUtil.df.format(selectedStartDate), DateUtil.df.format(selectedEndDate));
                    isSelected = true;

                }
            }
        });
        pl_recentComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes recentList directly through getItem.
                HomeworkInfo homeworkInfo = (HomeworkInfo) recentCommentAdapter.getItem(position);
                boundForNewPage(homeworkInfo);
            }
        });

    }

    /**
     * Passes the record and the teacher as Serializable extras; records flagged multi open
     * HomeworkMuchAct and all others open HomeworkAct, both receiving the same two keys.
     */
    public void boundForNewPage(HomeworkInfo homeworkInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("homeworkInfo", homeworkInfo);
        bundle.putSerializable("teacherInfo",mTeacher);
        Intent intent ;
        if (homeworkInfo.isMulti()){
            intent = new Intent(activity, HomeworkMuchAct.class);
        }else {
            intent = new Intent(activity, HomeworkAct.class);
        }
        intent.putExtras(bundle);
            startActivity(intent);
    }

    /**
     * The item id is the row position, so ids are not stable across a clear and refetch.
     */
    class RecentCommentAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return recentList.size();
        }

        @Override
        public Object getItem(int position) {
            return recentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder ;
            if (convertView == null){
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.recentcomment_listitem,null);
                holder.my_img = (ImageView) convertView.findViewById(R.id.my_img);
                holder.iv_read = (ImageView) convertView.findViewById(R.id.iv_read);
                holder.tv_nameCourse = (TextView) convertView.findViewById(R.id.tv_nameCourse);
                holder.tv_words = (TextView) convertView.findViewById(R.id.tv_words);
                holder.tv_timeStart = (TextView) convertView.findViewById(R.id.tv_timeStart);
                holder.rl_stars = (RelativeLayout) convertView.findViewById(R.id.rl_stars);
                holder.rb_comment = (RatingBar) convertView.findViewById(R.id.rb_comment);
                holder.tv_starNum = (TextView) convertView.findViewById(R.id.tv_starNum);
                holder.iv_words = (ImageView) convertView.findViewById(R.id.iv_words);
                holder.iv_stars = (ImageView) convertView.findViewById(R.id.iv_stars);
                holder.iv_voice = (ImageView) convertView.findViewById(R.id.iv_voice);
                holder.iv_picture = (ImageView) convertView.findViewById(R.id.iv_picture);
                holder.fl_start = (FrameLayout) convertView.findViewById(R.id.fl_start);
                holder.iv_videos = (ImageView) convertView.findViewById(R.id.iv_videos);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            HomeworkInfo homeworkInfo = recentList.get(position);
            HomeworkAttachment attachment = homeworkInfo.getAttachment();
            String note = attachment.getNote();
            // The star count is the sum of the four grades, for example 3+4+5+2 shows 14, while
            // the rating bar shows grade1 alone.
            int starsNum = homeworkInfo.getGrade1() + homeworkInfo.getGrade2() + homeworkInfo.getGrade3() + homeworkInfo.getGrade4();
            String courseName = homeworkInfo.getCourseName();
            List<String> videos = homeworkInfo.getAttachment().getVideos();
            //对评星批语部分的处理
            if (homeworkInfo.isMulti()){
                if (homeworkInfo.getStudents() == 1) {
                    holder.tv_nameCourse.setText(homeworkInfo.getCourseName() + "（" + homeworkInfo.getStudentName() + homeworkInfo.getStudents() + "人）");
                }else if (homeworkInfo.getStudents() > 1){
                    holder.tv_nameCourse.setText(homeworkInfo.getCourseName() + "（" + homeworkInfo.getStudentName() +"等"+ homeworkInfo.getStudents() + "人）");
                }else {
                    holder.tv_nameCourse.setText(homeworkInfo.getCourseName());
                }
                holder.rl_stars.setVisibility(View.GONE);
                holder.fl_start.setVisibility(View.GONE);
                if (StringUtils.isNotBlank(note)){
                    holder.tv_words.setVisibility(View.VISIBLE);
                    holder.tv_words.setText(note);
                }else {
                    holder.tv_words.setVisibility(View.VISIBLE);
                    holder.tv_words.setText(R.string.comment_text2);
                }
            }else {
                // Single-student rows show the name, or name-course when a course is set. A
                // non-blank note replaces the stars row; otherwise the stars row shows with grade1
                // as the rating. The star frame shows in both cases.
                holder.tv_nameCourse.setText(StringUtils.isBlank(courseName)? homeworkInfo.getStudentName() : homeworkInfo.getStudentName()+"-"+homeworkInfo.getCourseName());
                if (!StringUtils.isBlank(note)) {
                    holder.rl_stars.setVisibility(View.GONE);
                    holder.tv_words.setVisibility(View.VISIBLE);
                    holder.tv_words.setText(note);
                    holder.tv_starNum.setText(starsNum+"");
                }else {
                    holder.rl_stars.setVisibility(View.VISIBLE);
                    holder.tv_words.setVisibility(View.GONE);
                    holder.rb_comment.setRating(homeworkInfo.getGrade1());
                    holder.tv_starNum.setText(starsNum+"");
                }
                holder.fl_start.setVisibility(View.VISIBLE);
            }

            //视频
            if (videos.size()> 0) {
                holder.iv_videos.setVisibility(View.VISIBLE);
            }else {
                holder.iv_videos.setVisibility(View.GONE);
            }
            //图片
            if (attachment.getPictures().size() > 0){
                holder.iv_picture.setVisibility(View.VISIBLE);
            }else {
                holder.iv_picture.setVisibility(View.GONE);
            }
            // 语音
            if (!StringUtils.isBlank(attachment.getVoice())){
                holder.iv_voice.setVisibility(View.VISIBLE);
            }else {
                holder.iv_voice.setVisibility(View.GONE);
            }
            // A view time of 0 hides the read icon and a positive one shows it; a negative value
            // leaves whatever visibility the recycled row had.
            long getTime = homeworkInfo.getGetTime();//查看作业的时间
            if (getTime == 0){
                holder.iv_read.setVisibility(View.GONE);
            }else if (getTime > 0){
                holder.iv_read.setVisibility(View.VISIBLE);
            }
            // Loads the student's thumbnail URL built by StringUtils.thumbUrl, using the same
            // drawable while loading and when loading fails.
            Picasso.with(activity)
                    .load(StringUtils.thumbUrl(homeworkInfo.getStudentIconURL()))
                    .placeholder(R.drawable.sticon)
                    .error(R.drawable.sticon)
                    .into(holder.my_img);
            holder.tv_timeStart.setText(DateUtil.formatDateLong(DateUtil.df,homeworkInfo.getHomeworkTime()));
            return convertView;
        }
    }

    /*
    get stages net data
     */
    private void getStageNetData(String timeBegin,String timeEnd) {
        map = new HashMap<String, Object>();
        map.put("userUuid", userUuid);
        map.put("teacheruuid", mTeacher.getUuid());
        map.put("orgId", orgId);
        map.put("clientType", "3");
        map.put("timeBegin", timeBegin);
        map.put("timeEnd", timeEnd);
        map.put("indexBegin", 0);//从第一条开始
       map.put("indexCount", COUNT);
        // A new task is built for every call, so repeated range picks never execute the same task
        // instance twice.
        initStageTask();
        asynTask.execute(map);
    }
    /**
     * The callback shows the progress dialog before the request and handles the reply afterwards:
     * a blank reply shows a server error, code 1 parses all homeworks, and any other code is shown
     * as a toast.
     */
    private void initStageTask() {
        asynTask = new NetAsynTask("teacherdata_ident", "https://api.example:8902/AppSvr/TeacherDateHomeworks/", new NetAsynTask.NetTaskCallback() {

            @Override
            public void beforeTask() {
                dialog.show();
            }

            @Override
            public void afterTask(String resultStr) {

                if (StringUtils.isBlank(resultStr)) {
                    Utils.toast(activity, activity.getResources().getString(R.string.server_error1));
                    dialog.dismiss();
                } else {
                    try {
                        // JSONObject getters throw when a key is missing or has the wrong type, so
                        // one bad field ends parsing of this response. Entries added before it
                        // stay in recentList, the list is refreshed and an error is shown.
                        JSONObject dataJson = new JSONObject(resultStr);
                        // Only code 1 is treated as success; any other value goes to Utils.toast
                        // as an int and no rows are added.
                        int code = dataJson.getInt("code");
                        if (code == 1) {
                            // Each homework is read field by field and every key is required; the
                            // parsed record is added only after its attachment, feedback and
                            // messages have all been read.
                            JSONArray arrayJson = dataJson.getJSONArray("homeworks");
                            for (int i = 0; i < arrayJson.length(); i++) {
                                JSONObject works = arrayJson.getJSONObject(i);
                                HomeworkInfo homeworkInfo = new HomeworkInfo();

                                int homeworkId = works.getInt("homeworkId");
                                String studentName = works.getString("studentName");//学生姓名
                                String studentIconURL = works.getString("studentIconURL");//学生头像
                                String teacherName = works.getString("teacherName");//老师名字
                                String courseName = works.getString("courseName");//课程名字
                                int courseId = works.getInt("courseId");//课程id
                                String studentUuid = works.getString("studentUuid");//学生uuid
                                String orgName = works.getString("orgName");//机构名
                                long homeworkTime = works.getLong("homeworkTime");//布置作业时间
                                long setTime = works.getLong("setTime");//提交作业时间
                                // This value later decides whether the row's read icon is shown.
                                long getTime = works.getLong("getTime");//查看作业时间
                                long timeBegin = works.getLong("timeBegin");//评估时间的起点
                                long timeEnd = works.getLong("timeEnd");//评估时间的终点
                                int orgId = works.getInt("orgId");//机构id
                                // This flag picks both the row layout in getView and the target
                                // activity in boundForNewPage.
                                boolean multi = works.getBoolean("multi");//是否是一对多
                                int students = works.getInt("students");//人数
                                String scheduleUuid = works.getString("scheduleUuid");//排课的uuid
                                int scheduleId = works.getInt("scheduleId");//排课id
                                int grade1 = works.getInt("grade1");//内容评分
                                int grade2 = works.getInt("grade2");//作业评分
                                int grade3 = works.getInt("grade3");//态度评分
                                int grade4 = works.getInt("grade4");//纠错评分

                                homeworkInfo.setHomeworkId(homeworkId);
                                homeworkInfo.setOrgName(orgName);
                                homeworkInfo.setScheduleId(scheduleId);
                                homeworkInfo.setStudentName(studentName);
                                homeworkInfo.setStudentIconURL(studentIconURL);
                                homeworkInfo.setTeacherName(teacherName);
                                homeworkInfo.setCourseName(courseName);
                                homeworkInfo.setCourseId(courseId);
                                homeworkInfo.setStudentUuid(studentUuid);
                                homeworkInfo.setOrgid(orgId);
                                homeworkInfo.setSetTime(setTime);
                                homeworkInfo.setGetTime(getTime);
                                homeworkInfo.setTimeBegin(timeBegin);
                                homeworkInfo.setTimeEnd(timeEnd);
                                homeworkInfo.setGrade1(grade1);
                                homeworkInfo.setGrade2(grade2);
                                homeworkInfo.setGrade3(grade3);
                                homeworkInfo.setGrade4(grade4);
                                homeworkInfo.setMulti(multi);
                                homeworkInfo.setStudents(students);
                                homeworkInfo.setScheduleUuid(scheduleUuid);
                                homeworkInfo.setHomeworkTime(homeworkTime);

                                // The attachment holds a note, a voice key and URL, and three
                                // string arrays copied in server order: picture URLs, picture keys
                                // and videos. The adapter reads the note, voice, picture keys and
                                // videos from it.
                                JSONObject attachmentJSON = works.getJSONObject("attachment");//作业附件
                                String note = attachmentJSON.getString("note");//文字说明
                                String voice = attachmentJSON.getString("voice");//语音的key
                                String voiceURL = attachmentJSON.getString("voiceURL");//语音的地址
                                //图片网址的List集合
                                List<String> pictureURLs = new ArrayList<String>();
                                JSONArray picArray = attachmentJSON.getJSONArray("pictureURLs");
                                for (int k = 0; k < picArray.length(); k++) {
                                    pictureURLs.add(picArray.getString(k));
                                }
                                //图片的key
                                List<String> pictureKeys = new ArrayList<String>();
                                JSONArray picKeyArray = attachmentJSON.getJSONArray("pictures");
                                for (int l = 0; l < picKeyArray.length(); l++) {
                                    pictureKeys.add(picKeyArray.getString(l));
                                }
                                //视频
                                List<String> videos = new ArrayList<String>();
                                JSONArray videoArray = attachmentJSON.getJSONArray("videos");
                                for (int j = 0; j < videoArray.length(); j++) {
                                    videos.add(videoArray.getString(j));
                                }
                                HomeworkAttachment attachment = new HomeworkAttachment();
                                attachment.setNote(note);
                                attachment.setVoice(voice);
                                attachment.setVoiceURL(voiceURL);
                                attachment.setPictures(pictureKeys);
                                attachment.setPictureURLs(pictureURLs);
                                attachment.setVideos(videos);
                                //将解析出来的对象赋至homeworkInfo对象中
                                homeworkInfo.setAttachment(attachment);
                                //下面是对于反馈部分的操作，与上面的一致
                                JSONObject feedbackJSON = works.getJSONObject("feedback");//反馈附件
                                String fnote = feedbackJSON.getString("note");//文字说明
                                String fvoice = feedbackJSON.getString("voice");//语音的key
                                String fvoiceURL = feedbackJSON.getString("voiceURL");//语音的地址
                                //图片的网址
                                List<String> fpictureURLs = new ArrayList<String>();
                                JSONArray fpicArray = feedbackJSON.getJSONArray("pictureURLs");
                                for (int k = 0; k < fpicArray.length(); k++) {
                                    fpictureURLs.add(fpicArray.getString(k));
                                }
                                //图片的key
                                List<String> fpictureKeys = new ArrayList<String>();
                                JSONArray fpicKeyArray = feedbackJSON.getJSONArray("pictures");
                                for (int l = 0; l < fpicKeyArray.length(); l++) {
                                    fpictureKeys.add(fpicKeyArray.getString(l));
                                }
                                List<String> fvideos = new ArrayList<String>();
                                JSONArray fvideoArray = feedbackJSON.getJSONArray("videos");
                                for (int j = 0; j < fvideoArray.length(); j++) {
                                    fvideos.add(fvideoArray.getString(j));
                                }
                                HomeworkAttachment feedback = new HomeworkAttachment();
                                feedback.setNote(fnote);
                                feedback.setVoice(fvoice);
                                feedback.setVoiceURL(fvoiceURL);
                                feedback.setPictures(fpictureKeys);
                                feedback.setPictureURLs(fpictureURLs);
                                feedback.setVideos(fvideos);
                                homeworkInfo.setFeedback(feedback);
                                //批语对象集合
                                List<HomeworkMessageParent> messages = new ArrayList<HomeworkMessageParent>();
                                // Each message entry has a parent picture URL and a list of
                                // sections, each carrying a user type, a time and a text, kept in
                                // server order.
                                JSONArray msgArray = works.getJSONArray("messages");
                                //对于批语对象中家长头像和批语部分的解析
                                for (int y = 0; y < msgArray.length(); y++) {
                                    HomeworkMessageParent message = new HomeworkMessageParent();//批语
                                    List<HomeworkMessageSection> sections = new ArrayList<HomeworkMessageSection>();//批语对象集合
                                    JSONObject msgObj = msgArray.getJSONObject(y);
                                    String parentPicURL = msgObj.getString("parentPicURL");//家长头像地址
                                    JSONArray secArray = msgObj.getJSONArray("sections");
                                    for (int p = 0; p < secArray.length(); p++) {
                                        JSONObject secObj = secArray.getJSONObject(p);
                                        int userType = secObj.getInt("userType");//角色
                                        long time = secObj.getLong("time");//时间
                                        String msg = secObj.getString("message");//内容
                                        HomeworkMessageSection section = new HomeworkMessageSection();
                                        section.setUserType(userType);
                                        section.setTime(time);
                                        section.setMessage(msg);
                                        sections.add(section);
                                    }
                                    message.setParentPicURL(parentPicURL);
                                    message.setSections(sections);
                                    messages.add(message);
                                }
                                homeworkInfo.setMessages(messages);
                                // Rows are appended and never cleared here, so a fetch adds to
                                // whatever the list already holds unless the caller emptied it
                                // first.
                                recentList.add(homeworkInfo);
                            }
                            // Sent once after the whole array is parsed, so the list is redrawn a
                            // single time per successful reply.
                            handler.sendEmptyMessage(0);
                        }else {
                            Utils.toast(activity,code);
                        }
                            dialog.dismiss();

                    } catch (Exception e) {
                        e.printStackTrace();
                        recentCommentAdapter.notifyDataSetChanged();
                        Utils.toast(activity, activity.getResources().getString(R.string.server_error1));
                    } finally {
                        // The finally block closes the dialog on every path through the try,
                        // including a parse failure.
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_arrowLeft:
                //显示当前月份
                String leftDate = view_CalendarView.clickLeftMonth();
                String[] leftSplit = leftDate.split("-");
                tv_Date.setText(leftSplit[0]+"/"+leftSplit[1]);
                break;
            case R.id.iv_arrowRight:
                String rightDate = view_CalendarView.clickRightMonth();
                String[] rightSplit = rightDate.split("-");
                tv_Date.setText(rightSplit[0]+"/"+rightSplit[1]);
                break;
            case R.id.rl_seletDate:
                if (isShow){
                    displayPicPOP();
                    iv_arrowDown.setImageResource(R.drawable.arrowup1);
                    isShow = false;
                }else {
                    clearPicPop();
                    iv_arrowDown.setImageResource(R.drawable.arrowdown);
                    isShow = true;
                }
                break;
            case R.id.homework_popRl:
                if (calendarPop.isShowing()){
                    clearPicPop();
                    iv_arrowDown.setImageResource(R.drawable.arrowdown);
                    isShow = true;
                }
                break;
        }
    }

    /**
     * Holds the row's child views, found once when a row is inflated and reused through the view
     * tag.
     */
    class ViewHolder{
        public ImageView my_img,iv_read,iv_words,iv_stars,iv_voice,iv_picture,iv_videos;
        public TextView tv_nameCourse,tv_words,tv_timeStart,tv_starNum;
        public RatingBar rb_comment;
        public RelativeLayout rl_stars;
        public FrameLayout fl_start;
    }
}
