/*
 * Implements the com.tencent.tauth callback passed in by QqLogin.loginWithBundle, and it only
 * logs. The error variant formats fields a, b and c into one code/msg/detail line, and the other
 * two log a fixed text. Nothing is sent to the owner, so the caller receives no result code from
 * this path.
 */
package com.beldavio.wxjj.share;

import com.beldavio.wxjj.utils.AppHelper;

import org.json.JSONObject;

final class QqAuthListener implements com.tencent.tauth.c {
    final QqLogin owner;

    QqAuthListener(final QqLogin owner) {
        this.owner = owner;
    }

    @Override
    public void a(final com.tencent.tauth.f error) {
        final String cause = "code:" + error.a + ", msg:" + error.b + ", detail:" + error.c;
        AppHelper.logWithCaller("TAG:", cause);
    }

    @Override
    public void a() {
        AppHelper.logWithCaller("TAG", "onCancel");
    }

    @Override
    public void a(final JSONObject paramJSONObject) {
        AppHelper.logWithCaller("TAG", "onComplete");
    }
}
