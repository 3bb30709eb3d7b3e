/*
 * Completion callback for a screenshot task owned by ActionHandler. Both success and error hide
 * the owner's action view. On success with a non-empty file name, it builds a title from the
 * source app's name and this application's name and opens a share of the image.
 */
package com.beldavio.appexpert;

import android.content.Context;
import android.text.TextUtils;

import com.beldavio.wxjj.task.BaseTask;
import com.beldavio.wxjj.utils.AppHelper;

final class ShareScreenshotCallback extends BaseTask {
    final ActionHandler owner;

    ShareScreenshotCallback(ActionHandler handler) {
        owner = handler;
    }

    @Override
    public final void onSuccess(Object result) {
        // The result is expected to be the saved file name as a String; any other type throws
        // ClassCastException.
        String fileName = (String) result;
        owner.action.hide();
        if (!TextUtils.isEmpty(fileName)) {
            ActionHandler handler = owner;
            Context app = GlobalApplication.appContext;
            // The format string takes two arguments: the source app's name, then this
            // application's name.
            String title = String.format(app.getString(R.string.shareScreenshotFromWhere),
                    handler.action.appInfo.name,
                    handler.action.context.getResources().getString(R.string.app_name));
            String description = app.getString(R.string.shareScreenshot);
            AppHelper.shareImage(handler.action.context, fileName, description, title);
        }
    }

    @Override
    public final void onError(Throwable t) {
        owner.action.hide();
    }
}
