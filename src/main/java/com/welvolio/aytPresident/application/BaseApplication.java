/*
 * Runs once at process start. It keeps a static handle to the Application, then sets up crash
 * capture and the global image loader before any activity uses them.
 */
package com.welvolio.aytPresident.application;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welvolio.aytPresident.utils.CrashHandler;

/**
 * 应用入口：保存全局Application，启动崩溃捕获并初始化图片加载器
 */
public class BaseApplication extends Application {

	private static BaseApplication mApplication;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that getApplication returns non-null for any code called during the
		// rest of onCreate.
		mApplication = this;

		// 捕获未处理的异常，首次崩溃时发送错误日志邮件
		CrashHandler.getInstance().init(this);

		// Universal-Image-Loader：PhotoActivity 和 BaseAdapterHelper 使用
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
	}

	public static BaseApplication getApplication() {
		return mApplication;
	}
}
