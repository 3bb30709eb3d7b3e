/*
 * ChangbaMessageHandler posts this task with a 30-second delay. When it runs, it posts message
 * 2230 with a timeout text, which dismisses the dialog and sends result -1.
 */
package com.beldavio.wxjj.share;

import com.beldavio.wxjj.utils.AppHelper;

final class ChangbaTimeoutTask implements Runnable {
    final ChangbaLogin owner;

    ChangbaTimeoutTask(final ChangbaLogin owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppHelper.logWithCaller("ChangBaUtils", "changba timeout");
        owner.handler11.sendMessage(owner.handler11.obtainMessage(2230, "changba userinfo timeout"));
    }
}
