/*
 * Click handler for the WeChat share entry: it logs a source event picked by holder.shareMode,
 * calls AppHelper.freeMemory, and shares the holder's URL, title, content and image as a webpage
 * through WeixinShareHelper.shareWebpage with scene 1. A logged-in user with NetConfig.showHint
 * false is also reported to the server through shareToPlatform. Last, holder.shareClickListener is
 * told of the click when it is set.
 */
package com.beldavio.wxjj.share;

import android.view.View;

import com.beldavio.appexpert.AppPaths;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class ShareWeixinClickListener implements View.OnClickListener {
	ShareWeixinClickListener(ShareHelper holder) {
		this.holder = holder;
	}
	
	final ShareHelper holder;
	
	public final void onClick(View v) {
		switch (holder.shareMode) {
		//统计分享到微信的来源
		case 1:
		    StatisticsUtils.onEvent(holder.context, "Share_to_weixin_isChangBa");
			break;
		case 2:
		    StatisticsUtils.onEvent(holder.context, "Share_to_weixin_isSetting");
			break;
		case 3:
		    StatisticsUtils.onEvent(holder.context, "Share_to_weixin_isMenuTips");
			break;
		case 4:
		    StatisticsUtils.onEvent(holder.context, "Share_to_weixin_isSelfBringTop");
			break;
		case 5:
		    StatisticsUtils.onEvent(holder.context, "Share_to_weixin_isGuildConfig");
			break;
		case 6:
		    StatisticsUtils.onEvent(holder.context, "Share_to_weixin_isGuildCard");
			break;
		case 7:
		    StatisticsUtils.onEvent(holder.context, "Share_to_weixin_isGameDetailIntro");
			break;
		case 9:
		    StatisticsUtils.onEvent(holder.context, "Share_to_weixin_isSelfProfile");
			break;
		case 16:
		    StatisticsUtils.onEvent(holder.context, "Share_to_weixin_isWebShareGetGold");
			break;
		case 8:
		    StatisticsUtils.onEvent(holder.context, "Share_to_weixin_isFriendBringTop");
			break;
		default:
			break;
		}
		
		try
		{
			// Any exception from this call is swallowed, so the share below still runs.
			AppHelper.freeMemory(holder.context, AppPaths.appVersion);
		}
		catch(Exception e)
		{
			
		}
		// Scene 1 makes shareWebpage set c_3 to 0. The server report below still runs when
		// shareWebpage returns early because WeChat is missing.
		WeixinShareHelper.shareWebpage(holder.context, holder.shareUrl, holder.shareTitle, holder.shareContent, holder.shareImage, 1);
		if(LoginUtils.isLoggedIn() && !NetConfig.showHint){
			holder.shareToPlatform(holder.shareText, "weixin");
		}
		//通知外部的点击监听
		if (holder.shareClickListener != null) {
			holder.shareClickListener.onClick(v);
		}
	}
}
