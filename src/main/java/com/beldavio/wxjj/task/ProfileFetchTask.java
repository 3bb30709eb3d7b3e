package com.beldavio.wxjj.task;

import android.content.Context;

import com.beldavio.wxjj.net.ApiClient2;

/**
 * m=profile with {act, fid, nickname, avatar_url, signature, bg_img}: act "0" loads the
 * UserProfile of fid, act "3" saves the user's own profile and answers "1" or the server's
 * message.
 */
public class ProfileFetchTask extends CallbackTask<String> {

    public ProfileFetchTask(Context context, BaseTask callback) {
        super(context, callback);
    }

    @Override
    protected Object call(String[] p) throws Exception {
        ApiClient2 client = ApiClient2.getInstance(context);
        if ("3".equals(p[0])) {
            return client.updateProfile(p[0], p[1], p[2], p[3], p[4], p[5]);
        }
        return client.getUserProfile(p[0], p[1], p[2], p[3], p[4], p[5]);
    }
}
