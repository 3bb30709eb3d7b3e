/*
 * Shows progress and outcome of a friend add or delete request on a ProfileActionView. Action "1"
 * uses the add texts and any other value uses the delete texts. On success it hands the returned
 * user id to the view. For action "2" it also refreshes the friend menu, finishes the open chat
 * screen and closes the profile.
 */
package com.beldavio.wxjj.actionview;

import android.content.Context;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.activity.ChatActivity;
import com.beldavio.wxjj.fragment.MenuFriendsFragment;
import com.beldavio.wxjj.task.BaseTask;

final class FriendActionCallback extends BaseTask {
	final ProfileActionView profileView;
	private Context context;
	private String action;

	public FriendActionCallback(ProfileActionView profileActionView, Context context, String action) {
		this.profileView = profileActionView;
		this.context = context;
		this.action = action;
	}

	public void onStart()
	{
		if (this.action.equals("1")) {
			profileView.showTip(R.string.addLoading);
		} else {
			profileView.showTip(R.string.deteLoading);
		}
	}

	public void onSuccess(Object object) {
		String userId;
		this.profileView.dismissTip();
		if (object != null) {
			userId = (String) object;
			// Keeps only the part after the first "@": "u@42" becomes "42", and "a@b@c" becomes
			// "b".
			if (userId.contains("@")) {
				userId = userId.split("@", -1)[1];
			}
			profileView.sendMessage(userId);
			if (this.action.equals("2")) {
				// Both screens are reached through static instances that are null when that screen
				// is not open, so each is checked before use.
				if (MenuFriendsFragment.instance != null) {
					MenuFriendsFragment.instance.refresh();
				}
				if (ChatActivity.instance != null) {
					ChatActivity.instance.finish();
				}
				this.profileView.close();
			}
		}
	}

	public void onError(Throwable throwable) {
		this.profileView.dismissTip();
		if (this.action.equals("1")) {
			this.profileView.showMessage(R.string.addfail);
		} else {
			this.profileView.showMessage(R.string.prof_deleteFail);
		}
	}

	public void onCancel() {
		this.profileView.dismissTip();
		if (this.action.equals("1")) {
			this.profileView.showMessage(R.string.addfail);
		} else {
			this.profileView.showMessage(R.string.prof_deleteFail);
		}
	}
}
