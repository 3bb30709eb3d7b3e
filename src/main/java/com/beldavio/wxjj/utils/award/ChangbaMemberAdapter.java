/*
 * Binds one BoardItem to each board row, reusing a ListItemHolder kept in the row's tag. Each call
 * sets avatar, name and description, a title on the first row once fragment.selfBoardInfo exists,
 * a follow button whose icon depends on whether the row is the logged-in user, and a background
 * chosen by the row's place in fragment.dataList. Each visibility branch sets its view both shown
 * and hidden, because a recycled row keeps whatever the previous item left.
 */
package com.beldavio.wxjj.utils.award;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.BaseListAdapter;
import com.beldavio.wxjj.entity.BoardItem;
import com.beldavio.wxjj.utils.ChangbaPrefs;
import com.beldavio.wxjj.utils.ImageOptions;
import com.beldavio.wxjj.utils.LoginUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class ChangbaMemberAdapter extends BaseListAdapter {
	final ChangbaBoardFragment2 fragment;

	public ChangbaMemberAdapter(ChangbaBoardFragment2 fragment,
			Context context, List<BoardItem> data) {
		super(context, R.layout.item_member_changba, data);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        BoardItem member = (BoardItem) getItem(position);
        ListItemHolder holder;
        // A fresh row stores its holder as the tag; a recycled row reuses that tag, so its views
        // still show the last item until they are set again below.
        if (view == null) {
            view = inflater.inflate(layoutId, null);
            holder = new ListItemHolder(fragment, view);
            view.setTag(holder);
        } else {
            holder = (ListItemHolder) view.getTag(); 
        }
        // Any exception below is printed, and the row is returned
        // partly bound.
        try{
            ImageLoader.getInstance().displayImage(member.avatarUrl, holder.avatar, ImageOptions.screenSize);
            // A new listener per bind carries this row's member to the avatar click.
            holder.avatar.setOnClickListener(new ChangbaProfileClickListener(this, member));
            
            holder.name.setText(member.nickname);
            // A null or empty description hides the line; otherwise it is shown again, undoing a
            // GONE left by a recycled row.
            if (TextUtils.isEmpty(member.description)) {
            	holder.desc.setVisibility(View.GONE);
            } else {
            	holder.desc.setText(member.description);
            	holder.desc.setVisibility(View.VISIBLE);
            }
            
            // Only the first row shows a title, taken from selfBoardInfo.userId, and only once
            // selfBoardInfo is set.
            if (position == 0 && fragment.selfBoardInfo != null) {
            	holder.title.setText(fragment.selfBoardInfo.title);
            	holder.title.setVisibility(View.VISIBLE);
            } else {
            	holder.title.setVisibility(View.GONE);
            }
            
            // A null userId never matches, so such a row is bound as another user's.
            if (member.userId != null && member.userId.equals(LoginUtils.getUid())) {
            	holder.name.setText(R.string.changba_me);
            	// The user's own row shows the button only at position 0 and hides it anywhere
            	// else.
            	if (position == 0) {
            		// With a binding the icon follows member.isTopped; without one it falls back
            		// to the stored ChangbaPrefs.isSelfTopped() value.
            		if (member.hasBinding) {
	        			if (member.isTopped) {
	                		holder.followButton.setBackgroundResource(R.drawable.ico_ziding);
	                	} else {
	                		holder.followButton.setBackgroundResource(R.drawable.ico_bangding);
	                	}
	        		} else {
	        			if (ChangbaPrefs.isSelfTopped()) {
	                		holder.followButton.setBackgroundResource(R.drawable.ico_ziding);
	                	} else {
	                		holder.followButton.setBackgroundResource(R.drawable.ico_bangding);
	                	}
	        		}
	        		holder.followButton.setVisibility(View.VISIBLE);
	        	} else {
	        		holder.followButton.setVisibility(View.GONE);
	        	}
            } else {
            	// followState 2 or 3 gets the grey icon; any other value gets the selector icon.
            	if (member.followState == 2 || member.followState == 3) {
                	holder.followButton.setBackgroundResource(R.drawable.butn_guanzhu_gary);
                } else {
                	holder.followButton.setBackgroundResource(R.drawable.selector_ico_changba_favour);
                }
            	holder.followButton.setVisibility(View.VISIBLE);
            }
            
            // Attached on every row, including rows whose button was just hidden.
            holder.followButton.setOnClickListener(new FavourClickListener(this, member));
            
            // The background follows the row's place among fragment.dataList items: with 3 items,
            // row 0 is top, row 1 center and row 2 bottom; with 1 item it is the single-item
            // shape.
            if(fragment.dataList.size()==1){
				holder.itemView.setBackgroundResource(R.drawable.selector_item_one);
			} else if (position == 0) {
				holder.itemView.setBackgroundResource(R.drawable.selector_item_top);
			} else if (position == fragment.dataList.size() - 1) {
				holder.itemView.setBackgroundResource(R.drawable.selector_item_bottom);
			} else {
				holder.itemView.setBackgroundResource(R.drawable.selector_item_center);
			}
        }catch(Exception e){
        	e.printStackTrace();
        }

        return view;
	}
}
