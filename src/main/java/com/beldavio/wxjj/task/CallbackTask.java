package com.beldavio.wxjj.task;

import android.content.Context;
import android.os.AsyncTask;

/**
 * A server call run off the UI thread that reports to a BaseTask: onStart before it, then
 * onSuccess with its result, onError with what it threw, or onCancel.
 */
public abstract class CallbackTask<P> extends AsyncTask<P, Void, Object> {

    protected final Context context;
    private final BaseTask callback;
    private Throwable error;

    protected CallbackTask(Context context, BaseTask callback) {
        this.context = context;
        this.callback = callback;
    }

    /** The call itself, on the background thread. */
    protected abstract Object call(P[] params) throws Exception;

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    protected final Object doInBackground(P... params) {
        try {
            return call(params);
        } catch (Throwable e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (callback == null) {
            return;
        }
        if (error != null) {
            callback.onError(error);
        } else {
            callback.onSuccess(result);
        }
    }

    @Override
    protected void onCancelled() {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
