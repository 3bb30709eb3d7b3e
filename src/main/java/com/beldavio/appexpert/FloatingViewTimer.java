/*
 * Counts recording seconds on a background thread while isAudioReady stays true, pushing each
 * count to showDuration and stopping the recording once the count passes 60.
 */
package com.beldavio.appexpert;

final class FloatingViewTimer extends Thread {

	final FloatingViewNew floatingView;

	FloatingViewTimer(FloatingViewNew floatingView) {
		this.floatingView = floatingView;
	}

	public final void run() {
		floatingView.audioDuration = 0;
		floatingView.showDuration(floatingView.audioDuration);
		while (floatingView.isAudioReady) {
			try {
				// Checked before sleeping: after the count reaches 61 and is shown, the next pass
				// caps it to 60 and stops recording.
				if (floatingView.audioDuration > 60) {
					floatingView.audioDuration = 60;
					floatingView.stopRecording();
					floatingView.isAudioReady = false;
				}
				Thread.sleep(1000L);
				if (floatingView.isAudioReady) {
					floatingView.audioDuration++;
					floatingView.showDuration(floatingView.audioDuration);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
