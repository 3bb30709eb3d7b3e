/*
 * Receives a background task's result, treats it as a String and, when it is non-empty, passes it
 * to CustomActionManager.processJson, printing any exception that call throws.
 */
package com.beldavio.appexpert;

import android.text.TextUtils;

import com.beldavio.wxjj.task.BaseTask;

final class AppListCallback extends BaseTask {

    @Override
    public final void onSuccess(Object result) {
        String string = (String) result;

        if (!TextUtils.isEmpty(string)) {
            try {
                CustomActionManager.processJson(string);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
