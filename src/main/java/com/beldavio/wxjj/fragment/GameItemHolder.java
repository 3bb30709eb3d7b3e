/*
 * Holds the child views of one game menu row, so the adapter can fill a recycled row without
 * looking its views up again. The constructor finds each view once by id in the given row. The
 * holder also carries the game shown in that row and a link back to the adapter that created it.
 */
package com.beldavio.wxjj.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.AppInfo;

public final class GameItemHolder {
    public ImageView icon;
    public TextView name;

    public View layoutItem;
    public TextView title;

    public TextView empty;
    public TextView badge;

    public LinearLayout layoutContent;
    public AppInfo game;
    final GameMenuAdapter adapter;

    /**
     * Any id that the row's layout lacks leaves its field null, because findViewById returns null
     * instead of throwing.
     */
    GameItemHolder(GameMenuAdapter adapter, View row) {
        this.adapter = adapter;
        this.icon = (ImageView) row.findViewById(R.id.icon);
        this.name = (TextView) row.findViewById(R.id.name);
        this.layoutItem = row.findViewById(R.id.layout_item);
        this.title = (TextView) row.findViewById(R.id.title);
        this.empty = (TextView) row.findViewById(R.id.empty);
        this.badge = (TextView) row.findViewById(R.id.badge);
        this.layoutContent = (LinearLayout) row.findViewById(R.id.layout_content);
    }
}
