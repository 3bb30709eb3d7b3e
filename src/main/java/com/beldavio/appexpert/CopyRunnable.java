/*
 * Copies the stored text to the clipboard using the owning view's context, then asks that view to
 * signal that the copy happened.
 */
package com.beldavio.appexpert;

import com.beldavio.wxjj.utils.LogUtil;

final class CopyRunnable implements Runnable {
    final WebActionView.CopyInterface owner;
    final String text;

    CopyRunnable(final WebActionView.CopyInterface copyinterface, final String s) {
        owner = copyinterface;
        text = s;
    }

    public final void run() {
        LogUtil.copyToClipboard(owner.ref.context, text);
        WebActionView.showCopied(owner.ref);
    }
}
