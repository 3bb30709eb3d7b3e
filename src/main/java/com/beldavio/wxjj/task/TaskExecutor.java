package com.beldavio.wxjj.task;

import android.os.AsyncTask;
import android.os.Build;

/**
 * Starts AsyncTasks on the shared thread pool, so tasks run side by side from API 11 on as they
 * did before it.
 */
public final class TaskExecutor {

    private TaskExecutor() {
    }

    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            task.execute(params);
        }
    }
}
