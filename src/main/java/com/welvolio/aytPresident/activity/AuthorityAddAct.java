/*
 * Screen for adding a sub-account: it loads the current user's organizations, lets the user tick
 * any of them, and posts a new name, phone and the ticked organization ids to the server. initData
 * sends the organization request through the asynTask field, and its callback fills allList and
 * posts message 0 so mHandler builds or refreshes the list adapter. Item clicks keep the adapter's
 * position-to-checked map and selectList in step. Saving validates the inputs, replaces asynTask
 * with the bind task, and on code 1 message 1 stores a preference flag and closes the screen.
 */
package com.welvolio.aytPresident.activity;

import android.content.Context;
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

public class AuthorityAddAct extends BaseAct{

	private ImageView backButton;
	private TextView titleText;
	private Button titleRightButton;
	private ListView authority_addList;
	private EditText authority_addNameEt, authority_addPhoneEt;
	private AuthorityAddAdapter adapter;
	private SharedPreferences sp;
	/**
	 * Read from the userInfo preferences in initUI and empty when nothing was stored; both
	 * requests send it, so initData depends on initUI having run first.
	 */
	private String userUuid;
	/**
	 * Holds whichever request was built last; each request method assigns a new task here and the
	 * caller executes it right after, so the build call must come before execute.
	 */
	private NetAsynTask asynTask;
	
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
		titleText = (TextView) this.findViewById(R.id.titleText);
		backButton = (ImageView) this.findViewById(R.id.backButton);
		titleRightButton = (Button) this.findViewById(R.id.titleRightButton);
		authority_addNameEt = (EditText) this.findViewById(R.id.authority_addNameEt);
		authority_addPhoneEt = (EditText) this.findViewById(R.id.authority_addPhoneEt);
		authority_addList = (ListView) this.findViewById(R.id.authority_addList);
		
		titleText.setText(R.string.account_add2);
		titleRightButton.setText(R.string.save_text);
		titleRightButton.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void setListener() {
		backButton.setOnClickListener(this);
		titleRightButton.setOnClickListener(this);
		// The row tap toggles the checkbox itself, so tapping the row, not the box, drives
		// selection; the holder comes from the tag set in getView.
		authority_addList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				//获取Holder
				AuthorityAddAdapter.ViewHolder holder = (AuthorityAddAdapter.ViewHolder) view.getTag();
				//改变CheckBox的状态
				holder.cb_check_item.toggle();
				//获取点击item对应的Data
				Organizations org = (Organizations) adapter.getItem(position);
				//将CheckBox的选中状况记录下来
				adapter.getIsSelected().put(position, holder.cb_check_item.isChecked());
				
				// Unticking removes the first selected organization with the same id, and ticking
				// appends it. Tapping the row for id 7 twice adds it, then removes it, leaving
				// selectList as before.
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
		// clientType 3 is sent with both requests on this screen.
		orgMap.put("clientType", "3");
		orgMap.put("userUuid", userUuid);
		// Builds the organization task into asynTask; without this call the field would be null or
		// hold an older task when execute runs.
		getNetOneWeekData();
		asynTask.execute(orgMap);
	}
	
	/**
	 * Created while the activity is constructed, so messages are handled on that thread; message 0
	 * follows a loaded organization list and message 1 a successful bind.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
				case 0:
					// An empty list leaves the ListView without an adapter, so item clicks can
					// only happen once at least one organization has arrived.
					if(allList.size() > 0)
					{
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}else{
							// The adapter shares allList rather than copying it, so
							// notifyDataSetChanged shows rows appended to that same list.
							adapter = new AuthorityAddAdapter(AuthorityAddAct.this, allList);
							authority_addList.setAdapter(adapter);
						}
					}
					break;
				case 1:
					Utils.toast(AuthorityAddAct.this, getResources().getString(R.string.account_add5));
					dismissDialog();
					// Stores isAddChild=true in the userInfo preferences before closing; commit
					// writes it synchronously.
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("isAddChild", true);
					editor.commit();
					AuthorityAddAct.this.finish();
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
			String nameStr = authority_addNameEt.getText().toString().trim();
			String phoneStr = authority_addPhoneEt.getText().toString().trim();
			// Checks run in order: name and phone, phone format, then selection; the first failure
			// shows its message and returns without sending any request.
			if(StringUtils.isBlank(nameStr) && StringUtils.isBlank(phoneStr)){
				Utils.toast(this, getResources().getString(R.string.account_add3));
				return;
			}
			if(!StringUtils.isMobile(phoneStr)){
				Utils.createDialog(this, getResources().getString(R.string.phone_wrongful));
				return;
			}
			if(selectList.size() == 0){
				Utils.toast(this, getResources().getString(R.string.account_add4));
				return;
			}
			// uuid is sent empty here, while the edit screen sends the edited account's uuid.
			// orgId carries the ids in tick order, e.g. ticking ids 5 then 3 sends [5, 3].
			Map<String, Object> bindMap = new HashMap<String, Object>();
			bindMap.put("clientType", "3");
			bindMap.put("userUuid", userUuid);
			bindMap.put("uuid", "");
			List<Integer> orgIds = new ArrayList<Integer>();
			for (int i = 0; i < selectList.size(); i++) {
				Organizations org = selectList.get(i);
				orgIds.add(org.getId());
			}
			bindMap.put("orgId", orgIds);
			bindMap.put("boss_name", nameStr);
			bindMap.put("userPhone", phoneStr);
			// Swaps asynTask to the bind request; the organization task built in initData is no
			// longer referenced.
			initBindChildTask();
			asynTask.execute(bindMap);
			break;
		}
	}
	
	//获取机构列表
	private void getNetOneWeekData() {
		asynTask = new NetAsynTask("bossorg_ident", "https://app-server.example:8902/AppSvr/BossOrganizations/", new NetAsynTask.NetTaskCallback() {

			@Override
			public void beforeTask() {
				AuthorityAddAct.this.showDialog();
			}

			@Override
			public void afterTask(String result) {
				// A blank reply only closes the progress dialog and leaves the list empty.
				if (StringUtils.isBlank(result)) {
					AuthorityAddAct.this.dismissDialog();
				} else {
					try {
						JSONObject dataJson = new JSONObject(result);
						int code = dataJson.getInt("code");
						// A code other than 1 adds nothing and sends no message; the finally block
						// closes the dialog on every non-blank path, parse errors included.
						if (code == 1) {
							JSONArray dataArray = dataJson.getJSONArray("organizations");
							for (int i = 0; i < dataArray.length(); i++) {
								// Each entry must have name and id; a missing key throws, entries
								// read before it stay in allList, and no message 0 is sent.
								JSONObject studentData = dataArray.getJSONObject(i);
								String name = studentData.getString("name");
								int id = studentData.getInt("id");
								Organizations org = new Organizations();
								org.setName(name);
								org.setId(id);
								allList.add(org);
							}
							mHandler.sendEmptyMessage(0);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						AuthorityAddAct.this.dismissDialog();
					}
				}
			}
		});
	}
	
	//创建添加管理员并绑定机构的任务
	private void initBindChildTask() {
		// Code 1 finishes through message 1. Any other code, 34 included, shows account_add6 with
		// the code appended, e.g. " (34)". A response that fails to parse is logged and shows account_add6.
		asynTask = new NetAsynTask("bindChild_ident", "https://app-server.example:8902/AppSvr/BossAddNewUser/", new NetAsynTask.NetTaskCallback() {

			@Override
			public void beforeTask() {
				AuthorityAddAct.this.showDialog();
			}

			@Override
			public void afterTask(String result) {
				// A blank reply counts as a failure: the account_add6 toast shows and the dialog
				// closes.
				if (StringUtils.isBlank(result)) {
					Utils.toast(AuthorityAddAct.this, getResources().getString(R.string.account_add6));
					AuthorityAddAct.this.dismissDialog();
				} else {
					try {
						JSONObject reJson = new JSONObject(result);
						int code = reJson.getInt("code");
						if (code == 1) {
							mHandler.sendEmptyMessage(1);
						} else if(code == 34){
							Utils.toast(AuthorityAddAct.this, getResources().getString(R.string.account_add6) + " (" + code + ")");
							AuthorityAddAct.this.dismissDialog();
						}else{
							Utils.toast(AuthorityAddAct.this, getResources().getString(R.string.account_add6) + " (" + code + ")");
							AuthorityAddAct.this.dismissDialog();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Utils.toast(AuthorityAddAct.this, getResources().getString(R.string.account_add6));
						AuthorityAddAct.this.dismissDialog();
					}
				}
			}
		});
	}
	
	/**
	 * Adapter over the shared allList; isSelected maps each row position to its checked state so
	 * recycled row views show the right box.
	 */
	class AuthorityAddAdapter extends BaseAdapter{
		private List<Organizations> orgList;
		private LayoutInflater inflater;
        private Map<Integer, Boolean> isSelected;
        private Context context;
        // 初始化isSelected的数据  
        private void initData() {
            for (int i = 0; i < orgList.size(); i++) {  
            	getIsSelected().put(i, false);  
            }  
        }
        
        public AuthorityAddAdapter(Context context, List<Organizations> orgList) {
			this.orgList = orgList;
			this.context = context;
			isSelected = new HashMap<Integer, Boolean>();
            // 初始化数据  
            initData();  
            inflater = LayoutInflater.from(this.context);
		}
        
		/**
		 * Returns the live map; the item-click listener writes into it directly.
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
			// Inflates a row only when no recycled view is offered and keeps its holder in the
			// tag, the same tag the item-click listener reads.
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
