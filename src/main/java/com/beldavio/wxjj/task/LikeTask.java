package com.beldavio.wxjj.task;

import android.content.Context;

import com.beldavio.wxjj.net.ApiClient2;

/**
 * Likes the game with app id params[0], m=love_app. The screen shows its toast at once, so
 * nobody listens for the answer.
 */
public class LikeTask extends CallbackTask<String> {

    public LikeTask(Context context) {
        super(context, null);
    }

    @Override
    protected Object call(String[] params) {
        return ApiClient2.getInstance(context).loveApp(params[0]);
    }
}
