/*
 * Binds each AppInfo in the game search results to a row of R.layout.item_game_search, filling in
 * its name and icon, a background chosen by the row's place in the list, and a click listener.
 * Rows are recycled through a ViewHolder kept in the view's tag. The row shape is decided from the
 * size of activity.results, which is the list GameSearchPagingAdapter fills page by page.
 */
package com.beldavio.wxjj.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.BaseListAdapter;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class GameSearchItemAdapter extends BaseListAdapter {
    final GameSearchActivity activity;
    PackageManager packageManager;

    public GameSearchItemAdapter(GameSearchActivity activity, Context localContext,
                                 List localList) {
        super(localContext, R.layout.item_game_search, localList);

        this.activity = activity;
        this.packageManager = localContext.getPackageManager();
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        AppInfo localAppInfo = (AppInfo) getItem(paramInt);
        Object localObject;
        // A new row is inflated only when there is no view to recycle, and its holder is stored in
        // the tag so later calls skip the view lookups.
        if (paramView == null) {
            paramView = this.inflater.inflate(this.layoutId, null);
            localObject = new ViewHolder(this, paramView);
            paramView.setTag(localObject);
        } else {
            localObject = (ViewHolder) paramView.getTag();
        }

        try {
            ((ViewHolder) localObject).name.setText(localAppInfo.name);
            // The background depends on the row's place among activity.results. A single result
            // gets the one-item shape; with 3 results, position 0 gets top, 1 gets center and 2
            // gets bottom.
            if (activity.results.size() == 1) {
                ((ViewHolder) localObject).layout.setBackgroundResource(R.drawable.selector_item_one);
            } else if (paramInt == 0) {
                ((ViewHolder) localObject).layout.setBackgroundResource(R.drawable.selector_item_top);
            } else if (paramInt == activity.results.size() - 1) {
                ((ViewHolder) localObject).layout.setBackgroundResource(R.drawable.selector_item_bottom);
            } else {
                ((ViewHolder) localObject).layout.setBackgroundResource(R.drawable.selector_item_center);
            }
            ((ViewHolder) localObject).icon.setImageResource(R.drawable.icon_game2);
            // The placeholder icon is set first so a recycled row never keeps the previous game's
            // icon. The loader replaces it only when an icon URL is present.
            if (!TextUtils.isEmpty(localAppInfo.iconUrl)) {
                ImageLoader.getInstance().displayImage(localAppInfo.iconUrl, ((ViewHolder) localObject).icon, ImageOptions.iconOptions);
            }
            ((ViewHolder) localObject).layout.setOnClickListener(new GameItemClickListener(this, localAppInfo));
        } catch (Exception localException) {
            // A failure while binding is only logged, and the row is still returned, possibly half
            // filled.
            localException.printStackTrace();
        }

        return paramView;
    }
}
