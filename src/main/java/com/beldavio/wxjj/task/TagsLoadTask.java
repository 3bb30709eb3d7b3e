package com.beldavio.wxjj.task;

import android.content.Context;

import com.beldavio.wxjj.net.ApiClient2;

/**
 * The hot search tags, m=game_search_kw: the raw answer text (HotKeywordList.parse reads it).
 */
public class TagsLoadTask extends CallbackTask<Object> {

    public TagsLoadTask(Context context, BaseTask callback) {
        super(context, callback);
    }

    @Override
    protected Object call(Object[] params) {
        return ApiClient2.getInstance(context).getGameSearchKeywords();
    }
}
