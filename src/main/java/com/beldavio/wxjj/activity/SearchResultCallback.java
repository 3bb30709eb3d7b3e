/*
 * Handles the reply to a hot keyword request. A non-empty string is saved with
 * AppHelper.saveHotList, parsed into HotKeywordList entries and passed to renderTags. A null or
 * empty reply changes nothing.
 */
package com.beldavio.wxjj.activity;

import android.text.TextUtils;

import com.beldavio.wxjj.model.HotKeywordList;
import com.beldavio.wxjj.task.BaseTask;
import com.beldavio.wxjj.utils.AppHelper;

import java.util.List;

final class SearchResultCallback extends BaseTask {
    final GameSearchActivity activity;

    SearchResultCallback(GameSearchActivity paramGameSearchActivity) {
        super();
        activity = paramGameSearchActivity;
    }

    @Override
    public final void onSuccess(Object paramObject) {
        String str = (String) paramObject;
        if (!TextUtils.isEmpty(str)) {
            AppHelper.saveHotList(str);
            List<HotKeywordList> list = HotKeywordList.parse(str);
            activity.renderTags(list);
        }
    }
}
