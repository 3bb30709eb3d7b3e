/*
 * When run, hides the view that the share interface refers to.
 */
package com.beldavio.appexpert;

final class ShareRunnable implements Runnable {

    final WebActionView.ShareInterface owner;

    ShareRunnable(final WebActionView.ShareInterface shareinterface) {
        owner = shareinterface;
    }

    public final void run() {
        owner.ref.hide();
    }
}
