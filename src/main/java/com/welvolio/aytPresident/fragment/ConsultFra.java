/*
 * Shows a paged, pull-to-refresh list of consultation records for the logged-in user's
 * organisation, read from the "userInfo" preferences. The parameter map contsultMap is built once
 * and reused for every request, and only "indexBegin" changes. A code 1 response parses
 * ConsultDetail rows into consultList and records the offset that was requested. The Handler then
 * either redraws the list or shows the no-data image. Code 8 goes to a listener supplied by
 * MoreMessageAct, and other codes raise a toast.
 */
package com.welvolio.aytPresident.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.activity.MoreMessageAct;
import com.welvolio.aytPresident.model.ConsultDetail;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.Utils;
import com.welvolio.aytPresident.utils.onCodeListener;
import com.welvolio.aytPresident.widget.LoadingPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConsultFra extends BaseFra
{

	private PullToRefreshListView pullList_purchaseClass;

	/**
	 * Offset of the last page that arrived; it only changes on a code 1 response.
	 */
	private int begin = 0; // 从哪一条开始
	/**
	 * Request parameters shared by every request; built in initPurchaseData.
	 */
	private Map<String, Object> contsultMap;
	private static int COUNT = 10; // 一次加载的条目数

	private List<ConsultDetail> consultList = new ArrayList<ConsultDetail>();
	private NetAsynTask asynTask;
	private int orgId;

	private String userUuid;
	private SharedPreferences sp;
	private FragmentActivity activity;
	private ProgressDialog dialog;
	private ConsultAdapter adapter;

	/**
	 * Receives code 8 responses; it is set through setOnCodeListener.
	 */
	private onCodeListener mOnCodeListener;
	private ImageView no_comment_dataIv;

	/**
	 * The passed activity must implement onCodeListener, or the cast throws ClassCastException.
	 */
	public void setOnCodeListener(MoreMessageAct moreMessageAct)
	{
		mOnCodeListener = (onCodeListener) moreMessageAct;

	}

	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// With no rows, the list is hidden and the empty image shown, e.g. after a pull-down
			// whose page returns zero items.
			if (consultList.size() > 0)
			{
				adapter.notifyDataSetChanged();
				pullList_purchaseClass.setVisibility(View.VISIBLE);
				no_comment_dataIv.setVisibility(View.GONE);
			} else
			{
				pullList_purchaseClass.setVisibility(View.GONE);
				no_comment_dataIv.setVisibility(View.VISIBLE);
			}

		}
	};

	@Override
	protected View createLoadedView()
	{
		activity = getActivity();
		View view = View.inflate(getActivity(), R.layout.purchase_class, null);
		// Created once, and it can't be dismissed by touching outside it.
		if (dialog == null){
			dialog = new ProgressDialog(activity);
			dialog.setMessage(getResources().getString(R.string.please_wait));
			dialog.setCanceledOnTouchOutside(false);
		}
		initView(view);
		initEvent();
		return view;
	}

	private void initView(View view)
	{
		pullList_purchaseClass = (PullToRefreshListView) view.findViewById(R.id.pullList_purchaseClass);
		no_comment_dataIv = (ImageView) view.findViewById(R.id.no_comment_dataIv);
		// Preferences are read before initPurchaseData, because the request uses userUuid and
		// orgId.
		sp = activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userUuid = sp.getString("userUuid", "");
		orgId = sp.getInt("orgId", 0);

		initPurchaseData();
		// The adapter is attached after the first request is sent.
		adapter = new ConsultAdapter();
		pullList_purchaseClass.setAdapter(adapter);
		pullList_purchaseClass.setMode(PullToRefreshBase.Mode.BOTH);
	}

	private void initPurchaseData()
	{
		contsultMap = new HashMap<String, Object>();
		contsultMap.put("clientType", "3");
		contsultMap.put("userUuid", userUuid);
		contsultMap.put("orgId", orgId + "");
		contsultMap.put("timeBegin", 0L);
		// The end time is in seconds, e.g. 1234567 ms becomes 1234.
		contsultMap.put("timeEnd", System.currentTimeMillis()/1000);
		contsultMap.put("indexBegin",0);
		contsultMap.put("indexCount", COUNT);
		// Builds a fresh asynTask, which the execute call that follows relies on.
		getConsultDetailTask();
		asynTask.execute(contsultMap);
	}

	private void getConsultDetailTask(){
		asynTask = new NetAsynTask("bossorg_contsultdetail_ident", "https://server.example:8902/AppSvr/BossOrgConsultDetails/", new NetAsynTask.NetTaskCallback() {
			@Override
			public void beforeTask() {
				// The dialog is shown before each request and dismissed in every branch of
				// afterTask.
				if (dialog !=null)
				VdsAgent.showDialog(dialog);
			}
			@Override
			public void afterTask(String result) {
				// A blank result leaves consultList unchanged and shows a toast.
				if (StringUtils.isBlank(result)){
					if (dialog != null)
						dialog.dismiss();
					pullList_purchaseClass.onRefreshComplete();
					Utils.toast(activity);
				}else {
					try {
						JSONObject dataJson = new JSONObject(result);
						int code = dataJson.getInt("code");
						if (code == 1){
							List<ConsultDetail> clList = new ArrayList<ConsultDetail>();
							JSONArray dataArray = dataJson.getJSONArray("consultDetails");
							// Each field uses a get* call, so one row missing a key throws and
							// drops the whole batch.
							for (int i = 0; i < dataArray.length(); i++) {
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
								// 咨询信息
								consultDetail.setStudentName(studentName); // 学生名
								consultDetail.setSex(sex); // 学生性别
								consultDetail.setBirthday(birthday); // 学生生日
								consultDetail.setPhone(phone); // 家长电话
								consultDetail.setArea(area); // 学生地址
								consultDetail.setCourse(course); // 课程名称
								consultDetail.setContent(content); // 课程简介
								consultDetail.setResult(newResult); // 操作结果
								consultDetail.setIntent(intent); // 咨询意图
								consultDetail.setOperator(operator); // 操作人员 
								consultDetail.setConsultTime(consultTime); // 咨询时间
								consultDetail.setRevisitTime(revisitTime); // 回访时间
								consultDetail.setSigned(signed); // 是否已邀约

								clList.add(consultDetail);
							}
							consultList.addAll(clList);
							// Reads back the offset this request sent, e.g. 20 after the second
							// pull-up. The cast needs an Integer in the map, which autoboxed ints
							// provide. If a pull-up fails, begin stays put and the next pull-up
							// asks for the same offset.
							begin = (Integer) contsultMap.get("indexBegin");
							handler.sendEmptyMessage(0);
						}else if (code == 8)
							mOnCodeListener.onSetCodeListener(code);
						else
							Utils.toast(activity, code);
					} catch (Exception e) {
						e.printStackTrace();
					}finally {
						// Runs after any code is handled, and when parsing throws.
						pullList_purchaseClass.onRefreshComplete();
						if (dialog != null)
							dialog.dismiss();
					}
				
				}
			}
		});
		
	}
	
	private void initEvent()
	{
		pullList_purchaseClass.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				consultList.clear();
				// Redraws right away, so the old rows vanish before the new page arrives.
				adapter.notifyDataSetChanged();
				contsultMap.put("indexBegin", 0);
				getConsultDetailTask();
				asynTask.execute(contsultMap);
				// Reset after the request is sent; on success the response also sets begin back
				// from the map.
				begin = 0;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Offset advances by one page per arrived pull-up, e.g. 0, then 10, then 20.
				consultList.remove("indexBegin");
				contsultMap.put("indexBegin", begin + COUNT);
				// Builds a fresh asynTask before execute, as in initPurchaseData.
				getConsultDetailTask();
				asynTask.execute(contsultMap);
			}
		});
	}

	@Override
	protected LoadingPager.LoadState load(){
		return null;
	}

	@Override
	@Instrumented
	public void onClick(View v){	
		VdsAgent.onClick(this, v);
	}

	class ConsultAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return consultList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return consultList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// A row's id is its position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent){

			ViewHolder holder;
			if (convertView == null){
				// Inflates only when no view can be recycled; the holder is kept as the tag.
				convertView = LayoutInflater.from(activity).inflate(R.layout.consult_item, null);
				holder = new ViewHolder();
				holder.consult_contentTv = (TextView) convertView.findViewById(R.id.consult_contentTv);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			ConsultDetail consult = consultList.get(position);
			// consultTime is passed to DateUtil with the "yyyy-MM-dd HH:mm" pattern.
			holder.tv_time.setText(DateUtil.formatTimeToDateString(consult.getConsultTime(), "yyyy-MM-dd HH:mm"));
			String contentString = getResources().getString(R.string.consult_content);
			// Fills the consult_content resource template with the student name and course name,
			// in that order.
			String contextText = String.format(contentString, consult.getStudentName(), consult.getCourse());
			holder.consult_contentTv.setText(contextText);
			return convertView;
		}

		/**
		 * Caches the two text views of a row.
		 */
		class ViewHolder
		{
			TextView consult_contentTv, tv_time;
		}

	}
}
