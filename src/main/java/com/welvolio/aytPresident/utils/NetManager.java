/*
 * Checks connectivity through the system ConnectivityManager and downloads a file by HTTP GET into
 * an app cache directory. Download progress is reported in kilobytes on an optional
 * ProgressDialog. getFileFromServer blocks for the whole request and copy.
 */
package com.welvolio.aytPresident.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 网络状态判断和文件下载
 */
public class NetManager {

	private Context mContext;

	public NetManager(Context context) {
		this.mContext = context;
	}

	private NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager manager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns null both when the service is missing and when no network is active; both
		// callers treat either case as not connected.
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	/** 是否有可用的网络连接 */
	public boolean isOpenNetwork() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 当前连接是否为WiFi */
	public boolean isOpenWifi() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 下载文件（如新版本安装包）到外部缓存目录，下载过程中更新进度条对话框。
	 * 用与接口相同的HttpClient（同一套证书）。失败时返回null。
	 */
	public File getFileFromServer(String url, ProgressDialog pd, Context context) throws IOException {
		HttpClient client = NetTool.getHttpClient();
		if (client == null || StringUtils.isBlank(url)) {
			return null;
		}
		HttpGet get = new HttpGet(url);
		HttpResponse response = client.execute(get);
		HttpEntity entity = response.getEntity();
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK || entity == null) {
			if (entity != null) {
				// Consuming the body of a rejected response releases the connection before null is
				// returned.
				entity.consumeContent();
			}
			return null;
		}
		// getContentLength returns -1 when the server sends no length, and then the progress bar
		// is never touched. For 5,242,880 bytes the max is 5,120, and progress rises by 8 per full
		// 8 KB buffer.
		long length = entity.getContentLength();
		if (pd != null && length > 0) {
			pd.setMax((int) (length / 1024));
		}

		File dir = context.getExternalCacheDir();
		if (dir == null) {
			// Falls back to the internal cache when external storage is unavailable.
			dir = context.getCacheDir();
		}
		// Takes the last path segment and drops any query, so ".../app.apk?v=2" becomes "app.apk".
		// A URL ending in "/" gives a blank name, which falls back to "update.apk".
		String name = url.substring(url.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		if (StringUtils.isBlank(name)) {
			name = "update.apk";
		}
		File file = new File(dir, name);

		InputStream is = entity.getContent();
		// Overwrites any existing file of the same name. From here on, I/O errors propagate
		// instead of producing null.
		FileOutputStream fos = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			long total = 0;
			int len;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				if (pd != null && length > 0) {
					pd.setProgress((int) (total / 1024));
				}
			}
			fos.flush();
		} finally {
			fos.close();
			is.close();
		}
		return file;
	}
}
