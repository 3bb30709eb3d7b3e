/*
 * Runnable that removes the color filter from a clicked cell's image drawable and invalidates the
 * image so it redraws unfiltered.
 */
package com.beldavio.wxjj.fragment.jiajia;

final class ColorFilterResetTask implements Runnable {
	
	final ExpressionItemClickListener parent;

	ColorFilterResetTask(ExpressionItemClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		parent.holder.itemView.imageView.getDrawable()
				.clearColorFilter();
		parent.holder.itemView.imageView.invalidate();
	}
	
}
