/*
 * Builds joke list rows. It reuses a recycled JokeItemView through its tag holder, otherwise
 * creates a new view, and then attaches a click listener bound to the row's current item.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.BaseListAdapter;
import com.beldavio.wxjj.entity.JokeItem;
import com.beldavio.wxjj.utils.views.JokeItemView;

import java.util.List;

public final class JokeListAdapter extends BaseListAdapter {
	final JokeFragment fragment;
	Context context;

	public JokeListAdapter(JokeFragment fragment, Context context,
			List data) {
		super(context, R.layout.item_effect, data);
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		JokeItem item = (JokeItem) getItem(position);
		JokeItemHolder holder = null;
		// Only a JokeItemView built here carries a JokeItemHolder tag, so any other recycled view
		// is ignored and a new one is built.
		if (convertView != null && convertView instanceof JokeItemView) {
			holder = (JokeItemHolder) convertView.getTag();
			holder.itemView.bindItem(item);
		} else {
			JokeItemView itemView = new JokeItemView(context, item);
			holder = new JokeItemHolder(this);
			holder.itemView = itemView;
			itemView.setTag(holder);
		}
		// A new listener is attached on every bind, so a reused view always acts on the item it
		// now shows.
		holder.itemView.setOnClickListener(new JokeItemClickListener(this, item));
		return holder.itemView;
	}
}
