/*
 * Forwards the user-info callbacks of the com.changba SDK to owner.handler11. a(userInfo) posts
 * 2223 even when the value is null, which the handler reports as -1. b(msg) posts 2230, so the
 * handler shows msg, cancels the timeout and sends -1.
 */
package com.beldavio.wxjj.share;

import com.beldavio.wxjj.utils.AppHelper;

final class ChangbaUserInfoListener implements com.changba.a.e {
    final ChangbaLogin owner;

    ChangbaUserInfoListener(final ChangbaLogin owner) {
        this.owner = owner;
    }

    @Override
    public void a(final com.changba.b.a_2 userInfo) {
        AppHelper.logWithCaller("ChangBaUtils",
                "changba userinfo onComplete");
        owner.handler11.sendMessage(owner.handler11.obtainMessage(2223,
                userInfo));
    }

    @Override
    public void b(final String msg) {
        AppHelper.logWithCaller("ChangBaUtils", "changba userinfo onError："
                + msg);
        owner.handler11.sendMessage(owner.handler11.obtainMessage(2230, msg));
    }
}
