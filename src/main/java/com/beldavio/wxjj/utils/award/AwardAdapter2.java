/*
 * Renders each award row according to the item's type: type 2 shows only a section title, type 3
 * only an empty-hint text, and type 1 a full entry with icon, name, description and a coloured
 * tip. For type 1 entries, the types of the neighbouring items pick a background so that a run of
 * consecutive entries draws as one block with top, middle and bottom pieces. Those neighbours are
 * read from the owning fragment's shared awardItems list, not from this adapter's own data. Each
 * bound entry gets a fresh AwardItemClickListener, so a tap on a recycled row acts on the item it
 * currently shows.
 */
package com.beldavio.wxjj.utils.award;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.BaseListAdapter;
import com.beldavio.wxjj.model.AwardItem;
import com.beldavio.wxjj.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class AwardAdapter2 extends BaseListAdapter {
    final AwardNewsFragment owner;

    PackageManager packageManager;

    public AwardAdapter2(AwardNewsFragment awardnewsfragment, Context context, List list) {
        super(context, R.layout.item_award, list);
        owner = awardnewsfragment;
        packageManager = context.getPackageManager();
    }

    // Type of the item before position i, or -1 if there is none.
    private int getPrevItemType(int i) {
        // -1 never equals type 1, so a missing neighbour always counts as a different type.
        int type = -1;
        try {
            // Position 0 has no predecessor. Any exception from the lookup is swallowed and leaves
            // -1.
            if (i != 0 && i < owner.awardItems.size())
                type = ((AwardItem) owner.awardItems.get(i - 1)).type;
        } catch (Exception _ex) {
        }
        return type;
    }

    // Type of the item after position i, or -1 if there is none.
    private int getNextItemType(int i) {
        int type = -1;
        try {
            // For the last position get(i + 1) is out of range; the exception is caught and -1 is
            // returned, which marks the row as the end of its block.
            if (i < owner.awardItems.size())
                type = ((AwardItem)owner.awardItems.get(i + 1)).type;
        } catch (Exception _ex) {
        }
        return type;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        View view1;
        AwardViewHolder2 awardviewholder2 = null;
        AwardItem awarditem = (AwardItem) getItem(i);
        int flag;
        // A null convertView gets a new row with its holder stored as the tag; a recycled row
        // takes the holder back from its tag.
        if (view == null) {
            view1 = inflater.inflate(layoutId, null);
            awardviewholder2 = new AwardViewHolder2(this, view1);
            view1.setTag(awardviewholder2);
        } else {
            view1 = view;
            awardviewholder2 = (AwardViewHolder2) view1.getTag();
        }
        try {
            awardviewholder2.item = awarditem;
            if (awarditem.type == 2) {
                awardviewholder2.title.setText(awarditem.name);
                awardviewholder2.title.setVisibility(View.VISIBLE);
                awardviewholder2.empty.setVisibility(View.GONE);
                awardviewholder2.layout.setVisibility(View.GONE);
            } else if (awarditem.type == 3) {
                awardviewholder2.empty.setText(awarditem.name);
                awardviewholder2.empty.setVisibility(View.VISIBLE);
                awardviewholder2.title.setVisibility(View.GONE);
                awardviewholder2.layout.setVisibility(View.GONE);
            } else if (awarditem.type == 1) {
                flag = getPrevItemType(i);
                int flag1 = getNextItemType(i);
                // Worked example with types [2, 1, 1, 1]: position 1 has prev 2 and next 1, so it
                // gets top; position 2 has 1 and 1, so centre; position 3 has 1 and -1, so bottom.
                // A type 1 entry with no type 1 on either side gets the single-item background.
                if (awarditem.type == flag && awarditem.type == flag1)
                    awardviewholder2.layout.setBackgroundResource(R.drawable.selector_item_center);
                else if (awarditem.type != flag && awarditem.type == flag1)
                    awardviewholder2.layout.setBackgroundResource(R.drawable.selector_item_top);
                else if (awarditem.type == flag && awarditem.type != flag1)
                    awardviewholder2.layout.setBackgroundResource(R.drawable.selector_item_bottom);
                else if (awarditem.type != flag && awarditem.type != flag1)
                    awardviewholder2.layout.setBackgroundResource(R.drawable.selector_item_one);
                // Every branch sets all three parts, because a recycled row may still show the
                // parts of its previous item type.
                awardviewholder2.title.setVisibility(View.GONE);
                awardviewholder2.empty.setVisibility(View.GONE);
                awardviewholder2.layout.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(awarditem.iconUrl, awardviewholder2.icon, ImageOptions.iconOptions);
                awardviewholder2.name.setText(awarditem.name);
                awardviewholder2.desc.setText(awarditem.desc);
                awardviewholder2.tip.setText(awarditem.tip);
                // Both colours are set explicitly so a recycled row does not keep the green of an
                // earlier status-3 item.
                if (awarditem.status == 3)
                    awardviewholder2.tip.setTextColor(owner.context.getResources().getColor(R.color.green));
                else
                    awardviewholder2.tip.setTextColor(owner.context.getResources().getColor(R.color.black));
                awardviewholder2.layout.setOnClickListener(new AwardItemClickListener(this, awarditem));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return view1;
    }
}
