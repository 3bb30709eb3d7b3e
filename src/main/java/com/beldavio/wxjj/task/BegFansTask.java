package com.beldavio.wxjj.task;

import android.content.Context;
import android.os.AsyncTask;

import com.beldavio.wxjj.net.ApiClient2;

/**
 * Puts the signed-in user on the Changba board to ask for fans (m=changba_morror_top, first=1).
 */
public class BegFansTask extends AsyncTask<Object, Void, Boolean> {

	private final Context context;
	private final int first;

	public BegFansTask(Context context) {
		this(context, 1);
	}

	protected BegFansTask(Context context, int first) {
		this.context = context;
		this.first = first;
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		try {
			return ApiClient2.getInstance(context).setMorrorTop(first);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
