/*
 * Runs the sign-in request off the main thread and hands the resulting JSONObject to the window's
 * showResult.
 */
package com.beldavio.wxjj.actionview;

import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.ProgressAsyncTask;

import org.json.JSONObject;

/**
 * Signs in for today (m=dailysign) and hands the answer's data to the window.
 */
final class DailySignTask extends ProgressAsyncTask {
	final DailySignActionView owner;

	DailySignTask(DailySignActionView view) {
		owner = view;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			return ApiClient2.getInstance(owner.context).getDailySign();
		} catch (Exception e) {
			e.printStackTrace();
			setFailure(e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		// When success is false, the window gets null and shows the load-failure text instead of
		// any result.
		owner.showResult(success ? (JSONObject) result : null);
	}
}
