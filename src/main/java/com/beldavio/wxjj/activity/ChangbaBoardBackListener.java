/*
 * Click handler for the back button in the board screen's header: it records an analytics event,
 * then closes the activity it was built with.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

// 我的 聪粉版 后退
final class ChangbaBoardBackListener implements View.OnClickListener {

	// 聪粉
	final ChangbaBoardActivity activity;

	ChangbaBoardBackListener(final ChangbaBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// The event is logged against the static ChangbaBoardActivity.instance, not the activity
		// field.
		StatisticsUtils.onEvent(ChangbaBoardActivity.instance,
				"ChangBaBoard_Click_header_back");
		activity.finish();
	}
}
