package com.beldavio.wxjj.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.utils.ImageOptions;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Icons of the user's games (items, AppInfo) on the games page. A tap starts the game; a game
 * whose floating window is off is drawn faded. togglePackage follows a TOGGLE_APP broadcast.
 */
public class ImageGridAdapter extends BaseAdapter {

    public List items;
    private final Context context;
    private final PackageManager packageManager;

    public ImageGridAdapter(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    /** Sets the floating window state of the game packageName and redraws its icon. */
    public void togglePackage(String packageName, boolean toggle) {
        if (items == null) {
            return;
        }
        for (Object o : items) {
            AppInfo app = (AppInfo) o;
            if (packageName.equals(app.packageName)) {
                app.floatingEnabled = toggle;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AppInfo app = (AppInfo) getItem(position);
        // A view that started a remote load is not reused, since that load may still finish.
        ImageView icon = convertView == null || convertView.getTag() != null ? null : (ImageView) convertView;
        if (icon == null) {
            icon = new ImageView(context);
            int size = LogUtil.dpToPx(context, 50.0F);
            int padding = LogUtil.dpToPx(context, 4.0F);
            icon.setLayoutParams(new AbsListView.LayoutParams(size, size));
            icon.setPadding(padding, padding, padding, padding);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // The installed app's icon, else the remote one, else the default.
        icon.setImageResource(R.drawable.icon_game2);
        try {
            icon.setImageDrawable(packageManager.getApplicationInfo(app.packageName, 0)
                    .loadIcon(packageManager));
        } catch (Exception e) {
            if (!TextUtils.isEmpty(app.iconUrl)) {
                icon.setTag(app.iconUrl);
                ImageLoader.getInstance().displayImage(app.iconUrl, icon, ImageOptions.iconOptions);
            }
        }
        icon.setAlpha(app.floatingEnabled ? 1.0F : 0.4F);
        icon.setContentDescription(app.name);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginNavigator.launchApp(app.packageName);
            }
        });
        return icon;
    }
}
