package com.beldavio.wxjj.activity;

import android.view.KeyEvent;
import android.view.View;


final class LoginEnterKeyListener implements View.OnKeyListener {
    final LoginActivity activity;

    LoginEnterKeyListener(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns false so the key event still reaches the view's normal handling.
     */
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // once per press: the key's down event, not its up as well
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            LoginActivity.access$800(this.activity);
        }
        return false;
    }
}
