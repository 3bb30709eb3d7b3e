/*
 * Each click starts a new DownloadTask through TaskExecutor with the url and the title as its two
 * parameters.
 */
package com.beldavio.wxjj.dialog;

import android.app.Activity;
import android.view.View;

import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.DownloadTask;

/**
 * Download button of the download prompt: fetches url, saved under title.
 */
public final class DownloadConfirmListener implements View.OnClickListener {

    final Activity activity;
    final String url;
    final String title;

    public DownloadConfirmListener(Activity activity, String url, String title) {
        this.activity = activity;
        this.url = url;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        TaskExecutor.execute(new DownloadTask(activity), new String[] { url, title });
    }
}
