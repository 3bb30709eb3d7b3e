/*
 * Loads either the user's groups or their friends for the guild invite screen, depending on the
 * activity's mode, behind a progress overlay. On success the shown list is replaced wholesale, a
 * header row is added when it is not empty, and paging is turned off. Every ending (success, error
 * or cancel) dismisses the overlay and clears the fetching flag, which the invite adapters check
 * before asking for more.
 */
package com.beldavio.wxjj.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.beldavio.appexpert.ProgressOverlayView;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.model.UserProfile;
import com.beldavio.wxjj.task.BaseTask;
import com.beldavio.wxjj.utils.ToastUtils;

import java.util.List;

final class GuildInviteLoadTask extends BaseTask {
	final GuildInviteActivity activity;
	ProgressOverlayView progressOverlay = null;

	GuildInviteLoadTask(GuildInviteActivity paramActivity) {
		activity = paramActivity;
	}

	@Override
	public final void onStart() {
		progressOverlay = new ProgressOverlayView(
				activity.getApplicationContext(), activity.getResources()
						.getString(R.string.loading));
		progressOverlay.show();
	}

	@Override
	public final void onSuccess(Object paramObject) {
		if (progressOverlay != null) {
			progressOverlay.dismiss();
		}
		// the load has ended, so the next one may start
		activity.fetching.set(false);

		// A null result only clears the overlay and the flag, and the current lists stay as they
		// were.
		if (paramObject != null) {
			if (activity.mode.equals("ls_group")) {
				@SuppressWarnings("unchecked")
                List localList = (List) paramObject;
				// The header is inserted into the result list itself at index 0 before the list is
				// copied, so 3 groups become 4 rows.
				if (localList.size() > 0) {
					GuildInviteActivity.showInviteList(activity);
					localList.add(
							0,
							GuildInfo
									.createHeader(activity
											.getResources()
											.getString(
													R.string.guild_invite_subtitle)));
				} else {
					GuildInviteActivity.showNoGuild(activity);
				}

				activity.groupItems.clear();
				activity.groupItems.addAll(localList);
				activity.groupAdapter.setHasMore(false);
				activity.listView.a(PullToRefreshBase.Mode.DISABLED);
				activity.groupAdapter.notifyDataSetChanged();
			} else {
				@SuppressWarnings("unchecked")
				List localList = (List) paramObject;
				// An empty list shows the no-friends state with no header, leaving friendItems
				// empty.
				if (localList.size() > 0) {
					GuildInviteActivity.showInviteList(activity);
					localList.add(
							0,
							UserProfile
									.createHeader(activity
											.getResources()
											.getString(
													R.string.guild_invite_friends)));
				} else {
					GuildInviteActivity.showNoFriends(activity);
				}
				activity.friendItems.clear();
				activity.friendItems.addAll(localList);
				activity.friendAdapter.setHasMore(false);
				activity.listView.a(PullToRefreshBase.Mode.DISABLED);
				activity.friendAdapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public final void onError(Throwable paramThrowable) {
		super.onError(paramThrowable);
		if (progressOverlay != null) {
			progressOverlay.dismiss();
		}
		// the load has ended, so the next one may start
		activity.fetching.set(false);

		// Unlike cancellation, an error also brings up the refresh layout alongside the failure
		// toast.
		GuildInviteActivity.showRefreshLayout(activity);
		ToastUtils.show(activity.getApplicationContext(), R.string.loadingFail);
	}

	@Override
	public final void onCancel() {
		super.onCancel();
		if (progressOverlay != null) {
			progressOverlay.dismiss();
		}
		// the load has ended, so the next one may start
		activity.fetching.set(false);

		ToastUtils.show(activity.getApplicationContext(), R.string.loadingFail);
	}
}
