/*
 * Binds UserProfile items to item_member_detail rows, keeping a MemberViewHolder in each row's tag
 * so recycled rows are reused. Each bind loads the avatar through the shared ImageLoader, sets the
 * name and description, and attaches a click listener for that member.
 */
package com.beldavio.wxjj.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.BaseListAdapter;
import com.beldavio.wxjj.model.UserProfile;
import com.beldavio.wxjj.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 成员列表适配器
 */
public final class MembersListAdapter extends BaseListAdapter {
	
	final MembersActivity activity;
	
	public MembersListAdapter(MembersActivity activity,Context context, List membersList) {
		super(context, R.layout.item_member_detail, membersList);
        this.activity = activity;
        packageManager = activity.getPackageManager();
	}
	
	PackageManager packageManager;
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		MemberViewHolder holder;
        UserProfile memberInfo = (UserProfile) getItem(position);
		// No recycled row is available, so inflate one and store its holder as the tag for later
		// reuse.
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
			holder = new MemberViewHolder(this, convertView);
			convertView.setTag(holder);
			} else {
			holder = (MemberViewHolder) convertView.getTag();
		}
		
		// Binding errors are printed and the row is still returned, so getView does not throw.
		try {
			ImageLoader.getInstance().displayImage(memberInfo.avatarUrl, holder.avatar, ImageOptions.avatarOptions);
			holder.name.setText(memberInfo.nickname);
			holder.desc.setText(memberInfo.desc);
			// A fresh listener on each bind, because a recycled row may now show a different
			// member.
			holder.layoutItem.setOnClickListener(new MemberProfileClickListener(this,memberInfo));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
