package com.beldavio.wxjj.utils.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavio.wxjj.entity.JokeItem;

/**
 * One joke in a list: its text.
 */
public class JokeItemView extends LinearLayout {
	private final TextView contentView;

	public JokeItemView(Context context, JokeItem item) {
		super(context);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		contentView = new TextView(context);
		addView(contentView);
		bindItem(item);
	}

	public void bindItem(JokeItem item) {
		contentView.setText(item.content);
	}
}
