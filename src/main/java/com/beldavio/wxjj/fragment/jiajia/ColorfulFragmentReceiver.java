/*
 * Broadcast receiver tied to one ColorfulFragment. On any broadcast it clears that fragment's
 * content, but only while WeixinShareHelper.isImageShare is set.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beldavio.wxjj.share.WeixinShareHelper;

final class ColorfulFragmentReceiver extends BroadcastReceiver {

	final ColorfulFragment fragment;

	ColorfulFragmentReceiver(ColorfulFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (WeixinShareHelper.isImageShare) {
			ColorfulFragment.clearContent(this.fragment);
		}
	}
	
}
