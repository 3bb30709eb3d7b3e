/*
 * Builds the settings screen as rows added one by one into layout_content. onCreate loads the
 * stored app entries through AppHelper. If none come back, it substitutes a single type-7
 * placeholder, then always inserts a type-5 section title at index 0. populateAppList inflates one
 * item_app_setting row per non-null entry. Each row shows only the part that fits its type: title,
 * empty hint, or an app row with icon, name and floating toggle.
 */
package com.beldavio.wxjj.activity;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SettingActivity extends BaseActivity {
	static final String	TAG	= SettingActivity.class.getSimpleName();

	/**
	 * Null or empty input adds no rows; null entries are skipped but still occupy an index i,
	 * which the background choice below uses.
	 */
	private void populateAppList(ArrayList list) {
		if (list != null && list.size() > 0) {
			ViewGroup parent = (ViewGroup) findViewById(R.id.layout_content);
			PackageManager pm = getPackageManager();
			for (int i = 0; i < list.size(); i++) {
				AppInfo ai = (AppInfo) list.get(i);
				if (ai != null) {
					View view = getLayoutInflater().inflate(R.layout.item_app_setting, null);
					SettingViewHolder holder = new SettingViewHolder(this, view);
					// An exception while filling a row is printed and that row is not added, since
					// addView sits inside this try; later rows still load.
					try {
						if (ai.type == 5) {
							holder.title.setText(ai.name);

							holder.title.setVisibility(View.VISIBLE);
							holder.empty.setVisibility(View.GONE);
							holder.layoutItem.setVisibility(View.GONE);
						} else if (ai.type == 7) {
							// 区分分组标题和无游戏的提示
							holder.empty.setText(ai.name);

							holder.empty.setVisibility(View.VISIBLE);
							holder.title.setVisibility(View.GONE);
							holder.layoutItem.setVisibility(View.GONE);
						} else {
							// Type 6; stored games are read back with no type.
							// 加载APP Info
							try {
								// Prefers the installed package's own icon; if that lookup throws,
								// it falls back to iconUrl, and with no URL the icon is left as
								// inflated.
								Drawable icon = pm.getApplicationInfo(ai.packageName, 0).loadIcon(pm);
								holder.icon.setImageDrawable(icon);
							} catch (Exception e) {
								if (!TextUtils.isEmpty(ai.iconUrl)) {
									ImageLoader.getInstance().displayImage(ai.iconUrl, holder.icon, ImageOptions.screenSize);
								}
							}
							holder.name.setText(ai.name);
							// 设置状态
							if (ai.floatingEnabled) {
								holder.toggle.setBackgroundResource(R.drawable.ico_choose_p);
							} else {
								holder.toggle.setBackgroundResource(R.drawable.ico_choose);
							}
							holder.toggle.setOnClickListener(new FloatingToggleOnListener(this, ai, holder));
							// Position is judged by index in the whole list, where index 0 is the
							// title. With title plus two apps (size 3): i=1 gives top 0 and bottom
							// 2, which selects selector_item_top; i=2 gives bottom 3 > 2, which
							// selects selector_item_bottom. With one app (size 2), i=1 passes both
							// tests and gets selector_item_one.
							int top = i - 1;
							int bottom = i + 1;
							// no previous item, not bottom item
							if (top <= 0 && bottom > list.size() - 1) {
								holder.layoutItem.setBackgroundResource(R.drawable.selector_item_one);
							} else if (bottom > list.size() - 1) {
								holder.layoutItem.setBackgroundResource(R.drawable.selector_item_bottom);
							} else if (top <= 0) {
								holder.layoutItem.setBackgroundResource(R.drawable.selector_item_top);
							} else {
								holder.layoutItem.setBackgroundResource(R.drawable.selector_item_center);
							}
						}
						if (view != null) {
							parent.addView(view);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		TextView centerText = (TextView) this.findViewById(R.id.header_center);
		TextView leftText = (TextView) this.findViewById(R.id.header_left);
		TextView rightText = (TextView) this.findViewById(R.id.header_right);

		centerText.setVisibility(View.VISIBLE);
		centerText.setText(getString(R.string.setting_title));
		leftText.setVisibility(View.VISIBLE);
		leftText.setBackgroundResource(R.drawable.butn_return);
		leftText.setText("");
		leftText.setOnClickListener(new SettingBackListener(this));
		rightText.setVisibility(View.INVISIBLE);

		// If loading throws before the title is inserted, this empty list reaches populateAppList
		// and no rows are added.
		ArrayList list = new ArrayList<>();
		try {
			list = (ArrayList) AppHelper.loadAllAppMetasList();
			if (list == null || list.isEmpty()) {
				list = new ArrayList<>();
				list.add(AppInfo.create(7, getString(R.string.noPlayingGameGotoAdd)));
			}

			// The title goes first for both loaded and placeholder lists, so app entries start at
			// index 1.
			list.add(0, AppInfo.create(5, getString(R.string.playingGame)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		populateAppList(list);

	}
}
