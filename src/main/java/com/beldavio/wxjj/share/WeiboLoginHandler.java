/*
 * Handles Weibo authorization results for a share. Message 1 binds the account by running BindTask
 * on holder.loginPlatform.loginInfo with a WeiboLoginCallback. Message -1 shows a login-failed
 * toast, and any other what value is ignored.
 */
package com.beldavio.wxjj.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.task.BindTask;
import com.beldavio.wxjj.task.TaskExecutor;

final class WeiboLoginHandler extends Handler {
	
	WeiboLoginHandler(ShareHelper holder) {
		this.holder = holder;
	}
	
	final ShareHelper holder;
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// loginInfo must already be filled by the authorization flow when message 1 arrives.
			LoginUser[] params = new LoginUser[]{
					holder.loginPlatform.loginInfo
			};
			BindTask bindThird =
					new BindTask(holder.context,new WeiboLoginCallback(holder));
			TaskExecutor.execute(bindThird, params);
			break;

		case -1:
			Toast.makeText(holder.context, R.string.login_failed, Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
}
