/*
 * Binds TopicItems into item_topic rows for a ForumFragment2. Each row gets a card background by
 * position, a new-item flag, HTML-rendered content and a tap listener that forwards the item to
 * the owner's callback.
 */
package com.beldavio.wxjj.utils.award;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.BaseListAdapter;
import com.beldavio.wxjj.model.TopicItem;

import java.util.List;

public final class NewsAdapter extends BaseListAdapter {
	public NewsAdapter(ForumFragment2 owner, Context context, List items) {
		super(context, R.layout.item_topic, items);
		this.owner = owner;
		this.packageManager = context.getPackageManager();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		NewsViewHolder holder;
		TopicItem item = (TopicItem) this.getItem(position);
		if(view == null) {
			view = this.inflater.inflate(this.layoutId, null);
			holder = new NewsViewHolder(this, view);
			view.setTag(holder);
		} else {
			holder = (NewsViewHolder) view.getTag();
		}

		// Positions are measured against owner.wallItems, so it must hold the items this adapter
		// shows. Example with 3 items: row 0 is top, row 1 center, row 2 bottom; a single item
		// uses the one-item background.
		if(this.owner.wallItems.size() == 1) {
			holder.layoutItem.setBackgroundResource(R.drawable.selector_item_one);
		} else if(position == 0) {
			holder.layoutItem.setBackgroundResource(R.drawable.selector_item_top);
		} else if(position == this.owner.wallItems.size() - 1) {
			holder.layoutItem.setBackgroundResource(R.drawable.selector_item_bottom);
		} else {
			holder.layoutItem.setBackgroundResource(R.drawable.selector_item_center);
		}

		// The flag view is shown only when newFlag is 1.
		if(item.newFlag == 1) {
			holder.newFlagView.setVisibility(View.VISIBLE);
		} else {
			holder.newFlagView.setVisibility(View.GONE);
		}

		// Html.fromHtml turns the markup in content into styled text.
		holder.contentView.setText(Html.fromHtml(item.content));
		holder.fromView.setText(item.from);
		holder.layoutItem.setOnClickListener(new NewsClickListener(this, item));
		return view;
	}

	ForumFragment2 owner;
	PackageManager packageManager;
}
