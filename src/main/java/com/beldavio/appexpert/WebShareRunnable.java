/*
 * Runnable that hides the web action view belonging to a ShareInterface when run.
 */
package com.beldavio.appexpert;

final class WebShareRunnable implements Runnable {
    final ShareInterface shareInterface;

    WebShareRunnable(ShareInterface si) {
        shareInterface = si;
    }

    @Override
    public final void run() {
        shareInterface.webActionView.hide();
    }
}
