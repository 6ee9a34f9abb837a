/*
 * Holds one lazily created pool for long-running tasks. The proxy wraps the executor so that it is
 * only built, or rebuilt after a shutdown, when a task arrives.
 */
package com.welvolio.aytPresident.manager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理：耗时任务（如联网加载）交给长任务线程池
 */
public class ThreadManager {

	private static ThreadPoolProxy sLongPool;

	/** 长任务线程池 */
	public static synchronized ThreadPoolProxy getLongPool() {
		// Synchronized on the class, so two first callers cannot create two proxies.
		if (sLongPool == null) {
			sLongPool = new ThreadPoolProxy(5, 5, 5000L);
		}
		return sLongPool;
	}

	public static class ThreadPoolProxy {
		private ThreadPoolExecutor mPool;
		private final int mCorePoolSize;
		private final int mMaximumPoolSize;
		private final long mKeepAliveTime;

		private ThreadPoolProxy(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
			mCorePoolSize = corePoolSize;
			mMaximumPoolSize = maximumPoolSize;
			mKeepAliveTime = keepAliveTime;
		}

		/** 执行任务，线程池在第一次使用时创建 */
		public synchronized void execute(Runnable run) {
			// Null tasks are dropped here, because ThreadPoolExecutor.execute throws on null.
			if (run == null) {
				return;
			}
			if (mPool == null || mPool.isShutdown()) {
				// Core and maximum size are both 5 and the queue is unbounded. At most five tasks
				// run at once and the rest wait in arrival order.
				mPool = new ThreadPoolExecutor(mCorePoolSize, mMaximumPoolSize, mKeepAliveTime,
						TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
				// Lets even the core threads exit after 5000 ms of idleness, so an unused pool
				// holds no threads.
				mPool.allowCoreThreadTimeOut(true);
			}
			mPool.execute(run);
		}
	}
}
