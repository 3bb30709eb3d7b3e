/*
 * A progress listener that ignores every update; it stores its ApiClient owner but never reads it.
 */
package com.beldavio.wxjj.net;

final class NoOpProgressListener implements ProgressListener {
    final ApiClient owner;

    NoOpProgressListener(final ApiClient owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(long arg0) {
    }
}
