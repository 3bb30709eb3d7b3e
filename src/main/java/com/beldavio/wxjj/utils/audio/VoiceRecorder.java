package com.beldavio.wxjj.utils.audio;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.beldavio.appexpert.AppPaths;
import com.beldavio.wxjj.utils.LogUtil;

import java.io.File;

/**
 * Records the microphone to an AMR file, at most 60 s; the callers drop recordings under 2 s.
 */
public class VoiceRecorder {
	public static final int MAX_SECONDS = 60;

	private MediaRecorder recorder;
	private File file;
	private RecordListener listener;

	public void setListener(RecordListener listener) {
		this.listener = listener;
	}

	/**
	 * Starts recording into a new file under the app's voice folder.
	 */
	public synchronized void record() throws Exception {
		File dir = new File(AppPaths.rootDir + "voice/");
		dir.mkdirs();
		file = new File(dir, "rec_" + System.currentTimeMillis() + ".amr");
		if (recorder != null) {
			recorder.release();
		}
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setMaxDuration(MAX_SECONDS * 1000);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			// Left set, so stop() still ends the attempt and tells the listener.
			recorder.release();
			throw e;
		}
	}

	/**
	 * Ends the recording and returns its file (null when nothing was recording); the listener
	 * gets the file on the main thread. duration, in seconds, is the length the caller timed.
	 */
	public synchronized File stop(int duration) {
		if (recorder == null) {
			return null;
		}
		try {
			recorder.stop();
		} catch (Exception e) {
			LogUtil.logError(e);
		}
		recorder.release();
		recorder = null;
		final File done = file;
		LogUtil.debug("VoiceRecorder", "recorded " + duration + " s to " + done);
		if (listener != null) {
			final RecordListener l = listener;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					l.onVoiceRecorded(done);
				}
			});
		}
		return done;
	}
}
