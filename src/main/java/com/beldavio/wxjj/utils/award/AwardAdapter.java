/*
 * Binds award list rows for an AwardPanel, choosing a layout from each item's type. Type 3 rows
 * show only a text label. Type 1 rows show name, description and tip inside a card whose
 * background depends on the types of the items just before and after. Neighbour types are read
 * from panel.items, so that list must be the one the adapter was built on. Views are recycled
 * through AwardViewHolder, and each type 1 row gets a fresh AwardClickListener bound to its item.
 */
package com.beldavio.wxjj.utils.award;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.BaseListAdapter;
import com.beldavio.wxjj.model.AwardItem;

import java.util.List;

public final class AwardAdapter extends BaseListAdapter {
	public AwardAdapter(AwardPanel panel, Context context, List items) {
		super(context, R.layout.item_award, items);
		this.panel = panel;
		this.packageManager = context.getPackageManager();
	}

	/**
	 * Returns the type of the item before position, or -1 for the first row or a position outside
	 * the list, so the first item never counts as continuing a group.
	 */
	private int getPrevType(int position) {
		int type=-1;
		try{
			type = position != 0 && position < this.panel.items.size()?((AwardItem)this.panel.items.get(position - 1)).type:-1;
		} catch(Exception e) {
		}

		return type;
	}

	// Past the last item the lookup throws and -1 is kept
	private int getNextType(int position) {
		
		int type = -1;
		try{
			type = position >=  panel.items.size() ? -1: ((AwardItem)this.panel.items.get(position + 1)).type;
		}catch(Exception e){			
		}
		
		return type;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		AwardViewHolder holder;
		AwardItem item = (AwardItem) this.getItem(position);
		if(view == null) {
			// Rows are inflated with the panel's inflater and no parent.
			view = this.panel.inflater.inflate(this.layoutId, null);
			holder = new AwardViewHolder(this, view);
			view.setTag(holder);
		} else {
			holder = (AwardViewHolder) view.getTag();
		}
		// Any exception while binding is printed and the row is returned as far as it was bound,
		// so one bad item does not stop the list from drawing.
		try {
		holder.item = item;
		// Type 3 rows hide the card and title and show only the label; items of any other type
		// besides 1 and 3 get no binding here.
		if(item.type == 3) {
			holder.emptyView.setText(item.name);
			holder.emptyView.setVisibility(View.VISIBLE);
			holder.titleView.setVisibility(View.GONE);
			holder.layoutItem.setVisibility(View.GONE);
		} else if(item.type == 1) {
			// Example with types [3,1,1,1]: position 1 has prev 3 and next 1, so top; position 2
			// gets center; position 3 has next -1, so bottom. A lone type 1 item between other
			// types gets the one-item background.
			int prev=this.getPrevType(position);
			int next=this.getNextType(position);
			
			// Background depends on whether the neighbours share this item's type
			if(item.type == prev && item.type == next) {
				holder.layoutItem.setBackgroundResource(R.drawable.selector_item_center);
			} else if(item.type != prev && item.type == next) {
				holder.layoutItem.setBackgroundResource(R.drawable.selector_item_top);
			} else if(item.type == prev && item.type != next) {
				holder.layoutItem.setBackgroundResource(R.drawable.selector_item_bottom);
			} else if(item.type != prev && item.type != next) {				
				holder.layoutItem.setBackgroundResource(R.drawable.selector_item_one);
			} 

			holder.titleView.setVisibility(View.GONE);
			holder.emptyView.setVisibility(View.GONE);
			holder.layoutItem.setVisibility(View.VISIBLE);
			// The icon stays hidden for every type 1 row.
			holder.iconView.setVisibility(View.GONE);
			holder.nameView.setText(item.name);
			holder.descView.setText(item.desc);
			holder.tipView.setText(item.tip);
			// A new listener on each bind makes a recycled row open the link of the item it
			// currently shows.
			holder.layoutItem.setOnClickListener(new AwardClickListener(this, item));
		}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	AwardPanel panel;
	PackageManager packageManager;
}
