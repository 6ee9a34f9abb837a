/*
 * Runs one POST through NetTool.post on the AsyncTask worker thread. It calls the callback's
 * beforeTask before the work and afterTask with the result after it, both on the UI thread.
 */
package com.welvolio.aytPresident.utils;

import android.os.AsyncTask;

import java.util.Map;

public class NetAsynTask extends AsyncTask<Map<String, Object>, Integer, String> {

	private String url;
	private String ident;
	private NetTaskCallback callback;
	private boolean isUpload =false;
	
	public NetAsynTask(String ident, String url, NetTaskCallback callback) {
		this.ident =ident;
		this.callback = callback;
		this.url = url;
	}


	public void setUpload(boolean upload) {
		isUpload = upload;
	}

	@Override
	protected void onPreExecute() {
		callback.beforeTask();
	}

	@Override
	protected void onPostExecute(String result) {
		callback.afterTask(result);
	}

	
	@Override
	protected String doInBackground(Map<String, Object>... params) {
		String res;
		try {
			res = "";
			// With setUpload(true) no request is made and the result is "".
			if(!isUpload){
				// Only the first map is sent. Calling execute with no maps throws inside the try
				// block, so the result becomes null.
				res = NetTool.post(ident,url, params[0]);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// afterTask gets null when the request failed, which tells it apart from the "" of
			// upload mode.
			res = null;
		}
		return res;
	}
	
	
	public interface NetTaskCallback {
		
		void beforeTask();

		void afterTask(String result);
	}

}
