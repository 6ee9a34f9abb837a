/*
 * Lets the user search teachers and keeps a saved, deduplicated search history. init loads the
 * saved queries and the user's uuid and org id from shared preferences, initUI builds the history
 * list on them, initData fills the fixed request fields, and setListener turns typing or the
 * search key into a request. Each query is added to the history, getSearchResult builds a new
 * network task that is run with searchMap, and its callback refills teacherList. The handler
 * switches between the result list and the history view using message codes 1 to 4, and writes
 * history changes back to preferences.
 */
package com.welvolio.aytPresident.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.base.BaseAct;
import com.welvolio.aytPresident.model.TeacherInfo;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.UIUtils;
import com.welvolio.aytPresident.utils.Utils;
import com.welvolio.aytPresident.widget.LineEditText;
import com.welvolio.aytPresident.widget.MyListView;
import com.welvolio.aytPresident.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends BaseAct {
	private LineEditText head_searchET;
	private ListView search_resultLV;
	private ScrollView search_historyLL;
	private MyListView search_historyLV;

	private ImageView backButton;
	private LinearLayout head_searchLL;
	private ImageView head_closeIV;
	private Button search_historyBT;

	private NetAsynTask asynTask;
	private SharedPreferences sp,userSp;
	/**
	 * Deduplicated set of submitted queries, saved under the "data" key; a set has no order, so
	 * the history list follows the set's iteration order, not the order the queries were made.
	 */
	private Set<String> searchList = new HashSet<String>();
	private String userUuid;
	private int orgId = 0;
	/**
	 * Request fields reused for every search: initData sets client type, user uuid and org id
	 * once, and each search overwrites only "searchString".
	 */
	private Map<String,Object> searchMap = new HashMap<String, Object>();
	/**
	 * Ordered copy of searchList that backs the history adapter; it is refilled in place because
	 * the adapter holds this same list object.
	 */
	private List<String> dataList = new ArrayList<String>();
	/**
	 * Shared by reference with SearchResultAdapter; the network callback clears and refills it, so
	 * the adapter only needs notifyDataSetChanged.
	 */
	private List<TeacherInfo> teacherList = new ArrayList<>();


	private SearchResultAdapter resultAdapter;
	private SearchHistoryAdapter historyAdapter;

	/**
	 * Message codes: 1 shows results after a successful reply, 2 rebuilds and saves history after
	 * a query is added, 3 shows and saves an emptied history, 4 hides results when the search box
	 * is blank.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 1:
					// With no teachers the history comes back if any exists and a "no content"
					// toast is shown, so an empty reply never leaves both views hidden.
					if(teacherList.size() > 0){
						search_historyLL.setVisibility(View.GONE);
						search_resultLV.setVisibility(View.VISIBLE);
					}else{
						if(dataList.size() > 0){
							search_historyLL.setVisibility(View.VISIBLE);
						}else{
							search_historyLL.setVisibility(View.GONE);
						}
						search_resultLV.setVisibility(View.GONE);
						Utils.toast(SearchActivity.this, getResources().getString(R.string.searchContent_isNot));
					}
					// The result adapter is created on the first reply only; later replies just
					// notify, since it reads teacherList directly.
					if(resultAdapter == null){
						resultAdapter = new SearchResultAdapter(teacherList, SearchActivity.this);
						search_resultLV.setAdapter(resultAdapter);
					}else{
						resultAdapter.notifyDataSetChanged();
					}
					break;
				case 2:
					// Rebuilt from the set so a repeated query appears once: searching "math"
					// twice leaves a single "math" entry.
					dataList.clear();
					if(searchList.size() > 0){
						String[] searchArray = searchList.toArray(new String[searchList.size()]);
						for(int i = 0; i < searchArray.length; i++){
							dataList.add(searchArray[i]);
						}
					}
					if(dataList.size() > 0){
						historyAdapter.notifyDataSetChanged();
						search_historyLL.setVisibility(View.VISIBLE);
					}else{
						search_historyLL.setVisibility(View.GONE);
					}

					// The whole set is written back each time; commit writes synchronously.
					SharedPreferences.Editor saveEditor = sp.edit();
					saveEditor.putStringSet("data", searchList);
					saveEditor.commit();
					break;
				case 3:
					// onClick has already emptied dataList before sending code 3, so this normally
					// hides the history view.
					if(dataList.size() > 0){
						historyAdapter.notifyDataSetChanged();
						search_historyLL.setVisibility(View.VISIBLE);
					}else{
						search_historyLL.setVisibility(View.GONE);
					}

					// Clearing the editor removes every key in the "searchData" file, so the
					// history stays empty after a restart.
					SharedPreferences.Editor delEditor = sp.edit();
					delEditor.clear();
					delEditor.commit();
					break;
				case 4:
					search_resultLV.setVisibility(View.GONE);
					if(dataList.size() > 0){
						search_historyLL.setVisibility(View.VISIBLE);
					}else{
						search_historyLL.setVisibility(View.GONE);
					}
					break;
			}
		}
	};

	@Override
	protected void init() {
		setContentView(R.layout.act_search);
		UIUtils.setWindowColor(this, R.color.head_bgColor);
		sp = getSharedPreferences("searchData", MODE_PRIVATE);
		// The empty HashSet is the default when nothing is saved yet, so searchList is never null
		// here. A copy is kept: the stored set must not be changed in place.
		searchList = new HashSet<String>(sp.getStringSet("data", searchList));

		// Missing values fall back to an empty uuid and org id 0, which are then sent as they are.
		userSp = getSharedPreferences("userInfo", MODE_PRIVATE);
		userUuid = userSp.getString("userUuid", "");
		orgId = userSp.getInt("orgId", 0);

		// initUI builds the history adapter on dataList, so the saved queries are copied in here
		// for them to show at once.
		if(searchList.size() > 0){
			String[] searchArray = searchList.toArray(new String[searchList.size()]);
			for(int i = 0; i < searchArray.length; i++){
				dataList.add(searchArray[i]);
			}
		}
	}

	@Override
	protected void initUI() {
		backButton = (ImageView)findViewById(R.id.backButton);

		head_searchLL = (LinearLayout)findViewById(R.id.head_searchLL);
		head_searchET = (LineEditText)findViewById(R.id.head_searchET);
		head_closeIV = (ImageView)findViewById(R.id.head_closeIV);

		search_resultLV = (ListView)findViewById(R.id.search_resultLV);
		search_historyLL = (ScrollView)findViewById(R.id.search_historyLL);
		search_historyLV = (MyListView)findViewById(R.id.search_historyLV);
		search_historyBT = (Button)findViewById(R.id.search_historyBT);

		historyAdapter = new SearchHistoryAdapter(dataList, this);
		search_historyLV.setAdapter(historyAdapter);
		if(dataList.size() > 0){
			historyAdapter.notifyDataSetChanged();
			search_historyLL.setVisibility(View.VISIBLE);
		}else{
			search_historyLL.setVisibility(View.GONE);
		}

		head_searchLL.setVisibility(View.VISIBLE);
		head_closeIV.setVisibility(View.VISIBLE);
		// The box takes focus so the keyboard shown by the timer below attaches to it.
		head_searchET.setFocusable(true);
		head_searchET.setFocusableInTouchMode(true);
		head_searchET.requestFocus();
		// 弹出键盘
		final Timer timer = new Timer();
		// Runs once after 400 ms on the timer's own thread, and cancel then ends that thread.
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(head_searchET, 0);
				timer.cancel();
			}
		}, 400);
	}

	@Override
	protected void setListener() {
		backButton.setOnClickListener(this);
		head_closeIV.setOnClickListener(this);
		search_historyBT.setOnClickListener(this);

		search_historyLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// Picking a history entry only sets the box text; the text watcher then runs the
				// search.
				head_searchET.setText(((String)historyAdapter.getItem(position)));
			}
		});
		search_resultLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				Intent intent = new Intent(SearchActivity.this,TeacherItemActivity.class);
				Bundle bundle = new Bundle();
				// The flag is set on the adapter's own item, which stays in teacherList, before it
				// is put in the bundle under "teacher".
				TeacherInfo teacherInfo = (TeacherInfo)resultAdapter.getItem(position);
				teacherInfo.setDeparture(false);
				bundle.putSerializable("teacher", teacherInfo);
				intent.putExtra("teacherbundle",bundle);
				startActivity(intent);
			}
		});
		head_searchET.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				new Thread(){
					@Override
					public void run(){
						try{
							Thread.sleep(2000);
						}catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}.start();
				// Every edit with non-blank trimmed text records it and searches at once, so
				// typing "abc" sends requests and adds history entries for "a", "ab" and "abc".
				String text = s.toString().trim();
				if(StringUtils.isBlank(text)){
					handler.sendEmptyMessage(4);
				}else{
					searchList.add(text);
					handler.sendEmptyMessage(2);
					searchMap.put("searchString",text);
					getSearchResult();
					// getSearchResult has just built a new task, so each search executes a fresh
					// task object.
					asynTask.execute(searchMap);
				}
			}
		});
		head_searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning true marks the action as handled; only actions not listed in the
				// switch return false.
				boolean isOK = true;
				switch (actionId){
					case EditorInfo.IME_ACTION_NEXT:
						break;
					case EditorInfo.IME_ACTION_NONE:
						break;
					case EditorInfo.IME_ACTION_SEND:
						break;
					case EditorInfo.IME_ACTION_GO:
						break;
					case EditorInfo.IME_ACTION_SEARCH:
						// Unlike the watcher, this text is not trimmed, so "math " and "math"
						// become two separate history entries.
						String text = v.getText().toString();
						if(StringUtils.isNotBlank(text)){
							searchList.add(text);
							handler.sendEmptyMessage(2);
							searchMap.put("searchString",text);
							getSearchResult();
							asynTask.execute(searchMap);
						}else{
							Utils.toast(SearchActivity.this, getResources().getString(R.string.searchContent_isEmpty));
						}
						break;
					default:
						isOK = false;
						break;
				}
				return isOK;
			}
		});
	}

	/**
	 * Builds a new task for the teacher search request and stores it in asynTask; both search
	 * paths call this right before asynTask.execute.
	 */
	private void getSearchResult(){
		asynTask = new NetAsynTask("search_teacher_ident", "https://server.example:8902/AppSvr/BossOrgSearchTeachers/",
				new NetAsynTask.NetTaskCallback() {
					@Override
					public void beforeTask() {
						showDialog();
					}

					@Override
					public void afterTask(String result) {
						// A blank reply is shown as a server error and teacherList is left as it
						// was.
						if(StringUtils.isBlank(result)){
							Utils.toast(SearchActivity.this, getResources().getString(R.string.server_error1));
							dismissDialog();
						}else{
							try {
								JSONObject dataJson = new JSONObject(result);
								int code = dataJson.getInt("code");
								// The list is cleared before the code check, so a reply whose code
								// is not 1 empties the results; finally still notifies the
								// adapter, but without message 1 the visibility of the views does
								// not change.
								teacherList.clear();
								if(code == 1){
									JSONArray dataArray = dataJson.getJSONArray("teachers");
									for (int i = 0; i < dataArray.length(); i++){
										JSONObject teacherData = dataArray.getJSONObject(i);
										String uuid = teacherData.getString("uuid");
										String name = teacherData.getString("name");
										int sex = teacherData.getInt("sex");
										String photoURL = teacherData.getString("photoURL");
										double score = teacherData.getDouble("score");
										int students = teacherData.getInt("students");
										TeacherInfo teacherInfo = new TeacherInfo();
										teacherInfo.setUuid(uuid);
										teacherInfo.setName(name);
										teacherInfo.setSex(sex);
										teacherInfo.setPhotoURL(photoURL);
										// The score is stored already formatted to one decimal
										// place by Utils.formatNumber.
										teacherInfo.setScore(Utils.formatNumber(score,1));
										teacherInfo.setStudents(students);
										teacherList.add(teacherInfo);
									}
									handler.sendEmptyMessage(1);
								}else{
									// Any code other than 1 is passed to the toast as the code
									// itself.
									Utils.toast(SearchActivity.this, code);
								}
							} catch (Exception e){
								// A missing key or bad JSON stops the loop; teachers parsed before
								// it stay in the list, and finally still refreshes the adapter and
								// closes the dialog.
								e.printStackTrace();
								Utils.toast(SearchActivity.this, getResources().getString(R.string.server_error1));
							} finally {
								if(resultAdapter != null){
									resultAdapter.notifyDataSetChanged();
								}
								dismissDialog();
							}
						}
					}
				});
	}

	@Override
	protected void initData() {
		// Set once; these fields stay in searchMap for every later request.
		searchMap.put("clientType", "3");
		searchMap.put("userUuid", userUuid);
		searchMap.put("orgId", orgId);
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		switch (view.getId()){
			case R.id.backButton:
				finish();
				break;
			case R.id.head_closeIV:
				// Setting empty text fires the text watcher with blank input, which sends message
				// 4 and hides the results.
				head_searchET.setText("");
				break;
			case R.id.search_historyBT:
				// Both the list and the set are emptied before message 3, so the history view and
				// the saved file end up empty together.
				dataList.clear();
				searchList.clear();
				handler.sendEmptyMessage(3);
				break;
		}
	}

	/**
	 * Renders teacherList rows using the teacher item layout.
	 */
	private class SearchResultAdapter extends BaseAdapter {
		private List<TeacherInfo> teacherList;
		private Context context;
		private LayoutInflater inflater;

		public SearchResultAdapter(List<TeacherInfo> dataList, Context context) {
			this.teacherList = dataList;
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return teacherList.size();
		}

		@Override
		public Object getItem(int i) {
			return teacherList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			ViewHolder holder = null;
			// Views are reused: a new row is inflated with its holder only when no recycled view
			// is passed in.
			if(view == null){
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.act_sort_item, null);
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
				holder.tv_sex = (TextView) view.findViewById(R.id.tv_sex);
				holder.tv_judge = (TextView) view.findViewById(R.id.tv_judge);
				holder.tv_point = (TextView) view.findViewById(R.id.tv_point);
				holder.tv_number = (TextView) view.findViewById(R.id.tv_number);
				holder.rv_icon = (RoundImageView)view.findViewById(R.id.rv_icon);
				view.setTag(holder);
			}else{
				holder = ((ViewHolder)view.getTag());
			}

			TeacherInfo teacherInfo = teacherList.get(position);
			holder.tv_name.setText(teacherInfo.getName());
			// Sex 1 shows the boy string; any other value shows the girl string.
			holder.tv_sex.setText((teacherInfo.getSex() == 1) ? getResources().getString(R.string.boy) : getResources()
					.getString(R.string.girl));
			holder.tv_point.setVisibility(View.VISIBLE);
			holder.tv_point.setText(""+teacherInfo.getScore());
			holder.tv_number.setText(getResources().getString(R.string.stu_number)+"："+teacherInfo.getStudents());
			String iconURL = teacherInfo.getPhotoURL();
			// A blank photo URL shows the default icon directly; a failed load falls back to the
			// same icon through error().
			if(StringUtils.isNotBlank(iconURL)){
				Picasso.with(context)
						.load(iconURL)
						.placeholder(R.drawable.sticon)
						.error(R.drawable.sticon)
						.into(holder.rv_icon);
			}else{
				holder.rv_icon.setImageResource(R.drawable.sticon);
			}
			return view;
		}
		class ViewHolder {
			public TextView tv_course, tv_sex, tv_name, tv_point;
			public TextView tv_judge,tv_number;
			public RoundImageView rv_icon;
		}
	}

	/**
	 * Renders the query strings of dataList, one text row per entry.
	 */
	private class SearchHistoryAdapter extends BaseAdapter {
		private List<String>dataList;
		private Context context;
		private LayoutInflater inflater;

		public SearchHistoryAdapter(List<String> dataList, Context context) {
			this.dataList = dataList;
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int i) {
			return dataList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder holder = null;
			// Reuses the recycled row and its tagged holder when one is passed in.
			if(view == null){
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.search_history_item, null);
				holder.search_itemStuNameTv = (TextView) view.findViewById(R.id.search_itemStuNameTv);
				view.setTag(holder);
			}else{
				holder = ((ViewHolder)view.getTag());
			}
			holder.search_itemStuNameTv.setText(dataList.get(i));
			return view;
		}
		class ViewHolder {
			TextView search_itemStuNameTv;
		}
	}

	private String tempStr = "";
}
