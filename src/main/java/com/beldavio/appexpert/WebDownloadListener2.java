/*
 * Hands each download request from the web view to a DownloadTask on the shared task executor.
 * Only the URL is passed; the user agent, content disposition, MIME type and length are ignored.
 */
package com.beldavio.appexpert;

import android.webkit.DownloadListener;

import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.DownloadTask;

final class WebDownloadListener2 implements DownloadListener {
    
    final WebActionView owner;

    WebDownloadListener2(final WebActionView webactionview) {
        owner = webactionview;
    }

    @Override
    public final void onDownloadStart(final String url, final String s1, final String s2,
            final String s3, final long l) {
        TaskExecutor.execute(new DownloadTask(owner.context), new String[]{url});
    }

}
