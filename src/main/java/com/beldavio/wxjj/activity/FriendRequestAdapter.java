/*
 * List adapter for incoming friend requests. Each row is inflated fresh and gets a rounded
 * background chosen by its position. It is filled from a UserProfile with avatar, nickname and an
 * optional description. It also gets a green Add button whose tag is the user id and whose clicks
 * go to FriendAddClickListener with this adapter. Later callbacks reach the activity through that
 * adapter.
 */
package com.beldavio.wxjj.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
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

// 朋友验证-申请列表
final class FriendRequestAdapter extends BaseListAdapter {

	// 好友验证
	final RequestFriendsActivity activity;

	private Context context;

	/**
	 * The same list is handed to the base class; here it is only read for its size, to pick each
	 * row's background.
	 */
	private List items;

	public FriendRequestAdapter(final RequestFriendsActivity activity,
			final Context context, final List items) {
		super(context, R.layout.item_friend_weibo, items);
		this.activity = activity;
		this.context = context;
		this.items = items;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		final UserProfile row = (UserProfile) getItem(position);
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is never reused: a new row is inflated on every call, with no parent.
		final View rowView = inflater.inflate(this.layoutId, null);
		// HEADER
		final ImageView headerImg = (ImageView) rowView
				.findViewById(R.id.imgIco);
		final TextView titleText = (TextView) rowView
				.findViewById(R.id.tvNickName);
		final TextView tvTips = (TextView) rowView.findViewById(R.id.tvTip);
		rowView.findViewById(R.id.tvSubtitle);
		final TextView bodyText = (TextView) rowView.findViewById(R.id.tvDetail);

		// Background choice example: with 3 items, position 0 gets the top shape, 1 the center and
		// 2 the bottom. A single item gets the one-item shape.
		if (position == 0) {
			if (items.size() == 1) {
				rowView.setBackgroundResource(R.drawable.selector_item_one);
			} else {
				rowView.setBackgroundResource(R.drawable.selector_item_top);
			}
		} else {
			if (position == items.size() - 1) {
				rowView.setBackgroundResource(R.drawable.selector_item_bottom);
			} else {
				rowView.setBackgroundResource(R.drawable.selector_item_center);
			}
		}

		final String headerImgUrlString = row.avatarUrl;
		// 请求地址 头像
		ImageLoader.getInstance().displayImage(headerImgUrlString, headerImg,
				ImageOptions.avatarOptions);
		titleText.setText(row.nickname);
		tvTips.setBackgroundResource(R.drawable.selector_butn_green);
		tvTips.setTextColor(context.getResources().getColor(
				android.R.color.white));
		tvTips.setText(R.string.add);
		tvTips.setVisibility(View.VISIBLE);
		// When the id is null the tag stays unset, and FriendAddClickListener then ignores the
		// click.
		if (row.userId != null) {
			tvTips.setTag(row.userId);
		}

		tvTips.setOnClickListener(new FriendAddClickListener(this, tvTips));
		// The description row is hidden when the text is null or empty.
		if (!TextUtils.isEmpty(row.desc)) {
			bodyText.setText(row.desc);
			bodyText.setVisibility(View.VISIBLE);
		} else {
			bodyText.setVisibility(View.GONE);
		}
		return rowView;
	}
}
