/*
 * Handler tied to the constructing thread's looper; it adds no message handling of its own.
 */
package com.beldavio.appexpert;

import android.os.Handler;

final class WebHandler extends Handler {
    final WebActionView owner;

    WebHandler(final WebActionView webactionview) {
        owner = webactionview;
    }
}
