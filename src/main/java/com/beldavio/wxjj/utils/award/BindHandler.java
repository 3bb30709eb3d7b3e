/*
 * Reports a failed account binding. After normal dispatch, a message whose what is -1 shows the
 * bind-failed text through the owning fragment, and other codes are ignored.
 */
package com.beldavio.wxjj.utils.award;

import android.os.Handler;
import android.os.Message;

import com.beldavio.appexpert.R;

final class BindHandler extends Handler {
  final BringTopFragment owner;

  BindHandler(BringTopFragment bringTopFragment) {
    this.owner = bringTopFragment;
  }

  @Override
  public final void dispatchMessage(Message msg) {
    super.dispatchMessage(msg);
    switch (msg.what) {
    default:
      break;
    case -1:
      owner.showMessage(R.string.bind_changba_account_failed);
    }
  }
}
