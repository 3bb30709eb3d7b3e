/*
 * Tests the invite screen in its two modes, chosen by the intent extra: EXTRA_GUILD lists friends
 * to invite into that guild, EXTRA_PROFILE lists the user's own guilds to invite that profile
 * into. open waits until either the confirm button or the no-friends layout is visible, which
 * marks the end of loading. A tapped row is selected and confirm sends invitations, checked
 * through the server store's invitation list. Confirming with nothing chosen only toasts, and a
 * user with no invitable friends gets the contacts entry instead of the confirm button.
 */
package com.beldavio.wxjj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldavio.appexpert.TestHost;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.model.UserProfile;
import com.beldavio.wxjj.net.ApiClient2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Inviting friends into a guild, or a user into one of my guilds. */
@RunWith(RobolectricTestRunner.class)
public class GuildInviteActivityTest {
	@Rule
	public final GuildHost host = new GuildHost();
	private GuildInviteActivity activity;

	private void open(Intent intent) {
		activity = Robolectric.buildActivity(GuildInviteActivity.class, intent).setup().get();
		// Either view becoming visible ends the wait; reading rows earlier could see an empty
		// list.
		TestHost.waitInRealTime(() -> activity.findViewById(R.id.confirm).getVisibility() == View.VISIBLE
				|| activity.findViewById(R.id.layoutNoFriends).getVisibility() == View.VISIBLE);
	}

	/** The list row under the section header. */
	private View firstRow() {
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).h();
		// getView is called on the adapter without layout; the position counts the list's header
		// views and then skips the section header row.
		return list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
	}

	private GuildInfo myFirstGuild() throws Exception {
		// Uses the logged-in user's first guild from the server; throws if that user belongs to
		// none.
		return GuildInfo.fromJson(ApiClient2.getInstance(RuntimeEnvironment.getApplication()).getGroupMy(null, 0, 20).getJSONObject(0));
	}

	@Test
	public void aFriendIsInvitedIntoTheGuild() throws Exception {
		host.login("10001");
		open(new Intent().putExtra("EXTRA_GUILD", myFirstGuild()));
		View row = firstRow();
		assertEquals("Lily", ((TextView) row.findViewById(R.id.name)).getText().toString());
		row.findViewById(R.id.layout_item).performClick();
		// Confirm is pressed only after the row tap has selected the friend.
		activity.findViewById(R.id.confirm).performClick();
		TestHost.waitInRealTime(() -> activity.isFinishing());
		List<JSONObject> sent = host.server.getStore().invitations();
		// Exactly one invitation: guild 501 to uid 10002.
		assertEquals(1, sent.size());
		assertEquals("501", sent.get(0).getString("gid"));
		assertEquals("10002", sent.get(0).getString("to"));
		// This screen reports with a standard Android Toast, unlike the overlay toasts the other
		// guild screens use.
		assertEquals(activity.getString(R.string.inviteSucc), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aUserIsInvitedIntoOneOfMyGuilds() throws Exception {
		host.login("10001");
		UserProfile zoe = new UserProfile();
		// Only the id and nickname are set on the profile handed in.
		zoe.userId = "10004";
		zoe.nickname = "Zoe";
		open(new Intent().putExtra("EXTRA_PROFILE", zoe));
		View row = firstRow();
		// In profile mode the rows are guilds, so the first row's name is a guild name.
		assertEquals("Iron Wolves", ((TextView) row.findViewById(R.id.name)).getText().toString());
		row.findViewById(R.id.layout_item).performClick();
		activity.findViewById(R.id.confirm).performClick();
		TestHost.waitInRealTime(() -> activity.isFinishing());
		List<JSONObject> sent = host.server.getStore().invitations();
		assertEquals("501", sent.get(0).getString("gid"));
		assertEquals("10004", sent.get(0).getString("to"));
	}

	@Test
	public void nothingChosenSendsNothing() throws Exception {
		host.login("10001");
		open(new Intent().putExtra("EXTRA_GUILD", myFirstGuild()));
		activity.findViewById(R.id.confirm).performClick();
		// Draining the looper lets the refusal toast show; no real-time wait is needed because
		// nothing is sent.
		GuildHost.idle();
		assertEquals(activity.getString(R.string.guild_send_invite), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertTrue(host.server.getStore().invitations().isEmpty());
	}

	@Test
	public void withoutFriendsToInviteTheContactsEntryShows() throws Exception {
		// uid 10003 has no friends to invite in the seeded data, so the screen shows the contacts
		// entry and hides confirm.
		host.login("10003");
		open(new Intent().putExtra("EXTRA_GUILD", myFirstGuild()));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutNoFriends).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.confirm).getVisibility());
	}
}
