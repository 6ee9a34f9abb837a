/*
 * Shows a registration-guidance screen with two actions: tapping the phone text dials the number
 * shown in it, and the button opens a web page in an external viewer. Dialling needs CALL_PHONE.
 * If Utils.getPermissions1 reports it is not held, the activity requests it, and
 * onRequestPermissionsResult dials only when it is granted, otherwise showing a failure toast. The
 * request code links each request to its result.
 */
package com.welvolio.aytPresident.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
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
import com.welvolio.aytPresident.utils.UIUtils;
import com.welvolio.aytPresident.utils.Utils;

/**
 * 录入名单act
 */
public class EnterPromptAct extends BaseAct{
	private ImageView backButton;
	private TextView titleText ;
	private TextView enter_prompt_phoneTv;
	private Button enter_prompt_bt;
	/**
	 * This value must match the literal 2 that onRequestPermissionsResult checks, or a granted
	 * permission would never lead to a dial.
	 */
	private static final int CALL_PHONE_REQUEST = 2;
	@Override
	protected void init() {
		setContentView(R.layout.enter_prompt);
		UIUtils.setWindStatusBarGone(this);
	}

	@Override
	protected void initUI() {
		backButton = (ImageView) findViewById(R.id.backButton);
		titleText = (TextView) findViewById(R.id.titleText);
		enter_prompt_bt = (Button) findViewById(R.id.enter_prompt_bt);
		enter_prompt_phoneTv = (TextView) findViewById(R.id.enter_prompt_phoneTv);
		titleText.setText(R.string.register_attention);
	}

	@Override
	protected void setListener() {
		backButton.setOnClickListener(this);
		enter_prompt_bt.setOnClickListener(this);
		enter_prompt_phoneTv.setOnClickListener(this);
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

		case R.id.enter_prompt_phoneTv: // 拨打电话
			 // A true result dials at once; otherwise the system permission dialog appears and the
			 // dial waits for the callback.
			 boolean permissionsCall= Utils.getPermissions1(EnterPromptAct.this, Manifest.permission.CALL_PHONE);
			if (permissionsCall){
				// The number is the view's own text with the ends trimmed, so "  12345 " becomes
				// "12345".
				Utils.callOut(EnterPromptAct.this,enter_prompt_phoneTv.getText().toString().trim());
			}else{

				ActivityCompat.requestPermissions(EnterPromptAct.this,new String[]{Manifest.permission.CALL_PHONE},CALL_PHONE_REQUEST);
			}
			break;
			case R.id.enter_prompt_bt:
				Intent intent = new Intent();
				// This action string is Intent.ACTION_VIEW, so an https Uri is passed to whichever
				// app handles web links. startActivity throws ActivityNotFoundException if no app
				// can handle it.
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse("https://app.example:443/rg");
				intent.setData(content_url);
				startActivity(intent);
				break;
		default:
			break;
		}
	}
	  @Override
	    public void onRequestPermissionsResult(int requestCode,  @NonNull String[] permissions, @NonNull int[] grantResults) {
	        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	       // Only this activity's own request code is handled; any other code goes only to super.
	       if (requestCode==2){
	           // An empty grantResults array, which occurs when the request is interrupted, is
	           // treated the same as a denial and shows the toast.
	           if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	               // The number is read from the view again when the permission is granted, so it
	               // matches whatever text is shown then.
	               Utils.callOut(EnterPromptAct.this,enter_prompt_phoneTv.getText().toString().trim());
	           } else {
	               Utils.toast(EnterPromptAct.this,getResources().getString(R.string.permissions_fail));
	           }
	        }
	    }
}
