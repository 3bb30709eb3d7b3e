package com.beldavio.wxjj.utils.audio;

import java.io.File;

/**
 * Told of each finished recording.
 */
public interface RecordListener {
	void onVoiceRecorded(File file);
}
