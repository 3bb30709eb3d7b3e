/*
 * Runnable that, when run, has LogUtil show the soft input for the login activity it was built
 * with.
 */
package com.beldavio.wxjj.activity;

import com.beldavio.wxjj.utils.LogUtil;

final class LoginInitRunnable implements Runnable {
    final LoginActivity activity;

    LoginInitRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        LogUtil.showSoftInput(this.activity);
    }
}
