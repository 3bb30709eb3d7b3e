/*
 * Receives the result code of a third-party login on the login-choice screen and acts on it. Every
 * code is first forwarded to the application's main handler when one exists.
 */
package com.beldavio.wxjj.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.AppInitializer;
import com.beldavio.wxjj.utils.award.MenuRefresher;

// 第三方登录页-处理函数
final class SelectLoginHandler extends Handler {

	// 第三方登录页
	final SelectLoginActivity activity;

	SelectLoginHandler(SelectLoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * -1:出错<br>
	 * -2:已取消<br>
	 * 1:完成
	 */
	@Override
	public final void handleMessage(final Message msg) {
		if (GlobalApplication.mainHandler != null)
			GlobalApplication.mainHandler.sendEmptyMessage(msg.what);
		// Codes other than -2, -1 and 1 are forwarded but otherwise ignored.
		switch (msg.what) {
		case -2:// 取消
			Log.v(activity.tag, "cancel");
			break;
		case -1:// 错误
			Log.v(activity.tag, "error");
			Toast.makeText(activity.getApplicationContext(),
					R.string.login_failed2, Toast.LENGTH_SHORT).show();
			break;
		// On success the screen closes. Then either the main screen opens or, when showMain is
		// false, the menus refresh. App init runs in both cases.
		case 1:// 完成
			Log.v(activity.tag, "finish");
			activity.finish();
			if (activity.showMain) {
				LoginNavigator.openMain(activity);
			} else{
				MenuRefresher.refreshMenus();
			}

			AppInitializer.init(activity.getApplicationContext());
			break;
		}// end of switch

	}
}
