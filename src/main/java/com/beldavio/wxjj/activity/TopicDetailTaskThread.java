package com.beldavio.wxjj.activity;

// 我要说话任务
final class TopicDetailTaskThread extends Thread {

	// 话题详情
	final TopicDetailActivity activity;

	TopicDetailTaskThread(final TopicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			// record() runs on this background thread; any failure is only printed.
			activity.voiceRecorder.record();
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			// finishRecording waits for this before it stops the recorder
			activity.isRecording = false;
		}
	}
}
