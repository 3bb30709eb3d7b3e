/*
 * Holds the child views of one award row, looked up once when the row is inflated, so rebinding
 * needs no further findViewById calls.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.AwardItem;

public final class AwardViewHolder2 {
    final AwardAdapter2 adapter;
    public ImageView icon;
    public TextView name;
    public TextView desc;
    public TextView tip;
    public View layout;
    /**
     * The item currently bound to this row, overwritten on every getView call.
     */
    public AwardItem item;
    public TextView title;
    public TextView empty;

    AwardViewHolder2(AwardAdapter2 awardadapter, View view) {
        super();
        adapter = awardadapter;
        icon = (ImageView) view.findViewById(R.id.icon);
        name = (TextView) view.findViewById(R.id.name);
        desc = (TextView) view.findViewById(R.id.desc);
        tip = (TextView) view.findViewById(R.id.tip);
        // The block shown for full entries; its background and click listener change on each bind.
        layout = view.findViewById(R.id.layout_item);
        title = (TextView) view.findViewById(R.id.title);
        empty = (TextView) view.findViewById(R.id.empty);
    }
}
