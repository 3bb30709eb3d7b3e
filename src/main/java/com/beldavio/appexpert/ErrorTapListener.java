/*
 * Gesture listener that is installed on the web view after a load error. A single tap reloads the
 * failing URL, removes the touch listener so later touches pass through untouched, and clears the
 * owner's isRunning flag. It ignores every other gesture.
 */
package com.beldavio.appexpert;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ErrorTapListener implements GestureDetector.OnGestureListener {

    final WebPageClient owner;
    final String url;

    ErrorTapListener(final WebPageClient pageclient, final String s) {
        owner = pageclient;
        url = s;
    }

    public final boolean onDown(final MotionEvent e) {
        return false;
    }

    public final boolean onFling(final MotionEvent e1, final MotionEvent e2,
            final float velocityX, final float velocityY) {
        return false;
    }

    public final void onLongPress(final MotionEvent e) {
    }

    public final boolean onScroll(final MotionEvent e1, final MotionEvent e2,
            final float distanceX, final float distanceY) {
        return false;
    }

    public final void onShowPress(final MotionEvent e) {
    }

    public final boolean onSingleTapUp(final MotionEvent e) {
        owner.owner.webView.loadUrl(url);
        // Removing the touch listener here means only the first tap after an error triggers the
        // retry.
        owner.owner.webView.setOnTouchListener(null);
        owner.owner.isRunning = false;
        return false;
    }
}
