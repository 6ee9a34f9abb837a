/*
 * Stand-in for Umeng social's WXCallbackActivity (that SDK is not served here): the screen WeChat
 * calls back into. No WeChat app can call back here, so it closes itself at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
