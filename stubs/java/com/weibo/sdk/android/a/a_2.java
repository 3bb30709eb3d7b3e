// Stand-in for the Weibo SDK's SsoHandler under its obfuscated name `a.a_2` (sign-in SDK, not
// served; Weibo itself is not here). An authorization is answered as a user who accepts would, on
// the main thread: a code that net.c trades for a token of this device's Weibo user.
package com.weibo.sdk.android.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.b_2;

import java.util.Random;
import java.util.UUID;

public class a_2 {

    private final Activity activity;
    private final b_2 weibo;

    public a_2(Activity activity, b_2 weibo) {
        this.activity = activity;
        this.weibo = weibo;
    }

    /** authorize. */
    public void a(final WeiboAuthListener listener) {
        final Bundle values = new Bundle();
        // The code names the user, so that the token exchange can answer for that user.
        values.putString("code", uid() + "." + UUID.randomUUID().toString().replace("-", ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    /** authorizeCallBack: the answer above comes straight to its listener, so none waits here. */
    public void a(int requestCode, int resultCode, Intent data) {
    }

    /** This device's Weibo user id for the app's key, made once and kept in the app's preferences. */
    private String uid() {
        SharedPreferences prefs = activity.getSharedPreferences("weibo_sdk_standin", Context.MODE_PRIVATE);
        String key = "uid_" + weibo.appKey;
        String uid = prefs.getString(key, null);
        if (uid == null) {
            uid = String.valueOf(1000000000L + (new Random().nextLong() & Long.MAX_VALUE) % 9000000000L);
            prefs.edit().putString(key, uid).commit();
        }
        return uid;
    }
}
