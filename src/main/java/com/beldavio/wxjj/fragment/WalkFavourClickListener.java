/*
 * Header favourite button of the walk fragment. A logged-in user goes straight to WalkActivity
 * with EXTRA_MSG_WEB_TYPE set to 1. Otherwise a confirm dialog asks the user to log in, and its OK
 * button starts login through LoginDialogOkListener.
 */
package com.beldavio.wxjj.fragment;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.activity.WalkActivity;
import com.beldavio.wxjj.dialog.ConfirmDialog;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class WalkFavourClickListener implements View.OnClickListener {

	final MenuWalkFragment fragment;

	WalkFavourClickListener(final MenuWalkFragment frag) {
		fragment = frag;
	}

	@Override
	public final void onClick(final View v) {
		StatisticsUtils.onEvent(fragment.activity, "WalkFragment_Click_header_favour");
		try{
			if (LoginUtils.isLoggedIn()) {
				final Intent it = new Intent(fragment.activity, WalkActivity.class);
				it.putExtra("EXTRA_MSG_WEB_TYPE",1);
				fragment.activity.startActivity(it);				
			} else {
				final ConfirmDialog dlgConfirm = new ConfirmDialog(fragment.activity);
				Window wnd = dlgConfirm.getWindow();
				wnd.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				dlgConfirm.setMessage(R.string.dialog_login_content);
				dlgConfirm.setPositiveButton(R.string.dialog_login_butn_ok, new LoginDialogOkListener(this));
				dlgConfirm.setNegativeButton(R.string.dialog_login_butn_cancel, null);
				dlgConfirm.show();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
