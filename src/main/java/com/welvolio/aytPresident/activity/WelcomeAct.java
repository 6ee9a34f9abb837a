/*
 * Splash screen whose container grows and fades in over one second, after which it opens LoginAct
 * and closes itself. On each creation it also resets the "isSend" flag in the private
 * "user_sendEmail" preferences to false. The animation listener reads KEY_IS_FIRST from
 * CacheUtils, but either result leads to the same LoginAct start.
 */
package com.welvolio.aytPresident.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.utils.CacheUtils;
import com.welvolio.aytPresident.utils.UIUtils;

public class WelcomeAct extends Activity {

    /**
     * 欢迎页面的容器
     */

    private View mContainer;

    /**
     * Shared by both animations, in milliseconds, so they start and end together.
     */
    private static final long DURATION = 1000;
    /**
     * Public key under which CacheUtils holds the first-launch flag.
     */
    public static final String KEY_IS_FIRST = "is_first";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The no-title feature is requested above, before any content is set, because Android
        // requires requestWindowFeature to precede setContentView.
        super.onCreate(savedInstanceState);
        //设置布局文件
        setContentView(R.layout.act_welcome);
        UIUtils.setWindStatusBarGone(this);
        //获取做动画的容器
        mContainer = findViewById(R.id.welcome_container);
        //清除是否发送邮件的状态
        SharedPreferences sp = getSharedPreferences("user_sendEmail", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isSend", false);
        // commit writes synchronously, so the flag is already false before the animation starts.
        editor.commit();
        //创建动画的集合
        AnimationSet as = new AnimationSet(false);
        //创建缩放动画
        Animation sa = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setFillEnabled(true);//动画结束后保持最终状态
        sa.setFillAfter(true);
        sa.setDuration(DURATION);

        //创建透明度动画
        Animation aa = new AlphaAnimation(0f, 1f);
        aa.setFillEnabled(true);//动画结束后保持最终状态
        aa.setFillAfter(true);
        aa.setDuration(DURATION);
        //添加到动画的集合
        as.addAnimation(sa);
        // The set is built with shareInterpolator false, so each child keeps its own interpolator.
        // The scale pivots on the container's centre and grows from 0 to full size while the
        // opacity goes from 0 to 1.
        as.addAnimation(aa);
        //开启动画
        mContainer.startAnimation(as);
        //为动画设置监听
        as.setAnimationListener(new WelcomeAnimationListener());

    }

    class WelcomeAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            // The default of true means a missing key counts as a first launch.
            boolean isFirst = CacheUtils.getBoolean(KEY_IS_FIRST, true);
            if (isFirst) {//首次进入，跳转登录页面
                Intent intent = new Intent(WelcomeAct.this, LoginAct.class);
                startActivity(intent);
            } else {//非首次进入，同样跳转登录页面
                Intent intent = new Intent(WelcomeAct.this, LoginAct.class);
                startActivity(intent);
            }

            // Finishing removes the splash from the back stack, so pressing Back on the login
            // screen does not return here.
            finish();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
