/*
 * Handles timer and playback messages on the main thread, deciding by fragment.state what each one
 * does to the UI, timer and files. Codes match the log names: 0 is a UI tick, 1 a record stop, 2 a
 * conversion done, 3 a play start and 4 a play stop. Any exception is printed and the message
 * dropped.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.os.Handler;
import android.os.Message;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.ToastOverlayView;
import com.beldavio.wxjj.utils.LogUtil;

import java.io.File;

final class VoiceChangerHandler extends Handler {
    final VoiceChangerFragment fragment;

    VoiceChangerHandler(VoiceChangerFragment fragment) {
        this.fragment = fragment;
    }


	@Override
    public final void handleMessage(Message msg) {
        LogUtil.debug(VoiceChangerFragment.TAG, "handleMessage state=" + fragment.state);
        try {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    LogUtil.debug(VoiceChangerFragment.TAG, "handleMessage MSG_CHANGEUI");
                    // While recording or playing (states 1 and 3), the tick count is kept in
                    // tempPath and shown as seconds; obj 5 shows "5'". In any other state a late
                    // tick stops the animation and the timer.
                    if ((fragment.state == 1) || (fragment.state == 3)) {
                        fragment.tempPath = String.valueOf(msg.obj);
                        fragment.speakButton.setText(fragment.tempPath + "'");
                    } else {
                    	fragment.stopAnimation();
                    	fragment.stopTimer();
                    }
                    break;
                }
                case 1: {
                    LogUtil.debug(VoiceChangerFragment.TAG, "handleMessage MSG_RECORD_STOP");
                    // A stop request acts only while recording (state 1).
                    if (fragment.state == 1) {
                    	fragment.stopAnimation();
                    	fragment.stopTimer();
                        // recordings shorter than 3 seconds are discarded
                        if (Integer.valueOf(fragment.tempPath) < 3) {
                            ToastOverlayView toast = new ToastOverlayView(fragment.activity,
                                    fragment.activity.getString(R.string.recordshorttime));
                            toast.show();
                            new File(fragment.recordPath).delete();
                            new File(fragment.changedPath).delete();
                        } else {
                        	// Long enough recordings go on to the effect with the fragment's
                        	// maxPitch and tempo.
                        	fragment.applyVoiceEffect(fragment.maxPitch, fragment.tempo);
                        }
                    }
                    break;
                }
                case 2: {
                    LogUtil.debug(VoiceChangerFragment.TAG, "handleMessage MSG_CONVERTED");
                    if (fragment.mediaHelper != null)
                    	fragment.mediaHelper.dismiss();
                    // The media helper is dismissed first, and playback starts only in states 2 or
                    // 0.
                    if ((fragment.state == 2) || (fragment.state == 0)) {
                    	fragment.playChangedVoice();
                    }
                    break;
                }
                case 3: {
                    LogUtil.debug(VoiceChangerFragment.TAG, "handleMessage MSG_PLAY_START");
                    // A play start runs the animation and a timer with stopOnLimit false only in
                    // states 3 or 0.
                    if ((fragment.state == 3) || (fragment.state == 0)) {
                    	fragment.startAnimation();
                    	fragment.startTimer(false);
                    }
                    break;
                }
                case 4: {
                    LogUtil.debug(VoiceChangerFragment.TAG, "handleMessage MSG_PLAY_STOPED");
                    // A pending play-start message is removed, so a late one cannot restart the
                    // animation after playback ended.
                    removeMessages(3);
                    fragment.voiceChanger.stopPlay();
                    if ((fragment.state != 3)
                    		&& (fragment.state != 1)) {
                    	fragment.stopTimer();
                    	fragment.stopAnimation();
                    }
                    // Unless recording is underway, the state returns to 0 after playback stops.
                    if (fragment.state != 1) {
                        fragment.state = 0;
                    }
                    break;
                }
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
}
