/*
 * Key listener for the video screen that consumes nothing: returning false lets every key,
 * including Back, reach default handling.
 */
package com.beldavio.appexpert;

import android.view.KeyEvent;
import android.view.View;

final class VideoKeyListener implements View.OnKeyListener {
    final VideoActivity owner;

    VideoKeyListener(final VideoActivity activity) {
        owner = activity;
    }

    public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        return false;
    }
}
