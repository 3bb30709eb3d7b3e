/*
 * Click handler for one category button. Unless AppHelper reports a double click, it makes this
 * category the fragment's current group, reloads and re-marks the grid, clears a notifier count
 * for the category's id, logs a statistics event with the category, and hides the recent-new flag.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.view.View;
import android.view.View.OnClickListener;

import com.beldavio.wxjj.entity.Channel;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.StatisticsUtils;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;

final class CategoryClickListener2 implements OnClickListener {
	
	final ExpressionFragment fragment;
	final Channel category;

	CategoryClickListener2(ExpressionFragment fragment,
			Channel category) {
		this.fragment = fragment;
		this.category = category;
	}

	@Override
	public final void onClick(View v) {
		if (!AppHelper.isDoubleClick()) {
			this.fragment.currentGroup = category;
			this.fragment.reloadExpressions();
			this.fragment.markSelectedItem();
			NotifierProvider.clearCount(1,
					this.category.id);
			// statistics
			StatisticsUtils.onEvent(
					this.fragment.activity,
					"Expression_Category_Button_Click",
					this.category);
			ExpressionFragment.hideRecentNewFlag(fragment);
		}
	}
	
}
