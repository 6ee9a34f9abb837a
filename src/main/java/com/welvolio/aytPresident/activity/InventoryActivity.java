/*
 * Shows a screen titled 进销存 on layout act_inventory, whose back button only finishes the activity.
 */
package com.welvolio.aytPresident.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.utils.UIUtils;

public class InventoryActivity extends Activity{

	private ImageView mBackButton;
	private TextView mTitleText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	private void initView() {
		// Called before setContentView; the title text and the back button listener are set up
		// after the layout is inflated.
		UIUtils.setWindStatusBarGone(this);
		setContentView(R.layout.act_inventory);
		mTitleText = (TextView) findViewById(R.id.titleText);
		mTitleText.setText("进销存");
		mBackButton = (ImageView) findViewById(R.id.backButton);
		mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Only closes this screen; no result is set for the caller.
				finish();
			}
		});
	}
}
