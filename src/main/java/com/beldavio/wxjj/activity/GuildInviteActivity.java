/*
 * Lists invitation targets in one of two modes chosen from the intent: "ls_group" when a
 * UserProfile extra is present and "ls_friend" when a GuildInfo extra is present. The guild check
 * runs second, so it wins when both extras exist. The mode picks the title, the adapter and the
 * request parameters. initHandler loads the list through a GuildRequestTask whose result goes to
 * GuildInviteLoadTask. sendInvites sends the selection through another GuildRequestTask with
 * GuildInviteSendTask. The static show helpers switch which of four panels is visible, and the
 * fetching flag stops onRefresh from starting overlapping reloads.
 */
package com.beldavio.wxjj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.model.UserProfile;
import com.beldavio.wxjj.task.GuildRequestTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class GuildInviteActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener {

	static final String TAG = GuildInviteActivity.class
			.getSimpleName();
	static final Interpolator interpolator = new LinearInterpolator();
	PullToRefreshListView listView;
	private ListView list;
	GuildInviteGroupsAdapter groupAdapter = null;
	GuildInviteFriendsAdapter friendAdapter = null;
	ArrayList groupItems = null;
	ArrayList friendItems = null;
	/**
	 * sendInvites joins the values of this map, and its keys are not read there.
	 */
	HashMap selectedMembers;
	HashMap inviteMap;
	/**
	 * Reset to 0 by onRefresh. initHandler itself does not send a page number.
	 */
	int page = 0;
	private int pageSize = 10;
	private View emptyView;
	private TextView confirmView;
	/**
	 * onRefresh starts a reload only while this is false, and sets it. Later refreshes are ignored
	 * until it is set back to false.
	 */
	AtomicBoolean fetching = new AtomicBoolean(false);
	List profiles = new ArrayList();
	List friends = new ArrayList();
	UserProfile profile;
	GuildInfo guild;
	String mode;

	/**
	 * "ls_group" needs a profile with a non-empty userId, and the other mode needs a guild with a
	 * non-empty id. When that is missing it returns with no request and no change to the UI.
	 */
	final void initHandler() {
		String mode = "";
		String guildId = null;
		String profileId = null;
		if (this.mode.equals("ls_group")) {
			if (this.profile == null) {
				return;
			}
			if (TextUtils.isEmpty(this.profile.userId)) {
				return;
			} else {
				profileId = this.profile.userId;
			}
			mode = "ls_group";
		} else {
			if (this.guild == null) {
				return;
			}
			if (TextUtils.isEmpty(this.guild.id)) {
				return;
			} else {
				guildId = this.guild.id;
			}
			mode = "ls_friend";
		}
		final GuildInviteLoadTask loadTask = new GuildInviteLoadTask(this);
		final GuildRequestTask hmStuffInfoTask = new GuildRequestTask(this,
				loadTask);
		// Exactly one id slot is filled: {"ls_group", null, userId} or {"ls_friend", guildId,
		// null}.
		final String[] params = { mode, guildId, profileId };
		TaskExecutor.execute(hmStuffInfoTask, params);
	}

	// Joins the selected ids with commas and sends the invitation request
	static void sendInvites(GuildInviteActivity activity) {
		// An empty selection only shows a hint toast and sends nothing.
		if (activity.selectedMembers.size() == 0) {
			ToastUtils.show(activity.getApplicationContext(),
					activity.getResources().getString(R.string.guild_send_invite));
		} else {
			String selectedIds = null;
			// The values "a", "b" and "c" become "a,b,c". The order follows HashMap iteration, not
			// the order in which members were selected.
			for (Object item : activity.selectedMembers.entrySet()) {
				final Map.Entry entry = (Map.Entry) item;
				if (TextUtils.isEmpty(selectedIds)) {
					selectedIds = entry.getValue().toString();
					continue;
				}
				selectedIds = selectedIds + "," + entry.getValue().toString();
			}
			String action;
			String firstParam;
			// The joined ids change position by mode: {"invite_groups", ids, userId} for groups
			// and {"invite_users", guildId, ids} for friends.
			if (activity.mode.equals("ls_group")) {
				final String profileId = activity.profile.userId;
				action = "invite_groups";
				firstParam = selectedIds;
				selectedIds = profileId;
			} else {
				firstParam = activity.guild.id;
				action = "invite_users";
			}
			// The application context is used here, not the activity, and the activity goes only
			// to GuildInviteSendTask.
			final GuildRequestTask inviteTask = new GuildRequestTask(
					activity.getApplicationContext(), new GuildInviteSendTask(activity));
			TaskExecutor.execute(inviteTask, new String[] { action, firstParam, selectedIds });
		}
	}

	/**
	 * Each show helper makes one of four panels visible and hides the rest. The confirm button is
	 * shown only with the list. Any exception from the view lookups is swallowed, which can leave
	 * the earlier settings partly applied.
	 */
	static void showRefreshLayout(GuildInviteActivity activity) {
		try {
			activity.findViewById(R.id.pull_refresh_list).setVisibility(View.GONE);
			activity.findViewById(R.id.layoutrefresh).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.confirm).setVisibility(View.GONE);
			activity.findViewById(R.id.layoutNoGuild).setVisibility(View.GONE);
			activity.findViewById(R.id.layoutNoFriends).setVisibility(View.GONE);
			// Tapping the refresh panel uses its own listener.
			activity.findViewById(R.id.layoutrefresh).setOnClickListener(
					new GuildInviteRefreshClickListener(activity));
		} catch (Exception e) {
		}
	}

	static void showInviteList(GuildInviteActivity activity) {
		try {
			activity.findViewById(R.id.pull_refresh_list).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.layoutrefresh).setVisibility(View.GONE);
			activity.findViewById(R.id.layoutNoGuild).setVisibility(View.GONE);
			activity.findViewById(R.id.confirm).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.layoutNoFriends).setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}

	static void showNoGuild(GuildInviteActivity activity) {
		try {
			activity.findViewById(R.id.pull_refresh_list).setVisibility(View.GONE);
			activity.findViewById(R.id.layoutrefresh).setVisibility(View.GONE);
			activity.findViewById(R.id.layoutNoGuild).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.confirm).setVisibility(View.GONE);
			activity.findViewById(R.id.layoutNoFriends).setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}

	static void showNoFriends(GuildInviteActivity activity) {
		try {
			activity.findViewById(R.id.pull_refresh_list).setVisibility(View.GONE);
			activity.findViewById(R.id.layoutrefresh).setVisibility(View.GONE);
			activity.findViewById(R.id.layoutNoGuild).setVisibility(View.GONE);
			activity.findViewById(R.id.confirm).setVisibility(View.GONE);
			activity.findViewById(R.id.layoutNoFriends).setVisibility(View.VISIBLE);
			// Tapping the no-friends panel uses its own listener.
			activity.findViewById(R.id.layoutNoFriends).setOnClickListener(
					new GuildInviteContactsClickListener(activity));
		} catch (Exception e) {
		}
	}

	@Override
	public final void onRefresh(PullToRefreshBase refreshView) {
		LogUtil.log(TAG,
				String.format("onRefresh() isFectching= %s", this.fetching));
		// Only the adapter of the current mode is reset, and page goes back to 0 before the load
		// starts.
		if (!this.fetching.get()) {
			this.fetching.set(true);
			this.emptyView.setVisibility(View.GONE);
			if (this.mode.equals("ls_group")) {
				this.groupAdapter.reset();
			} else {
				this.friendAdapter.reset();
			}
			this.page = 0;
			this.initHandler();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A 203 OK result reloads without resetting the adapter, the page or the fetching flag.
		if (requestCode == 203 
				&& resultCode == RESULT_OK) {
			this.initHandler();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_apps);
		this.selectedMembers = new HashMap();
		this.profile = (UserProfile) getIntent()
				.getSerializableExtra("EXTRA_PROFILE");
		this.guild = (GuildInfo) getIntent()
				.getSerializableExtra("EXTRA_GUILD");
		if (profile != null) {
			this.mode = "ls_group";
		}
		// Runs after the profile check, so a guild extra overrides "ls_group".
		if (guild != null) {
			this.mode = "ls_friend";
		}

		final TextView centerLabelView = (TextView) findViewById(R.id.header_center);
		final TextView leftLabelView = (TextView) findViewById(R.id.header_left);
		final TextView rightLabelView = (TextView) findViewById(R.id.header_right);
		centerLabelView.setVisibility(View.VISIBLE);
		if (mode.equals("ls_group")) {
			centerLabelView.setText(getString(R.string.guild_invite_title));
		} else {
			centerLabelView.setText(getString(R.string.guild_invite_friends));
		}
		leftLabelView.setVisibility(View.VISIBLE);
		leftLabelView.setBackgroundResource(R.drawable.butn_return);
		leftLabelView.setOnClickListener(new GuildInviteBackClickListener(this));
		rightLabelView.setVisibility(View.INVISIBLE);

		listView = (PullToRefreshListView) this
				.findViewById(R.id.pull_refresh_list);
		listView.setOnRefreshListener(this);
		// Debug mode swaps in a different loading drawable for pulls from the start.
		if (NetConfig.debugMode) {
			listView.setLoadingDrawable(getResources().getDrawable(R.drawable.ico_loading2),
					PullToRefreshBase.Mode.PULL_FROM_START);
		}
		list = (ListView) listView.getRefreshableView();
		// Only the current mode's adapter is created, and reset and prepare run on it before it is
		// attached to the list.
		if (mode.equals("ls_group")) {
			if (groupAdapter == null) {
				groupItems = new ArrayList();
				groupAdapter = new GuildInviteGroupsAdapter(this,
						groupItems);
				groupAdapter.reset();
				groupAdapter.prepare();
				list.setAdapter(groupAdapter);
			}
		} else {
			if (friendAdapter == null) {
				friendItems = new ArrayList();
				friendAdapter = new GuildInviteFriendsAdapter(this,
						friendItems);
				friendAdapter.reset();
				friendAdapter.prepare();
				list.setAdapter(friendAdapter);
			}
		}
		// Inflated with no parent, and onRefresh hides it.
		emptyView = getLayoutInflater()
				.inflate(R.layout.empty_guild_search, null);
		// Pulling is disabled, so the user cannot start onRefresh by pulling the list.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		confirmView = (TextView) findViewById(R.id.confirm);
		confirmView.setOnClickListener(new GuildInviteSendClickListener(this));
		// The first load runs last, after the adapter and the confirm button are in place.
		initHandler();
	}

}
