// Stand-in for the QQ SDK's Tencent under its obfuscated name `d` (sign-in SDK, not served; QQ
// itself is not here). A login is answered as a user who accepts would, on the main thread: a new
// access token, good for 90 days, and the user's openid, kept on this device; a share is taken
// and answered as sent.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class d {

    private final String appId;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private d(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    /** createInstance. */
    public static d a(String appId, Context context) {
        return new d(appId, context);
    }

    /** login: the scope is not checked. */
    public void a(Activity activity, String scope, final c listener) {
        final JSONObject values = new JSONObject();
        try {
            values.put("ret", 0);
            values.put("openid", openId());
            values.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            values.put("expires_in", String.valueOf(90L * 24 * 3600));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        answer(listener, values);
    }

    /** shareToQQ. */
    public void a(Activity activity, Bundle params, final c listener) {
        JSONObject values = new JSONObject();
        try {
            values.put("ret", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        answer(listener, values);
    }

    /** onActivityResult: the answers above come straight to their listeners, so none waits here. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private void answer(final c listener, final JSONObject values) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(values);
            }
        });
    }

    /** The user's id for this app, made once and kept in the app's preferences. */
    private String openId() {
        SharedPreferences prefs = context.getSharedPreferences("tencent_tauth_standin", Context.MODE_PRIVATE);
        String key = "openid_" + appId;
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString(key, id).commit();
        }
        return id;
    }
}
