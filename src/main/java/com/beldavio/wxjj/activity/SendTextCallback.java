/*
 * Callback for sending a text reply from the topic detail screen. On success it clears the input
 * text, the image URL, the recorded audio and voice files and the duration, then inserts the new
 * reply view into the answer container. On failure it shows a generic error, or the server's own
 * message when one is supplied.
 */
package com.beldavio.wxjj.activity;

import android.text.TextUtils;
import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.net.RequestException;
import com.beldavio.wxjj.net.ServerException;
import com.beldavio.wxjj.model.HelpAnswer;

/**
 * 发送文本回调
 * 
 * 
 */
final class SendTextCallback extends com.beldavio.wxjj.task.BaseTask {
	SendTextCallback(TopicDetailActivity activity, int paramInt) {
		this.activity = activity;
		this.type = paramInt;
	}

	/**
	 * 为1时不显示进度
	 */
	final int type;

	final TopicDetailActivity activity;

	@Override
	public final void onStart() {
		// Type 1 skips the progress overlay; onSuccess and onError still call cancelTask
		// either way.
		if (this.type != 1)
			this.activity.sendResourceTask(R.string.send_question);
	}

	@Override
	public final void onSuccess(Object paramObject) {
		HelpAnswer response = (HelpAnswer) paramObject;
		this.activity.cancelTask();
		this.activity.sendResourceMessage(R.string.send_question_succeed);
		this.activity.inputText.setText("");
		this.activity.imageUrl = null;
		TopicDetailActivity.clearAudioFile(this.activity);
		TopicDetailActivity.clearVoiceFile(this.activity);
		this.activity.recordDuration = 0;
		View view = TopicDetailActivity.inflateReplyView(this.activity, response);
		// Index 1 places the new reply directly after the container's first child; a null view is
		// skipped.
		if (view != null)
			this.activity.answerContainer.addView(view, 1);
	}

	@Override
	public final void onError(Throwable throwable) {
		this.activity.cancelTask();
		// The generic text stays unless the failure is a RequestException whose cause is a
		// ServerException with a non-empty message; any exception raised while checking this is
		// caught, and the generic text is kept.
		String str = this.activity.getString(R.string.chat_send_text_failed1);
		try {
			if (throwable instanceof RequestException) {
				ServerException exception = (ServerException) throwable
						.getCause();
				if (!TextUtils.isEmpty(exception.getErrorMessage())) {
					str = this.activity.getString(
							R.string.chat_send_text_failed,
							new Object[] { exception.getErrorMessage() });
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.activity.sendMessage(str);
	}
}
