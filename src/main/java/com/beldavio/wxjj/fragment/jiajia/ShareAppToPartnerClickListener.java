/*
 * Click handler that shares the app as a web page to Weixin. It shows a toast, reads the title,
 * URL and description from ConfigManager, calls AppHelper.freeMemory with the app version, then
 * shares and logs a statistics event.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.view.View;
import android.view.View.OnClickListener;

import com.beldavio.appexpert.AppPaths;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.share.WeixinShareHelper;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.ConfigManager;
import com.beldavio.wxjj.utils.StatisticsUtils;
import com.beldavio.wxjj.utils.ToastUtils;

final class ShareAppToPartnerClickListener implements OnClickListener {

	final ExpressionFragment	fragment;
	
	ShareAppToPartnerClickListener (ExpressionFragment fragment) { 
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		ToastUtils.show(this.fragment.getActivity(),
				R.string.share_app_to_weixin);
		ConfigManager config = ConfigManager.getInstance(this.fragment.getActivity());
		String title = config.title;
		String url = config.url;
		String desc = config.desc;
		// Any exception from freeMemory is swallowed, so the share below still runs.
		try {
			AppHelper.freeMemory(this.fragment.getActivity(), AppPaths.appVersion);
		} catch (Exception e) {
		}
		// The share uses the hosting activity, the config values, null, and 1 as its last
		// argument.
		WeixinShareHelper.shareWebpage(this.fragment.getActivity(), url, title, desc,
				null, 1);
		StatisticsUtils.onEvent(
				this.fragment.activity,
				"Expression_Share_App_toWeixin_Tell_Partner_Click");
	}
	
}
