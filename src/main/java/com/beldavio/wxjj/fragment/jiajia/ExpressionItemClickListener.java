/*
 * Click handler for a grid cell that darkens the image briefly as feedback. Unless the tap counts
 * as a double click, it then opens the fragment's action menu for that expression.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;

import com.beldavio.wxjj.model.EmojiInfo;
import com.beldavio.wxjj.utils.AppHelper;

final class ExpressionItemClickListener implements OnClickListener {

	final ExpressionGridAdapter adapter;
	final ExpressionItemViewHolder holder;
	final EmojiInfo expression;

	ExpressionItemClickListener(ExpressionGridAdapter adapter,
			ExpressionItemViewHolder holder, EmojiInfo expression) {
		this.adapter = adapter;
		this.holder = holder;
		this.expression = expression;
	}

	@Override
	public final void onClick(View v) {
		// Semi-transparent black with SRC_ATOP darkens only the drawable's own pixels. The
		// feedback runs even on a double click, and ColorFilterResetTask clears it 100 ms later on
		// this thread's looper.
		holder.itemView.imageView.getDrawable().setColorFilter(0x77000000,
				PorterDuff.Mode.SRC_ATOP);
		holder.itemView.imageView.invalidate();
		new Handler().postDelayed(new ColorFilterResetTask(
				this), 100);
		if (!AppHelper.isDoubleClick()) {
			this.adapter.fragment.showActionMenu(v,
					this.expression, this.holder.itemView);
		}
	}
	
}
