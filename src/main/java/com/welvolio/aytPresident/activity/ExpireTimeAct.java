/*
 * Shows the account's student capacity and expiry date, taken from a BossInfo passed as the
 * "bossInfo" extra. The purchase button dials a fixed phone line, using the same CALL_PHONE
 * request pattern as the other screens, with request code 3. There are three expiry cases: a
 * future time shows the date alone, a past time shows the date with an expired note, and a zero or
 * negative time shows only the expired text.
 */
package com.welvolio.aytPresident.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.base.BaseAct;
import com.welvolio.aytPresident.model.BossInfo;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.aytPresident.utils.UIUtils;
import com.welvolio.aytPresident.utils.Utils;

/**
 * 过期时间act
 */
public class ExpireTimeAct extends BaseAct{
	private ImageView backButton;
	private TextView titleText ;
	private TextView tv_expireTime;
	private Button bt_expire_purchase;
	private BossInfo bossinfo;
	private TextView shopping_stuNumTv;
	private TextView sun_stuTv;
	/**
	 * This value must equal the literal 3 that onRequestPermissionsResult checks. It differs from
	 * the code EnterPromptAct uses.
	 */
	private static final int CALL_PHONE_REQUEST = 3;
	@Override
	protected void init() {
		setContentView(R.layout.expire_time);
		UIUtils.setWindStatusBarGone(this);
	}

	@Override
	protected void initUI() {
		// The "bossInfo" extra must be present, because its getters are called below with no null
		// check.
		bossinfo = (BossInfo) getIntent().getSerializableExtra("bossInfo");
		titleText = (TextView) findViewById(R.id.titleText);
		backButton = (ImageView) findViewById(R.id.backButton);
		tv_expireTime = (TextView) findViewById(R.id.tv_expireTime);
		bt_expire_purchase = (Button) findViewById(R.id.bt_expire_purchase);
		shopping_stuNumTv = (TextView) findViewById(R.id.shopping_stuNumTv);
		sun_stuTv = (TextView) findViewById(R.id.sun_stuTv);
		titleText.setText(R.string.expireTime_manage);

		// Both counts get the person suffix, so 12 valid students shows as "12人".
		sun_stuTv.setText(bossinfo.getStudentsValid()+"人");
		shopping_stuNumTv.setText(bossinfo.getStudentsCapacity()+"人");


		long time = bossinfo.getExpireTime();

		// A zero or negative expiry time is treated as an expired account and shows no date.
		if(time > 0){
			//expireTime单位为秒，当前时间需换算成秒再比较
			if(System.currentTimeMillis()/1000<time){
				tv_expireTime.setText(DateUtil.formatTimeToDateString(bossinfo.getExpireTime(), "yyyy年MM月dd日"));
			}else{
				tv_expireTime.setText(DateUtil.formatTimeToDateString(bossinfo.getExpireTime(), "yyyy年MM月dd日")+"（账号已过期）");
			}

		}else {
			tv_expireTime.setText("账号已过期");
		}


	}

	@Override
	protected void setListener() {
		backButton.setOnClickListener(this);
		bt_expire_purchase.setOnClickListener(this);
	}
	
	@Override
	protected void initData() {
		
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;

		case R.id.bt_expire_purchase:
			boolean permissionsCall = Utils.getPermissions1(ExpireTimeAct.this, Manifest.permission.CALL_PHONE);
			if (permissionsCall){
				// The fixed number also appears in the permission callback, so both places must
				// change together.
				Utils.callOut(ExpireTimeAct.this,"0755-00000000");// 固定电话
			}else {

				ActivityCompat.requestPermissions(ExpireTimeAct.this,new String[]{Manifest.permission.CALL_PHONE},CALL_PHONE_REQUEST);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
if (requestCode==3){
	// An empty results array counts as a denial and shows the failure toast.
	if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
		Utils.callOut(ExpireTimeAct.this,"0755-00000000");
	} else {
		Utils.toast(ExpireTimeAct.this,getResources().getString(R.string.permissions_fail));
	}
}
	}

}
