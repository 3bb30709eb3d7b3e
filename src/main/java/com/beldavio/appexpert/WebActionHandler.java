/*
 * Handler subclass that only stores its MFWebActionView and adds no message handling of its own.
 */
package com.beldavio.appexpert;

import android.os.Handler;

final class WebActionHandler extends Handler {
    final MFWebActionView webActionView;

    WebActionHandler(MFWebActionView wv) {
        webActionView = wv;
    }
}
