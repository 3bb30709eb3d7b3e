/*
 * Robolectric tests of the member list, fed by a local stub server. Each test opens the screen
 * with a type extra: 0 with a game's AppInfo, or 1 with a GuildInfo. It waits until the refresh
 * header is hidden, as the sign that the first page is in, and then reads the names from the
 * list's child views. An unknown game id, 1009, checks that a failed load leaves no rows and no
 * empty view. Opening with no extras checks that the screen finishes at once.
 */
package com.beldavio.wxjj.activity;

import static com.beldavio.appexpert.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.net.NetConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MembersActivityTest {
	private StubServer server;
	private String apiBase;

	@Before
	public void setUp() throws Exception {
		// NetConfig.apiBaseUrl is static; it is saved before the server starts and restored in
		// tearDown so other test classes see the original value.
		apiBase = NetConfig.apiBaseUrl;
		server = TestHost.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
		NetConfig.apiBaseUrl = apiBase;
	}

	/** The member list as LoginNavigator.openGuildMembers opens it, once its first page is in. */
	private MembersActivity open(int type, AppInfo app, GuildInfo guild) throws InterruptedException {
		Intent intent = new Intent().putExtra("EXTRA_TYPE", type).putExtra("EXTRA_APP", app).putExtra("EXTRA_GUILD", guild);
		MembersActivity activity = Robolectric.buildActivity(MembersActivity.class, intent).setup().get();
		// waitFor polls until the condition holds; the refresh header going GONE counts as the
		// load having ended, and this also covers a failed load, which the failed-load test opens
		// the same way.
		waitFor(() -> activity.findViewById(R.id.com_refresh_header).getVisibility() == View.GONE);
		return activity;
	}

	private static List<String> names(MembersActivity activity) {
		List<String> out = new ArrayList<>();
		// Only children currently laid out are visited, so this lists the visible rows rather than
		// the whole adapter; children without a name view are skipped.
		for (int i = 0; i < activity.listView.getChildCount(); i++) {
			TextView name = (TextView) activity.listView.getChildAt(i).findViewById(R.id.name);
			if (name != null) {
				out.add(name.getText().toString());
			}
		}
		return out;
	}

	@Test
	public void aGamesPlayersAreListedAndOpenTheirProfiles() throws Exception {
		AppInfo tank = AppInfo.fromJson(new JSONObject("{\"appid\": \"1001\", \"name\": \"Tank Battle\"}"));
		MembersActivity activity = open(0, tank, null);
		assertEquals(List.of("Max", "Demo", "Lily"), names(activity));
		// Clicking the first row, Max, must start ProfileActivity for account 10003, the id the
		// stub server holds for Max in the other tests too.
		activity.listView.getChildAt(0).findViewById(R.id.layout_item).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertTrue(next.getComponent().getClassName().endsWith(".ProfileActivity"));
		assertEquals("10003", next.getStringExtra("EXTRA_ACCOUNT_ID"));
	}

	@Test
	public void aGuildsMembersAreListed() throws Exception {
		GuildInfo guild = GuildInfo.fromJson(new JSONObject("{\"gid\": \"501\", \"name\": \"Iron Wolves\"}"));
		assertEquals(List.of("Max", "Demo"), names(open(1, null, guild)));
	}

	@Test
	public void aFailedLoadIsNotShownAsNoMembers() throws Exception {
		AppInfo unknown = AppInfo.fromJson(new JSONObject("{\"appid\": \"1009\", \"name\": \"Unknown\"}"));
		MembersActivity activity = open(0, unknown, null);
		// An empty list alone would look like a game with no members; the hidden empty view on the
		// next line is what tells a failed load apart from an empty one.
		assertEquals(List.of(), names(activity));
		assertFalse(activity.emptyView.isShown());
	}

	@Test
	public void noGameClosesTheScreen() {
		// With no intent extras there is no game or guild to list, so creating the activity must
		// end in finish().
		assertTrue(Robolectric.buildActivity(MembersActivity.class).setup().get().isFinishing());
	}
}
