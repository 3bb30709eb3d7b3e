package com.beldavio.wxjj.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.entity.Channel;

/**
 * The category buttons of the jiajia pages, sharing a row's width equally; each has a hidden
 * "new" flag (R.id.item_new_flag).
 */
public final class ButtonViewFactory {

	public static View createButton(Context context, Channel channel) {
		View button = LayoutInflater.from(context).inflate(R.layout.category_button, null);
		((TextView) button.findViewById(R.id.item_name)).setText(channel.name);
		button.setLayoutParams(cellParams());
		return button;
	}

	/**
	 * An invisible cell that fills a short row.
	 */
	public static View createEmptyButton(Context context) {
		View view = new View(context);
		view.setVisibility(View.INVISIBLE);
		view.setLayoutParams(cellParams());
		return view;
	}

	private static LinearLayout.LayoutParams cellParams() {
		return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
	}
}
