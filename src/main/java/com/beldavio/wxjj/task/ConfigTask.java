package com.beldavio.wxjj.task;

import android.content.Context;

import com.beldavio.wxjj.net.ApiClient2;

/**
 * Fetches the home's configuration (m=home): the banner categories, handed to the callback as a
 * CategoryCache.
 */
public class ConfigTask extends CallbackTask<Object> {

    public ConfigTask(Context context, BaseTask callback) {
        super(context, callback);
    }

    @Override
    protected Object call(Object[] params) {
        return ApiClient2.getInstance(context).getHome();
    }
}
