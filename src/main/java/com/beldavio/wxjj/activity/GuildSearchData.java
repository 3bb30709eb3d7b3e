/*
 * Renders guild search results. Each row hides the shared layout's title text and check box, loads
 * the guild icon into the icon view and shows the name. It also gives the row a
 * GuildSearchItemClickListener bound to that guild. Rows are inflated fresh on every call.
 */
package com.beldavio.wxjj.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.BaseListAdapter;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.utils.ImageOptions;
import com.beldavio.wxjj.utils.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * One row per guild found: avatar and name; a tap asks whether to join it.
 */
final class GuildSearchData extends BaseListAdapter {
	final GuildSearchActivity activity;

	GuildSearchData(GuildSearchActivity paramActivity, Context context, ArrayList items) {
		super(context, R.layout.guild_item_app, items);
		activity = paramActivity;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		GuildInfo guild = (GuildInfo) getItem(position);
		view = inflater.inflate(layoutId, null);
		view.findViewById(R.id.text).setVisibility(View.GONE);
		view.findViewById(R.id.toggle).setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(LogUtil.toImageUri(guild.avatar), (ImageView) view.findViewById(R.id.icon),
				ImageOptions.guildIconOptions);
		((TextView) view.findViewById(R.id.name)).setText(guild.name);
		// The listener holds this position's GuildInfo itself, so the tap acts on the guild that
		// was drawn in the row.
		view.findViewById(R.id.layout_item).setOnClickListener(new GuildSearchItemClickListener(activity, guild));
		return view;
	}
}
