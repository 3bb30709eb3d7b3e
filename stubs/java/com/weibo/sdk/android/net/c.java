// Stand-in for the Weibo SDK's HttpManager under its obfuscated name `net.c` (sign-in SDK, not
// served; Weibo's server is not here). It answers the one request the app makes, the OAuth token
// exchange, as Weibo would: a new token, good for 90 days, for the user the code names.
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.k;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.UUID;

public class c {

    /** openUrl: the response's body. */
    public static String a(String url, String method, k params, String file) throws IOException {
        if (!url.endsWith("/oauth2/access_token") || !"POST".equals(method)) {
            throw new IOException("not served by the stand-in: " + method + " " + url);
        }
        String code = params.getValue("code");
        if (code == null || code.indexOf('.') <= 0 || !"authorization_code".equals(params.getValue("grant_type"))) {
            throw new IOException("invalid_grant");
        }
        try {
            return new JSONObject()
                    .put("access_token", "2.00" + UUID.randomUUID().toString().replace("-", ""))
                    .put("expires_in", String.valueOf(90L * 24 * 3600))
                    .put("uid", code.substring(0, code.indexOf('.')))
                    .toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
