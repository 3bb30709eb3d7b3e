/*
 * Builds each row of the friend invite list from a UserProfile. A row without userId shows its
 * nickname as a section title; any other row shows the avatar, the name and a check box. The box
 * is checked when the activity's selectedMembers holds the userId. Each row gets its own
 * GuildInviteCheckListener, and both the box and the whole row use it, so a tap on either goes to
 * the same handler.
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
import com.beldavio.wxjj.model.UserProfile;
import com.beldavio.wxjj.utils.ImageOptions;
import com.beldavio.wxjj.utils.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Rows of the friends to invite into a guild, each with a check box; a header row (no userId)
 * shows only its title.
 */
final class GuildInviteFriendsData extends BaseListAdapter {
	final GuildInviteActivity activity;

	GuildInviteFriendsData(GuildInviteActivity paramActivity, Context context, ArrayList items) {
		super(context, R.layout.guild_item_app, items);
		activity = paramActivity;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		UserProfile friend = (UserProfile) getItem(position);
		// A new view is inflated for every position and the recycled view is ignored, so a title
		// row's hidden layout_item never carries over to a friend row.
		view = inflater.inflate(layoutId, null);
		TextView text = (TextView) view.findViewById(R.id.text);
		View item = view.findViewById(R.id.layout_item);
		if (friend.userId == null) {
			text.setVisibility(View.VISIBLE);
			item.setVisibility(View.GONE);
			text.setText(friend.nickname);
			return view;
		}
		text.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(LogUtil.toImageUri(friend.avatarUrl), (ImageView) view.findViewById(R.id.icon),
				ImageOptions.avatarOptions);
		((TextView) view.findViewById(R.id.name)).setText(friend.nickname);
		CheckBox toggle = (CheckBox) view.findViewById(R.id.toggle);
		toggle.setChecked(activity.selectedMembers.containsKey(friend.userId));
		GuildInviteCheckListener listener = new GuildInviteCheckListener(activity, toggle, friend.userId);
		toggle.setOnClickListener(listener);
		item.setOnClickListener(listener);
		return view;
	}
}
