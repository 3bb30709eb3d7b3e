// Stand-in for the WeChat SDK's GetMessageFromWX.Req under its obfuscated name `d` (sign-in and
// sharing SDK, not served): WeChat asking the app for a message; `a` is its transaction.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class d extends BaseReq {

    public String a;

    public d(Bundle bundle) {
        a = bundle == null ? null : bundle.getString(WXApi.EXTRA_REQ_TRANSACTION);
    }

    @Override
    public int getType() {
        return 3;
    }
}
