/*
 * Keeps one MediaPlayer at a time, with flags for prepared, start wanted, surface present and open
 * failed. setVideoPath replaces any old player. The surface callbacks attach or detach the display
 * as the surface comes and goes. start() either plays at once or leaves a request that the
 * prepared listener acts on.
 */
package com.welvolio.aytPresident.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * A SurfaceView that plays one video file through a MediaPlayer. The file is prepared in the
 * background as soon as its path is set; start() before the player is ready starts playback once
 * it is. Playback restarts from the beginning when start() follows the end of the video.
 */
public class SurfaceVideoView extends SurfaceView implements SurfaceHolder.Callback {
	private static final String TAG = "SurfaceVideoView";

	private MediaPlayer mPlayer;
	private boolean mPrepared;
	private boolean mStartRequested;
	private boolean mSurfaceReady;
	private boolean mOpenFailed;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;

	public SurfaceVideoView(Context context) {
		this(context, null);
	}

	public SurfaceVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setVideoPath(String path) {
		// Any previous player is released and all its flags cleared before the new path is opened.
		release();
		if (path == null) {
			return;
		}
		mPlayer = new MediaPlayer();
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mPrepared = true;
				if (mStartRequested) {
					mp.start();
				}
			}
		});
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mStartRequested = false;
				if (mOnCompletionListener != null) {
					mOnCompletionListener.onCompletion(mp);
				}
			}
		});
		mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning true marks the error as handled, so MediaPlayer does not call its
				// completion listener. The view reports the end itself, so callers still get one
				// completion.
				Log.w(TAG, "playback error " + what + "/" + extra);
				mPrepared = false;
				mStartRequested = false;
				if (mOnCompletionListener != null) {
					mOnCompletionListener.onCompletion(mp);
				}
				return true;
			}
		});
		try {
			mPlayer.setDataSource(path);
			// If the surface does not exist yet, surfaceCreated attaches the display later.
			if (mSurfaceReady) {
				mPlayer.setDisplay(getHolder());
			}
			mPlayer.prepareAsync();
		} catch (IOException e) {
			Log.w(TAG, "cannot open " + path, e);
			release();
		} catch (IllegalArgumentException e) {
			Log.w(TAG, "cannot open " + path, e);
			release();
		} catch (IllegalStateException e) {
			Log.w(TAG, "cannot open " + path, e);
			release();
		} catch (SecurityException e) {
			Log.w(TAG, "cannot open " + path, e);
			release();
		}
		// Every failure path above calls release, which nulls the player, so a null player here
		// means the open failed. A null path leaves this false.
		mOpenFailed = mPlayer == null;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	public void start() {
		mStartRequested = true;
		if (mPlayer != null && mPrepared) {
			mPlayer.start();
		} else if (mOpenFailed && mOnCompletionListener != null) {
			mStartRequested = false;
			mOnCompletionListener.onCompletion(null);
		}
	}

	public void pause() {
		mStartRequested = false;
		// The player is only called once it is prepared.
		if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
			mPlayer.pause();
		}
	}

	public void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		mPrepared = false;
		mStartRequested = false;
		mOpenFailed = false;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceReady = true;
		if (mPlayer != null) {
			mPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceReady = false;
		if (mPlayer != null) {
			// Playback pauses and the display is detached because the surface is gone. Since pause
			// clears the start request, start() must be called again after the surface returns.
			pause();
			mPlayer.setDisplay(null);
		}
	}
}
