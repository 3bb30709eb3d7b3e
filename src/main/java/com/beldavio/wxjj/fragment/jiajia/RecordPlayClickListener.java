/*
 * Logs the play tap, then plays the changed voice if its file exists and otherwise shows the
 * start-record toast. Errors are only logged.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.ToastOverlayView;
import com.beldavio.wxjj.utils.StatisticsUtils;

import java.io.File;

final class RecordPlayClickListener implements View.OnClickListener {
	final VoiceChangerFragment fragment;
	RecordPlayClickListener(VoiceChangerFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View view) {
		StatisticsUtils.onEvent(fragment.activity, "VoiceChanger_Play_Button");
		try {
			// Only changedPath is checked here, so playback needs a rendered take.
			if (new File(fragment.changedPath).exists()) {
				fragment.playChangedVoice();
			} else {
				ToastOverlayView toast = new ToastOverlayView(fragment.activity,
						fragment.activity.getString(R.string.pleasestartrecord));
				toast.show();
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
