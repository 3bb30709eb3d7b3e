package com.beldavio.wxjj.task;

import android.content.Context;

import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.net.ApiClient2;

/**
 * A game's detail, m=app_detail for params[0]: the raw answer text (AppDetail.parse reads it).
 */
public class DetailLoadTask extends CallbackTask<AppInfo> {

    public DetailLoadTask(Context context, BaseTask callback) {
        super(context, callback);
    }

    @Override
    protected Object call(AppInfo[] params) {
        return ApiClient2.getInstance(context).getAppDetail(params[0]);
    }
}
