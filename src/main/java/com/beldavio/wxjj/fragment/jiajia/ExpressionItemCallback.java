/*
 * Selection callback bound to one expression and its item view. When picked, it sends that
 * expression to Weixin through the fragment and then dismisses the fragment's action menu.
 */
package com.beldavio.wxjj.fragment.jiajia;

import com.beldavio.wxjj.common.callback.ExpressionClickCallback;
import com.beldavio.wxjj.model.EmojiInfo;
import com.beldavio.wxjj.utils.views.ExpressionItemView;

final class ExpressionItemCallback implements ExpressionClickCallback {

	final ExpressionFragment fragment;
	final EmojiInfo expression;
	final ExpressionItemView view;

	ExpressionItemCallback(ExpressionFragment fragment,
			EmojiInfo expression, ExpressionItemView view) {
		this.fragment = fragment;
		this.expression = expression;
		this.view = view;
	}

	@Override
	public final void onSelected() {
		ExpressionFragment.sendExpressionToWeixin(this.fragment, this.expression, this.view);
		this.fragment.actionMenu.dismiss();
	}
	
}
