/*
 * Drives the UI around generating an expression image: the progress overlay is shown when the task
 * starts and dismissed on either outcome. On success the result, turned into a string, and the
 * image file's absolute path are handed to the Weixin share helper. On error a toast reports the
 * failure instead.
 */
package com.beldavio.wxjj.fragment.jiajia;

import com.beldavio.appexpert.ProgressOverlayView;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.share.WeixinShareHelper;
import com.beldavio.wxjj.task.BaseTask;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.ToastUtils;

import java.io.File;

final class ExpressionImageGenTask extends BaseTask {

	final ExpressionFragment fragment;
	final ProgressOverlayView listener;
	final String text;
	final File file;

	ExpressionImageGenTask(ExpressionFragment fragment,
			ProgressOverlayView listener, String text, File file) {
		this.fragment = fragment;
		this.listener = listener;
		this.text = text;
		this.file = file;
	}

	@Override
	public final void onStart() {
		LogUtil.debug(tag, "onPreExecute");
		listener.show();
	}

	@Override
	public final void onSuccess(Object result) {
		LogUtil.debug(tag, "onSucceed");
		listener.dismiss();
		// While the fragment is showing, the share carries the fragment's arguments and the
		// fragment's activity is closed afterwards; otherwise the scene-based share is used with
		// its flag set to false.
		if (this.fragment.showing) {
			WeixinShareHelper.shareEmoji(this.fragment.arguments, String.valueOf(result),
					this.file.getAbsolutePath());
			this.fragment.activity.finish();
		} else {
			WeixinShareHelper.shareEmojiScene(String.valueOf(result), this.file.getAbsolutePath(), false);
		}
	}

	@Override
	public final void onError(Throwable error) {
		LogUtil.debug(tag, "onFailed");
		listener.dismiss();
		final String errorMessage = LogUtil.getErrorMessage(this.fragment.getActivity()
				.getApplicationContext(), error, R.string.jiajia_gen_expimage_failed);
		ToastUtils.show(errorMessage);
		try {
			new File(text).delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
