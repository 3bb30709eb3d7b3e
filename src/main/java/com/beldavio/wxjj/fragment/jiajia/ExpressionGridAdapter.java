/*
 * List adapter that turns EmojiInfo items into grid cells. It reuses a recycled view's holder when
 * possible and otherwise builds a new ExpressionItemView. Every call attaches fresh click and
 * long-click listeners bound to the current item, its holder and the owning fragment.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.BaseListAdapter;
import com.beldavio.wxjj.model.EmojiInfo;
import com.beldavio.wxjj.utils.views.ExpressionItemView;
import com.beldavio.wxjj.utils.views.JokeItemView;

import java.util.List;

public final class ExpressionGridAdapter extends
		BaseListAdapter {
	
	final ExpressionFragment fragment;

	public ExpressionGridAdapter(ExpressionFragment fragment,
			Context context, List data2) {
		super(context,
				R.layout.expression_gridview_item,
				data2);
		this.fragment = fragment;
	}

	@Override
	public final View getView(int position,
			View convertView, ViewGroup parent) {
		final EmojiInfo expression = (EmojiInfo) getItem(position);
		ExpressionItemViewHolder holder;
		// Reuse requires the recycled view to be a JokeItemView whose tag is an
		// ExpressionItemViewHolder; setData then rebinds its item view to this position's
		// expression.
		if (convertView != null
				&& (convertView instanceof JokeItemView)) {
			holder = (ExpressionItemViewHolder) convertView
					.getTag();
			holder.itemView.setData(expression);
		} else {
			ExpressionItemView view = new ExpressionItemView(
					this.fragment.activity, expression);
			holder = new ExpressionItemViewHolder(this);
			holder.itemView = view;
			view.setTag(holder);
		}
		// Listeners are replaced on every call because a reused cell would otherwise still point
		// at the expression it showed before.
		holder.itemView
				.setOnClickListener(new ExpressionItemClickListener(this, holder,
						expression));
		holder.itemView
				.setOnLongClickListener(new ExpressionItemLongClickListener(this,
						expression, holder));
		return holder.itemView;
	}
	
}
