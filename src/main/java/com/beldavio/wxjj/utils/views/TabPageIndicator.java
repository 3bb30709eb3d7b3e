/*
 * Builds one clickable text tab per page of a ViewPager and keeps the highlighted tab in step with
 * the pager's page. setViewPager makes the indicator the pager's page-change listener and builds
 * the tabs. refresh must be called again whenever the adapter's titles or page count change.
 * onPageSelected highlights and centres the new page's tab, and all three page callbacks are
 * passed on to the listener given to setOnPageChangeListener.
 */
package com.beldavio.wxjj.utils.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tabs titled by a view pager's page titles; tapping a tab shows its page and the
 * current page's tab is selected.
 */
public class TabPageIndicator extends HorizontalScrollView implements
		ViewPager.OnPageChangeListener {
	private final LinearLayout tabs;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener listener;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabs = new LinearLayout(context);
		// A wrapping width lets the row grow wider than the screen, so the scroll view can scroll
		// it.
		addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// This replaces any listener already on the pager, so other code must listen through
		// setOnPageChangeListener instead.
		pager.setOnPageChangeListener(this);
		refresh();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Rebuilds the tabs from the pager's current pages.
	 */
	public void refresh() {
		tabs.removeAllViews();
		if (pager == null || pager.getAdapter() == null) {
			return;
		}
		int count = pager.getAdapter().getCount();
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			// A title is "label,count"; the label is shown, a count above 0 as a red badge after it.
			String title = String.valueOf(pager.getAdapter().getPageTitle(i));
			// Each title must hold a comma followed by an integer after the last comma, or
			// substring or parseInt throws. For "Chat,3" the label is "Chat", the added space
			// makes start 5, and both spans cover " 3 " from 5 to 8.
			SpannableStringBuilder text = new SpannableStringBuilder(title.substring(0, title.lastIndexOf(',')));
			String number = title.substring(title.lastIndexOf(',') + 1);
			if (Integer.parseInt(number) > 0) {
				int start = text.append(' ').length();
				text.append(" " + number + " ");
				text.setSpan(new BackgroundColorSpan(0xFFE53935), start, text.length(), 0);
				text.setSpan(new ForegroundColorSpan(Color.WHITE), start, text.length(), 0);
			}
			tab.setText(text);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(pad, pad / 2, pad, pad / 2);
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(index);
				}
			});
			tabs.addView(tab);
		}
		setCurrentItem(pager.getCurrentItem());
	}

	public void setCurrentItem(int item) {
		if (pager != null) {
			pager.setCurrentItem(item);
		}
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).setSelected(i == item);
			tabs.getChildAt(i).setBackgroundColor(i == item ? 0x553A6EA5 : Color.TRANSPARENT);
		}
		View tab = tabs.getChildAt(item);
		if (tab != null) {
			// This centres the tab. With a strip 400 px wide and a tab at left 500 that is 100 px
			// wide, the target is 500 - 150 = 350, and the scroll view clamps targets outside its
			// range.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, offset, offsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
