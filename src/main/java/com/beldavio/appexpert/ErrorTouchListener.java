/*
 * Passes each touch on the error page to the gesture detector that recognises the retry tap.
 */
package com.beldavio.appexpert;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class ErrorTouchListener implements View.OnTouchListener {
    final WebPageClient owner;
    final GestureDetector detector;

    ErrorTouchListener(final WebPageClient pageclient,
            final GestureDetector gestureDetector) {
        owner = pageclient;
        detector = gestureDetector;
    }

    public final boolean onTouch(final View v, final MotionEvent event) {
        detector.onTouchEvent(event);
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
