/*
 * Holder caching the icon and title views of a bottom-menu row for RichMenuAdapter.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.appexpert.R;

final class RichMenuViewHolder {

    final RichMenuAdapter adapter;
    public TextView name;
    public ImageView image;

    RichMenuViewHolder(RichMenuAdapter adapter, View view) {
        this.adapter = adapter;
        image = (ImageView) view.findViewById(R.id.image);
        name = (TextView) view.findViewById(R.id.name);
    }
}
