/*
 * Turns press-and-hold on the speak control into a recording. Pressing starts
 * VoiceChangerFragment's recorder and shows the pressed state; releasing or cancelling stops it
 * and clears that state.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.view.MotionEvent;
import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class PressSpeakTouchListener implements View.OnTouchListener {
	final VoiceChangerFragment fragment;
	PressSpeakTouchListener(VoiceChangerFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Down starts recording; up and cancel both stop it. Every event returns true, so
		// the view keeps receiving the whole gesture.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			fragment.speakPressText.setText(R.string.unpressspeak);
			fragment.startRecord();
			fragment.speakPressImage.setPressed(true);
			fragment.speakPressLayout.setPressed(true);
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			// The voiceChanger listener is cleared before stopRecord runs.
			fragment.voiceChanger.clearListener();
			fragment.speakPressText.setText(R.string.pressspeak);
			fragment.stopRecord();
			fragment.speakPressImage.setPressed(false);
			fragment.speakPressLayout.setPressed(false);
			// The statistics event is logged on every release or cancel, not on press.
			StatisticsUtils.onEvent(fragment.activity,
					"VoiceChanger_PressSpeak_Click");
			break;
		}
		}
		return true;
	}
}
