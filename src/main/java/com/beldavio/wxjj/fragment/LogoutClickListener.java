/*
 * Confirm button of the logout dialog. It hides the dialog, finishes whichever menu activities are
 * alive through their static instance fields, starts a LogoutTask and clears the current user.
 */
package com.beldavio.wxjj.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.beldavio.wxjj.activity.JiajiaMenuActivity;
import com.beldavio.wxjj.activity.MenuActivity;
import com.beldavio.wxjj.dialog.ConfirmDialog;
import com.beldavio.wxjj.task.LogoutTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.LoginUtils;

final class LogoutClickListener implements View.OnClickListener {
	
	final MenuSettingFragment fragment;
	
	final ConfirmDialog dialog;

	LogoutClickListener(final MenuSettingFragment frag, final ConfirmDialog dlg) {
		fragment = frag;
		dialog = dlg;
	}

	@Override
	public final void onClick(final View v) {
		dialog.hide();
		
		if (MenuActivity.instance != null)
			MenuActivity.instance.finish();
		if(JiajiaMenuActivity.instance != null)
			JiajiaMenuActivity.instance.finish();
		
		// LogoutTask is created and started before clearCurrentUser runs.
		TaskExecutor.execute(
				(AsyncTask) new LogoutTask(fragment.activity), new Object[0]);
		LoginUtils.clearCurrentUser();
	}
}
