/*
 * Builds the rows of the guild app list from AppInfo entries. There are header rows that show only
 * text, and app rows with an icon, a name, a toggle and a shaped background. The toggle is checked
 * when the entry's appId matches activity.selectedApp. Clicks on the toggle go to
 * GuildAppsSelectListener and clicks on the row go to GuildAppsCheckListener, each given this
 * adapter and the entry. No row is reused: each call inflates a new one.
 */
package com.beldavio.wxjj.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.BaseListAdapter;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.utils.ImageOptions;
import com.beldavio.wxjj.utils.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class GuildAppsAdapter extends BaseListAdapter {
    final GuildAppsActivity activity;
    PackageManager packageManager;

    public GuildAppsAdapter(GuildAppsActivity activity, Context localContext, List localList) {

        super(localContext, R.layout.guild_item_app, localList);

        this.activity = activity;
        this.packageManager = activity.getPackageManager();
    }

    @Override
    public final View getView(int paramInt,
                              View paramView, ViewGroup paramViewGroup) {
        AppInfo localAppInfo1 = (AppInfo) getItem(paramInt);
        try {
            // The passed view is ignored and a new row is inflated every time, so the holder
            // always matches the entry's type and no state from an earlier entry carries over.
            paramView = inflater.inflate(layoutId, null);
            GuildAppsViewHolder localGuildAppsViewHolder = new GuildAppsViewHolder(this, paramView);
            paramView.setTag(localGuildAppsViewHolder);
            // type 5 entries are section headers that only show text
            if (localAppInfo1.type == 5) {
                localGuildAppsViewHolder.text.setVisibility(View.VISIBLE);
                localGuildAppsViewHolder.layoutItem.setVisibility(View.GONE);
                localGuildAppsViewHolder.text.setText(localAppInfo1.name);
            } else {
                localGuildAppsViewHolder.text.setVisibility(View.GONE);
                localGuildAppsViewHolder.layoutItem.setVisibility(View.VISIBLE);

                try {
                    // The installed package's icon is tried first. getApplicationInfo throws
                    // NameNotFoundException when the package is not installed, and then the
                    // iconUrl, turned into an image URI, is loaded instead if it is not empty.
                    ApplicationInfo localApplicationInfo = packageManager.getApplicationInfo(localAppInfo1.packageName, 0);
                    Drawable localDrawable = localApplicationInfo.loadIcon(packageManager);
                    localGuildAppsViewHolder.icon.setImageDrawable(localDrawable);
                } catch (Exception localException) {
                    if (!TextUtils.isEmpty(localAppInfo1.iconUrl)) {
                        ImageLoader.getInstance().displayImage(LogUtil.toImageUri(localAppInfo1.iconUrl), localGuildAppsViewHolder.icon, ImageOptions.iconOptions);
                    }
                }

                localGuildAppsViewHolder.name.setText(localAppInfo1.name);
                // A row is checked only when selectedApp and its appId are both non-null and equal
                // to this entry's appId; an entry with a null appId is never checked.
                if ((activity.selectedApp != null &&
                        (activity.selectedApp.appId != null) &&
                        (activity.selectedApp.appId.equals(localAppInfo1.appId)))) {
                    localGuildAppsViewHolder.toggle.setChecked(true);
                } else {
                    localGuildAppsViewHolder.toggle.setChecked(false);
                }
                localGuildAppsViewHolder.toggle.setOnClickListener(new GuildAppsSelectListener(this, localAppInfo1));
                localGuildAppsViewHolder.layoutItem.setOnClickListener(new GuildAppsCheckListener(this, localGuildAppsViewHolder, localAppInfo1));
                // The background comes from the neighbour positions compared with getCount(). With
                // 4 rows, positions 0 and 1 both get top (prev is -1 and 0), 2 gets center and 3
                // gets bottom. With 2 rows, 0 gets top and 1 gets the one-item shape.
                int prev = paramInt - 1;
                int next = paramInt + 1;
                if ((prev <= 0) && (next > getCount() - 1)) {
                    localGuildAppsViewHolder.layoutItem.setBackgroundResource(R.drawable.selector_item_one);
                    return paramView;
                }
                if (next > getCount() - 1) {
                    localGuildAppsViewHolder.layoutItem.setBackgroundResource(R.drawable.selector_item_bottom);
                    return paramView;
                }
                if (prev <= 0) {
                    localGuildAppsViewHolder.layoutItem.setBackgroundResource(R.drawable.selector_item_top);
                    return paramView;
                }

                localGuildAppsViewHolder.layoutItem.setBackgroundResource(R.drawable.selector_item_center);
                return paramView;
            }
        } catch (Exception localException) {
            // A failure while filling the row is only logged, and the new, possibly half-filled
            // row is still returned.
            localException.printStackTrace();
        }

        return paramView;
    }
}
