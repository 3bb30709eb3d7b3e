package com.beldavio.appexpert;

final class WebShareRunnable implements Runnable {
    final MFWebActionView.ShareInterface shareInterface;

    WebShareRunnable(MFWebActionView.ShareInterface si) {
        shareInterface = si;
    }

    /**
     * Starts the share on whatever thread this is posted to.
     */
    @Override
    public final void run() {
        shareInterface.webActionView.startShare();
    }
}
