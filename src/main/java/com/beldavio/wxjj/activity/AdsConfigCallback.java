/*
 * Task callback that saves a newly fetched category cache and broadcasts the REBUILD_ADS action,
 * but only when the result is non-null and differs from the cache loaded from storage.
 */
package com.beldavio.wxjj.activity;

import android.app.Activity;
import android.content.Intent;

import com.beldavio.wxjj.model.CategoryCache;
import com.beldavio.wxjj.task.BaseTask;

final class AdsConfigCallback extends BaseTask {
	final Activity activity;

    AdsConfigCallback(Activity activity) {
        this.activity = activity;
    }

	@Override
	public final void onSuccess(Object result) {
        CategoryCache old = CategoryCache.load();
        CategoryCache newActionCache = (CategoryCache) result;
        // A null result, or one equal to the stored cache, saves nothing and sends no broadcast.
        if (newActionCache != null && !newActionCache.equals(old)) {
            CategoryCache.save(newActionCache);
            Intent intent = new Intent("com.beldavio.wxjj.action.REBUILD_ADS");
            this.activity.sendBroadcast(intent);
        }
    }
}
