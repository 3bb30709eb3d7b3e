/*
 * Handles a tap on the Weibo share option by first logging an analytics event chosen by the
 * holder's shareMode. It then sends signed-out users to the login screen and stops there.
 * Otherwise it either shares the holder's text to "weibo" at once or starts a Weibo authorization
 * whose result goes to a WeiboLoginHandler built on the same holder. All state it reads comes from
 * the ShareHelper it was given.
 */
package com.beldavio.wxjj.share;

import android.view.View;

import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class ShareWeiboClickListener implements View.OnClickListener {
	ShareWeiboClickListener(ShareHelper holder) {
		this.holder = holder;
	}
	
	final ShareHelper holder;
	
	public final void onClick(View v) {
		// Modes without a case, such as 0 or 10 to 15, log no event and fall through to the login
		// checks.
		switch (holder.shareMode) {
		//统计分享到微博的来源
		case 1:
		    StatisticsUtils.onEvent(holder.context, "Share_to_weibo_isChangBa");
			break;
		case 2:
	    	StatisticsUtils.onEvent(holder.context, "Share_to_weibo_isSetting");
			break;
		case 3:
	    	StatisticsUtils.onEvent(holder.context, "Share_to_weibo_isMenuTips");
			break;
		case 4:
	    	StatisticsUtils.onEvent(holder.context, "Share_to_weibo_isSelfBringTop");
			break;
		case 5:
	    	StatisticsUtils.onEvent(holder.context, "Share_to_weibo_isGuildConfig");
			break;
		case 6:
	    	StatisticsUtils.onEvent(holder.context, "Share_to_weibo_isGuildCard");
			break;
		case 7:
	    	StatisticsUtils.onEvent(holder.context, "Share_to_weibo_isGameDetailIntro");
			break;
		case 8:
	    	StatisticsUtils.onEvent(holder.context, "Share_to_weibo_isFriendBringTop");
			break;
		case 9:
	    	StatisticsUtils.onEvent(holder.context, "Share_to_weibo_isSelfProfile");
			break;
		case 16:
	    	StatisticsUtils.onEvent(holder.context, "Share_to_weibo_isWebShareGetGold");
			break;

		default:
			break;
		}
		
		if (!LoginUtils.isLoggedIn()) {
			LoginNavigator.openLogin(holder.context);
			return;
		}
		
		// Sharing goes ahead directly when the current session came from Weibo or the account has
		// Weibo bound (weiboBound equal to 1); otherwise authorization has to run first.
		if (WeiboLogin.isWeiboLogin() || LoginUtils.getLoginUser().weiboBound == 1) {
			holder.shareToPlatform(holder.shareText, "weibo");
		} else {
			// Stored on the holder so the login object stays reachable after this method returns;
			// authorize(false) records false as its ssoEnabled flag.
			holder.loginPlatform = new WeiboLogin(holder.activity,new WeiboLoginHandler(holder));
			
			holder.loginPlatform.authorize(false);
		}
		
		//通知外部的点击监听
		if (holder.shareClickListener != null) {
			// Reached only by logged-in users, because the signed-out branch returns early, and
			// only after the share or authorization has been started.
			holder.shareClickListener.onClick(v);
		}
	}
}
