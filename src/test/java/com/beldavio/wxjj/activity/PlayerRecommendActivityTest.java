/*
 * Robolectric tests of the recommended-players screen against a local stub server. Each test
 * builds the activity and waits until its fetching flag clears, then reads the nicknames in the
 * list rows, the started activity or the overlay text. Logged in as 10001, the list holds Max and
 * then Zoe, and without a login the screen starts SelectLoginActivity. A stored login with a token
 * the server rejects leaves no items and shows the refresh-failed message while the list stays
 * visible.
 */
package com.beldavio.wxjj.activity;

import static com.beldavio.wxjj.activity.GameTests.overlayText;
import static com.beldavio.appexpert.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.LoginUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerRecommendActivityTest {
	private StubServer server;
	private String apiBase;

	@Before
	public void setUp() throws Exception {
		apiBase = NetConfig.apiBaseUrl;
		server = TestHost.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
		NetConfig.apiBaseUrl = apiBase;
		// The login is cleared as well as the URL, since tests here store a login that would
		// otherwise reach the next test.
		LoginUtils.clearCurrentUser();
	}

	/** Opened as the friends list's "recommended players" row opens it, once the load is over. */
	private PlayerRecommendActivity open() throws InterruptedException {
		PlayerRecommendActivity activity = Robolectric.buildActivity(PlayerRecommendActivity.class).setup().get();
		// fetching is read through get() from the test thread; waiting for it to fall covers both
		// a successful and a failed load.
		waitFor(() -> !activity.fetching.get());
		return activity;
	}

	@Test
	public void recommendsPlayersWhoShareMyGamesFirst() throws Exception {
		TestHost.login(server, "10001");
		PlayerRecommendActivity activity = open();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < activity.listView.getChildCount(); i++) {
			names.add(((TextView) activity.listView.getChildAt(i).findViewById(R.id.tvNickName)).getText().toString());
		}
		// Max comes before Zoe, the order the test name ties to sharing 10001's games.
		assertEquals(List.of("Max", "Zoe"), names);
		activity.listView.getChildAt(0).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertTrue(next.getComponent().getClassName().endsWith(".ProfileActivity"));
		assertEquals("10003", next.getStringExtra("EXTRA_ACCOUNT_ID"));
	}

	@Test
	public void withoutALoginItOpensTheLogin() throws Exception {
		PlayerRecommendActivity activity = open();
		assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith(".SelectLoginActivity"));
	}

	@Test
	public void aFailedLoadSaysSo() throws Exception {
		// A user saved directly with a token the server refuses skips the real login, so the
		// recommendation request itself fails.
		LoginUser stale = new LoginUser();
		stale.uid = "10001";
		stale.token = "expired";
		LoginUtils.saveLoginUser(stale);
		PlayerRecommendActivity activity = open();
		assertEquals(0, activity.items.size());
		assertEquals(activity.getString(R.string.player_refresh_failed), overlayText());
		// On failure the list stays visible rather than being hidden.
		assertEquals(View.VISIBLE, activity.listView.getVisibility());
	}
}
