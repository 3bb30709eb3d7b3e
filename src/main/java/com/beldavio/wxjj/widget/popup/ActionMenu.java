/*
 * Builds a horizontal pop-up of action cells, each an optional icon above a white title, and shows
 * it just above an anchor view. Cells are added with addActionItem before show. A tap on any cell
 * calls the listener's onSelected, and the pop-up stays open until dismiss or a touch outside it.
 */
package com.beldavio.wxjj.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldavio.wxjj.common.callback.ExpressionClickCallback;
import com.beldavio.wxjj.utils.ImageOptions;
import com.beldavio.wxjj.utils.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A small pop-up row of actions (icon over title) shown above a view; tapping one tells the
 * listener.
 */
public class ActionMenu implements View.OnClickListener {
	private final Context context;
	private final LinearLayout row;
	private final PopupWindow window;
	private ExpressionClickCallback listener;

	public ActionMenu(Context context) {
		this.context = context;
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setBackgroundColor(0xEE333333);
		window = new PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The transparent background, together with outside touches, lets a tap outside the pop-up
		// close it.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setOutsideTouchable(true);
	}

	public void addActionItem(ActionItem item) {
		LinearLayout cell = new LinearLayout(context);
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setGravity(Gravity.CENTER_HORIZONTAL);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		cell.setPadding(pad, pad, pad, pad);
		cell.setSelected(item.selected);
		if (item.iconUrl != null) {
			ImageView icon = new ImageView(context);
			ImageLoader.getInstance().displayImage(LogUtil.toImageUri(item.iconUrl), icon,
					ImageOptions.iconOptions);
			// Icons are five times the 8 dp padding, which makes them 40 dp square.
			cell.addView(icon, new LinearLayout.LayoutParams(pad * 5, pad * 5));
		}
		TextView title = new TextView(context);
		title.setText(item.title);
		title.setTextColor(0xFFFFFFFF);
		cell.addView(title);
		cell.setTag(item);
		cell.setOnClickListener(this);
		row.addView(cell);
	}

	public void setOnActionItemClickListener(ExpressionClickCallback listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		// The row is measured first because its height is needed before the window has laid it
		// out.
		row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// Dropping below the anchor and then shifting up by both heights puts the pop-up's bottom
		// at the anchor's top. For example, an anchor 100 px high and a row 80 px high give an
		// offset of -180.
		window.showAsDropDown(anchor, 0, -anchor.getHeight() - row.getMeasuredHeight());
	}

	public void dismiss() {
		window.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onSelected();
		}
	}
}
