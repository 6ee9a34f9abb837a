/*
 * Shows one student's courses as a list. onCreateView inflates the layout, finds the list view and
 * builds a progress dialog. It then reads the student from the fragment arguments and the user and
 * org ids from shared preferences, and posts a course query through NetAsynTask. The callback
 * shows the dialog while the request runs, parses a code-1 JSON reply into StudentMain objects in
 * studentMainList, and signals mHandler, which binds StudentCourseAdapter to the list view. The
 * adapter reads studentMainList directly, so that list is the state shared by the network
 * callback, the handler and each row.
 */
package com.welvolio.aytPresident.fragment;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.model.StudentBean;
import com.welvolio.aytPresident.model.StudentMain;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.Utils;
import com.welvolio.aytPresident.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class StudentCourseFragment extends Fragment{

    private MyListView mPtrl_course_list;
    private NetAsynTask asynTask;
    private StudentBean mStudent;
    private StudentCourseAdapter mStudentCourseAdapter;

    private ProgressDialog dialog;
    private HashMap<String, Object> studentCourseMap;
    private SharedPreferences sp;
    private String userUuid;
    private int orgId;
    /**
     * Never replaced: afterTask clears and refills it, and the adapter reads its size and rows
     * live.
     */
    private List<StudentMain> studentMainList = new ArrayList();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_* attributes are not resolved against
        // container.
        View view = inflater.inflate(R.layout.fra_studentcourse, null);
        // initView must come first, because initData starts the request and its callbacks use the
        // dialog and list view that initView sets up.
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        // Callers must put a StudentBean under "student" in the arguments, since its uuid is read
        // when the query map is built.
        mStudent = (StudentBean) getArguments().getSerializable("student");
        // Mode 0 is MODE_PRIVATE. Missing keys fall back to an empty userUuid and orgId 0, and
        // those values are still sent.
        sp = getActivity().getSharedPreferences("userInfo", 0);
        userUuid = sp.getString("userUuid", "");
        orgId = sp.getInt("orgId", 0);
        initStudentCourseData();

    }

    private void initView(View view) {
        // Kept in a field and guarded, so a recreated view reuses the same dialog instead of
        // building another.
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getResources().getString(R.string.please_wait));
        }

        mPtrl_course_list = view.findViewById(R.id.ptrl_course_list);
    }

    private void initStudentCourseData() {
        // A new map per call. orgId goes in as an int, and indexBegin 0 with indexCount 100000
        // asks for everything in one page from the first record.
        studentCourseMap = new HashMap();
        studentCourseMap.put("clientType", "3");
        studentCourseMap.put("userUuid", userUuid);
        studentCourseMap.put("orgId", orgId);
        studentCourseMap.put("uuid", mStudent.getUuid());
        studentCourseMap.put("indexBegin", 0);
        studentCourseMap.put("indexCount", 100000);
        // Builds a fresh task into asynTask. It must run before execute, which starts that task
        // with the map.
        getStudentCourseData();
        asynTask.execute(studentCourseMap);
    }

    private void getStudentCourseData() {
        asynTask = new NetAsynTask(
                "studentcourse_ident", "https://app.example:8902/AppSvr/BossOrgStudentCourses/", new NetAsynTask.NetTaskCallback() {

            @Override
            public void beforeTask() {
                // Shown before the request starts; afterTask dismisses it on each of its exits.
                if (dialog != null) {
                    dialog.show();
                }
            }

            @Override
            public void afterTask(String result) {
                // A blank reply changes neither the list nor the adapter. This path returns before
                // the try, so it must dismiss the dialog itself rather than rely on finally.
                if (StringUtils.isBlank(result)) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    return;
                }

                try {
                    JSONObject dataJson = new JSONObject(result);
                    // A code other than 1 leaves studentMainList as it was and sends no message. A
                    // missing code makes getInt throw into the catch.
                    int code = dataJson.getInt("code");
                    if (code == 1) {
                        JSONArray courses = dataJson.getJSONArray("courses");
                        studentMainList.clear();
                        // Every key is required: a missing key or wrong type throws, ending the
                        // loop with only the rows parsed so far and no handler message sent.
                        for (int i = 0; i < courses.length(); i++) {
                            JSONObject jsonObject = courses.getJSONObject(i);
                            String courseName = jsonObject.getString("courseName");
                            String teacherName = jsonObject.getString("teacherName");
                            int method = jsonObject.getInt("method");
                            int length = jsonObject.getInt("length");
                            int totalHours = jsonObject.getInt("totalHours");
                            int beenHours = jsonObject.getInt("beenHours");
                            int cost = jsonObject.getInt("cost");
                            int homeworkNum = jsonObject.getInt("homeworkNum");
                            double score = jsonObject.getDouble("score");
                            int expireTime = jsonObject.getInt("expireTime");

                            StudentMain studentMain = new StudentMain();
                            studentMain.setCourseName(courseName);
                            studentMain.setTeacherName(teacherName);
                            studentMain.setMethod(method);
                            studentMain.setLength(length);
                            studentMain.setTotalHours(totalHours);
                            studentMain.setBeenHours(beenHours);
                            studentMain.setCost(cost);
                            studentMain.setHomeworkNum(homeworkNum);
                            studentMain.setScore(score);
                            studentMain.setExpireTime(expireTime);
                            // The list is cleared before the loop, so each load replaces what is
                            // already shown.
                            studentMainList.add(studentMain);
                        }

                        // Redrawing is handed to mHandler rather than done here on the adapter.
                        mHandler.sendEmptyMessage(0);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after both success and parse failure, so the dialog is dismissed once
                    // any non-blank reply is handled.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

            }

        });
    }

    /**
     * An empty list creates no adapter, so the list view stays empty. The first non-empty result
     * creates the adapter, later ones call notifyDataSetChanged, and each attaches it to the
     * current list view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (studentMainList.size() > 0) {

                if (mStudentCourseAdapter == null) {
                    mStudentCourseAdapter = new StudentCourseAdapter();
                } else {
                    mStudentCourseAdapter.notifyDataSetChanged();
                }
                mPtrl_course_list.setAdapter(mStudentCourseAdapter);
            }
        }
    };

    class StudentCourseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the shared list live, so the count follows whatever afterTask last put there.
            return studentMainList.size();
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
            // Rows are recycled. A new row inflates fra_course_item and caches its children in a
            // ViewHolder tag, while a reused row takes the holder back from its tag.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.fra_course_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            StudentMain studentMain = studentMainList.get(position);
            holder.tv_courseName.setText(studentMain.getCourseName());
            holder.tv_teacherName.setText(studentMain.getTeacherName());
            holder.tv_course_hour.setText(studentMain.getCost() + "/课时");
            int beenHours = studentMain.getBeenHours();
            holder.tv_all_hour.setText("总" + studentMain.getTotalHours() + "课时-已上" + beenHours + "课时");
            String percent = "0%";
            // Avoids calling getPercent with zero hours taken. For example, beenHours 0 shows "0%"
            // whatever homeworkNum is; otherwise homeworkNum and beenHours are passed to
            // DateUtil.getPercent.
            if(beenHours != 0) {
                percent = DateUtil.getPercent(studentMain.getHomeworkNum(), beenHours);
            }
            holder.tv_arreage.setText(percent);
            holder.tv_point.setText(Utils.formatNumber(studentMain.getScore(), 1)+ "分");

            int termTime = studentMain.getExpireTime();
            // expireTime is in seconds
            long currTime = System.currentTimeMillis()/1000;
            // A positive expireTime shows the formatted date and the term views, while 0 or a
            // negative value hides them. Each branch sets visibility explicitly because a recycled
            // row may carry the previous row's state.
            if(termTime > 0){
                String termValidityFormat = getResources().getString(R.string.term_validity);
                String showText = String.format(termValidityFormat,DateUtil.formatTimeToDateString(termTime, "yyyy-MM-dd"));
                holder.tv_course_time_limited.setText(showText);
                holder.tv_course_time_limited.setVisibility(View.VISIBLE);
                holder.ll_term_ident.setVisibility(View.VISIBLE);

                // Both values are seconds. For example, termTime 1000 with currTime 2000 means the
                // term has passed, so the ident view is shown.
                if(termTime < currTime){
                    holder.tv_course_time_ident.setVisibility(View.VISIBLE);
                }else{
                    holder.tv_course_time_ident.setVisibility(View.GONE);
                }
            }else{
                holder.tv_course_time_limited.setVisibility(View.GONE);
                holder.ll_term_ident.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Caches the row's child views so findViewById runs only once per inflated row.
         */
        public class ViewHolder {
            public View rootView;
            public TextView tv_courseName;
            public TextView tv_course_hour;
            public TextView tv_all_hour;
            public TextView tv_teacherName;
            public TextView tv_arreage;
            public TextView tv_point;
            public TextView tv_course_time_limited;
            public TextView tv_course_time_ident;
            public LinearLayout ll_term_ident;

            public ViewHolder(View rootView) {
                this.rootView = rootView;
                this.tv_courseName = (TextView) rootView.findViewById(R.id.tv_courseName);
                this.tv_course_hour = (TextView) rootView.findViewById(R.id.tv_course_hour);
                this.tv_all_hour = (TextView) rootView.findViewById(R.id.tv_all_hour);
                this.tv_teacherName = (TextView) rootView.findViewById(R.id.tv_teacherName);
                this.tv_arreage = (TextView) rootView.findViewById(R.id.tv_arreage);
                this.tv_point = (TextView) rootView.findViewById(R.id.tv_point);
                this.tv_course_time_limited = rootView.findViewById(R.id.tv_course_time_limited);
                this.tv_course_time_ident = rootView.findViewById(R.id.tv_course_time_ident);
                this.ll_term_ident = rootView.findViewById(R.id.ll_term_ident);

            }

        }
    }
}
