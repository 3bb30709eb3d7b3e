package com.beldavio.wxjj.fragment.jiajia;

import android.view.View;
import android.view.View.OnLongClickListener;

import com.beldavio.wxjj.model.EmojiInfo;

final class ExpressionItemLongClickListener implements
		OnLongClickListener {

	final ExpressionGridAdapter adapter;
	final EmojiInfo expression;
	final ExpressionItemViewHolder holder;

	ExpressionItemLongClickListener(
			ExpressionGridAdapter adapter,
			EmojiInfo expression,
			ExpressionItemViewHolder holder) {
		this.adapter = adapter;
		this.expression = expression;
		this.holder = holder;
	}

	@Override
	public final boolean onLongClick(View v) {
		ExpressionFragment.sendExpressionToWeixin(this.adapter.fragment,
						this.expression,
						this.holder.itemView);
		// Returning true consumes the long click, so lifting the finger does not also fire
		// the click listener.
		return true;
	}
	
}
