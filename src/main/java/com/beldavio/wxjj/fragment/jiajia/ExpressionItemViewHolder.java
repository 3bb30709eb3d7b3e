/*
 * Tag object for a grid cell; the adapter sets itemView right after construction, before any
 * listener reads it.
 */
package com.beldavio.wxjj.fragment.jiajia;

import com.beldavio.wxjj.utils.views.ExpressionItemView;

public final class ExpressionItemViewHolder {

	final ExpressionGridAdapter adapter;

	public ExpressionItemViewHolder(
			ExpressionGridAdapter adapter) {
		this.adapter = adapter;
	}
	
	ExpressionItemView itemView;

	
}
