/*
 * Callback run when voice playback stops, so the owner can react to its end.
 */
package com.beldavio.wxjj.fragment.jiajia;

public interface PlaybackStopListener {

	void onPlaybackStopped();

}
