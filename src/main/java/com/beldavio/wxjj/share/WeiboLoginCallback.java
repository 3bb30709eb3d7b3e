/*
 * Ends a Weibo bind started for a share. On success it marks the stored login user as weibo-bound
 * and shares through the holder. On error it shows a toast. After onCancel, both results are
 * ignored.
 */
package com.beldavio.wxjj.share;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.task.BaseTask;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.ToastUtils;

final class WeiboLoginCallback extends BaseTask{
	
	private boolean cancelled = false;
	final ShareHelper holder;
	
	WeiboLoginCallback(ShareHelper holder) {
		this.holder = holder;
	}

	@Override
	public final void onSuccess(Object o) {
		if (cancelled) {return;}
		LoginUser u = LoginUtils.getLoginUser();
		// With weiboBound saved as 1, ShareWeiboClickListener shares directly next time and skips
		// authorization.
		u.weiboBound = 1;
		LoginUtils.saveLoginUser(u);
		holder.shareToPlatform(holder.shareText, "weibo");
	}

	@Override
	public final void onError(Throwable e) {
		if (cancelled) {return;}
		ToastUtils.show(LogUtil.getErrorMessage(holder.context, e, R.string.bind_failed));
	}

	@Override
	public final void onCancel() {
		cancelled = true;
	}

}
