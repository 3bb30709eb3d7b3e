/*
 * Click handler for the QQ share entry: it logs one analytics event picked by holder.shareMode,
 * then passes the share title, image, target URL and summary to a new QqLogin in a Bundle and
 * keeps that login on the holder. When the user is logged in and NetConfig.showHint is false, it
 * also reports the share to the server through holder.shareToPlatform. Last, it forwards the click
 * to holder.shareClickListener when one is set.
 */
package com.beldavio.wxjj.share;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class ShareQQClickListener implements View.OnClickListener{
	ShareQQClickListener(ShareHelper holder){
		this.holder = holder;
	}
	
	final ShareHelper holder;

	@Override
	public final void onClick(View v) {
		// Modes with no case here, such as 0 or 10 to 15, fall to default: no event is sent, but
		// the share still goes ahead.
		switch (holder.shareMode) {
		//统计分享到QQ的来源
		case 1:
		     StatisticsUtils.onEvent(holder.context, "Share_to_QQ_isChangBa");
			break;
		case 2:
	    	StatisticsUtils.onEvent(holder.context, "Share_to_QQ_isSetting");
			break;
		case 3:
	    	StatisticsUtils.onEvent(holder.context, "Share_to_QQ_isMenuTips");
			break;
		case 4:
	    	StatisticsUtils.onEvent(holder.context, "Share_to_QQ_isSelfBringTop");
			break;
		case 5:
	    	StatisticsUtils.onEvent(holder.context, "Share_to_QQ_isGuildConfig");
			break;
		case 6:
	    	StatisticsUtils.onEvent(holder.context, "Share_to_QQ_isGuildCard");
			break;
		case 7:
	    	StatisticsUtils.onEvent(holder.context, "Share_to_QQ_isGameDetailIntro");
			break;
		case 9:
	    	StatisticsUtils.onEvent(holder.context, "Share_to_QQ_isSelfProfile");
			break;
		case 16:
	    	StatisticsUtils.onEvent(holder.context, "Share_to_QQ_isWebShareGetGold");
			break;
		case 8:
	    	StatisticsUtils.onEvent(holder.context, "Share_to_QQ_isFriendBringTop");
			break;
		default:
			break;
		}
		QqLogin login = new QqLogin(holder.activity,new Handler());
		// Kept so ShareHelper.onActivityResult hands QQ's answer to it.
		holder.loginPlatform = login;
		Bundle bundle = new Bundle();
		bundle.putString("title", holder.shareTitle);
		bundle.putString("imageUrl", holder.imageUrl);
		bundle.putString("targetUrl", holder.shareUrl);
		bundle.putString("summary", holder.shareContent);
		login.loginWithBundle(bundle);
		// The server report is made as soon as loginWithBundle returns, without looking at how the
		// QQ step turns out.
		if(LoginUtils.isLoggedIn() && !NetConfig.showHint){
			holder.shareToPlatform(holder.shareText, "qq");
		}
		if(holder.shareClickListener != null){
			holder.shareClickListener.onClick(v);
		}
	}

	
}
