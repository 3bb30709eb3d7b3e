/*
 * Reports a failed login for the owning fragment. A message whose what is -1 shows the
 * login-failed text, and other codes are ignored.
 */
package com.beldavio.wxjj.utils.award;

import android.os.Handler;
import android.os.Message;

import com.beldavio.appexpert.R;

final class LoginHandler extends Handler {
  final BringTopFragment owner;

  LoginHandler(BringTopFragment bringTopFragment) {
    this.owner = bringTopFragment;
  }

  @Override
  public final void dispatchMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
    default:
      break;
    case -1:
      owner.showMessage(R.string.login_failed2);
      break;
    }
  }
}
