/*
 * Builds page addresses and a signed JSON payload from static templates and the login state held
 * by LoginUtils. Gift addresses get a device_type=android query and add uid only while the user is
 * logged in. Per-app addresses replace the APPID placeholder. buildSignedJson signs email and uid
 * with an MD5 over the parameters ordered by ApiClient.
 */
package com.beldavio.wxjj.share;

import android.text.TextUtils;

import com.beldavio.wxjj.net.ApiClient;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.AppHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class MofangUrls {
    public static String homeUrl = "http://www.baidu.com/";

    public static String emptyUrl = "";

    public static String strategyUrl = "http://www.mofang.com/zhushou/gonglue/";

    public static String newsUrl = "http://www.mofang.com/zhushou/zixun.html";

    public static String giftUrl = "http://www.mofang.com/zhushou/libao.html";

    public static String strategyAppUrl = "http://www.mofang.com/zhushou/gonglue/APPID.html";

    public static String giftAppUrl = "http://www.mofang.com/zhushou/libao/APPID.html";

    /**
     * Not initialised here, so buildStrategyUrl returns null for an empty appId until this is set.
     */
    public static String defaultGuideUrl;

    public static String fallbackUrl;
    private static String queryStart = "?", queryEquals = "=", queryAmp = "&";

    /**
     * For example, a logged-in uid of 42 gives giftUrl followed by "?device_type=android&uid=42";
     * when logged out, only the device_type parameter is appended.
     */
    public static String buildGiftUrl() {
        String url = giftUrl;
        if (LoginUtils.isLoggedIn()) {
            url = giftUrl + queryStart + "device_type" + queryEquals + "android" + queryAmp
                    + "uid" + queryEquals + LoginUtils.getUid();
        } else {
            url = giftUrl + queryStart + "device_type" + queryEquals + "android";
        }
        return url;
    }

    /**
     * An empty or null appId falls back to defaultGuideUrl. Otherwise every APPID in
     * strategyAppUrl is replaced, so "123" yields a page named 123.html.
     */
    public static String buildStrategyUrl(final String appId) {
        String url = null;
        if (TextUtils.isEmpty(appId)) {
            url = defaultGuideUrl;
        } else {
            url = strategyAppUrl.replace("APPID", appId);
        }
        return url;
    }

    public static String buildSignedJson() {
        final JSONObject object = new JSONObject();
        try {
            // The JSON carries uid and email as plain fields. The same two values, ordered by
            // ApiClient.appendSortedParams, form the MD5 input for sign.
            object.put("uid", LoginUtils.getUid());
            object.put("email", LoginUtils.getEmail());
            final ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            nameValuePair.add(new BasicNameValuePair("email", LoginUtils.getEmail()));
            nameValuePair.add(new BasicNameValuePair("uid", LoginUtils.getUid()));
            final StringBuffer buffer = new StringBuffer();
            ApiClient.appendSortedParams(nameValuePair, buffer);
            buffer.append("");
            final String sign = AppHelper.md5(buffer.toString());
            object.put("sign", sign);

        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public static String buildGiftAppUrl(final String appId) {
        String url = null;
        // Unlike buildStrategyUrl, there is no fallback: an empty appId yields null.
        if (TextUtils.isEmpty(appId)) {
            url = null;
        } else if (LoginUtils.isLoggedIn()) {
            url = giftAppUrl.replace("APPID", appId) + queryStart + "device_type" + queryEquals
                    + "android" + queryAmp + "uid" + queryEquals + LoginUtils.getUid();
        } else {
            url = giftAppUrl.replace("APPID", appId) + queryStart
                    + "device_type" + queryEquals + "android";
        }
        return url;
    }
}
