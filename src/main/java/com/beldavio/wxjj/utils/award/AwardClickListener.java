/*
 * Handles taps on an award row by recording a click event against the panel's context, then
 * passing the item's link to LoginNavigator.openUrl.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;

import com.beldavio.wxjj.model.AwardItem;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class AwardClickListener implements View.OnClickListener {
	final AwardItem item;
	final AwardAdapter adapter;

	AwardClickListener(AwardAdapter adapter, AwardItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		StatisticsUtils.onEvent(adapter.panel.context, "GameGroup_GameAwardUtils_Click_itemView");
		LoginNavigator.openUrl(item.link);
	}
}
