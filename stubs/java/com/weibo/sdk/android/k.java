// Stand-in for the Weibo SDK's WeiboParameters under its obfuscated name `k` (sign-in SDK, not
// served): the parameters of a request.
package com.weibo.sdk.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class k {

    private final Map<String, String> values = new LinkedHashMap<String, String>();

    /** add. */
    public void a(String key, String value) {
        values.put(key, value);
    }

    public String getValue(String key) {
        return values.get(key);
    }
}
