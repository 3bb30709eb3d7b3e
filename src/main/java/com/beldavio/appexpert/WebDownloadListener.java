/*
 * Hands each WebView download request to a DownloadTask run through TaskExecutor. Only the URL is
 * passed on; the user agent, content disposition, MIME type and length are dropped.
 */
package com.beldavio.appexpert;

import android.webkit.DownloadListener;

import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.DownloadTask;

final class WebDownloadListener implements DownloadListener {
    final MFWebActionView webActionView;

    WebDownloadListener(MFWebActionView wv) {
        webActionView = wv;
    }

    @Override
    public final void onDownloadStart(final String url, final String userAgent,
            final String contentDisposition, final String mimetype, final long contentLength) {
        TaskExecutor.execute(new DownloadTask(webActionView.context), new String[]{url});
    }
}
