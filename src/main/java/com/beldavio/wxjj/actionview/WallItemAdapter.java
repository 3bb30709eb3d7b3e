package com.beldavio.wxjj.actionview;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.BaseListAdapter;
import com.beldavio.wxjj.model.TopicItem;

import java.util.ArrayList;

/**
 * Question rows of the Q&A window (item_topic, as the forum tab's adapters). A tap opens the
 * question through owner.onItemClick.
 */
class WallItemAdapter extends BaseListAdapter {
	final QuestionView owner;

	WallItemAdapter(QuestionView questionview, Context context, ArrayList items) {
		super(context, R.layout.item_topic, items);
		owner = questionview;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TopicItem item = (TopicItem) getItem(position);
		if (view == null) {
			view = inflater.inflate(layoutId, null);
		}
		View layoutItem = view.findViewById(R.id.layout_item);
		// Same backgrounds as the forum tab: one-piece, top, bottom, or center.
		if (getCount() == 1) {
			layoutItem.setBackgroundResource(R.drawable.selector_item_one);
		} else if (position == 0) {
			layoutItem.setBackgroundResource(R.drawable.selector_item_top);
		} else if (position == getCount() - 1) {
			layoutItem.setBackgroundResource(R.drawable.selector_item_bottom);
		} else {
			layoutItem.setBackgroundResource(R.drawable.selector_item_center);
		}
		// Rows are reused, so the mark is set both ways.
		view.findViewById(R.id.new_flag).setVisibility(item.newFlag == 1 ? View.VISIBLE : View.GONE);
		((TextView) view.findViewById(R.id.content)).setText(Html.fromHtml(item.content));
		((TextView) view.findViewById(R.id.from)).setText(item.from);
		layoutItem.setOnClickListener(new TopicClickListener(owner, item));
		return view;
	}
}
