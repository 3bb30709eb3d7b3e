package com.beldavio.wxjj.utils.media;

/**
 * Told when a voice stops playing.
 */
public interface OnStopListener {
	void onStop(String tag);
}
