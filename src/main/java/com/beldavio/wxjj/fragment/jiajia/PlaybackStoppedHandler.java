/*
 * When playback stops, detaches the voice changer's listener and tries to start recording. Success
 * moves the fragment to state 1 and starts the animation and a limit-stopping timer; failure sets
 * state 0.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.util.Log;

final class PlaybackStoppedHandler implements PlaybackStopListener {

	final VoiceChangerFragment fragment;

	PlaybackStoppedHandler(VoiceChangerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPlaybackStopped() {
		Log.w(VoiceChangerFragment.TAG, "PlayerThread onStoped!");
		fragment.voiceChanger.clearListener();
		if (fragment.voiceChanger.startRecord()) {
			fragment.state = 1;
			fragment.startAnimation();
			fragment.startTimer(true);
		} else {
			fragment.state = 0;
		}
	}
}
