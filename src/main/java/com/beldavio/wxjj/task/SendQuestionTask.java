package com.beldavio.wxjj.task;

import android.content.Context;
import android.os.AsyncTask;

import com.beldavio.wxjj.model.TopicItem;
import com.beldavio.wxjj.net.ApiClient2;

/**
 * Posts a new question (params[0]: content, optional imagePath, topicId = the game's package) and
 * hands the question the server returns to the callback, or what went wrong.
 */
public final class SendQuestionTask extends AsyncTask<TopicItem, Void, TopicItem> {
	private final Context context;
	private final BaseTask callback;
	private Exception error;

	public SendQuestionTask(Context context, BaseTask callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		callback.onStart();
	}

	@Override
	protected TopicItem doInBackground(TopicItem... params) {
		try {
			return ApiClient2.getInstance(context).postQuestion(params[0]);
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(TopicItem result) {
		if (error != null) {
			callback.onError(error);
		} else {
			callback.onSuccess(result);
		}
	}

	@Override
	protected void onCancelled() {
		callback.onCancel();
	}
}
