// Stand-in for the Weibo SDK's Oauth2AccessToken under its obfuscated name `a_2` (sign-in SDK, not
// served): a token and the time it expires.
package com.weibo.sdk.android;

import android.text.TextUtils;

public class a_2 {

    private final String token;
    private final long expiresTime;

    /** The token, and the seconds it stays good from now. */
    public a_2(String token, String expiresIn) {
        this.token = token;
        this.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    /** isSessionValid. */
    public boolean a() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    /** getToken. */
    public String b() {
        return token;
    }

    /** getExpiresTime, in milliseconds. */
    public long c() {
        return expiresTime;
    }
}
