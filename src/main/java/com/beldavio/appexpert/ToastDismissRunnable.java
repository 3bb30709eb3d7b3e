/*
 * ToastOverlayView posts this with a delay; running it starts the toast's fade-out.
 */
package com.beldavio.appexpert;

final class ToastDismissRunnable implements Runnable {
    final ToastOverlayView toast;

    ToastDismissRunnable(ToastOverlayView t) {
        toast = t;
    }

    @Override
    public final void run() {
        toast.fadeOut();
    }
}
