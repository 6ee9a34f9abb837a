package com.welvolio.aytPresident.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信相关回调Activity
 *
 */

public class WXEntryActivity extends WXCallbackActivity {

}
