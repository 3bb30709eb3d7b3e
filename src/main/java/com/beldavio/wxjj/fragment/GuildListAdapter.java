/*
 * Binds guild entries to rows built from game_guild_item for AppGuildFragment. getView reuses
 * recycled rows through a GuildViewHolder2 kept in the view tag and fills in the name, description
 * and creator. It loads the background asynchronously through a GuildImageListener and loads the
 * creator avatar directly into its view. Each row gets a click listener bound to its guild.
 */
package com.beldavio.wxjj.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.BaseListAdapter;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.utils.ImageOptions;
import com.beldavio.wxjj.utils.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class GuildListAdapter extends BaseListAdapter {
	final AppGuildFragment fragment;

	public GuildListAdapter(AppGuildFragment paramAppGuildFragment, Context context,
			List<GuildInfo> infos) {
		super(context, R.layout.game_guild_item, infos);
		this.fragment = paramAppGuildFragment;
	}

	@Override
	public final View getView(int index, View paramView,
			ViewGroup paramViewGroup) {
		final GuildInfo localGuildInfo = (GuildInfo) getItem(index);
		GuildViewHolder2 localGuildViewHolder = null;
		// A new row stores its holder as the tag, and a recycled row reads it back, so the tag
		// must always be a GuildViewHolder2.
		if (paramView == null) {
			paramView = this.inflater.inflate(this.layoutId, null);
			localGuildViewHolder = new GuildViewHolder2(this, paramView);
			paramView.setTag(localGuildViewHolder);
		} else
			localGuildViewHolder = (GuildViewHolder2) paramView.getTag();
		
		String desc = localGuildInfo.description;
		localGuildViewHolder.nameView.setText(localGuildInfo.name);
		localGuildViewHolder.descView.setText(desc);
		LogUtil.debug(AppGuildFragment.TAG, localGuildInfo.toString());
		
		// loadImage targets no view; the listener sets the outer view's background when its
		// callbacks arrive.
		ImageLoader.getInstance().loadImage(LogUtil.toImageUri(LogUtil.toImageUri(localGuildInfo.background)),
				ImageOptions.screenSize, ImageOptions.backgroundOptions(),
				new GuildImageListener(this, localGuildViewHolder));
		
		localGuildViewHolder.creatorView.setText(localGuildInfo.creatorName);
		ImageLoader.getInstance().displayImage(LogUtil.toImageUri(localGuildInfo.creatorAvatarUrl), localGuildViewHolder.avatarView, ImageOptions.avatarOptions);
		
		// A new listener is set on every bind, so a recycled row opens the guild it now shows and
		// not the one it showed before.
		paramView.setOnClickListener(new GuildItemClickListener2(this, localGuildInfo));
		return paramView;
	}
}
