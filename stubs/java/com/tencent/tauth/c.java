// Stand-in for the QQ SDK's IUiListener under its obfuscated name `c` (sign-in SDK, not served):
// the answer to a login or a share.
package com.tencent.tauth;

import org.json.JSONObject;

public interface c {

    /** onCancel. */
    void a();

    /** onError. */
    void a(f error);

    /** onComplete, with the answer's values. */
    void a(JSONObject values);
}
