/*
 * Robolectric tests for the ranking screen of one game, run against a local server that TestHost
 * starts before each test. setUp saves the static NetConfig.apiBaseUrl and then starts the server.
 * tearDown stops the server, writes the saved URL back and clears the logged-in user, so no test
 * passes login or endpoint state to the next. Each test opens the screen through open(), which
 * blocks until the first load ends, and then reads rows by child index through row and rowText.
 */
package com.beldavio.wxjj.activity;

import static com.beldavio.appexpert.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.LoginUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {
	private StubServer server;
	/**
	 * Copy of the static NetConfig.apiBaseUrl taken before the server starts. tearDown restores it
	 * because the field is shared by every test in the run.
	 */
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
		LoginUtils.clearCurrentUser();
	}

	/**
	 * Passes the game package in EXTRA_APP and waits until layout_loading exists and is GONE,
	 * which the tests take as the end of loading. Without this wait the rows could be read before
	 * they are filled.
	 */
	private RankActivity open() throws InterruptedException {
		RankActivity activity = Robolectric.buildActivity(RankActivity.class,
				new Intent().putExtra("EXTRA_APP", "com.example.tankbattle")).setup().get();
		waitFor(() -> activity.findViewById(R.id.layout_loading) != null
				&& activity.findViewById(R.id.layout_loading).getVisibility() == View.GONE);
		return activity;
	}

	/**
	 * Index position counts child views in ViewGroup order, so the tests expect the top-ranked row
	 * at index 0 of a list that has not been scrolled.
	 */
	private static View row(RankActivity activity, int position) {
		return ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).h().getChildAt(position);
	}

	private static String rowText(RankActivity activity, int position, int id) {
		return ((TextView) row(activity, position).findViewById(id)).getText().toString();
	}

	@Test
	public void playersAreRankedByScore() throws Exception {
		RankActivity activity = open();
		assertEquals("Ranking", ((TextView) activity.findViewById(R.id.header_center)).getText().toString());
		assertEquals("Max", rowText(activity, 0, R.id.name));
		assertEquals("520 pts", rowText(activity, 0, R.id.tip1));
		assertEquals("No.1", rowText(activity, 0, R.id.tip2));
		assertEquals("Demo", rowText(activity, 1, R.id.name));
		assertEquals("Lily", rowText(activity, 2, R.id.name));
	}

	@Test
	public void myRankHeaderShowsMyPlace() throws Exception {
		// Logged in as 10001, the my_rank header shows that user as Demo at No.2, matching Demo's
		// second row in the ranking test.
		TestHost.login(server, "10001");
		RankActivity activity = open();
		View mine = activity.findViewById(R.id.my_rank);
		assertEquals("Demo", ((TextView) mine.findViewById(R.id.name)).getText().toString());
		assertEquals("No.2", ((TextView) mine.findViewById(R.id.tip2)).getText().toString());
	}

	@Test
	public void tapOnAPlayerOpensTheProfileOrTheLogin() throws Exception {
		RankActivity activity = open();
		// A tap while logged out starts SelectLoginActivity. After login the same tap on row 0
		// starts ProfileActivity with EXTRA_ACCOUNT_ID 10003, the account of the top player.
		row(activity, 0).findViewById(R.id.layout_item).performClick();
		assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith(".SelectLoginActivity"));
		TestHost.login(server, "10001");
		row(activity, 0).findViewById(R.id.layout_item).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertTrue(next.getComponent().getClassName().endsWith(".ProfileActivity"));
		assertEquals("10003", next.getStringExtra("EXTRA_ACCOUNT_ID"));
	}

	@Test
	public void noGameClosesTheScreen() {
		// Built without EXTRA_APP, the activity is already finishing once setup() returns.
		assertTrue(Robolectric.buildActivity(RankActivity.class).setup().get().isFinishing());
	}
}
