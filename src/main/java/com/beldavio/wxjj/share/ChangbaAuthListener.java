/*
 * Forwards the authorization callbacks of the com.changba SDK to owner.handler11, so
 * ChangbaMessageHandler handles them on that handler's thread. a(String) posts 2231 with the
 * cause, which ends as a cancel, b(String) posts 2225 with the code, and a(AccessToken) posts 2224
 * with the token; each logs first.
 */
package com.beldavio.wxjj.share;

import com.changba.aidl.AccessToken;
import com.beldavio.wxjj.utils.AppHelper;

final class ChangbaAuthListener implements com.changba.a.a_2 {
    final ChangbaLogin owner;

    ChangbaAuthListener(final ChangbaLogin owner) {
        this.owner = owner;
    }

    @Override
    public void a(final String cause) {
        AppHelper.logWithCaller("ChangBaUtils", "changba authorize onCancel："
                + cause);
        owner.handler11.sendMessage(owner.handler11.obtainMessage(2231, cause));
    }

    @Override
    public void b(final String code) {
        AppHelper.logWithCaller("ChangBaUtils", "changba authorize onError："
                + code);
        owner.handler11
                .sendMessage(owner.handler11.obtainMessage(2225, code));

    }

    @Override
    public void a(final AccessToken accessToken) {
        AppHelper.logWithCaller("ChangBaUtils",
                "changba authorize onComplete");

        owner.handler11.sendMessage(owner.handler11.obtainMessage(2224,
                accessToken));
    }
}
