/*
 * Opens ChangbaMembersActivity for user 10002, who is not bound to Changba; the activity has two
 * pull-to-refresh lists, one for fans and one for follows. setUp waits until the first item of
 * both lists is non-null, so the tests read loaded data. Row views are built by calling the
 * adapter's getView directly. Taps on a row's follow button are checked through that row's
 * BoardItem followState, the saved login user and the latest toast.
 */
package com.beldavio.wxjj.activity;

import static org.junit.Assert.assertEquals;
import static com.beldavio.appexpert.TestHost.waitInRealTime;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.entity.BoardItem;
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


/** My fans and the singers I follow (m=changba_fans type 1 and 2), and following a fan back. */
@RunWith(RobolectricTestRunner.class)
public class ChangbaMembersActivityTest {
	private StubServer server;
	private String apiBase;
	private ChangbaMembersActivity members;
	private ListView fans;
	private ListView follows;

	@Before
	public void setUp() throws Exception {
		apiBase = NetConfig.apiBaseUrl;
		server = TestHost.startServer();
		// Both bind flags are 0, so the first follow tap has a bind to do.
		JiajiaTests.login(server, "10002", 0, 0);
		members = Robolectric.buildActivity(ChangbaMembersActivity.class, new Intent()).setup().get();
		fans = (ListView) ((PullToRefreshListView) members.findViewById(R.id.pull_refresh_list_fans)).h();
		follows = (ListView) ((PullToRefreshListView) members.findViewById(R.id.pull_refresh_list_follow)).h();
		// The lists fill separately, so the wait needs a first item in each of them.
		waitInRealTime(() -> fans.getAdapter().getItem(0) != null && follows.getAdapter().getItem(0) != null);
	}

	@After
	public void tearDown() {
		server.stop();
		NetConfig.apiBaseUrl = apiBase;
		LoginUtils.clearCurrentUser();
	}

	/**
	 * Joins the nicknames of the non-null items with ", "; three fans give "Demo sings, Zoe on
	 * stage, Guest singer". Items that are still null are skipped.
	 */
	private static String names(ListView list) {
		StringBuilder b = new StringBuilder();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) != null) {
				b.append(b.length() > 0 ? ", " : "").append(((BoardItem) adapter.getItem(i)).nickname);
			}
		}
		return b.toString();
	}

	@Test
	public void fansAndFollowsOfMyBoardEntry() {
		assertEquals("Demo sings, Zoe on stage, Guest singer", names(fans));
		// Row 0 is built with no view to reuse; its title is expected to read "3 fans".
		View first = fans.getAdapter().getView(0, null, fans);
		assertEquals("3 fans", ((TextView) first.findViewById(R.id.title)).getText().toString());

		// The right radio button switches tabs, showing the follow layout and hiding the fans
		// layout.
		members.findViewById(R.id.radio_butn_right).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, members.findViewById(R.id.layout_follow).getVisibility());
		assertEquals(View.GONE, members.findViewById(R.id.layout_fans).getVisibility());
		assertEquals("Demo sings, Zoe on stage", names(follows));
	}

	@Test
	public void followingAFanBackBindsChangbaFirst() throws Exception {
		// The third fan, Guest singer, starts with followState 0.
		BoardItem guest = (BoardItem) fans.getAdapter().getItem(2);
		assertEquals(0, guest.followState);
		// not yet bound: the first tap binds the Changba account through Changba's authorization
		fans.getAdapter().getView(2, null, fans).findViewById(R.id.butn_follow).performClick();
		// The bind counts as done when the saved user's changbaBound turns 1; followState stays 0,
		// so this tap did not follow.
		waitInRealTime(() -> LoginUtils.getLoginUser().changbaBound == 1);
		assertEquals(0, guest.followState);
		// The second tap, made now that the user is bound, follows: it brings a success toast and
		// sets followState to 3 on the same BoardItem the test holds.
		fans.getAdapter().getView(2, null, fans).findViewById(R.id.butn_follow).performClick();
		waitInRealTime(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(members.getString(R.string.follow_succeed), ShadowToast.getTextOfLatestToast());
		assertEquals(3, guest.followState);
	}
}
