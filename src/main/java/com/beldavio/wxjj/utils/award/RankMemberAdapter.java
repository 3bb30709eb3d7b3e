/*
 * Binds each UserProfile to a rank row: avatar, name, description, two tip fields and a click
 * handler, reusing a RankViewHolder stored in the row's tag. The background is chosen from the
 * row's position within fragment.items. Any exception while binding is printed, and the row is
 * returned as far as it got.
 */
package com.beldavio.wxjj.utils.award;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.BaseListAdapter;
import com.beldavio.wxjj.model.UserProfile;
import com.beldavio.wxjj.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class RankMemberAdapter extends BaseListAdapter {
	final RankFragment2 fragment;
	public RankMemberAdapter(RankFragment2 fragment,Context context, List<UserProfile> data) {
		super(context, R.layout.item_member_detail, data);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		UserProfile member = (UserProfile) getItem(position);
		RankViewHolder holder;
		
		// Recycled rows reuse their holder, so every field below is set again for the new item.
		if (view == null) {
			view = inflater.inflate(layoutId, null);
			holder = new RankViewHolder(fragment, view);
			view.setTag(holder);
		} else {
			holder = (RankViewHolder) view.getTag();
		}
		try{
			ImageLoader.getInstance().displayImage(member.avatarUrl, holder.avatar ,ImageOptions.screenSize);
			
			holder.nameView.setText(member.nickname);
            holder.descView.setText(member.desc);
            holder.tip1View.setText(member.tip1);
            holder.tip2View.setText(member.tip2);
            
            // A new listener per bind carries this row's member.
            holder.layoutItem.setOnClickListener(new RankItemClickListener(this, member));
			
			// ---------- set background ---------
			holder.tip1View.setVisibility(View.VISIBLE);
			// Both tips are always shown on list rows, whatever a recycled row held before.
			holder.tip2View.setVisibility(View.VISIBLE);
			
			// With 3 items, positions 0, 1 and 2 get top, center and bottom; a single item gets
			// the one-item shape.
			if(fragment.items.size()==1){
				holder.layoutItem.setBackgroundResource(R.drawable.selector_item_one);
			} else if (position == 0) {
				holder.layoutItem.setBackgroundResource(R.drawable.selector_item_top);
			} else if (position == fragment.items.size() - 1) {
				holder.layoutItem.setBackgroundResource(R.drawable.selector_item_bottom);
			} else {
				holder.layoutItem.setBackgroundResource(R.drawable.selector_item_center);
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return view;
	}

}
