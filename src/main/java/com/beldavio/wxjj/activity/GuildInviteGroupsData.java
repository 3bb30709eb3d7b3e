/*
 * Builds each row of the guild invite list from a GuildInfo. viewType 0 makes a title row that
 * shows only the guild name; any other value shows the guild icon, the name and a check box. The
 * box is checked when the activity's selectedMembers holds the guild id, the same map the friend
 * rows check by userId. Each row gets its own GuildInviteCheckListener, set on both the box and
 * the row.
 */
package com.beldavio.wxjj.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
 * Rows of the user's guilds to invite a friend into, each with a check box; a header row
 * (viewType 0) shows only its title.
 */
final class GuildInviteGroupsData extends BaseListAdapter {
	final GuildInviteActivity activity;

	GuildInviteGroupsData(GuildInviteActivity paramActivity, Context context, ArrayList items) {
		super(context, R.layout.guild_item_app, items);
		activity = paramActivity;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		GuildInfo guild = (GuildInfo) getItem(position);
		// The view is inflated afresh for every position and the recycled view is ignored, so the
		// visibilities set for title rows never carry over.
		view = inflater.inflate(layoutId, null);
		TextView text = (TextView) view.findViewById(R.id.text);
		View item = view.findViewById(R.id.layout_item);
		if (guild.viewType == 0) {
			text.setVisibility(View.VISIBLE);
			item.setVisibility(View.GONE);
			text.setText(guild.name);
			return view;
		}
		text.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(LogUtil.toImageUri(guild.avatar), (ImageView) view.findViewById(R.id.icon),
				ImageOptions.guildIconOptions);
		((TextView) view.findViewById(R.id.name)).setText(guild.name);
		CheckBox toggle = (CheckBox) view.findViewById(R.id.toggle);
		toggle.setChecked(activity.selectedMembers.containsKey(guild.id));
		GuildInviteCheckListener listener = new GuildInviteCheckListener(activity, toggle, guild.id);
		toggle.setOnClickListener(listener);
		item.setOnClickListener(listener);
		return view;
	}
}
