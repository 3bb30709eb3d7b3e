// Stand-in for the Weibo SDK's WeiboAuthListener (sign-in SDK, not served): gets the answer to an
// authorization, whose value "code" the app trades for a token.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {

    void onComplete(Bundle values);
}
