/*
 * Builds Weibo friend rows from a list of UserProfile entries. Entries whose nickname is
 * "add_info" or "invite_info" are section headers rendered as plain TextViews, and isEnabled makes
 * them unclickable. Every other entry inflates item_friend_weibo, is filled with avatar, nickname
 * and description, and gets a grouped background from its type and its neighbours. Its tip button
 * is wired to WeiboAddClickListener or WeiboInviteClickListener, which receive the button through
 * their constructor. convertView is ignored, so each call builds a new view.
 */
package com.beldavio.wxjj.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.BaseListAdapter;
import com.beldavio.wxjj.model.UserProfile;
import com.beldavio.wxjj.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

final class WeiboFriendsAdapter extends BaseListAdapter {
	public WeiboFriendsAdapter(WeiboFriendsActivity activity,
			Context paramContext, List paramList) {
		super(paramContext, R.layout.item_friend_weibo, paramList);
		this.activity = activity;
		// The same list is handed to the superclass; getCount and getItem read it by index.
		this.friends = paramList;
	}

	final WeiboFriendsActivity activity;

	private List friends;

	private UserProfile getFriend(int paramInt) {
		return (UserProfile) this.friends.get(paramInt);
	}

	@Override
	public final int getCount() {
		return this.friends.size();
	}

	@Override
	public final Object getItem(int paramInt) {
		return getFriend(paramInt);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		UserProfile userProfile = getFriend(position);
		// Header rows are matched on nickname, not type.
		if ("add_info".equals(userProfile.nickname)) {
			TextView localTextView1 = new TextView(this.activity);
			view = localTextView1;
			localTextView1.setTextColor(this.activity.getResources().getColor(
					R.color.light_gray1));
			localTextView1.setTextSize(14.0F);
			localTextView1.setText( this.activity.getResources()
					.getString(R.string.weibo_joined));
			localTextView1.setPadding(5, 10, 5, 0);
		} else if ("invite_info".equals(userProfile.nickname)) {
			TextView localTextView2 = new TextView(this.activity);
			view = localTextView2;
			localTextView2.setTextColor(this.activity.getResources().getColor(
					R.color.light_gray1));
			localTextView2.setTextSize(14.0F);
			localTextView2.setText( this.activity.getResources()
					.getString(R.string.Weibo_invite));
			localTextView2.setPadding(5, 10, 5, 0);
		} else {
			// Friend rows inflate layoutId from the superclass, which the constructor sets to
			// item_friend_weibo.
			view = this.activity.getLayoutInflater().inflate(layoutId, null);
			ImageView localImageView = (ImageView) view
					.findViewById(R.id.imgIco);
			TextView nickNameTv = (TextView) view
					.findViewById(R.id.tvNickName);
			TextView tvDetail = (TextView) view.findViewById(R.id.tvDetail);

			TextView tvTip = (TextView) view.findViewById(R.id.tvTip);

			// Only typed rows get a grouped background, and position 1 counts as a group's first
			// row. add_info rows look at the following entry, and invite_info rows look at the
			// preceding one, to choose top, center, bottom or single.
			if (!TextUtils.isEmpty(userProfile.type)) {
				// Example: in [header, A, B, C], all add_info, A at 1 is top, B is center because
				// C is typed, and C is bottom as the last row.
				if ("add_info".equals(userProfile.type))
					if ((position == -1 + this.friends.size())
							&& (position == 1))
						view.setBackgroundResource(R.drawable.selector_item_one);
					else if ((position == 1)
							&& (TextUtils
									.isEmpty(((UserProfile) this.friends
											.get(1 + position)).type)))
						view.setBackgroundResource(R.drawable.selector_item_one);
					else if (position != 1)
						if (position == -1 + this.friends.size())
							view.setBackgroundResource(R.drawable.selector_item_bottom);
						else if (!TextUtils
								.isEmpty(((UserProfile) this.friends
										.get(1 + position)).type))
							view.setBackgroundResource(R.drawable.selector_item_center);
						else
							view.setBackgroundResource(R.drawable.selector_item_bottom);
					else {
						view.setBackgroundResource(R.drawable.selector_item_top);
					}
				else if ("invite_info".equals(userProfile.type))
					if ((position == -1 + this.friends.size())
							&& (position == 1))
						view.setBackgroundResource(R.drawable.selector_item_one);
					else if (position != 1)
						if (position == -1 + this.friends.size()) {
							// Example: a last invite row whose previous entry has an empty type,
							// such as its header, gets the single background.
							if (!TextUtils
									.isEmpty(((UserProfile) this.friends
											.get(position - 1)).type))
								view.setBackgroundResource(R.drawable.selector_item_bottom);
							else
								view.setBackgroundResource(R.drawable.selector_item_one);
						} else if (!TextUtils
								.isEmpty(((UserProfile) this.friends
										.get(position - 1)).type))
							view.setBackgroundResource(R.drawable.selector_item_center);
						else
							view.setBackgroundResource(R.drawable.selector_item_top);
					else
						view.setBackgroundResource(R.drawable.selector_item_top);
			}

			nickNameTv.setText(userProfile.nickname);

			if (!TextUtils.isEmpty(userProfile.userId)) {
				// The tag is the argument the click listeners send. It starts as userId and is
				// overwritten by id below for typed rows with a non-empty id.
				tvTip.setTag(userProfile.userId);
			}
			ImageLoader.getInstance().displayImage(userProfile.avatarUrl, localImageView,
					ImageOptions.avatarOptions);

			if (!TextUtils.isEmpty(userProfile.desc)) {
				tvDetail.setText(userProfile.desc);
				tvDetail.setVisibility(View.VISIBLE);

			} else {
				tvDetail.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(userProfile.type)) {
				if (userProfile.type.equals("add_info")) {
					tvTip.setBackgroundResource(R.drawable.selector_butn_green);
					tvTip.setText(activity.getResources().getString(
							R.string.weiboADD));
					tvTip.setOnClickListener(new WeiboAddClickListener(this, tvTip));
				} else if (userProfile.type.equals("invite_info")) {

					// An inviteStatus of "1" gives the re-invite look (white button, green text);
					// any other value gives the green invite button.
					if (userProfile.inviteStatus != null
							&& userProfile.inviteStatus.equals(String.valueOf(1))) {
						tvTip
								.setBackgroundResource(R.drawable.selector_butn_white);
						tvTip.setText(activity.getResources().getString(
								R.string.weiboReInvite));
						tvTip.setTextColor(activity.getResources().getColor(
								R.color.green));
					} else {
						tvTip.setBackgroundResource(R.drawable.selector_butn_green);
						tvTip.setText(activity.getResources().getString(
								R.string.weiboInvite));
					}

					tvTip.setOnClickListener(new WeiboInviteClickListener(this, tvTip));
				}

				if (!TextUtils.isEmpty(userProfile.id)) {
					tvTip.setTag(userProfile.id);
				}
				// The tip is made visible only for typed rows; untyped rows keep the layout's own
				// visibility.
				tvTip.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}

	@Override
	public final boolean isEnabled(int paramInt) {
		UserProfile localUserProfile = getFriend(paramInt);
		// Header rows are disabled so the list does not treat them as selectable items.
		return ((!"add_info".equals(localUserProfile.nickname)) && (!"invite_info"
				.equals(localUserProfile.nickname)));
	}
}
