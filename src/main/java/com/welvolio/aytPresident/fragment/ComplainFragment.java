/*
 * Shows a paged, pull-to-refresh list of complaint feedback for the logged-in user's organisation,
 * read from the "userInfo" preferences. One parameter map is built once and reused for every
 * request, and only its "indexBegin" entry changes. Pull-down clears the rows and asks for offset
 * 0; pull-up moves the offset forward by COUNT. Each response is parsed into FeedbackInfo rows and
 * appended to feedBackList, which the adapter reads directly. A Handler message then triggers the
 * redraw. The creation time of the newest row in a batch is saved back to preferences.
 */
package com.welvolio.aytPresident.fragment;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.model.FeedbackInfo;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.widget.LoadingPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComplainFragment extends BaseFra
{

	private PullToRefreshListView pullList_Complain; // 投诉信息列表
	/**
	 * Offset of the most recently requested page: pull-down resets it to 0 and pull-up adds COUNT.
	 */
	private int begin = 0; // 从哪一条开始
	/**
	 * Page size, sent as "indexCount" and used as the pull-up step.
	 */
	private static int COUNT = 10; // 一次加载的条目数
	private ProgressDialog dialog;
	private ListView refreshableView;
	/**
	 * Request parameters shared by every request; built in initComplainNet.
	 */
	private HashMap<String, Object> feedBackMap;
	/**
	 * Rows shown by MyComplainAdapter; successful responses append here and pull-down empties it.
	 */
	private List<FeedbackInfo> feedBackList = new ArrayList<FeedbackInfo>();
	private NetAsynTask asynTask;

	private MyComplainAdapter myComplainAdapter;

	// 用户登录信息
	private String userUuid;
	private int orgId;
	private FragmentActivity activity;
	private SharedPreferences sp;


	/**
	 * Redraws after every loaded page, including an empty one, so a cleared list is shown as empty.
	 */
	private Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			myComplainAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected View createLoadedView()
	{
		// Must be set first, because initView and initData both use activity.
		activity = getActivity();
		View view = View.inflate(getActivity(), R.layout.fragment_complain, null);
		initView(view);
		// initData sends the first request before initEvent creates the adapter that the Handler
		// redraws.
		initData();
		initEvent();
		return view;
	}

	private void initEvent()
	{
		pullList_Complain.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Emptied before the request so the first page replaces the old rows; the screen
				// only changes once the response posts a redraw.
				feedBackList.clear();
				feedBackMap.put("indexBegin", 0);
				getComplainData();
				asynTask.execute(feedBackMap);
				// Reset after execute, so the next pull-up asks for offset 10.
				begin = 0;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Advanced before the request, e.g. 0 → 10 → 20, whether or not that page then
				// returns rows.
				begin +=COUNT;
				feedBackMap.remove("indexBegin");
				feedBackMap.put("indexBegin", begin);
				getComplainData();
				asynTask.execute(feedBackMap);
			}
		});
		myComplainAdapter = new MyComplainAdapter();
		pullList_Complain.setAdapter(myComplainAdapter);
		// BOTH enables pull-down and pull-up, routing to the two callbacks above.
		pullList_Complain.setMode(PullToRefreshBase.Mode.BOTH);
	}

	private void initData()
	{
		sp = activity.getSharedPreferences("userInfo", activity.MODE_PRIVATE);
		userUuid = sp.getString("userUuid", "");
		orgId = sp.getInt("orgId", 0);
		initComplainNet();
	
	}

	private void initView(View view)
	{
		// Created only once, so a recreated view keeps the same dialog.
		if (dialog == null)
		{
			dialog = new ProgressDialog(activity);
			dialog.setMessage("请稍等...");
		}
		pullList_Complain = (PullToRefreshListView) view.findViewById(R.id.pullList_Complain);
	}

	@Override
	protected LoadingPager.LoadState load()
	{
		return null;
	}

	@Override
	@Instrumented
	public void onClick(View v)
	{
		// Hands the click to VdsAgent; no other handling.
		VdsAgent.onClick(this, v);
	}

	private void initComplainNet()
	{
		feedBackMap = new HashMap<>();
		feedBackMap.put("clientType", "3");
		feedBackMap.put("userUuid", userUuid);
		// orgId is sent as a string, while indexBegin and indexCount stay ints.
		feedBackMap.put("orgId", orgId + "");
		feedBackMap.put("indexBegin", 0);
		feedBackMap.put("indexCount", COUNT);
		// Must run before execute, since it builds the asynTask that execute is called on.
		getComplainData();
		asynTask.execute(feedBackMap);
	}

	/**
	 * 投诉答复的网络请求
	 */
	private void getComplainData()
	{
		asynTask = new NetAsynTask("bossorgfeedbacks_ident", "https://server.example:8902/AppSvr/BossOrgFeedbacks/", new NetAsynTask.NetTaskCallback()
		{

			@Override
			public void beforeTask() {}


			@Override
			public void afterTask(String result)
			{
				// A blank result ends the refresh indicator and dismisses the dialog but posts no
				// redraw, so the rows stay as they were.
				if (StringUtils.isBlank(result))
				{
					pullList_Complain.onRefreshComplete();
					if (dialog != null)
					{
						dialog.dismiss();
					}
				} else
				{
					try
					{
						JSONObject dataJson = new JSONObject(result);
						// A missing key or non-JSON text throws here and is caught below, so the
						// batch is never appended.
						int code = dataJson.getInt("code");
						ArrayList<FeedbackInfo> feedBackInfoList = new ArrayList<FeedbackInfo>();
						// Any code other than 1 leaves the batch empty, so nothing is added,
						// though the list is still redrawn.
						if (code == 1)
						{
							JSONArray jsonArray = dataJson.getJSONArray("feedbacks");
							// Every field uses a get* call, so one row missing a key aborts the
							// whole batch.
							for (int i = 0; i < jsonArray.length(); i++)
							{
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								String content = jsonObject.getString("content"); // 投诉内容
								int status = jsonObject.getInt("status"); // 投诉状态
								int clientType = jsonObject.getInt("clientType");
									String remarks = jsonObject.getString("remarks");
								long createTime = jsonObject.getLong("createTime");
								int orgId = jsonObject.getInt("orgId"); // 机构的orgId
				
								String studentName = jsonObject.getString("studentName"); // 学生

								FeedbackInfo feedbackInfo = new FeedbackInfo();
								feedbackInfo.setContent(content);
								feedbackInfo.setStatus(status);
								feedbackInfo.setClientType(clientType);
								feedbackInfo.setRemarks(remarks);
								feedbackInfo.setCreateTime(createTime);
								feedbackInfo.setOrgId(orgId);
								feedbackInfo.setStudentName(studentName);
								feedBackInfoList.add(feedbackInfo);
							}
						}
						if (!feedBackInfoList.isEmpty())
						{
							// Stores the createTime of the first row under "redpoint_cm"; commit
							// writes it synchronously.
							SharedPreferences.Editor edit = sp.edit();
							edit.putLong("redpoint_cm", feedBackInfoList.get(0).getCreateTime());
							edit.commit();
						}
						pullList_Complain.onRefreshComplete();
						feedBackList.addAll(feedBackInfoList);
						// The redraw goes through the Handler rather than calling the adapter
						// here.
						handler.sendEmptyMessage(0);
					} catch (Exception e)
					{
						e.printStackTrace();
					} finally
					{
						if (dialog != null)
						{
							dialog.dismiss();
						}
					}
				}
			}
		});
	}


	/**
	 * Counts and returns rows straight from feedBackList, so it reflects the list's current
	 * contents.
	 */
	private class MyComplainAdapter extends BaseAdapter
	{


		@Override
		public int getCount()
		{
			return feedBackList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return feedBackList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Every row reports id 0.
			return 0;
		}

		private int textLines;
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View view;
			final ViewHolder holder;
			// A new view gets its holder stored as the tag; a recycled view reuses that holder.
			if (convertView == null)
			{
				holder = new ViewHolder();
				view = View.inflate(activity, R.layout.complain_item, null);
				holder.tv_StudentName = (TextView) view.findViewById(R.id.tv_StudentName);
				holder.tv_Time = (TextView) view.findViewById(R.id.tv_Time);
				holder.tv_Content1 = (TextView) view.findViewById(R.id.tv_Content1);
				holder.tv_Content2 = (TextView) view.findViewById(R.id.tv_Content2);
				holder.tv_UpandDown = (TextView) view.findViewById(R.id.tv_UpandDown);
				holder.iv_Arrow = (ImageView) view.findViewById(R.id.iv_Arrow);
				holder.ll_OpenContent = (LinearLayout) view.findViewById(R.id.ll_OpenContent);
				view.setTag(holder);

			}else
			{
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			FeedbackInfo feedbackInfo = feedBackList.get(position);
			holder.tv_StudentName.setText("来自"+feedbackInfo.getStudentName()+"的家长意见");
			// createTime is scaled by 1000 before formatting, e.g. 1500000000 becomes
			// 1500000000000.
			holder.tv_Time.setText(DateUtil.formatDateLongSec(DateUtil.df4, feedbackInfo.getCreateTime() * 1000));
			holder.tv_Content1.setText(feedbackInfo.getContent());
			holder.tv_Content2.setText(feedbackInfo.getContent());

				// Final copies let the click listener reach this row's views.
				final TextView tv1 = holder.tv_Content1;
				final TextView tv2 = holder.tv_Content2;
				final ImageView iv = holder.iv_Arrow;
				final TextView tv3 = holder.tv_UpandDown;

			// The expand toggle appears only for content longer than 42 characters: 43 shows it,
			// 42 hides it.
			if (holder.tv_Content1.getText().length() >42 ) {
				holder.tv_UpandDown.setVisibility(View.VISIBLE);
				holder.iv_Arrow.setVisibility(View.VISIBLE);
			} else {
				holder.tv_UpandDown.setVisibility(View.GONE);
				holder.iv_Arrow.setVisibility(View.GONE);
			}

			holder.ll_OpenContent.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// Swaps between the two content views and flips the arrow icon and label.
					if (tv2.getVisibility() != View.VISIBLE) {
						tv1.setVisibility(View.GONE);
						tv2.setVisibility(View.VISIBLE);
						iv.setImageResource(R.drawable.retract_up);
						tv3.setText("收起");
					} else {
						tv1.setVisibility(View.VISIBLE);
						tv2.setVisibility(View.GONE);
						iv.setImageResource(R.drawable.retract_down);
						tv3.setText("展开");
					}
					myComplainAdapter.notifyDataSetChanged();
				}
				});
			return view;
		}

	}


	/**
	 * Caches one row's child views so findViewById runs only when a row view is first inflated.
	 */
	class ViewHolder
	{
		public TextView tv_StudentName;
		public TextView tv_Time;
		public TextView tv_Content1;
		public TextView tv_Content2;
		public TextView tv_UpandDown;
		public ImageView iv_Arrow;
		public LinearLayout ll_OpenContent;
	}



}
