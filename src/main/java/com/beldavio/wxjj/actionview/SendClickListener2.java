/*
 * Handles the reply window's send button. It records a statistics event and trims the input. If
 * the user is logged in, it hands the text to showFloatingText, then closes the window and calls
 * FloatingViewNew.showIfNeeded. Otherwise it closes the window and starts login with a
 * SendResultHandler holding the text, which sends it later.
 */
package com.beldavio.wxjj.actionview;

import android.text.TextUtils;
import android.view.View;

import com.beldavio.appexpert.FloatingViewNew;
import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class SendClickListener2 implements View.OnClickListener {

    final MsgActionView owner;

    SendClickListener2(MsgActionView view) {
        owner = view;
    }

    @Override
    public final void onClick(View view) {
    	StatisticsUtils.onEvent(GlobalApplication.instance,  "MsgActionView_Click_butn_send");
        String text = LogUtil.trim(owner.inputField2.getText().toString());
        // Text that is empty after LogUtil.trim is dropped and the window stays open.
        if (TextUtils.isEmpty(text)) {
        	return ;
        }
        // The window is removed in both branches. When the user is not logged in, the text
        // survives only inside the SendResultHandler.
        if (!LoginUtils.isLoggedIn()) {
            owner.removeView();
            LoginNavigator.startLogin(owner.getContext(), new SendResultHandler(owner, text));
        } else {
        	MsgActionView.showFloatingText(text);
            owner.removeView();
            FloatingViewNew.showIfNeeded();
        }
    }

}
