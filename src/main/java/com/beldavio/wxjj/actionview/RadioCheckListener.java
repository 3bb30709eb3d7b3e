/*
 * Saves the chosen floating mode for the app when its radio button changes. It then calls
 * StandOutWindow.b for FloatingViewNew and closes the panel after a short delay.
 */
package com.beldavio.wxjj.actionview;

import android.os.Handler;
import android.widget.RadioGroup;

import com.beldavio.appexpert.FloatingViewNew;
import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.utils.ChangbaPrefs;

import wei.mark.standout.StandOutWindow;

final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    final SecondaryView actionView;

    RadioCheckListener(SecondaryView view) {
        this.actionView = view;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any choice other than the chat button counts as the icon mode.
        boolean chatMode = checkedId == R.id.radioChat;
        ChangbaPrefs.setChatMode(this.actionView.context, this.actionView.appInfo, chatMode);
        StandOutWindow.b(GlobalApplication.instance, FloatingViewNew.class);
        (new Handler()).postDelayed(new ReopenRunnable(this), 200L);
    }
}
