/*
 * Sets up a header with a back button and a send button, then focuses the text field. The keyboard
 * is shown by FeedbackShowKeyboardRunnable, posted 300 ms later on the activity's handler.
 * access$700 checks the text on the UI thread and then runs a CallbackTask that calls
 * ApiClient2.sendAdvice. On success the user gets a toast and the screen closes; on failure a
 * toast shows and the screen stays open with the text still there.
 */
package com.beldavio.wxjj.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.task.BaseTask;
import com.beldavio.wxjj.task.CallbackTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.ToastUtils;

/**
 * The feedback screen (from the settings page): the text typed is sent to the server
 * (m=advice); an empty text is refused.
 */
public class FeedbackActivity extends BaseActivity {

	EditText contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		TextView centerText = (TextView) findViewById(R.id.header_center);
		TextView leftText = (TextView) findViewById(R.id.header_left);
		TextView rightText = (TextView) findViewById(R.id.header_right);
		centerText.setVisibility(View.VISIBLE);
		centerText.setText(R.string.feedback_title);
		leftText.setVisibility(View.VISIBLE);
		leftText.setBackgroundResource(R.drawable.butn_return);
		leftText.setOnClickListener(new FeedbackBackListener(this));
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(R.string.feedback_send);
		rightText.setOnClickListener(new FeedbackSendListener(this));

		contentEdit = (EditText) findViewById(R.id.feedback_content);
		contentEdit.requestFocus();
		// Posted with a delay rather than run at once, after requestFocus above.
		handler.postDelayed(new FeedbackShowKeyboardRunnable(this), 300);
	}

	/**
	 * Sends text; on success thanks the user and closes.
	 */
	static void access$700(final FeedbackActivity activity, String text) {
		// Trimmed first, so "   " becomes "" and counts as empty. Only the toast shows and no
		// request is made.
		if (TextUtils.isEmpty(text.trim())) {
			ToastUtils.show(activity, R.string.feedback_empty);
			return;
		}
		// The text is passed as the task's argument and read back below as params[0].
		TaskExecutor.execute(new CallbackTask<String>(activity, new BaseTask() {
			@Override
			public void onSuccess(Object result) {
				ToastUtils.show(activity, R.string.feedback_sent);
				activity.finish();
			}

			@Override
			public void onError(Throwable error) {
				// The activity is not finished, so the typed text stays for another try.
				ToastUtils.show(activity, R.string.feedback_failed);
			}
		}) {
			@Override
			protected Object call(String[] params) {
				return ApiClient2.getInstance(context).sendAdvice(params[0]);
			}
		}, text);
	}
}
