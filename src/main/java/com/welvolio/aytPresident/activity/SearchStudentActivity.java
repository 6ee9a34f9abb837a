/*
 * Lets the user search the organisation's students by text, showing saved past searches until
 * results arrive and opening a student's detail screen when one is tapped. Search text is gathered
 * into searchList, a set persisted in the searchStudentData preferences, and copied into dataList,
 * which backs the history list. Each search puts the text into the shared searchMap (seeded by
 * initData with client type, user id and org id), builds a fresh network task and runs it. The
 * task's callback fills studentList and posts a message to the handler, whose four codes decide
 * which of the history and result views is visible and when history is saved or wiped.
 */
package com.welvolio.aytPresident.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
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
import com.welvolio.aytPresident.model.StudentBean;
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

public class SearchStudentActivity extends BaseAct {

	private LinearLayout head_searchLL;
	private LineEditText head_searchET;
	private ImageView head_closeIV,backButton;
	private ListView search_resultLV;
	private MyListView search_historyLV;
	private ScrollView search_historyLL;
	private Button search_historyBT;
	private SharedPreferences sp,userSp;
	/**
	 * Persisted search history. Being a HashSet, it drops duplicate entries and has no insertion
	 * order, so the history list follows the set's iteration order.
	 */
	private Set<String> searchList = new HashSet<>();
	
	private SearchHistoryAdapter historyAdapter;
	private SearchResultAdapter resultAdapter;
	private String userUuid;
	private int orgId = 0;
	/**
	 * Request parameters shared by every search: initData fills the fixed keys once, and each
	 * search overwrites only searchString before the same map is passed to the task.
	 */
	private Map<String, Object> searchMap = new HashMap<>();
	private NetAsynTask asynTask;
	/**
	 * History rows shown by historyAdapter, which holds this same list object; it is cleared and
	 * refilled in place, never reassigned, so the adapter keeps seeing the current contents.
	 */
	private List<String> dataList = new ArrayList<>();
	/**
	 * Result rows; resultAdapter keeps a reference to this list, so clearing and refilling it in
	 * afterTask is what the result view displays after a notify.
	 */
	private List<StudentBean> studentList = new ArrayList<>();

	@Override
	protected void init() {
		setContentView(R.layout.act_search);
		UIUtils.setWindowColor(this, R.color.head_bgColor);
		sp=getSharedPreferences("searchStudentData", Context.MODE_PRIVATE);
		// Copies the stored set into a new HashSet so that later add and clear calls act on this
		// activity's own set rather than on the instance handed back by the preferences.
		searchList=new HashSet<>(sp.getStringSet("studentData", searchList));
		
		userSp=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userUuid=userSp.getString("userUuid", "");
		// Defaults to 0 when no org id has been stored; the value goes into searchMap unchanged.
		orgId=userSp.getInt("orgId", 0);
		// Mirrors the loaded set into dataList, which initUI then hands to the history adapter.
		if(searchList.size()>0){
			String[] searchArray=searchList.toArray(new String[searchList.size()]);
			for(int i=0;i<searchArray.length;i++){
				dataList.add(searchArray[i]);
			}
		}
	}
	
	@Override
	protected void initUI() {
		backButton=(ImageView) findViewById(R.id.backButton);
		head_searchLL=(LinearLayout) findViewById(R.id.head_searchLL);
		head_searchET=(LineEditText) findViewById(R.id.head_searchET);
		head_closeIV=(ImageView) findViewById(R.id.head_closeIV);
		search_resultLV=(ListView) findViewById(R.id.search_resultLV);
		search_historyLL=(ScrollView) findViewById(R.id.search_historyLL);
		search_historyLV=(MyListView) findViewById(R.id.search_historyLV);
		search_historyBT=(Button) findViewById(R.id.search_historyBT);
		
		//加载历史记录
		historyAdapter=new SearchHistoryAdapter(dataList, this);
		search_historyLV.setAdapter(historyAdapter);
		// History is shown only when at least one past search exists, so a first visit starts with
		// the history area hidden.
		if(dataList.size()>0){
			historyAdapter.notifyDataSetChanged();
			search_historyLL.setVisibility(View.VISIBLE);
		}else{
			search_historyLL.setVisibility(View.GONE);
		}
		
		//显示软键盘
		head_searchLL.setVisibility(View.VISIBLE);
		head_closeIV.setVisibility(View.VISIBLE);
		head_searchET.setFocusable(true);
		head_searchET.setFocusableInTouchMode(true);
		head_searchET.requestFocus();
		// Opens the soft keyboard 400 ms after setup, giving the focused field time to be
		// attached; the timer cancels itself after its single run.
		final Timer timer=new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(head_searchET, 0);
				timer.cancel();
			}
		}, 400);
	}
	
	/**
	 * Message codes: 1 shows results (or a not-found toast and history), 2 rebuilds history from
	 * searchList and saves it, 3 refreshes history after a clear and wipes storage, 4 hides
	 * results and shows history if any exists.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// An empty result falls back to history when there is any and toasts that nothing
				// was found.
				if(studentList.size()>0){
					search_historyLL.setVisibility(View.GONE);
					search_resultLV.setVisibility(View.VISIBLE);
				}else{
					if(dataList.size()>0){
						search_historyLL.setVisibility(View.VISIBLE);
					}else{
						search_historyLL.setVisibility(View.GONE);
					}
					search_resultLV.setVisibility(View.GONE);
					Utils.toast(SearchStudentActivity.this, getResources().getString(R.string.searchContent_isNot));
				}
				// The result adapter is created lazily on the first result message; later messages
				// only notify it, since it already shares studentList.
				if(resultAdapter==null){
					resultAdapter=new SearchResultAdapter(studentList, SearchStudentActivity.this);
					search_resultLV.setAdapter(resultAdapter);
				}else{
					resultAdapter.notifyDataSetChanged();
				}
				break;
			case 2:
				// Rebuilds dataList from the set instead of appending, so an entry already in the
				// set is not listed twice.
				dataList.clear();
				if(searchList.size()>0){
					String[] searchArray=searchList.toArray(new String[searchList.size()]);
					for(int i=0;i<searchArray.length;i++){
						dataList.add(searchArray[i]);
					}
				}
				if(dataList.size()>0){
					historyAdapter.notifyDataSetChanged();
					search_historyLL.setVisibility(View.VISIBLE);
				}else{
					search_historyLL.setVisibility(View.GONE);
				}
				SharedPreferences.Editor saveEditor=sp.edit();
				// Saves the whole current set; with commit the write happens before this call
				// returns.
				saveEditor.putStringSet("studentData", searchList);
				saveEditor.commit();
				break;
			case 3:
				// Reached after onClick has emptied both dataList and searchList, so the history
				// area normally ends up hidden here.
				if(dataList.size()>0){
					historyAdapter.notifyDataSetChanged();
					search_historyLL.setVisibility(View.VISIBLE);
				}else{
					search_historyLL.setVisibility(View.GONE);
				}
				SharedPreferences.Editor delEditor=sp.edit();
				// clear() removes every key in the searchStudentData file, not only the
				// studentData entry.
				delEditor.clear();
				delEditor.commit();
				break;
			case 4:
				search_resultLV.setVisibility(View.GONE);
				if(dataList.size()>0){
					search_historyLL.setVisibility(View.VISIBLE);
				}else{
					search_historyLL.setVisibility(View.GONE);
				}
				break;
			}
		};
	};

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
				// Setting the text fires afterTextChanged, so picking a history entry starts a new
				// search for it.
				head_searchET.setText((String)historyAdapter.getItem(position));
			}
		});
		//"学生ui"点击监听
		search_resultLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				StudentBean studentBean=(StudentBean) resultAdapter.getItem(position);
				Intent intent=new Intent(SearchStudentActivity.this,StudentItemActivity.class);
				Bundle bundle=new Bundle();
				// The bean is marked signed before it is serialised, so the detail screen receives
				// it with that flag set to true.
				studentBean.setSigned(true);
				bundle.putSerializable("student", studentBean);
				intent.putExtra("studentBundle", bundle);
				startActivity(intent);
			}
		});
		//input is changed
		head_searchET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				new Thread(){
					public void run() {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}.start();
				// Each change that leaves non-blank trimmed text records it and starts a request,
				// so typing "Ann" one letter at a time adds "A", "An" and "Ann" to history and
				// runs three searches.
				String searchContent=s.toString().trim();
				if(StringUtils.isBlank(searchContent)){
					handler.sendEmptyMessage(4);
				}else{
					searchList.add(searchContent);
					handler.sendEmptyMessage(2);
					searchMap.put("searchString", searchContent);
					// A new task is built before each execute, because afterTask writes into
					// fields shared by every search and each run gets its own callback.
					getSearchResult();
					asynTask.execute(searchMap);
				}
			}
		});
		//点击键盘上的search按钮
		head_searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning true consumes the action; NONE, SEND, NEXT and GO are consumed without
				// searching, and unlisted actions fall through to default handling.
				boolean isOK=false;
				switch (actionId) {
				case EditorInfo.IME_ACTION_NONE:
				case EditorInfo.IME_ACTION_SEND:
				case EditorInfo.IME_ACTION_NEXT:
				case EditorInfo.IME_ACTION_GO:
					isOK=true;
					break;
				case EditorInfo.IME_ACTION_SEARCH:
					// This text is not trimmed, unlike the text-change path, so "  Ann" typed and
					// submitted with the search key is stored with its leading spaces.
					String searchContent=v.getText().toString();
					if(StringUtils.isNotBlank(searchContent)){
						searchList.add(searchContent);
						handler.sendEmptyMessage(2);
						searchMap.put("searchString", searchContent);
						getSearchResult();
						asynTask.execute(searchMap);
					}else{
						Utils.toast(SearchStudentActivity.this, getResources().getString(R.string.searchContent_isEmpty));
					}
					isOK=true;
					break;
				default:
					isOK=false;
					break;
				}
				return isOK;
			}
		});
	}
	
	/**
	 * Creates, but does not start, the request task for the current searchMap; callers execute it
	 * right after. The callback shows the loading dialog first and hides it on every path through
	 * afterTask.
	 */
	private void getSearchResult(){
		String urlString="https://school-api.example:8902/AppSvr/BossOrgSearchStudents/";
		asynTask=new NetAsynTask("search_teacher_ident", urlString, new NetAsynTask.NetTaskCallback() {
			@Override
			public void beforeTask() {
				showDialog();
			}
			@Override
			public void afterTask(String result) {
				// An empty reply skips parsing, so it dismisses the dialog itself, since the
				// finally block below only covers the parsing branch.
				if(StringUtils.isBlank(result)){
					Utils.toast(SearchStudentActivity.this, getResources().getString(R.string.server_error1));
					dismissDialog();
				}else{
					try {
						JSONObject dataJson=new JSONObject(result);
						int code=dataJson.getInt("code");
						// Cleared before the code is checked, so any non-success reply leaves the
						// result list empty when the finally block notifies the adapter.
						studentList.clear();
						if(code==1){
							JSONArray dataArray=dataJson.getJSONArray("students");
							for(int i=0;i<dataArray.length();i++){
								JSONObject studentData=dataArray.getJSONObject(i);
								String name=studentData.getString("name");
								// A missing or mistyped field throws and is caught below. Students
								// parsed before that point are dropped from studentList, and
								// message 1 is not sent.
								int birthday=studentData.getInt("birthday");
								String iconURL=studentData.getString("iconURL");
								String phone=studentData.getString("phone");
								int sex=studentData.getInt("sex");
								String teacherName=studentData.getString("teacherName");
								String courseName=studentData.getString("courseName");
								String uuid=studentData.getString("uuid");
								StudentBean studentBean=new StudentBean();
								studentBean.setName(name);
								studentBean.setBirthday(birthday);
								studentBean.setIconURL(iconURL);
								studentBean.setPhone(phone);
								studentBean.setSex(sex);
								studentBean.setTeacherName(teacherName);
								studentBean.setCourseName(courseName);
								studentBean.setUuid(uuid);
								studentList.add(studentBean);
							}
							handler.sendEmptyMessage(1);
						}else{
							// For any code other than 1, the numeric code itself goes to
							// Utils.toast and no handler message is sent, so view visibility stays
							// as it was.
							Utils.toast(SearchStudentActivity.this, code);
						}
					} catch (Exception e) {
						e.printStackTrace();
						studentList.clear();
						Utils.toast(SearchStudentActivity.this, getResources().getString(R.string.server_error1));
						// Message 4 hides the result list and falls back to history after a parse
						// failure.
						handler.sendEmptyMessage(4);
					}finally{
						dismissDialog();
						// The adapter may not exist yet if no search has succeeded, so the notify
						// is skipped then.
						if(resultAdapter!=null){
							resultAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
	}


	@Override
	protected void initData() {
		// Fixed request fields set once; userUuid and orgId are the values init read from
		// userInfo, "" and 0 when absent.
		searchMap.put("clientType", "3");
		searchMap.put("userUuid", userUuid);
		searchMap.put("orgId", orgId);
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;
		case R.id.head_closeIV:
			// Clearing the text fires afterTextChanged with blank input, which sends message 4 to
			// hide results.
			head_searchET.setText("");
			break;
		case R.id.search_historyBT:
			// Both collections are emptied before message 3, so the handler sees no history and
			// storage is cleared to match.
			dataList.clear();
			searchList.clear();
			handler.sendEmptyMessage(3);
			break;
		}
	}
	
	private class SearchHistoryAdapter extends BaseAdapter {
        private List<String> dataList;
        private LayoutInflater inflater;
        private Context context;

        /**
         * Keeps the caller's list by reference rather than copying it, so notifyDataSetChanged
         * reflects changes made to the activity's dataList.
         */
        public SearchHistoryAdapter(List<String> dataList,Context context){
            this.dataList = dataList;
            this.context=context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Inflates a row only when no recycled view is given; recycled rows reuse the cached
            // TextView from their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.search_history_item,null);
                holder.search_itemStuNameTv=(TextView) convertView.findViewById(R.id.search_itemStuNameTv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            holder.search_itemStuNameTv.setText(dataList.get(position));

            return convertView;
        }

        class ViewHolder {
        	TextView search_itemStuNameTv;
        }
    }
	
	private class SearchResultAdapter extends BaseAdapter{
        private List<StudentBean> studentList;
        private LayoutInflater inflater;
        private Context context;

        public SearchResultAdapter(List<StudentBean> studentList,Context context){
            this.studentList = studentList;
            this.context=context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return studentList.size();
        }

        @Override
        public Object getItem(int position) {
            return studentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                // Each bind below sets every shown field, so a recycled row never keeps text or an
                // image from its earlier student.
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.act_sort_item,null);
                holder.tv_name=(TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_sex=(TextView) convertView.findViewById(R.id.tv_sex);
				holder.tv_judge=(TextView) convertView.findViewById(R.id.tv_judge);
				holder.tv_point=(TextView) convertView.findViewById(R.id.tv_point);
				holder.tv_number=(TextView) convertView.findViewById(R.id.tv_number);
				holder.rv_icon=(RoundImageView) convertView.findViewById(R.id.rv_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            StudentBean studentBean=studentList.get(position);
            holder.tv_name.setText(studentBean.getName());
            // A sex value of 1 picks the first label and any other value the second; the fallback
            // icon below uses the same test.
            holder.tv_sex.setText(studentBean.getSex()==1?"男":"女");
            holder.tv_judge.setSingleLine();
            holder.tv_judge.setEllipsize(TextUtils.TruncateAt.END);
            holder.tv_judge.setText(studentBean.getCourseName());
            
            // The point field is hidden on every bind, since this row layout has no score to show
            // here.
            holder.tv_point.setVisibility(View.GONE);
            holder.tv_number.setSingleLine();
            holder.tv_number.setEllipsize(TextUtils.TruncateAt.END);
            holder.tv_number.setText("老师:  "+studentBean.getTeacherName());
            String iconUrl=studentBean.getIconURL();
            // A non-blank URL is loaded with boy_icon as both placeholder and error image whatever
            // the sex; only a blank URL picks the icon by sex.
            if(StringUtils.isNotBlank(iconUrl)){
            	Picasso.with(context).load(iconUrl).placeholder(R.drawable.boy_icon).error(R.drawable.boy_icon).into(holder.rv_icon);
            }else{
            	holder.rv_icon.setImageResource(studentBean.getSex()==1?R.drawable.boy_icon:R.drawable.girl_icon);
            }

            return convertView;
        }
        
        class ViewHolder {
        	public TextView tv_name;
    		public TextView tv_sex;
    		public TextView tv_judge;
    		public TextView tv_point;
    		public TextView tv_number;
    		public TextView tv_course;
    		public RoundImageView rv_icon;
        }
	}
}
