/*
 * Renders MenuWalkFragment's AppInfo list, reusing rows through a GameViewHolder. Types 1, 3 and 5
 * show only the title text and type 7 only the empty message. Types 2 and 6 show a game row with
 * an icon, the name followed by the fragment's headerTitle, and a WalkGameClickListener.
 * prevItemType and nextItemType read neighbouring entries of fragment.dataList, so each run of
 * same-type game rows gets top, center, bottom or single-item backgrounds.
 */
package com.beldavio.wxjj.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.BaseListAdapter;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class WalkGameAdapter extends BaseListAdapter {
	
	PackageManager packageManager;

	final MenuWalkFragment fragment;
	
	public WalkGameAdapter(MenuWalkFragment fragment, final Context context, final List data) {
		super(context, R.layout.item_game, data);
		this.fragment = fragment;
		packageManager = fragment.activity.getPackageManager();
	}

	@Override
	public final View getView(final int position, final View view, final ViewGroup viewgroup) {
		final AppInfo game = (AppInfo) getItem(position);
		View gameCell = view;
		GameViewHolder holder = null;
		if (gameCell == null) {
			gameCell = inflater.inflate(layoutId, null);
			holder = new GameViewHolder(this, gameCell);
			gameCell.setTag(holder);
		} else {
			holder = (GameViewHolder) gameCell.getTag();
		}
		
		try{
			holder.game = game;
			if(game.type == 1 || game.type == 5
					|| game.type == 3){
				holder.title.setText(game.name);
				holder.title.setVisibility(View.VISIBLE);
				holder.empty.setVisibility(View.GONE);
				holder.layout.setVisibility(View.GONE);
				return gameCell;
			}else if(game.type == 7){
				holder.empty.setText(game.name);
				holder.empty.setVisibility(View.VISIBLE);
				holder.title.setVisibility(View.GONE);
				holder.layout.setVisibility(View.GONE);
                return gameCell;
			}else if(game.type != 2 && game.type != 6){
				return gameCell;
			}
			int top = prevItemType(position);
			int bottom = nextItemType(position);

			// Example for the types [5, 6, 6, 6]. Position 1 has previous 5 and next 6, so it is
			// the top. Position 2 has 6 on both sides, so it is the center. Position 3 has
			// previous 6 and next -1, since there is no entry after it, so it is the bottom.
			if(game.type == top && game.type == bottom)
				holder.layout.setBackgroundResource(R.drawable.selector_item_center);
			else if(game.type != top && game.type == bottom)
				holder.layout.setBackgroundResource(R.drawable.selector_item_top);
			else if(game.type == top && game.type != bottom)
				holder.layout.setBackgroundResource(R.drawable.selector_item_bottom);
			else if(game.type != top && game.type != bottom)
				holder.layout.setBackgroundResource(R.drawable.selector_item_one);

			holder.title.setVisibility(View.GONE);
		    holder.empty.setVisibility(View.GONE);
		    holder.layout.setVisibility(View.VISIBLE);
			// The default icon is set first so a recycled row never keeps the previous game's
			// icon. It remains when the package is not installed and iconUrl is empty.
			holder.icon.setImageResource(R.drawable.icon_game2);
			
			try{
				// A package that is not installed makes getApplicationInfo throw, and the catch
				// falls back to loading iconUrl.
				Drawable icon = packageManager.getApplicationInfo(game.packageName, 0).loadIcon(packageManager);
				holder.icon.setImageDrawable(icon);
			}catch(Exception e){
				if (!TextUtils.isEmpty(game.iconUrl)) {
					ImageLoader.getInstance()
							.displayImage(game.iconUrl, holder.icon, ImageOptions.iconOptions);
				}
			}
			holder.name.setText(game.name + fragment.headerTitle);
			holder.layout.setOnClickListener(new WalkGameClickListener(this, game));
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return gameCell;
	}
	
	private int prevItemType(int position){
		int top = -1;
		try{
			if(position == 0){
			}else if(position >= fragment.dataList.size()){
			}else{
				AppInfo appInfo = (AppInfo)fragment.dataList.get(position - 1);
				top = appInfo.type;
			}
		}catch(Exception e){
		}
		return top;
	}
	
	private int nextItemType(int position){
		// For the last position, get(position + 1) throws and the empty catch leaves -1, so the
		// last item has no next type.
		int bottom = -1;
		try{
			if(position >= fragment.dataList.size()){
			}else{
				AppInfo appInfo = (AppInfo)fragment.dataList.get(position + 1);
				bottom = appInfo.type;
			}
		}catch(Exception e){
		}
		return bottom;
	}

}
