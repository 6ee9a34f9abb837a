/*
 * Shows one of three detail lists: consultations, sign-ups or dropouts. The mode comes from the
 * "detail" int in the "userInfo" preferences (0, 1, anything else) and the period from the "time"
 * intent extra, later changed by a three-tab grid (0 today, 1 this week, 2 this month). onCreate
 * runs initView, initData and initEvent in that order, and initData turns the period into a start
 * and end in seconds. changeTimeText then sets the labels and either starts a network request or
 * posts message 2. Each request's callback refills consultList or signUpList and posts message 0
 * or 1 to the handler, which attaches or refreshes the matching list adapter.
 */
package com.welvolio.aytPresident.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.model.ConsultDetail;
import com.welvolio.aytPresident.model.SignUpDetail;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @about: 报名和咨询的详情
 * @classes:com.welvolio.aytPresident.activity
 *
 */
public class DetailActivity extends Activity implements View.OnClickListener {


	private GridView gv_select; // 最下部gridView
	private ListView lv_people;
	private NetAsynTask asynTask;
	/**
	 * These lists are cleared and refilled in place, never replaced, so the adapters, which read
	 * the fields directly, see new rows after a notify.
	 */
	private List<ConsultDetail> consultList=new ArrayList<ConsultDetail>();
	private List<SignUpDetail> signUpList=new ArrayList<SignUpDetail>();
	private SharedPreferences sp;
	private ProgressDialog dialog;
	private String userUuid;
	/**
	 * Defaults to 0 when the preference is missing; it is sent to the server as a decimal string.
	 */
	private int orgId;
	private TextView titleText,tv_dropNumber;
	private ImageView backButton;
	private String[] gridString;
	private ConsultListAdapter listAdapter;
	/**
	 * Both are SignUpListAdapter instances; leaveListAdapter is the one attached in dropout mode
	 * (message 2).
	 */
	private SignUpListAdapter signUpListAdapter,leaveListAdapter;
	/**
	 * time is the selected period index 0, 1 or 2 and drives the labels and the grid highlight;
	 * detailPosition is the mode read once in initData.
	 */
	private int time, detailPosition;
	private GridAdapter gridAdapter;
	/**
	 * Both hold 1000 and are used as divisors that turn epoch milliseconds into the seconds sent
	 * in requests.
	 */
	private final int ONE=1000;
	private final long one =1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run first because initData writes to the views it looks up.
		super.onCreate(savedInstanceState);
		// 设置布局页面
		initView();
		initData();
		initEvent();
	}
	/**
	 * 加载数据
	 **/
	private void initEvent() {
		
		//设置GridView中的内容
		gridAdapter = null;
		// The field is set to null just above, so this branch runs on every call and each call
		// attaches a fresh GridAdapter.
		if (gridAdapter == null) {
			gridAdapter = new GridAdapter();
			gv_select.setAdapter(gridAdapter);
		} else {
			gridAdapter.notifyDataSetChanged();
		}
		// On the first call the list always gets a ConsultListAdapter, whatever the mode; in
		// sign-up and dropout modes the handler later swaps in its own adapter when message 1 or 2
		// arrives. Later calls only notify the consult adapter.
		if (listAdapter == null) {
			listAdapter = new ConsultListAdapter();
			lv_people.setAdapter(listAdapter);
		}else{
			listAdapter.notifyDataSetChanged();
		}
		
		backButton.setOnClickListener(this);
	}

	

	/**
	 * 给控件赋值
	 **/
	private void initData() {
		// 监听事件
		backButton.setOnClickListener(this);
		// The order must match the indices 0, 1 and 2 that byTimeToData and changeTimeText use.
		gridString = new String[] { "今日","本周","本月"};
		sp = getSharedPreferences("userInfo", 0);
		// With no stored value the mode defaults to 0 (consult), the uuid to an empty string and
		// orgId to 0.
		detailPosition = sp.getInt("detail", 0);
		userUuid = sp.getString("userUuid", "");
		orgId = sp.getInt("orgId", 0);
		
		Intent intent = getIntent();
		// The launching intent must carry extras; getInt returns 0, meaning today, when the "time"
		// key is absent.
		time = intent.getExtras().getInt("time");
		// changeTimeText picks labels from the time field, so it has to be assigned before this
		// call.
		byTimeToData(time);
		
		if (detailPosition==2) {
			// In dropout mode changeTimeText has already posted message 2, so this one is handled
			// second and only notifies leaveListAdapter.
			handler.sendEmptyMessage(2);
		}

		//ListView的item监听事件
		lv_people.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(DetailActivity.this,
						DetailCondiction.class);
				Bundle bundle = new Bundle();

				// position indexes the list that the current mode fills. In dropout mode no
				// "condition" is stored, so the next screen receives only "point" 2.
				if (detailPosition == 0) {
					bundle.putSerializable("condition", consultList.get(position));
					bundle.putInt("point", 0);
				} else if(detailPosition == 1){
					bundle.putSerializable("condition", signUpList.get(position));
					bundle.putInt("point", 1);
				}else if (detailPosition == 2) {
					bundle.putInt("point", 2);
					handler.sendEmptyMessage(2);
				}
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
		
		//GridView的item监听事件
		gv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// time is updated before byTimeToData because changeTimeText reads the field, not
				// the argument; the grid notify then repaints the highlighted tab.
				time=position;
				byTimeToData(position);
				gridAdapter.notifyDataSetChanged();
			}
		});
		
	}

	/**通过运营模块的时间分类
	 * @param position GridView 的第几个
	 */
	private void byTimeToData(int position) {
		// Any position other than 0, 1 or 2 changes nothing.
		if (position==0) {
			changeTimeText(this.getTodayStartTime(), this.getTodayEndTime());
		}else if (position==1) {
			changeTimeText(this.getToWeekStartTime(), this.getToWeekEndTime());
		}else if (position==2) {
			changeTimeText(this.getToMonthStartTime(), this.getToMonthEndTime());
		}
	}
	
	
	/**
	 * @param openTime 开始时间
	 * @param endTime 结束时间
	 */
	@SuppressWarnings("deprecation")
	private void changeTimeText(long openTime ,long endTime) {
		// Every mode other than 0 and 1 takes the dropout branch. For example, mode 1 with time 1
		// shows "本周报名人员名单" and requests sign-ups for this week's span.
		if (detailPosition == 0) {
			titleText.setText("咨询详情");
			if (time == 0) {
				tv_dropNumber.setText("今日咨询人员名单");
			} else if (time == 1) {
				tv_dropNumber.setText("本周咨询人员名单");
			} else if (time == 2) {
				tv_dropNumber.setText("本月咨询人员名单");
			}
			initConsultData(openTime, endTime);
		} else if(detailPosition== 1){
			titleText.setText("报名详情");
			if (time == 0) {
				tv_dropNumber.setText("今日报名人员名单");
			} else if (time == 1) {
				tv_dropNumber.setText("本周报名人员名单");
			} else if (time == 2) {
				tv_dropNumber.setText("本月报名人员名单");
			}
			initSignUpData(openTime, endTime);
		}else{
			titleText.setText("退学详情"	);
			
			if (time == 0) {
				tv_dropNumber.setText("今日退学人员名单");
			} else if (time == 1) {
				tv_dropNumber.setText("本周退学人员名单");
			} else if (time == 2) {
				tv_dropNumber.setText("本月退学人员名单");
			}
			// Dropout mode makes no request; message 2 attaches or refreshes the list that shows
			// fixed rows.
			handler.sendEmptyMessage(2);
		}
		// Runs right after the request has been started, before its result arrives, so the list is
		// first refreshed with the old rows.
		initEvent();
	}

	/**
	 * 初始化控件
	 **/
	private void initView() {
		// 设置布局页面
		setContentView(R.layout.act_detail);
		// 得到页面中控件
		gv_select = (GridView) findViewById(R.id.gv_select);
		lv_people=(ListView)findViewById(R.id.lv_people);
		titleText = (TextView) findViewById(R.id.titleText);
		backButton = (ImageView) findViewById(R.id.backButton);
		tv_dropNumber = (TextView) findViewById(R.id.tv_dropNumber);
		
		// Created once per activity; each request's callback shows it before the call and
		// dismisses it afterwards.
		if (null == dialog) {
			dialog = new ProgressDialog(this);
			dialog.setMessage("请稍等...");
		}
	}



	/**咨询详情
	 * @param timeBegin 开始时间
	 * @param timeEnd 结束时间
	 */
	private void initConsultData(Object timeBegin,Object timeEnd) {
		
		HashMap<String, Object> consultDetailMap = new HashMap<String, Object>();
				// The times are in seconds from the time helpers. indexBegin 0 with indexCount
				// 10000000 asks for every row from the first in a single page.
				consultDetailMap.put("clientType", "3");
				consultDetailMap.put("userUuid", userUuid);
				consultDetailMap.put("orgId", "" + orgId);
		        consultDetailMap.put("timeBegin", timeBegin);
		        consultDetailMap.put("timeEnd", timeEnd);
				consultDetailMap.put("indexBegin", 0);
				consultDetailMap.put("indexCount", 10000000);
		        // This assigns a new task to asynTask, so it must come before execute or the
		        // previous task object would be run.
		        getConsultDetailData();
				asynTask.execute(consultDetailMap);
	}

	/**调运营咨询详情的接口
	 */
	private void getConsultDetailData() {
		asynTask = new NetAsynTask("bossorg_contsultdetail_ident",
				"https://api.example:8902/AppSvr/BossOrgConsultDetails/",
				new NetAsynTask.NetTaskCallback() {
					@Override
					public void beforeTask() {
						// Every path through afterTask below dismisses the dialog again.
						if (null != dialog) {
							dialog.show();
						}
					}
					@Override
					public void afterTask(String resultCode) {
						// On a blank response only the dialog is closed; consultList and the
						// screen keep their previous rows and no message is posted.
						if (StringUtils.isBlank(resultCode)) {

                            if (null != dialog) {
                                dialog.dismiss();
                            }
						} else {
							try {
								JSONObject dataJson = new JSONObject(resultCode);
								int code = dataJson.getInt("code");
								if (code == 1) {
									JSONArray dataArray = dataJson
											.getJSONArray("consultDetails");
									// The list is cleared only when code is 1, so any other code
									// keeps the previous rows. A missing or mistyped key throws
									// inside the loop. In that case the list is cleared and a
									// refresh message is sent.
									consultList.clear();
									for (int i = 0; i < dataArray.length(); i++) {
										JSONObject conusltDetailData = dataArray
												.getJSONObject(i);
										String studentName = conusltDetailData
												.getString("studentName");
										// getInt throws when a value cannot be read as an int, and
										// the catch below handles that like any other parse error.
										int sex = conusltDetailData.getInt("sex");
										int birthday = conusltDetailData
												.getInt("birthday");
										String phone = conusltDetailData
												.getString("phone");
										String area = conusltDetailData
												.getString("area");
										String course = conusltDetailData
												.getString("course");
										String content = conusltDetailData
												.getString("content");
										String result = conusltDetailData
												.getString("result");
										int intent = conusltDetailData
												.getInt("intent");
										String operator = conusltDetailData
												.getString("operator");
										int consultTime = conusltDetailData
												.getInt("consultTime");
										int revisitTime = conusltDetailData
												.getInt("revisitTime");

										ConsultDetail consultDetail = new ConsultDetail();
										consultDetail.setStudentName(studentName);
										consultDetail.setSex(sex);
										consultDetail.setBirthday(birthday);
										consultDetail.setPhone(phone);
										consultDetail.setArea(area);
										consultDetail.setCourse(course);
										consultDetail.setContent(content);
										consultDetail.setResult(result);
										consultDetail.setIntent(intent);
										consultDetail.setOperator(operator);
										consultDetail.setConsultTime(consultTime);
										consultDetail.setRevisitTime(revisitTime);
										
										consultList.add(consultDetail);

									}
									// Posted only after the whole list is built, so the adapter
									// never sees a half-filled list.
									handler.sendEmptyMessage(0);
								}

							} catch (Exception e) {
								e.printStackTrace();
								consultList.clear();
								handler.sendEmptyMessage(0);

							}finally{
                                // Also runs when code is not 1, so the dialog closes even though
                                // the rows are kept.
                                if (null != dialog) {
                                    dialog.dismiss();
                                }
                            }
						}
						
					}
				});

	}
	

	/**
	 *  报名详情
	 * @param timeBegin 开始时间
	 * @param timeEnd 结束时间
	 */
	private void initSignUpData(Object timeBegin,Object timeEnd) {
		
		HashMap<String, Object> signUpDetailMap = new HashMap<String, Object>();
		signUpDetailMap.put("clientType", "3");
		signUpDetailMap.put("userUuid", userUuid);
		signUpDetailMap.put("orgId", "" + orgId);
		signUpDetailMap.put("timeBegin", timeBegin);
		signUpDetailMap.put("timeEnd", timeEnd);
		signUpDetailMap.put("indexBegin", 0);
		signUpDetailMap.put("indexCount", 10000000);
		// The same order holds here: the task is created first, then executed with this map.
		getSignUpDetailData();
		asynTask.execute(signUpDetailMap);
	}
	
	/**调用运营 获取报名详情数据
	 */
	private void getSignUpDetailData() {
		
		asynTask = new NetAsynTask("bossorg_signupdetail_ident",
				"https://api.example:8902/AppSvr/BossOrgSignUpDetails/",
				new NetAsynTask.NetTaskCallback() {
					@Override
					public void beforeTask() {
						if (null != dialog) {
							dialog.show();
						}
					}
					@Override
					public void afterTask(String resultCode) {
						// A blank response leaves signUpList and the screen as they were.
						if (StringUtils.isBlank(resultCode)) {

                            if (null != dialog) {
                                dialog.dismiss();
                            }
						} else {
							try {
								JSONObject dataJson = new JSONObject(resultCode);
								int code = dataJson.getInt("code");
								if (code == 1) {
									JSONArray dataArray = dataJson
											.getJSONArray("signUpDetails");
									// The same rule applies here. Rows are replaced only on code
									// 1, and a parse error clears the rows and sends a refresh message.
									signUpList.clear();
									for (int i = 0; i < dataArray.length(); i++) {
										JSONObject conusltDetailData = dataArray
												.getJSONObject(i);
										String studentName = conusltDetailData
												.getString("studentName");
										int sex = conusltDetailData.getInt("sex");
										int birthday = conusltDetailData
												.getInt("birthday");
										String phone = conusltDetailData
												.getString("phone");
										int signUpTime = conusltDetailData
												.getInt("signUpTime");
										String course = conusltDetailData
												.getString("course");
										int purchHours = conusltDetailData.
												getInt("purchHours");
										int scheduledHours = conusltDetailData
												.getInt("scheduledHours");
										int cost = conusltDetailData.
												getInt("cost");
										
										SignUpDetail signUpDetail = new SignUpDetail();
										signUpDetail.setStudentName(studentName);
										signUpDetail.setSex(sex);
										signUpDetail.setBirthday(birthday);
										signUpDetail.setPhone(phone);
										signUpDetail.setSignUpTime(signUpTime);
										signUpDetail.setCourse(course);
										signUpDetail.setPurchHours(purchHours);
										signUpDetail.setScheduledHours(scheduledHours);
										signUpDetail.setCost(cost);
										
										signUpList.add(signUpDetail);

									}
									// Message 1 attaches the sign-up adapter on first arrival,
									// replacing the consult adapter that initEvent set.
									handler.sendEmptyMessage(1);
								}

							} catch (Exception e) {
								e.printStackTrace();
								signUpList.clear();
								handler.sendEmptyMessage(1);

							}finally{
                                if (null != dialog) {
                                    dialog.dismiss();
                                }
                            }
						}
						
					}
				});
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Only the back button is handled here. Both initData and initEvent register it, and the
		// second call simply replaces the same listener.
		switch (v.getId()) {
		case R.id.backButton:

			finish();
			break;
		}
	}

	//处理咨询、报名、退学的数据刷新问题
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each message value serves one mode: 0 consult, 1 sign-up, 2 dropout. The first
			// message of each kind creates that adapter and attaches it to lv_people; later ones
			// only notify it.
			switch (msg.what) {
			case 0:
				if (listAdapter == null) {
					listAdapter = new ConsultListAdapter();
					lv_people.setAdapter(listAdapter);
				} else
					listAdapter.notifyDataSetChanged();
				break;

			case 1:
				if (signUpListAdapter == null) {
					signUpListAdapter = new SignUpListAdapter();
					lv_people.setAdapter(signUpListAdapter);
				} else
					signUpListAdapter.notifyDataSetChanged();
			break;
			case 2:
				if (leaveListAdapter == null) {
					leaveListAdapter = new SignUpListAdapter();
					lv_people.setAdapter(leaveListAdapter);
				} else
					leaveListAdapter.notifyDataSetChanged();
				break;

			}
		};
	};



	/**
	 * 最底部GridView适配
	 */
	private class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Always 3, one tab per period.
			return gridString.length;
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
			ViewHolderGridView holder;
			// Recycled rows keep their holder in the view tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				holder = new ViewHolderGridView();
				convertView = View.inflate(getApplicationContext(),
						R.layout.grid_item, null);
				holder.tv = (TextView) convertView.findViewById(R.id.tv_select);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderGridView) convertView.getTag();
			}

			holder.tv.setText(gridString[position]);
			// The tab whose index equals time gets the time_ligt colour; the others get time_dart.
			holder.tv.setTextColor(position == time ? DetailActivity.this
					.getResources().getColor(R.color.time_ligt)
					: DetailActivity.this.getResources()
							.getColor(R.color.time_dart));
			// 0 and 4 are View.VISIBLE and View.INVISIBLE. INVISIBLE keeps the underline's space,
			// so the tabs stay aligned.
			holder.iv.setVisibility((position == time ? 0 : 4));
			return convertView;
		}
	}

	/**
	 * ViewHolder 容器
	 **/
	class ViewHolderGridView {
		TextView tv;
		ImageView iv;
	}
	/**
	 * ViewHolder 容器
	 **/
	class ViewHolderList {
		TextView tv_name,tv_sex,tv_age,tv_year;
	}
	/**咨询详情中list的适配
	 */
	class ConsultListAdapter extends BaseAdapter {

			@Override
			public int getCount() {
				return consultList.size();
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

				ViewHolderList mHolder;
				if (convertView == null) {
					convertView = View.inflate(DetailActivity.this, R.layout.detail_item,
							null);
					mHolder = new ViewHolderList();
					mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name); 
					mHolder.tv_sex = (TextView) convertView.findViewById(R.id.tv_sex); 
					mHolder.tv_age = (TextView) convertView.findViewById(R.id.tv_age); 
					mHolder.tv_year = (TextView) convertView.findViewById(R.id.tv_year); 
					convertView.setTag(mHolder);
				} else {

					mHolder = (ViewHolderList) convertView.getTag();
				}

				ConsultDetail consultDetail= consultList.get(position);
					mHolder.tv_name.setText(consultDetail.getStudentName());
					
					// A sex of 1 shows 男; any other value shows 女.
					mHolder.tv_sex.setText((consultDetail.getSex()==1 ? "男   " : "女  ")) ;
					mHolder.tv_age.setText(DateUtil.getAge(consultDetail.getBirthday())+"岁");
					// The age comes from DateUtil using the birthday field, and the date column
					// shows consultTime as yyyy-MM-dd.
					mHolder.tv_year.setText(DateUtil.formatTimeToDateString(consultDetail.getConsultTime(), "yyyy-MM-dd"));

				return convertView;
			}

		}
	/**报名详情 List的适配
	 */
	class SignUpListAdapter extends BaseAdapter {

			@Override
			public int getCount() {
				// In dropout mode, week or month gives exactly one row. For today it falls back to
				// signUpList.size(), which stays 0 in that mode because only mode 1 fills the
				// list.
				return (detailPosition==2 && (time==1||time==2))?1:signUpList.size();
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

				ViewHolderList mHolder;
				if (convertView == null) {
					convertView = View.inflate(DetailActivity.this, R.layout.detail_item,
							null);
					mHolder = new ViewHolderList();
					mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name); 
					mHolder.tv_sex = (TextView) convertView.findViewById(R.id.tv_sex); 
					mHolder.tv_age = (TextView) convertView.findViewById(R.id.tv_age); 
					mHolder.tv_year = (TextView) convertView.findViewById(R.id.tv_year); 
					convertView.setTag(mHolder);
				} else {

					mHolder = (ViewHolderList) convertView.getTag();
				}

				// In dropout mode every row gets the same fixed literal values.
				if (detailPosition==2) {
					
					mHolder.tv_name.setText("张三");
					mHolder.tv_sex.setText("男—") ;
					mHolder.tv_age.setText("5");
					mHolder.tv_year.setText("2011-05-15");
				}else if(signUpList.size()>0){
					SignUpDetail  signUpDetail= signUpList.get(position);
					mHolder.tv_name.setText(signUpDetail.getStudentName());
					
					mHolder.tv_sex.setText((signUpDetail.getSex()==1 ? "男  " : "女  ")) ;
					mHolder.tv_age.setText(DateUtil.getAge(signUpDetail.getBirthday())+"岁");
					mHolder.tv_year.setText(DateUtil.formatTimeToDateString(signUpDetail.getSignUpTime(), "yyyy-MM-dd"));
				}
				return convertView;
			}

		}
	
	
	//今日开始
	private Long getTodayStartTime() {
		// Local midnight today in seconds, obtained by dividing the millisecond value below by
		// 1000.
		long startTime = getTodayStartMillsTime() / ONE;
		return startTime;
	}
	
		private long getTodayStartMillsTime() {
			// Calendar.getInstance starts from the current instant in the default time zone, and
			// the four set calls move it back to 00:00:00.000 of that day.
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			long todayStartMillsTime = c.getTime().getTime();
			return todayStartMillsTime;
		}
	
	//今日结束
	private Long getTodayEndTime() {
		
		Calendar calendar2 = Calendar.getInstance();
		calendar2.set(Calendar.HOUR_OF_DAY, 23);
		calendar2.set(Calendar.MINUTE, 59);
		calendar2.set(Calendar.SECOND, 59);
		calendar2.set(Calendar.MILLISECOND, 999);
		// Integer division drops the .999, so on a 24-hour day the end minus getTodayStartTime is
		// exactly 86399 seconds.
		Long endTime =calendar2.getTime().getTime() / ONE;
		return endTime;
	}
	

	/**
	 * 获取本月开始的时间
	 * @return
	 */
	private Long getToMonthStartTime() {
		// The 1st of the month at 00:00, in seconds.
		return DateUtil.getAMonthTime(DateUtil.getYear(), DateUtil.getMonth()).getBegin();
	}
	/**
	 * 获取本月最后一天的时间
	 * @return
	 */
	private Long getToMonthEndTime() {
		// The end of the month's last day, in seconds. In a 30-day month this is day 30 at
		// 23:59:59.
		return DateUtil.getAMonthTime(DateUtil.getYear(), DateUtil.getMonth()).getEnd();
	}
	/**
	 * 获取本周开始时间
	 * @return
	 */
	private long getToWeekStartTime() {
		Calendar currentDate = Calendar.getInstance();
		// Setting Monday as the first day before DAY_OF_WEEK keeps the result inside today's
		// Monday-to-Sunday week; on a Sunday it yields the Monday six days earlier.
		currentDate.setFirstDayOfWeek(Calendar.MONDAY);
		currentDate.set(Calendar.HOUR_OF_DAY, 0);
		currentDate.set(Calendar.MINUTE, 0);
		currentDate.set(Calendar.SECOND, 0);
		// MILLISECOND is not cleared, but the division by 1000 below discards the leftover
		// milliseconds.
		currentDate.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		long endTime = currentDate.getTime().getTime() / one;
		return endTime;
	}
	
	private long getToWeekEndTime() {
		Calendar currentDate = Calendar.getInstance();
		currentDate.setFirstDayOfWeek(Calendar.MONDAY);
		currentDate.set(Calendar.HOUR_OF_DAY, 23);
		currentDate.set(Calendar.MINUTE, 59);
		currentDate.set(Calendar.SECOND, 59);
		// Sunday of the same Monday-first week at 23:59:59. Without a clock change, the span from
		// the week start is 6 × 86400 + 86399 = 604799 seconds.
		currentDate.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		long endTime = currentDate.getTime().getTime() / one;
		return endTime;
	}
	
	}
