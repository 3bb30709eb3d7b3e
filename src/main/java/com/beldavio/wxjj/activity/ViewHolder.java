/*
 * Holds the icon, name and row layout of one game search row, so GameSearchItemAdapter looks them
 * up once per inflated view and reuses them when the row is recycled.
 */
package com.beldavio.wxjj.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.appexpert.R;

final class ViewHolder {
    public ImageView icon;
    public TextView name;
    public View layout;
    final GameSearchItemAdapter adapter;

    ViewHolder(GameSearchItemAdapter paramGameSearchItemAdapter, View paramView) {
        adapter = paramGameSearchItemAdapter;

        icon = (ImageView) paramView.findViewById(R.id.icon);
        name = ((TextView) paramView.findViewById(R.id.name));
        layout = paramView.findViewById(R.id.layout_item);
    }
}
