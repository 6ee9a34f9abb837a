/*
 * Edit screen for an existing sub-account that reuses the add layout: the account's name and phone
 * come read-only from the "user" extra, and only its organization ticks can change. initData asks
 * for the organizations with the account's uuid; the reply carries a uuid per organization, and
 * the adapter pre-ticks those with a non-blank uuid and seeds selectList with them. Item clicks
 * keep the checked map and selectList in step, and saving re-sends the account's uuid, name and
 * phone with the ticked ids to the same bind endpoint as the add screen, closing on code 1.
 */
package com.welvolio.aytPresident.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.base.BaseAct;
import com.welvolio.aytPresident.model.Organizations;
import com.welvolio.aytPresident.model.UserList;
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

public class AuthorityModifyAct extends BaseAct{

	private ImageView backButton;
	private TextView titleText;
	private Button titleRightButton;
	private ListView authority_addList;
	private EditText authority_addNameEt, authority_addPhoneEt;
	private AuthorityModifyAdapter adapter;
	private SharedPreferences sp;
	private String userUuid;
	/**
	 * Holds the task built last; getNetOneWeekData and initBindChildTask each replace it just
	 * before it is executed.
	 */
	private NetAsynTask asynTask;
	private UserList user;
	
	//封装机构列表数据源
	private List<Organizations> allList = new ArrayList<Organizations>();
	//封装选中的机构列表数据源
	private List<Organizations> selectList = new ArrayList<Organizations>();

	@Override
	protected void init() {
		setContentView(R.layout.authority_add);
		//沉浸式状态栏
		UIUtils.setWindowColor(this, R.color.head_bgColor);
		//默认隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	protected void initUI() {
		sp = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userUuid = sp.getString("userUuid", "");
		Intent intent = getIntent();
		// The launching intent must carry extras holding a UserList under "user"; otherwise this
		// line or the next use of user throws and the screen cannot open.
		user = (UserList) intent.getExtras().getSerializable("user");
		
		titleText = (TextView) this.findViewById(R.id.titleText);
		backButton = (ImageView) this.findViewById(R.id.backButton);
		titleRightButton = (Button) this.findViewById(R.id.titleRightButton);
		authority_addNameEt = (EditText) this.findViewById(R.id.authority_addNameEt);
		authority_addPhoneEt = (EditText) this.findViewById(R.id.authority_addPhoneEt);
		authority_addList = (ListView) this.findViewById(R.id.authority_addList);
		
		authority_addNameEt.setText(user.getName());
		authority_addPhoneEt.setText(user.getPhone());
		// Both fields are made unfocusable so they show the stored values but cannot be edited;
		// saving reads from user, not from these fields.
		authority_addNameEt.setFocusable(false);//EditText不可获取焦点
		authority_addNameEt.setFocusableInTouchMode(false);
		authority_addPhoneEt.setFocusable(false);
		authority_addPhoneEt.setFocusableInTouchMode(false);
		
		titleText.setText(R.string.account_add2);
		titleRightButton.setText(R.string.save_text);
		titleRightButton.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void setListener() {
		backButton.setOnClickListener(this);
		titleRightButton.setOnClickListener(this);
		// Same toggle logic as the add screen, but selectList already holds the pre-bound
		// organizations, so unticking one of them removes it by id.
		authority_addList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				//获取Holder
				AuthorityModifyAdapter.ViewHolder holder = (AuthorityModifyAdapter.ViewHolder) view.getTag();
				//改变CheckBox的状态
				holder.cb_check_item.toggle();
				//获取点击item对应的Data
				Organizations org = (Organizations) adapter.getItem(position);
				//将CheckBox的选中状况记录下来
				adapter.getIsSelected().put(position, holder.cb_check_item.isChecked());
				
				// E.g. an organization with id 4 that came pre-ticked is removed on the first tap
				// and appended again on the second.
				if(!holder.cb_check_item.isChecked()){
					for (int i = 0; i < selectList.size(); i++) {
						Organizations selectOrg = selectList.get(i);
						if(org.getId() == selectOrg.getId()){
							selectList.remove(selectOrg);
							break;
						}
					}
				}else{
					selectList.add(org);
				}
			}
		});
	}

	@Override
	protected void initData() {
		//获取该管理员的所有机构列表
		Map<String, Object> orgMap = new HashMap<String, Object>();
		orgMap.put("clientType", "3");
		orgMap.put("userUuid", userUuid);
		// Unlike the add screen, the edited account's uuid is sent so the reply can mark which
		// organizations it already has.
		orgMap.put("uuid", user.getUuid());
		getNetOneWeekData();
		asynTask.execute(orgMap);
	}
	
	/**
	 * Message 0 builds the adapter on first load, and that constructor is also what fills
	 * selectList; message 1 follows a successful save.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
				case 0:
					// With no organizations the adapter is never built, selectList stays empty and
					// saving stops at the account_add4 toast.
					if(allList.size() > 0)
					{
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}else{
							adapter = new AuthorityModifyAdapter(AuthorityModifyAct.this, allList);
							authority_addList.setAdapter(adapter);
						}
					}
					break;
				case 1:
					Utils.toast(AuthorityModifyAct.this, getResources().getString(R.string.account_add5));
					dismissDialog();
					// Sets the same isAddChild flag as the add screen before closing.
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("isAddChild", true);
					editor.commit();
					AuthorityModifyAct.this.finish();
					break;
			}
		};
	};
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.backButton:
			this.finish();
			break;
		case R.id.titleRightButton:
			// There are no name or phone checks here, since both come from user; only an empty
			// selection blocks the save.
			if(selectList.size() == 0){
				Utils.toast(this, getResources().getString(R.string.account_add4));
				return;
			}
			// Uses the add screen's keys, filled from user. Keeping ids 2 and 9 ticked sends orgId
			// [2, 9] in selectList order: pre-bound ones first, then ticks in the order made, with
			// a re-ticked one moved to the end.
			Map<String, Object> bindMap = new HashMap<String, Object>();
			bindMap.put("clientType", "3");
			bindMap.put("userUuid", userUuid);
			bindMap.put("uuid", user.getUuid());
			List<Integer> orgIds = new ArrayList<Integer>();
			for (int i = 0; i < selectList.size(); i++) {
				Organizations org = selectList.get(i);
				orgIds.add(org.getId());
			}
			bindMap.put("orgId", orgIds);
			bindMap.put("boss_name", user.getName());
			bindMap.put("userPhone", user.getPhone());
			initBindChildTask();
			asynTask.execute(bindMap);
			break;
		}
	}
	
	//编辑的时候获取所有列表
	private void getNetOneWeekData() {
		asynTask = new NetAsynTask("bossorg_modify_ident", "https://app-server.example:8902/AppSvr/BossOrganizations/", new NetAsynTask.NetTaskCallback() {

			@Override
			public void beforeTask() {
				AuthorityModifyAct.this.showDialog();
			}

			@Override
			public void afterTask(String result) {
				if (StringUtils.isBlank(result)) {
					AuthorityModifyAct.this.dismissDialog();
				} else {
					try {
						JSONObject dataJson = new JSONObject(result);
						int code = dataJson.getInt("code");
						if (code == 1) {
							// Each entry needs name, id and uuid; a missing key throws, stops the
							// loop without message 0, and the finally block still closes the
							// dialog.
							JSONArray dataArray = dataJson.getJSONArray("organizations");
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject studentData = dataArray.getJSONObject(i);
								String name = studentData.getString("name");
								int id = studentData.getInt("id");
								String uuid = studentData.getString("uuid");
								Organizations org = new Organizations();
								org.setName(name);
								org.setId(id);
								org.setUuid(uuid);
								allList.add(org);
							}
							mHandler.sendEmptyMessage(0);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						AuthorityModifyAct.this.dismissDialog();
					}
				}
			}
		});
	}
	
	//创建修改管理员绑定机构的任务
	private void initBindChildTask() {
		// Unlike the add screen, code 34 gets its own message, account_add7, with no code
		// appended. Other codes show account_add6 plus the code. A response that fails to parse
		// shows account_add6.
		asynTask = new NetAsynTask("bindChild_ident", "https://app-server.example:8902/AppSvr/BossAddNewUser/", new NetAsynTask.NetTaskCallback() {

			@Override
			public void beforeTask() {
				AuthorityModifyAct.this.showDialog();
			}

			@Override
			public void afterTask(String result) {
				// A blank reply shows account_add6 and closes the dialog without saving.
				if (StringUtils.isBlank(result)) {
					Utils.toast(AuthorityModifyAct.this, getResources().getString(R.string.account_add6));
					AuthorityModifyAct.this.dismissDialog();
				} else {
					try {
						JSONObject reJson = new JSONObject(result);
						int code = reJson.getInt("code");
						if (code == 1) {
							mHandler.sendEmptyMessage(1);
						}else if(code == 34){
							// account_add7 is formatted with twice the organization count as a
							// string, e.g. 3 organizations give "6".
							Utils.toast(AuthorityModifyAct.this, getResources().getString(R.string.account_add7, allList.size() * 2 + ""));
							AuthorityModifyAct.this.dismissDialog();
						}else{
							Utils.toast(AuthorityModifyAct.this, getResources().getString(R.string.account_add6) + " (" + code + ")");
							AuthorityModifyAct.this.dismissDialog();
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						Utils.toast(AuthorityModifyAct.this, getResources().getString(R.string.account_add6));
						AuthorityModifyAct.this.dismissDialog();
					}
				}
			}
		});
	}
	
	/**
	 * Same row handling as the add screen's adapter, except construction also pre-ticks and
	 * pre-selects organizations.
	 */
	class AuthorityModifyAdapter extends BaseAdapter{
		private List<Organizations> orgList;
		private LayoutInflater inflater;
        private Map<Integer, Boolean> isSelected;
        private Context context;
        // 初始化isSelected的数据，已绑定(有uuid)的机构默认选中  
        private void initData() {
            // Runs once per adapter, and mHandler creates the adapter only when none exists, so
            // selectList receives the pre-bound organizations once. A non-blank, a blank and a
            // non-blank uuid give {0:true, 1:false, 2:true} and two entries in selectList.
            for (int i = 0; i < orgList.size(); i++) {  
            	Organizations org = orgList.get(i);
            	String uuid = org.getUuid();
            	if(StringUtils.isNotBlank(uuid)){
            		getIsSelected().put(i, true);
                	selectList.add(org);
            	}else{
            		getIsSelected().put(i, false);
            	}
            }  
        }
        
        public AuthorityModifyAdapter(Context context, List<Organizations> orgList) {
			this.orgList = orgList;
			this.context = context;
			isSelected = new HashMap<Integer, Boolean>();
            // 初始化数据  
            initData();  
            inflater = LayoutInflater.from(this.context);
		}
        
		/**
		 * Returns the live map; the item-click listener writes into it.
		 */
		public Map<Integer, Boolean> getIsSelected() {  
	        return isSelected;  
	     }  
		
		public void setIsSelected(Map<Integer, Boolean> isSelected) {  
	        this.isSelected = isSelected;  
	    }  

		@Override
		public int getCount() {
			return orgList.size();
		}

		@Override
		public Object getItem(int position) {
			return orgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated only when nothing is recycled; the holder kept in the tag is also
			// what the item-click listener reads.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.auth_additem, null);
				holder.cb_check_item = (CheckBox)convertView.findViewById(R.id.cb_check_item);
				holder.tv_check_item = (TextView)convertView.findViewById(R.id.tv_check_item);
				convertView.setTag(holder);
			}else{
				//有直接获得ViewHolder
				holder = (ViewHolder)convertView.getTag();
			}
			
			Organizations org = orgList.get(position);
			holder.tv_check_item.setText(org.getName());
			// 根据isSelected来设置checkbox的选中状况  
			holder.cb_check_item.setChecked(getIsSelected().get(position));
			return convertView;
		}
		
		class ViewHolder {
	     	CheckBox cb_check_item;
	        TextView tv_check_item;
		}
	}
}
