/*
 * Handler passed to login by SendClickListener2. It holds the reply text and, on the message it
 * receives, releases the application's main handler and then sends the text with showFloatingText.
 */
package com.beldavio.wxjj.actionview;

import android.os.Handler;
import android.os.Message;

import com.beldavio.appexpert.GlobalApplication;

final class SendResultHandler extends Handler {

	private final MsgActionView owner;
	private final String text;
	
    SendResultHandler(MsgActionView view, String text) {
    	owner = view;
    	this.text = text;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        GlobalApplication.releaseMainHandler();

        MsgActionView.showFloatingText(text);
    }

}
