/*
 * Places three fixed entry rows ahead of the friends, so list positions are offset by ENTRIES:
 * with two friends getCount is 5 and position 3 maps to friends.get(0). Every row, entry or
 * friend, is inflated from the one layout passed to the parent class, so getView sets each child's
 * visibility and click target on every bind, because a recycled view may come from either kind of
 * row. The parent's inflater and layoutId are used here, but its list is not: count and items come
 * from friends.
 */
package com.beldavio.wxjj.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.BaseListAdapter;
import com.beldavio.wxjj.fragment.MenuFriendsFragment;
import com.beldavio.wxjj.model.UserProfile;
import com.beldavio.wxjj.utils.ImageOptions;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The friends page: three entry rows (friend requests, Weibo friends, recommended players), then
 * one row per friend with avatar, nickname, signature and unread count; a friend's row opens the
 * chat with that friend.
 */
public class FriendsAdapter extends BaseListAdapter {

	/** Entry rows above the friends. */
	static final int ENTRIES = 3;

	final Activity activity;
	final MenuFriendsFragment fragment;
	/**
	 * Also handed to the parent, but getCount and getItem here read it directly with the ENTRIES
	 * offset; it must not be null.
	 */
	final List friends;

	public FriendsAdapter(Activity activity, List friends, MenuFriendsFragment fragment) {
		super(activity, R.layout.item_friend_weibo, friends);
		this.activity = activity;
		this.fragment = fragment;
		this.friends = friends;
	}

	@Override
	public int getCount() {
		return ENTRIES + friends.size();
	}

	@Override
	public Object getItem(int position) {
		return position < ENTRIES ? null : friends.get(position - ENTRIES);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// One layout serves both row kinds, so a recycled view is taken whatever kind it last
		// showed.
		View view = convertView != null ? convertView : inflater.inflate(layoutId, null);
		ImageView avatar = (ImageView) view.findViewById(R.id.imgIco);
		TextView name = (TextView) view.findViewById(R.id.tvNickName);
		TextView detail = (TextView) view.findViewById(R.id.tvDetail);
		TextView badge = (TextView) view.findViewById(R.id.tvTip);
		// Entry rows hide the avatar, detail and badge that a friend row may have left visible on
		// this recycled view.
		if (position < ENTRIES) {
			int[] titles = { R.string.req_title, R.string.weiboTitle, R.string.playerReco_title };
			avatar.setVisibility(View.GONE);
			detail.setVisibility(View.GONE);
			badge.setVisibility(View.GONE);
			name.setText(titles[position]);
			// A new listener is set on each bind, replacing the one from the row this view showed
			// before.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position == 0) {
						fragment.openRequestFriends();
					} else if (position == 1) {
						fragment.openWeiboFriends();
					} else {
						Intent intent = new Intent();
						intent.setClassName(activity,
								"com.beldavio.wxjj.activity.PlayerRecommendActivity");
						activity.startActivity(intent);
					}
				}
			});
			return view;
		}
		// Positions from ENTRIES upward hold friends, so the list's elements must be UserProfile.
		final UserProfile friend = (UserProfile) getItem(position);
		avatar.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(friend.avatarUrl, avatar, ImageOptions.avatarOptions);
		name.setText(friend.nickname);
		detail.setVisibility(View.VISIBLE);
		// A null signature falls back to desc; an empty signature is shown as it is.
		detail.setText(friend.signature != null ? friend.signature : friend.desc);
		// read afresh: the page redraws its rows when the counts change
		friend.notifyInfo = NotifierProvider.getUserNotify(activity, friend);
		int unread = friend.notifyInfo.count;
		// The badge shows only for a positive count; zero or below hides it, though its text is
		// still set.
		badge.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
		badge.setBackgroundColor(0xFFE53935);
		badge.setText(String.valueOf(unread));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClassName(activity, "com.beldavio.wxjj.activity.ChatActivity");
				// The profile travels as an extra, which requires UserProfile to be Serializable
				// or Parcelable.
				intent.putExtra("EXTRA_OBJECT", friend);
				activity.startActivity(intent);
			}
		});
		return view;
	}
}
