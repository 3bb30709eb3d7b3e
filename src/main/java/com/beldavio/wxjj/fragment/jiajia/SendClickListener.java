/*
 * Starts exporting the current voice when send is tapped. It first requires EnvironmentChecker to
 * pass, no send to be in progress and a file at the current path.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.view.View;

import com.changba.utils.EnvironmentChecker;
import com.beldavio.appexpert.R;
import com.beldavio.appexpert.ToastOverlayView;
import com.beldavio.wxjj.utils.StatisticsUtils;

import java.io.File;

final class SendClickListener implements View.OnClickListener {
	final VoiceChangerFragment fragment;
	SendClickListener(VoiceChangerFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View view) {
		// The environment check comes first, so a failed check logs no statistics event.
		if (!EnvironmentChecker.isReady(fragment.activity)) {
			new ToastOverlayView(fragment.activity,
					fragment.activity.getString(R.string.empty_changba_board_error)).show();
			return;
		}
		StatisticsUtils.onEvent(fragment.activity, "VoiceChanger_Send_Click");
		// isRecording is the send guard. It is set with the button disabled just before
		// exportVoice, and AudioConvertTask's onPostExecute and onCancelled reset both.
		if (fragment.isRecording) {
			return;
		}
		final String path = fragment.getCurrentPath();
		if (!new File(path).exists()) {
			ToastOverlayView toast = new ToastOverlayView(fragment.activity,
					fragment.activity.getString(R.string.pleasestartrecord));
			toast.show();
			return;
		}
		try {
			fragment.isRecording = true;
			fragment.sendButton.setEnabled(false);
			fragment.exportVoice();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
