/*
 * Shows an organisation's courses in one list and the students of the selected course in a second
 * list. On create it reads the user id and organisation id from the "userInfo" preferences and
 * requests the course list. The course callback fills coursesList and posts message 1, which binds
 * the course list and selects the first course. Selecting a course requests its students, whose
 * callback fills studentsList and posts message 2 to refresh the student list and the count label.
 * The requests share the asynTask and netStudentMap fields, so each request builds its map, then
 * assigns a new task, then executes it.
 */
package com.welvolio.aytPresident.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.model.Course;
import com.welvolio.aytPresident.model.StudentBean;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.Utils;
import com.welvolio.aytPresident.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学生管理的界面
 */

public class StudentAct extends Activity implements View.OnClickListener{

	private ListView student_listView;
	private MyStudentAdapter adapter;

	private ListView lv_course;
	private MyCourseAdapter courseAdapter;

	private ImageView backButton;

	private FrameLayout fl_container;
	private TextView tv_count;

	private SharedPreferences sp;
	private String userUuid;
	private int orgId;
	/**
	 * Written by the network callbacks and read by the adapters; the callbacks post to the handler
	 * to refresh the lists after changing them.
	 */
	private List<StudentBean> studentsList = new ArrayList<>();
	private List<Course> coursesList = new ArrayList<>();

	/**
	 * Replaced before every request; each getNet* method builds the task that the caller then
	 * executes, so that call must come first.
	 */
	private NetAsynTask asynTask;
	private HashMap<String, Object> netStudentMap;

	private ProgressDialog dialog;

	/**
	 * Name of the selected course, set by selectSubjectPosition and shown in the count label once
	 * that course's students arrive.
	 */
	private String name;

	/**
	 * Receives the callbacks' messages: 1 means coursesList was refilled, 2 means studentsList was
	 * refilled.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					if(courseAdapter==null){
						courseAdapter =new MyCourseAdapter();
						lv_course.setAdapter(courseAdapter);
					}else{
						courseAdapter.notifyDataSetChanged();
					}
					// Loads the students of the first course; this matches MyCourseAdapter's
					// selected row, whose default is 0.
					selectSubjectPosition(0);
					break;
				case 2:
					if(adapter==null){
						adapter =new MyStudentAdapter();
						student_listView.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}
					// Equals studentsList.size(), since the adapter reports that size and the list
					// has no headers; with 12 students the label shows the course name followed by
					// 12.
					int count = student_listView.getCount();
					tv_count.setVisibility(View.VISIBLE);
					tv_count.setText(name+ "共计     " + count+"人   ");
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initEvent();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the progress window from staying attached after the activity goes
		// away; the null check covers a destroy that happens before initView.
		if(dialog!=null){
			dialog.dismiss();
			dialog=null;
		}
		super.onDestroy();
	}

	private void initData() {
		//通过SharedPreferences获取userUuid和orgId
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// With no saved login, userUuid is empty and orgId is 0, so "0" is what gets sent.
		userUuid = sp.getString("userUuid","");
		orgId = sp.getInt("orgId",0);
	}

	private void initEvent() {
		backButton.setOnClickListener(this);
		lv_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// Starts the student request for the tapped course, then records the new
				// highlighted row and invalidates the list so every row redraws its background.
				selectSubjectPosition(position);
				courseAdapter.setSelectItem(position);
				courseAdapter.notifyDataSetInvalidated();
			}
		});
		student_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// The row position indexes studentsList directly, which holds because the adapter
				// is backed by that same list.
				StudentBean studentBean = studentsList.get(position);
				String phone = studentBean.getPhone();
				Utils.callOut(StudentAct.this, phone);
			}
		});
	}

	//选中科目并加载该科目的学生
	private void selectSubjectPosition(int position) {
		// Without this guard an empty course list would throw on get(0) when the handler selects
		// the first course.
		if (coursesList.size() > 0) {
			Course course = coursesList.get(position);
			String courseSubjectId = course.getId();
			name = course.getName();
			getStudentData(courseSubjectId);
		}
	}

	private void initView() {
	    setContentView(R.layout.act_student);

		student_listView = (ListView) findViewById(R.id.student_listView);
		lv_course = (ListView) findViewById(R.id.lv_course);


		lv_course.setItemsCanFocus(true);
		// Single choice mode lets only one course row be checked at a time.
		lv_course.setChoiceMode(ListView.CHOICE_MODE_SINGLE);


		backButton = (ImageView) findViewById(R.id.backButton);

		tv_count = (TextView) findViewById(R.id.tv_count);

		// Created once and reused by every request; the callbacks null-check it because onDestroy
		// sets it to null.
		if(dialog==null){
			dialog = new ProgressDialog(this);
			dialog.setMessage("请稍等...");
		}

		// initData must run first, because the course request copies userUuid and orgId into its
		// map.
		initData();
		initDataSou(null,null);
	}

	//获取服务器课程信息
	private void initDataSou(Object subjectId,Object courseId) {
		netStudentMap = new HashMap<>();
		netStudentMap.put("clientType", "3");
		netStudentMap.put("userUuid", userUuid);
		// orgId is sent as text, while the student request below also puts numbers and a boolean,
		// which is why the map holds Objects.
		netStudentMap.put("orgId", orgId+"");

		getNetCourseData();
		asynTask.execute(netStudentMap);
	}

	//获取服务器学生信息
	private void getStudentData(String courseSubjectId) {
		netStudentMap = new HashMap<>();
		netStudentMap.put("clientType", "3");
		netStudentMap.put("userUuid", userUuid);
		netStudentMap.put("subjectId", courseSubjectId);
		netStudentMap.put("orgId", orgId+"");
		netStudentMap.put("indexBegin", 0);
		// indexBegin 0 with this very large indexCount asks for every student of the course in a
		// single page.
		netStudentMap.put("indexCount", 10000000);
		netStudentMap.put("sortMethod", 0);
		netStudentMap.put("signed", true);

		getNetStudentData();
		asynTask.execute(netStudentMap);
	}

	//获取服务器学生总数信息
	private void getSubjectCount(String courseSubjectId) {
		netStudentMap = new HashMap<>();
		netStudentMap.put("clientType", "3");
		netStudentMap.put("userUuid", userUuid);
		netStudentMap.put("subjectId", courseSubjectId);
		netStudentMap.put("orgId", orgId+"");

		getNetSubjectCount();
		asynTask.execute(netStudentMap);
	}

	/**
	 * Builds a task that parses "code" and, when it is 1, reads "studentNum"; the dialog is
	 * dismissed on every path.
	 */
	private void getNetSubjectCount() {
		asynTask = new NetAsynTask("bossossubject_ident", "https://appsvr.example:8902/AppSvr/BossOrgStudentNum/", new NetAsynTask.NetTaskCallback() {

			@Override
			public void beforeTask() {
				if(dialog!=null){
					VdsAgent.showDialog(dialog);
				}
			}

			@Override
			public void afterTask(String result) {
				// A blank reply hides the dialog and returns, leaving the current lists as they
				// are.
				if (StringUtils.isBlank(result)) {
					if(dialog!=null){
						dialog.dismiss();
					}
					return;
				}
				try {
					JSONObject dataJson = new JSONObject(result);
					int code = dataJson.getInt("code");
					if (code == 1) {
						dataJson.getInt("studentNum");
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if(dialog!=null){
						dialog.dismiss();
					}
				}
			}
		});
	}

	//获取服务器课程信息
	private void getNetCourseData() {
		asynTask = new NetAsynTask("bossossubject_ident", "https://appsvr.example:8902/AppSvr/BossOrgSubjects/", new NetAsynTask.NetTaskCallback() {

			@Override
			public void beforeTask() {
				if(dialog!=null){
					VdsAgent.showDialog(dialog);
				}
			}

			@Override
			public void afterTask(String result) {
				if (StringUtils.isBlank(result)) {
					if(dialog!=null){
						dialog.dismiss();
					}
					return;
				}
				try {
					JSONObject dataJson = new JSONObject(result);
					int code = dataJson.getInt("code");
					// The list is cleared before the code is checked, so a code other than 1
					// leaves coursesList empty and sends no message.
					coursesList.clear();
					if (code == 1) {
						JSONArray dataArray = dataJson.getJSONArray("subjects");
						for (int i = 0; i < dataArray.length(); i++) {
							// A missing "id" or "name" throws into the catch; coursesList then
							// keeps only the courses read before that record, and message 1 is not
							// sent.
							JSONObject courseData = dataArray.getJSONObject(i);
							String courseId = courseData.getString("id");
							String courseName = courseData.getString("name");
							Course course = new Course();
							course.setId(courseId);
							course.setName(courseName);
							coursesList.add(course);
						}
						// The message lets the handler rebind the course list through its own
						// message queue.
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs after both success and a parse failure, so the dialog never stays up
					// once a non-blank reply arrives.
					if(dialog!=null){
						dialog.dismiss();
					}
				}
			}
		});
	}


	//获取服务器学生信息
	private void getNetStudentData() {
		asynTask = new NetAsynTask("bossosstudent_ident", "https://appsvr.example:8902/AppSvr/BossOrgStudents/", new NetAsynTask.NetTaskCallback() {

			@Override
			public void beforeTask() {
				if(dialog!=null){
					VdsAgent.showDialog(dialog);
				}
			}

			@Override
			public void afterTask(String result) {
				if (StringUtils.isBlank(result)) {
					if(dialog!=null){
						dialog.dismiss();
					}
					return;
				}
				try {
					JSONObject dataJson = new JSONObject(result);
					int code = dataJson.getInt("code");
					if (code == 1) {
						JSONArray dataArray = dataJson.getJSONArray("students");
						// Rows are collected first and copied into the list only once every
						// record has been read.
						List<StudentBean> parsed = new ArrayList<>();
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject studentData = dataArray.getJSONObject(i);
							// This local name shadows the field, so the field keeps the course
							// name that the count label uses.
							String name = studentData.getString("name");
							// Any missing or non-numeric field throws into the catch, and
							// studentsList then still shows the previous course's students.
							int birthday = studentData.getInt("birthday");
							String iconURL = studentData.getString("iconURL");
							String phone = studentData.getString("phone");
							String telephone = studentData.getString("telephone");
							int sex = studentData.getInt("sex");
							String nickName = studentData.getString("nickname");
							String teacherName = studentData.getString("teacherName");
							String courseName = studentData.getString("courseName");
							StudentBean studentBean = new StudentBean();
							studentBean.setName(name);
							studentBean.setBirthday(birthday);
							studentBean.setIconURL(iconURL);
							studentBean.setPhone(phone);
							studentBean.setTelephone(telephone);
							studentBean.setSex(sex);
							studentBean.setNickName(nickName);
							studentBean.setTeacherName(teacherName);
							studentBean.setCourseName(courseName);
							parsed.add(studentBean);
						}
						studentsList.clear();
						studentsList.addAll(parsed);
						// Message 2 makes the handler rebind the student list and rewrite the
						// count.
						handler.sendEmptyMessage(2);
					} else {
						// Any other code leaves the newly picked course with no students.
						studentsList.clear();
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if(dialog!=null){
						dialog.dismiss();
					}
				}
			}
		});
	}

	//设置课程对应的图片
	private void courseSetPicture(String courseName,ImageView courseImageView){
		// Names must match exactly. An unlisted name clears the image, so a recycled row does
		// not keep the picture it showed before.
		if("键盘".equals(courseName)){
			courseImageView.setImageResource(R.drawable.piano);
		}else if("管乐".equals(courseName)){
			courseImageView.setImageResource(R.drawable.pinp);
		}else if("民乐".equals(courseName)){
			courseImageView.setImageResource(R.drawable.ming);
		}else if("打击乐".equals(courseName)){
			courseImageView.setImageResource(R.drawable.hit);
		}else if("弦乐".equals(courseName)){
			courseImageView.setImageResource(R.drawable.xianmu);
		}else if("绘画".equals(courseName)){
			courseImageView.setImageResource(R.drawable.painting);
		}else if("舞蹈".equals(courseName)){
			courseImageView.setImageResource(R.drawable.dance);
		}else if("电声".equals(courseName)){
			courseImageView.setImageResource(R.drawable.elect);
		}else if("音乐理论".equals(courseName)){
			courseImageView.setImageResource(R.drawable.theory);
		}else if("声乐".equals(courseName)){
			courseImageView.setImageResource(R.drawable.voice);
		}else if("书法".equals(courseName)){
			courseImageView.setImageResource(R.drawable.write);
		}else{
			courseImageView.setImageDrawable(null);
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Only the back button is routed here; it closes the activity.
		switch (v.getId()){

			case R.id.backButton:
				this.finish();
				break;
		}
	}

	/**
	 * Binds coursesList, painting the row stored in position white and every other row gray.
	 */
	private class MyCourseAdapter extends BaseAdapter{
		private int position;

		@Override
		public int getCount() {
			return coursesList.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return fixed values; the click listeners read coursesList and
			// studentsList by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		public void setSelectItem(int position) {
			this.position = position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderCourse viewHolder;
			if(convertView==null){
				viewHolder = new ViewHolderCourse();
				// The row view is inflated once and cached with its holder in the tag, so
				// scrolling reuses views without calling findViewById again.
				convertView = View.inflate(StudentAct.this,R.layout.course_item,null);
				viewHolder.tv_courseName = (TextView) convertView.findViewById(R.id.tv_courseName);
				viewHolder.iv_piture = (ImageView) convertView.findViewById(R.id.iv_piture);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolderCourse) convertView.getTag();
			}
			Course course = coursesList.get(position);
			String name = course.getName();
			viewHolder.tv_courseName.setText(name);
			// The field position is the selected row; the parameter position is the row being
			// drawn.
			if(this.position== position){
				//选中项使用白色背景
				convertView.setBackgroundResource(R.color.white);
			}else{//其他项使用灰色背景
				convertView.setBackgroundResource(R.color.gray_bg);
			}
			// The picture is set on every bind, because a recycled row may still show another
			// course's image.
			courseSetPicture(name,viewHolder.iv_piture);
			return convertView;
		}
	}

	/**
	 * Binds studentsList rows with name, phone, course, teacher and avatar.
	 */
	private class MyStudentAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return studentsList.size();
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
			ViewHolder viewHolder;
			if(convertView==null){
				viewHolder = new ViewHolder();
				convertView = View.inflate(StudentAct.this, R.layout.student_item,null);
				viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
				viewHolder.tv_course = (TextView) convertView.findViewById(R.id.tv_course);
				viewHolder.tv_teacherName = (TextView) convertView.findViewById(R.id.tv_teacherName);
				viewHolder.iv_piture = (RoundImageView) convertView.findViewById(R.id.iv_piture);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			StudentBean studentBean = studentsList.get(position);
			viewHolder.tv_name.setText(studentBean.getName());
			// Visibility is set on every bind, so a recycled row always shows the number and
			// teacher.
			viewHolder.tv_number.setVisibility(View.VISIBLE);
			viewHolder.tv_number.setText(studentBean.getPhone());
			viewHolder.tv_course.setSingleLine();
			// Long course names stay on one line and end with an ellipsis.
			viewHolder.tv_course.setEllipsize(TextUtils.TruncateAt.END);
			viewHolder.tv_course.setText("课程："+studentBean.getCourseName());
			viewHolder.tv_teacherName.setVisibility(View.VISIBLE);
			viewHolder.tv_teacherName.setText("老师："+studentBean.getTeacherName());
			String iconURL = studentBean.getIconURL();

			// A blank URL shows the default avatar directly; otherwise Picasso shows that same
			// image while loading and if the load fails.
			if(StringUtils.isNotBlank(iconURL)){
				Picasso.with(StudentAct.this)
						.load(iconURL)
						.placeholder(R.drawable.sticon)
						.error(R.drawable.sticon)
						.into(viewHolder.iv_piture);
			}else{
				viewHolder.iv_piture.setImageDrawable(getResources().getDrawable(R.drawable.sticon));
			}
			return convertView;
		}
	}

	/**
	 * Holds the student row's views, found once per inflated row and kept in its tag.
	 */
	public static class ViewHolder{
		TextView tv_name;
		TextView tv_number;
		TextView tv_course;
		TextView tv_teacherName;
		RoundImageView iv_piture;
	}

	/**
	 * Holds the course row's text and picture views, cached the same way.
	 */
	public static class ViewHolderCourse{
		TextView tv_courseName;
		ImageView iv_piture;
	}

}
