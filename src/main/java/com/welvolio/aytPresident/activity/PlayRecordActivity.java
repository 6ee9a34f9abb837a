/*
 * Plays a recorded video whose file path arrives in the "recordPath" extra. It first shows a
 * preview image built from that file and a play icon. Tapping the icon hides both and starts
 * playback. Tapping the video while it plays pauses it and brings the icon back, and reaching the
 * end shows the icon again. The video view is released in onDestroy.
 */
package com.welvolio.aytPresident.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.utils.Utils;
import com.welvolio.aytPresident.widget.SurfaceVideoView;

public class PlayRecordActivity extends Activity {

    private SurfaceVideoView mRecordView;
    private ImageView mIv_record;
    private ImageView mIv_preview;
    private String mRecordPath;
    private ImageView mIv_back;
    private boolean isPause;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化view
        initView();
        //初始化data
        initData();
        //初始化事件
        initEvent();
    }

    private void initData() {
        mRecordPath = getIntent().getStringExtra("recordPath");
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);

        // The preview comes from Utils for the same path given to the video view, and it stands in
        // for the video until play is first tapped.
        BitmapDrawable preViewBitmapDrawble = Utils.getPreViewBitmapDrawble(mRecordPath);
        mIv_preview.setImageDrawable(preViewBitmapDrawble);
        mRecordView.setVideoPath(mRecordPath);
    }

    private void initEvent() {
        mRecordView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only the play icon comes back; the preview image stays hidden after the first
                // play.
                mIv_record.setVisibility(View.VISIBLE);
            }
        });
        mIv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mIv_preview.setVisibility(View.GONE);
                mIv_record.setVisibility(View.GONE);
                // The same handler serves both the first play and resuming after a pause, since
                // the icon is the only control that calls start.
                mRecordView.start();
            }
        });

        mIv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PlayRecordActivity.this.finish();
            }
        });

        mRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A hidden play icon means playback is running, so a tap only pauses then; while
                // the icon is visible, taps on the video do nothing.
                if (mIv_record.getVisibility() == View.GONE) {
                    mRecordView.pause();
                    mIv_record.setVisibility(View.VISIBLE);
                    isPause = true;
                }

            }
        });
    }

    private void initView() {
        setContentView(R.layout.act_playrecord);
        mRecordView = (SurfaceVideoView) findViewById(R.id.video_view);
        mIv_record = (ImageView) findViewById(R.id.iv_record);
        mIv_preview = (ImageView) findViewById(R.id.iv_preview);
        mIv_back = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    protected void onDestroy() {
        // Releases the video view before the activity is torn down, then clears the field.
        if (mRecordView != null) {
            mRecordView.release();
            mRecordView = null;
        }
        super.onDestroy();
    }
}
