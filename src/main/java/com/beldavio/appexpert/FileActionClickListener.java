/*
 * Click handler that plays the floating view's recorded audio file, passing its absolute path,
 * voice animation view and duration to a new AudioManager; any failure, including an unset audio
 * file, is printed, not thrown.
 */
package com.beldavio.appexpert;

import android.view.View;

import com.beldavio.wxjj.utils.audio.AudioManager;

final class FileActionClickListener implements View.OnClickListener {
    final FloatingViewNew floatingView;

    FileActionClickListener(FloatingViewNew f) {
        floatingView = f;
    }

    @Override
    public final void onClick(View click) {
        try {
            String s = floatingView.audioFile.getAbsolutePath();
            AudioManager audioMgr = new AudioManager(floatingView, floatingView.voiceAnim, s, floatingView.audioDuration);
            audioMgr.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
