package com.beldavio.wxjj.task;

import android.util.Log;

/**
 * Callback handed to a background task. The task calls onStart before its work, then onSuccess
 * with its result, onError with what went wrong, or onCancel. Each hook only logs under tag
 * unless a subclass overrides it.
 */
public class BaseTask {

    protected String tag = getClass().getSimpleName();

    public void onStart() {
        Log.d(tag, "onStart");
    }

    public void onSuccess(Object result) {
        Log.d(tag, "onSuccess");
    }

    public void onError(Throwable error) {
        Log.d(tag, "onError", error);
    }

    public void onCancel() {
        Log.d(tag, "onCancel");
    }
}
