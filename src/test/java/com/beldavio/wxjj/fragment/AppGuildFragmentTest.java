/*
 * Tests the guild tab of the game group screen: listing a game's guilds, opening a joined guild's
 * chat, joining after a confirm, a refused join, and creating a guild for the game. The GuildHost
 * rule supplies a signed-in user per test through host.login. setUp binds the chat service to a
 * stopped XMPP host because the group screen's chat tab binds it. openTab builds the group screen
 * and picks the tab whose page has the wanted class, and open then waits until the guild list has
 * loaded.
 */
package com.beldavio.wxjj.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.beldavio.appexpert.TestHost;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.activity.GameGroupActivity;
import com.beldavio.wxjj.activity.GuildAddActivity;
import com.beldavio.wxjj.activity.GuildHost;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.xmpp.muc.XmppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A game's guilds: the guild tab of the game group screen. */
@RunWith(RobolectricTestRunner.class)
public class AppGuildFragmentTest {
	@Rule
	public final GuildHost host = new GuildHost();
	private XmppHost xmpp;
	private Activity activity;
	private AppGuildFragment fragment;

	@Before
	public void setUp() throws Exception {
		// the chat tab binds the chat service; no chat server is needed here
		xmpp = XmppHost.stopped();
		xmpp.bindService();
	}

	@After
	public void tearDown() throws Exception {
		xmpp.stop();
	}

	/** Opens the group screen of a seed game and chooses the tab holding a page of this kind. */
	static Fragment openTab(String appId, String pkg, Class<?> kind) {
		AppInfo app = new AppInfo();
		app.appId = appId;
		app.packageName = pkg;
		app.name = pkg;
		app.flags = 34815;
		app.enabled = true;
		GameGroupActivity group = Robolectric.buildActivity(GameGroupActivity.class, new Intent().putExtra("EXTRA_APP", app)).setup().get();
		ViewPager pager = (ViewPager) group.findViewById(R.id.pager);
		Fragment found = null;
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			Fragment page = group.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
			if (kind.isInstance(page)) {
				found = page;
				pager.setCurrentItem(i);
			}
		}
		return found;
	}

	private void open(String appId, String pkg) {
		fragment = (AppGuildFragment) openTab(appId, pkg, AppGuildFragment.class);
		activity = fragment.getActivity();
		// Guilds load in the background, so the wait ends once at least one is in the list.
		TestHost.waitInRealTime(() -> fragment.guilds.size() > 0);
	}

	private View row(int position) {
		// Builds a fresh row with no view to reuse, carrying the click handling the adapter sets.
		return fragment.adapter.getView(position, null, fragment.gridView);
	}

	/** The first guild tapped, and the join confirmed. */
	private void joinFirst() {
		row(0).performClick();
		// Tapping a guild the user is not in starts nothing and asks to join first.
		assertNull(shadowOf(activity).getNextStartedActivity());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
	}

	@Test
	public void aJoinedGuildOpensItsChat() {
		host.login("10001");
		open("1001", "com.example.tankbattle");
		assertEquals("Iron Wolves", ((TextView) row(0).findViewById(R.id.tvGuildName)).getText().toString());
		// User 10001 is already in the first guild, so one tap opens its chat with the guild as
		// EXTRA_OBJECT.
		row(0).performClick();
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.beldavio.wxjj.activity.ChatActivity", chat.getComponent().getClassName());
		assertEquals("501", ((GuildInfo) chat.getSerializableExtra("EXTRA_OBJECT")).id);
	}

	@Test
	public void anotherGuildIsJoinedAfterTheConfirm() throws Exception {
		host.login("10002");
		open("1001", "com.example.tankbattle");
		joinFirst();
		TestHost.waitInRealTime(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals("501", ((GuildInfo) shadowOf(activity).getNextStartedActivity().getSerializableExtra("EXTRA_OBJECT")).id);
		// After the join, the server's list of the user's groups has the joined guild first.
		assertEquals("501", ApiClient2.getInstance(activity).getGroupMy(null, 0, 20).getJSONObject(0).getString("gid"));
	}

	@Test
	public void aPrivateGuildRefusesTheJoin() {
		host.login("10001");
		open("1002", "com.example.farmstory");
		joinFirst();
		// The progress text ("Joining the guild…") shows first.
		TestHost.waitInRealTime(() -> activity.getString(R.string.guild_join_failed).equals(GuildHost.overlayText()));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void createIsForThisGame() {
		host.login("10001");
		open("1001", "com.example.tankbattle");
		fragment.rootView.findViewById(R.id.tvaddGuild).performClick();
		// The create screen is started for a result and given this game's AppInfo.
		Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(GuildAddActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("1001", ((AppInfo) add.getSerializableExtra("EXTRA_APP")).appId);
	}
}
