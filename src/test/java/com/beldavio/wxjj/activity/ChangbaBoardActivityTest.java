/*
 * Opens ChangbaBoardActivity for a game named Tank Battle against the StubServer, after each test
 * saves a login user with chosen Changba and Weibo bind flags through JiajiaTests.login. open
 * builds and sets up the activity, then waits until the board list holds four BoardItem rows, so
 * the rank text and the buttons are read only once the board has loaded. Clicks on the beg-fans
 * and bring-to-top buttons are checked through the rank text, the latest toast, the next started
 * activity or the user's profile in the server's store. tearDown stops the server, restores the
 * static API base and clears the login.
 */
package com.beldavio.wxjj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.beldavio.appexpert.TestHost.waitInRealTime;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.entity.BoardItem;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.JiajiaTests;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.LoginUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** The singer board of a game: the board with my own row, binding, bringing myself to the top. */
@RunWith(RobolectricTestRunner.class)
public class ChangbaBoardActivityTest {
	private StubServer server;
	private String apiBase;
	private ChangbaBoardActivity board;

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


	private void open() throws Exception {
		AppInfo app = new AppInfo();
		app.name = "Tank Battle";
		// AppInfo carries only a name here, and the activity receives it through the EXTRA_APP
		// extra.
		board = Robolectric.buildActivity(ChangbaBoardActivity.class, new Intent().putExtra("EXTRA_APP", app)).setup().get();
		ListView list = (ListView) ((PullToRefreshListView) board.findViewById(R.id.pull_refresh_list)).h();
		// Polls until four BoardItem rows are listed; adapter items of any other type are not
		// counted.
		waitInRealTime(() -> singers(list) == 4);
	}

	/**
	 * Counts only BoardItem entries among the adapter's items, so items of any other type leave
	 * the count unchanged.
	 */
	private static int singers(ListView list) {
		int n = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			n += list.getAdapter().getItem(i) instanceof BoardItem ? 1 : 0;
		}
		return n;
	}

	private String rank() {
		return ((TextView) board.findViewById(R.id.rank_desc)).getText().toString();
	}

	@Test
	public void unboundUserBindsThroughChangbaAndSeesHisPlace() throws Exception {
		JiajiaTests.login(server, "10001", 0, 0);
		open();
		// With the Changba flag at 0, the rank line shows the not-bound text instead of a place.
		assertEquals(board.getString(R.string.changba_not_bind), rank());
		// For an unbound user this click binds first; the bring-to-top button becoming visible
		// marks that the bind is done.
		board.findViewById(R.id.butn_beg_fans).performClick();
		waitInRealTime(() -> board.findViewById(R.id.butn_self_bring_top).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, board.findViewById(R.id.butn_self_bring_top).getVisibility());
		assertTrue(rank(), rank().startsWith("No."));
	}

	@Test
	public void selfBringTopPutsMeFirstThenShowsTheLinkToShare() throws Exception {
		JiajiaTests.login(server, "10001", 1, 0);
		open();
		board.findViewById(R.id.butn_self_bring_top).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The first bring-to-top acts in place: it shows a toast and the rank text turns to first.
		assertEquals(board.getString(R.string.bring_top_toast), ShadowToast.getTextOfLatestToast());
		assertEquals(board.getString(R.string.changba_board_top1), rank());

		// again within the interval: the bring-to-top screen with the board's link
		board.findViewById(R.id.butn_self_bring_top).performClick();
		// The second click starts an activity instead, so the test polls for it before taking it.
		waitInRealTime(() -> shadowOf(board).peekNextStartedActivity() != null);
		Intent next = shadowOf(board).getNextStartedActivity();
		assertEquals(SelfBringTopActiviity.class.getName(), next.getComponent().getClassName());
		assertNotNull(next.getSerializableExtra("EXTRA_CHANGBALINK"));
	}

	@Test
	public void begFansPutsMeOnTheBoard() throws Exception {
		JiajiaTests.login(server, "10003", 1, 0); // bound, but not on the board yet
		open();
		// A user who is bound but not on the board gets the not-begged text.
		assertEquals(board.getString(R.string.changba_not_beg), rank());
		board.findViewById(R.id.butn_beg_fans).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(board.getString(R.string.bring_top_toast), ShadowToast.getTextOfLatestToast());
		assertEquals(board.getString(R.string.changba_board_top1), rank());
		// The beg is also recorded on the server: 10003's profile gains a non-empty changba_id.
		waitInRealTime(() -> server.getStore().profile("10003").optString("changba_id").length() > 0);
		assertTrue(server.getStore().profile("10003").optString("changba_id").length() > 0);
	}

	@Test
	public void friendBringTopOpensItsScreenWithTheLink() throws Exception {
		JiajiaTests.login(server, "10001", 1, 0);
		GameTests.receivedInGameRoom("1001", "m1", 0, null); // an unread chat message is no bring-to-top
		open();
		// 10001 is expected to stand second on this board.
		assertTrue(rank(), rank().startsWith("No.2"));
		board.findViewById(R.id.butn_friend_bring_top).performClick();
		waitInRealTime(() -> shadowOf(board).peekNextStartedActivity() != null);
		Intent next = shadowOf(board).getNextStartedActivity();
		// The friend bring-to-top opens a screen of its own, which also carries the link extra.
		assertEquals(FriendBringTopActiviity.class.getName(), next.getComponent().getClassName());
		assertNotNull(next.getSerializableExtra("EXTRA_CHANGBALINK"));
	}
}
