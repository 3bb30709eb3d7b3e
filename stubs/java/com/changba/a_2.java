// Stand-in for the Changba SDK's api under the obfuscated name `a_2` (sign-in SDK, not served;
// Changba itself is not here). Calls are answered on the main thread as for a user who accepts: an
// authorization with a new token, good for 90 days; the user info of this device's Changba user,
// made once and kept in the app's preferences; a follow as done.
package com.changba;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.changba.aidl.AccessToken;

import java.util.Random;
import java.util.UUID;

public class a_2 {

    private final Context context;
    private final String consumerKey;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AccessToken token;

    public a_2(Context context, String consumerKey, String consumerSecret, String scope, String redirectUrl) {
        this.context = context;
        this.consumerKey = consumerKey;
    }

    /** Forgets the token it holds, before a new authorization. */
    public void b() {
        token = null;
    }

    /** authorize. */
    public void a(final com.changba.a.a_2 listener) {
        token = new AccessToken(UUID.randomUUID().toString().replace("-", ""), String.valueOf(90L * 24 * 3600));
        final AccessToken answer = token;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(answer);
            }
        });
    }

    /** setAccessToken: the token the next calls use. */
    public void a(AccessToken accessToken) {
        token = accessToken;
    }

    /** getUserInfo: of the user the token belongs to. */
    public void a(final com.changba.a.e listener) {
        final boolean signedIn = token != null;
        final String uid = userId();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (signedIn) {
                    listener.a(new com.changba.b.a_2(uid, "user" + uid));
                } else {
                    listener.b("not authorized");
                }
            }
        });
    }

    /** follow: the user uid. */
    public void a(final com.changba.a.c listener, String uid) {
        final boolean signedIn = token != null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (signedIn) {
                    listener.a();
                } else {
                    listener.b("not authorized");
                }
            }
        });
    }

    private String userId() {
        SharedPreferences prefs = context.getSharedPreferences("changba_sdk_standin", Context.MODE_PRIVATE);
        String key = "userid_" + consumerKey;
        String uid = prefs.getString(key, null);
        if (uid == null) {
            uid = String.valueOf(10000000 + new Random().nextInt(90000000));
            prefs.edit().putString(key, uid).commit();
        }
        return uid;
    }
}
