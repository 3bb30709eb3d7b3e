// Stand-in for the Weibo SDK's Weibo under its obfuscated name `b_2` (sign-in SDK, not served): the
// app's key, redirect url and scope for an authorization.
package com.weibo.sdk.android;

public class b_2 {

    public final String appKey;
    public final String redirectUrl;
    public final String scope;

    private b_2(String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }

    /** getInstance. */
    public static b_2 a(String appKey, String redirectUrl, String scope) {
        return new b_2(appKey, redirectUrl, scope);
    }
}
