/*
 * Shows one album's photos in a grid and opens a pager on the tapped photo. The album comes in the
 * launching intent, and its id drives a single request for the photo URLs. The request's callback
 * appends them to photosList and posts to mHandler, which attaches or refreshes MyPhotoAdapter.
 * photosList is shared by the callback, the adapter and the click handler, which copies it into
 * arrays for PhotoPagerActivity.
 */
package com.welvolio.aytPresident.activity;

import android.app.Activity;
import android.content.Context;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.model.AlbumInfo;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrgItemPhotoActivity extends Activity {

	private TextView mTitleText;
	private ImageView mBackButton;
	private GridView mGv_photo;

	private SharedPreferences sp;
	private String userUuid;
	private AlbumInfo mAlbumInfo;
	private List<String> photosList = new ArrayList<>();

	private HashMap<String, Object> orgMap = null;
	private NetAsynTask asynTask;
	private MyPhotoAdapter mMyPhotoAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first: initData writes the title into mTitleText, and initEvent
		// registers listeners on views that initView finds.
		initView();
		initData();
		initEvent();
	}

	private void initEvent() {

		mBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();// 结束, 返回父类界面;
			}
		});
		mGv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// Taps before any photos load do nothing, because the list is still empty.
				if (null != photosList && photosList.size() > 0) {
					int size = photosList.size();
					String[] parentBackUrls = null;
					String[] parentBackDeses = null;
					if(size>0){
						parentBackUrls = new String[size];
						parentBackDeses = new String[size];
						
						for (int i = 0; i < size; i++) {
							parentBackUrls[i] = photosList.get(i);
							// Descriptions are 1-based positions as strings, so three photos give
							// "1", "2", "3"; position tells the pager which URL to start on, e.g.
							// tapping the second cell passes 1.
							parentBackDeses[i] = (i+1)+"";  
						}
					}
					
					Intent intent = new Intent(MyOrgItemPhotoActivity.this, PhotoPagerActivity.class);
					intent.putExtra("PhotoURLs", parentBackUrls);
					intent.putExtra("descs", parentBackDeses);
					intent.putExtra("position", position);
					startActivity(intent);
				}
				
			}
		});

	}

	private void initData() {
		sp = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userUuid = sp.getString("userUuid", "");

		// The launching intent must carry a Bundle under "albumBundle" holding a serializable
		// AlbumInfo under "albumInfo"; without it these lines throw a NullPointerException in
		// onCreate.
		Bundle albumBundle = getIntent().getBundleExtra("albumBundle");
		mAlbumInfo = (AlbumInfo) albumBundle.getSerializable("albumInfo");
		mTitleText.setText(mAlbumInfo.getName());

		initPhotoData();

	}

	private void initView() {
		setContentView(R.layout.act_orgitemphoto);
		UIUtils.setWindStatusBarGone(this);

		mTitleText = (TextView) findViewById(R.id.titleText);
		mBackButton = (ImageView) findViewById(R.id.backButton);
		mGv_photo = (GridView) findViewById(R.id.gv_photo);

	}

	

	/**
	 * 加载机构相册
	 */
	private void initPhotoData() {
		orgMap = new HashMap<>();
		orgMap.put("clientType", "3");
		orgMap.put("userUuid", userUuid);
		orgMap.put("albumId", mAlbumInfo.getId());
		orgMap.put("indexBegin", 0);
		orgMap.put("indexCount", 10000);

		getPhotoData();

		// getPhotoData only builds the task, so it must come before execute.
		asynTask.execute(orgMap);
	}

	private void getPhotoData() {
		asynTask = new NetAsynTask("bossorgalbums_show_ident", "https://app-server.example:8902/AppSvr/AlbumPhotos/",
				new NetAsynTask.NetTaskCallback() {
					@Override
					public void beforeTask() {

					}

					@Override
					public void afterTask(String result) {
						// A blank response, a code other than 1, or a parse error caught below
						// leaves photosList as it was and posts nothing, so the grid gets no
						// adapter.
						if (StringUtils.isBlank(result)) { // 如果查询相册为空,则跳出
							return;
						}
						try {
							JSONObject dataJson = new JSONObject(result);
							int code = dataJson.getInt("code");

								if (code == 1) {
									JSONArray albums = dataJson.getJSONArray("photos");

						 
									for (int i = 0; i < albums.length(); i++) {
										JSONObject jsonObject = albums.getJSONObject(i);
										// optString gives an empty string when photoURL is
										// missing; such entries are kept, and getView draws the
										// placeholder for them.
										String photoURL = jsonObject.optString("photoURL");

										photosList.add(photoURL);
									}
									mHandler.sendEmptyMessage(0);
									
								}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});

	}

	private Handler mHandler = new Handler() {
		// The first message creates and attaches the adapter, and later ones only refresh it; the
		// message content is ignored. Built in a field initializer, it runs on the main thread, so
		// the grid is changed there.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (mMyPhotoAdapter == null) {
				mMyPhotoAdapter = new MyPhotoAdapter();
				mGv_photo.setAdapter(mMyPhotoAdapter);
			} else {
				mMyPhotoAdapter.notifyDataSetChanged();
			}
		};
	};

	class MyPhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photosList.size();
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
			// A recycled cell keeps its ViewHolder in the view tag, which saves a findViewById on
			// every bind.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(MyOrgItemPhotoActivity.this, R.layout.fra_item_photos, null);
				holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String photosUrl = photosList.get(position);

			if (!TextUtils.isEmpty(photosUrl)) {
				Picasso.with(MyOrgItemPhotoActivity.this)
						.load(photosUrl)
						.placeholder(R.drawable.org_icon)
						.error(R.drawable.org_icon)
						.into(holder.iv_photo);
			} else {
				// Cancelling matters on a recycled cell: a load started for its earlier position
				// could otherwise finish later and replace the placeholder.
				Picasso.with(MyOrgItemPhotoActivity.this).cancelRequest(holder.iv_photo);
				holder.iv_photo.setImageResource(R.drawable.org_icon);
			}

			return convertView;
		}

	}

	/**
	 * Holds the single image view of a grid cell and is stored as that cell's tag.
	 */
	public class ViewHolder {
		public ImageView iv_photo;
	}
}
