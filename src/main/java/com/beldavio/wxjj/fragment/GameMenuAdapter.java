/*
 * Builds each row of a game menu list from an AppInfo item, and the item's type picks one of four
 * row shapes that share one recycled GameItemHolder. Types 1, 5 and 3 give a section title, type 7
 * a clickable text, type 4 a grid of child apps, and types 2 and 6 an app entry. App entries take
 * their icon from the installed package or a remote URL, and their badge from NotifierProvider's
 * unread count. Their rounded background comes from comparing their type with the neighbouring
 * items in fragment.games, and the grid row moves the fragment's toggle receiver onto the newest
 * grid adapter.
 */
package com.beldavio.wxjj.fragment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.adapter.ImageGridAdapter;
import com.beldavio.wxjj.chat.BaseListAdapter;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.utils.ImageOptions;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.views.NoScrollGridView;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class GameMenuAdapter extends BaseListAdapter {

	final MenuGameFragment fragment;
	PackageManager packageManager;

	public GameMenuAdapter(MenuGameFragment fragment, Context context,
			List items) {
		super(context, R.layout.item_game, items);
		this.fragment = fragment;
		this.packageManager = fragment.activity.getPackageManager();
	}

	/**
	 * Returns the type of the item before position in fragment.games, or -1 for the first
	 * position, a position past the list, or any failure; unless an item's own type is -1, that
	 * makes the row count as starting a group.
	 */
	private int getPreviousType(int position) {
		int type = -1;
		try {
			if (position != 0 && position < fragment.games.size()) {
				AppInfo item = (AppInfo) fragment.games.get(position - 1);
				type = item.type;
			}
		} catch (Exception e) {
		}
		return type;
	}

	/**
	 * Returns the type of the item after position, or -1 when there is none: at the last position
	 * get(position + 1) throws and the swallowed exception leaves -1.
	 */
	private int getNextType(int position) {
		int type = -1;
		try {
			if (position < fragment.games.size()) {
				AppInfo item = (AppInfo) fragment.games.get(position + 1);
				type = item.type;
			}
		} catch (Exception e) {
		}
		return type;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final AppInfo item = (AppInfo) getItem(position);
		GameItemHolder holder;
		// A recycled row keeps its holder in the tag, so each branch below resets the visibility
		// of all four areas a previous item may have left shown.
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
			holder = new GameItemHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (GameItemHolder) convertView.getTag();
		}

		try {
			holder.game = item;
			if (item.type == 1
					|| item.type == 5
					|| item.type == 3) {

				holder.title.setText(item.name);
				holder.title.setVisibility(View.VISIBLE);
				holder.empty.setVisibility(View.GONE);
				holder.layoutItem.setVisibility(View.GONE);
				holder.layoutContent.setVisibility(View.GONE);
			} else if (item.type == 7) {

				holder.empty.setText(item.name);
				holder.empty.setVisibility(View.VISIBLE);
				holder.empty.setOnClickListener(new GameSearchClickListener(this));

				holder.title.setVisibility(View.GONE);
				holder.layoutItem.setVisibility(View.GONE);
				holder.layoutContent.setVisibility(View.GONE);
			} else if (item.type == 4) {
				holder.empty.setText(item.name);
				holder.empty.setVisibility(View.GONE);

				holder.title.setVisibility(View.GONE);
				holder.layoutItem.setVisibility(View.GONE);
				holder.layoutContent.setVisibility(View.VISIBLE);

				// Clearing first keeps a recycled row from stacking a new grid on the old one; the
				// toggle receiver is unregistered before being re-registered so it follows only
				// the grid built last, and it stays unregistered when there are no children.
				holder.layoutContent.removeAllViews();
				fragment.unregisterToggleReceiver();

				List subItems = (List) item.children;
				if (subItems != null && !subItems.isEmpty()) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);

					NoScrollGridView gridView = new NoScrollGridView(
							fragment.activity);
					gridView.setColumnWidth(LogUtil
							.dpToPx(fragment.activity, 50.0F));
					gridView.setGravity(Gravity.TOP | Gravity.LEFT);
					gridView.setNumColumns(GridView.AUTO_FIT);
					ImageGridAdapter adapter = new ImageGridAdapter(
							fragment.activity);
					adapter.items = subItems;
					gridView.setAdapter(adapter);
					holder.layoutContent.addView(gridView, params);
					
					fragment.registerToggleReceiver(adapter);
				}
			} else if (item.type == 2
					|| item.type == 6) {

				int prevType = getPreviousType(position);
				int nextType = getNextType(position);


				// Picks the background by position in a run of equal types; e.g. a type-2 item
				// with prev 6 and next 2 takes the top background, prev 2 and next 2 the centre,
				// and prev -1 and next -1 the single-item one.
				if (item.type == prevType && item.type == nextType) {

					holder.layoutItem
							.setBackgroundResource(R.drawable.selector_item_center);
				} else if (item.type != prevType && item.type == nextType) {
					holder.layoutItem
							.setBackgroundResource(R.drawable.selector_item_top);
				} else if (item.type == prevType && item.type != nextType) {
					holder.layoutItem
							.setBackgroundResource(R.drawable.selector_item_bottom);
				} else if (item.type != prevType && item.type != nextType) {
					holder.layoutItem
							.setBackgroundResource(R.drawable.selector_item_one);
				}

				holder.title.setVisibility(View.GONE);
				holder.empty.setVisibility(View.GONE);
				holder.layoutItem.setVisibility(View.VISIBLE);
				holder.layoutContent.setVisibility(View.GONE);

				// The default icon is set first so a recycled row never keeps the previous app's
				// icon when the lookup fails and there is no iconUrl.
				holder.icon.setImageResource(R.drawable.icon_game2);
				try {
					Drawable appicon = null;

					// getApplicationInfo throws when the package is not installed, which sends
					// control to the remote-icon fallback below.
					ApplicationInfo applicationInfo = packageManager
							.getApplicationInfo(item.packageName, 0);
					appicon = applicationInfo.loadIcon(packageManager); // 得到图标信息

					holder.icon.setImageDrawable(appicon);
				} catch (Exception e1) {
					// App not installed: fall back to the remote icon
					if (!TextUtils.isEmpty(item.iconUrl)) {
						ImageLoader.getInstance().displayImage(item.iconUrl,
								holder.icon, ImageOptions.iconOptions);
					}
				}

				holder.name.setText(item.name);

				holder.layoutItem
						.setOnClickListener(new MenuGameGroupClickListener(this, item));

				int unreadCount = NotifierProvider.getUnreadCount(
						fragment.activity, item);
				// Clearing the text as well as hiding the badge keeps a stale count off recycled
				// rows.
				if (unreadCount <= 0) {
					holder.badge.setText("");
					holder.badge.setVisibility(View.GONE);
				} else {
					holder.badge.setText(String.valueOf(unreadCount));
					holder.badge.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e1) {
			// A failure leaves the row partly bound but still returns it, so one bad item does not
			// stop the list from drawing.
			e1.printStackTrace();
		}

		return convertView;
	}

}
