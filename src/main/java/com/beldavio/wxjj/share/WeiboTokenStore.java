/*
 * Writes a com.weibo.sdk.android token to the com_weibo_sdk_android preferences: b() goes under
 * token as a string and c() under expiresTime as a long. commit writes synchronously, and its
 * boolean result is ignored.
 */
package com.beldavio.wxjj.share;

import android.content.Context;
import android.content.SharedPreferences;

public final class WeiboTokenStore {

    public static void saveWeiboToken(final Context context, final com.weibo.sdk.android.a_2 token) {
        final SharedPreferences sp = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putString("token", token.b());
        editor.putLong("expiresTime", token.c());
        editor.commit();
    }

}
