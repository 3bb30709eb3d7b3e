/*
 * Builds the guild menu rows from GuildInfo items. An item with viewType 0 becomes a plain grey
 * text label. Every other item gets a guild_item row, filled through a GuildViewHolder with the
 * avatar, name, game name, unread badge and a GuildItemClickListener. The row background is chosen
 * from the item's position.
 */
package com.beldavio.wxjj.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.BaseListAdapter;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.ImageOptions;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class GuildAdapter extends BaseListAdapter {

	final MenuGuildFragment guildFragment;

	public GuildAdapter(final MenuGuildFragment fragment, final Context context, final List data) {
		super(context, R.layout.guild_item, data);
		guildFragment = fragment;
	}

	@Override
	public final View getView(final int position, final View view, final ViewGroup viewgroup) {
		final GuildInfo guild = (GuildInfo) getItem(position);
		View gameCell = view;
		if (guild.viewType == 0) {

			// Header labels are created in code on each call, with 10 dp padding left and right
			// and 2 dp at the bottom.
			DisplayMetrics metrics = AppHelper.getScreenMetrics(guildFragment.activity.getApplicationContext());
			TextView txt = new TextView(guildFragment.activity);
			txt.setTextColor(guildFragment.activity.getResources().getColor(
					R.color.light_gray1));
			txt.setTextSize(14);
			txt.setText(guild.name);
			txt.setPadding(AppHelper.dpToPx(metrics, 10), 0, AppHelper.dpToPx(metrics, 10), AppHelper.dpToPx(metrics, 2));
			return txt;
		}

		// The passed-in view is never reused: each guild row is inflated anew, so no text, badge
		// or listener carries over from another item, and the game tag below only needs setting,
		// not clearing.
		gameCell = inflater.inflate(layoutId, null);
		final GuildViewHolder holder = new GuildViewHolder(guildFragment, gameCell);
		gameCell.setTag(holder);
		ImageLoader.getInstance().displayImage(LogUtil.toImageUri(guild.avatar), holder.icon, ImageOptions.guildIconOptions);
		holder.name.setText(guild.name);
		holder.name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		if (guild.app != null)
			holder.gameTag.setText(guild.app.name);
		int cnt = NotifierProvider.getUnreadCount(guildFragment.activity, guild);
		if (cnt <= 0){
			holder.badge.setText("");
			holder.badge.setVisibility(View.GONE);
		}else{
			holder.badge.setText(String.valueOf(cnt));
			holder.badge.setVisibility(View.VISIBLE);
		}
		holder.container.setOnClickListener(new GuildItemClickListener(this, guild));
		// top <= 0 holds for positions 0 and 1, and bottom > getCount() - 1 only for the last
		// position. With 3 items, position 1 gets the top drawable and position 2 the bottom one;
		// with 2 items, position 1 gets the single-item drawable.
		int top = position - 1;
		int bottom = position + 1;
		// 只有一个，顶部也是底部
		if ( top <= 0 && bottom > getCount() - 1){
			holder.container.setBackgroundResource(R.drawable.selector_item_one);
		}else if(bottom > getCount() - 1){//底部
			holder.container.setBackgroundResource(R.drawable.selector_item_bottom);
		}else if(top <= 0){//顶部
			holder.container.setBackgroundResource(R.drawable.selector_item_top);
		}else{//中间
			holder.container.setBackgroundResource(R.drawable.selector_item_center);
		}
		return gameCell;
	}
}
