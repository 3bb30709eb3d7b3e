/*
 * Close button of the password-recovery screen. A click only finishes the activity; it logs no
 * event and sets no result.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

// 找回密码
final class RetrievePasswordCloseListener implements View.OnClickListener {

	// 找回密码
	final RetrievePasswordActivity activity;

	RetrievePasswordCloseListener(final RetrievePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}
}
