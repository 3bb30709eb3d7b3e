/*
 * Checks the gifts tab of a game's group screen against a local StubServer. The game is first
 * written into the shared preferences that hold my games, and the group screen is built for it.
 * The test then clicks the last tab indicator and waits for the gift list on pager page 4. The
 * first gift's name is checked, and tapping that gift must open WalkActivity with the gift's URL.
 */
package com.beldavio.wxjj.fragment;

import static org.junit.Assert.assertEquals;
import static com.beldavio.appexpert.TestHost.waitInRealTime;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.activity.GameGroupActivity;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.AppHelper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The gifts tab of a game's group screen: m=gifts act=0 for the game, a tap opens the gift's page. */
@RunWith(RobolectricTestRunner.class)
public class AwardFragmentTest {
	private StubServer server;
	private String apiBase;

	@Before
	public void setUp() throws Exception {
		// apiBaseUrl is static, so it is saved here and restored in tearDown; a change made while
		// the server runs then cannot reach later tests.
		apiBase = NetConfig.apiBaseUrl;
		server = TestHost.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
		NetConfig.apiBaseUrl = apiBase;
	}

	@Test
	public void giftsOfTheGameAndTheirPages() throws Exception {
		// Tank Battle, kept in my games as the games page stores it
		AppInfo tank = AppInfo.fromJson(new JSONObject(
				"{\"appid\": \"1001\", \"pkg\": \"com.example.tankbattle\", \"name\": \"Tank Battle\", \"flags\": 34815}"));
		RuntimeEnvironment.getApplication().getSharedPreferences("appexpert.pkgpref.appmeta", Context.MODE_PRIVATE).edit()
				.putString(tank.getPackageKey(), tank.toJson()).commit();
		GameGroupActivity group = Robolectric.buildActivity(GameGroupActivity.class, new Intent().putExtra("EXTRA_APP", tank)).setup().get();
		ViewGroup tabs = (ViewGroup) ((ViewGroup) group.findViewById(R.id.indicator)).getChildAt(0);
		// The last child of the indicator strip is the gifts tab. Idling the main looper lets the
		// pager switch before the fragment is looked up.
		tabs.getChildAt(tabs.getChildCount() - 1).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		AwardFragment page = (AwardFragment) AppHelper.findPagerFragment(group, (ViewPager) group.findViewById(R.id.pager), 4);
		ListView list = (ListView) ((PullToRefreshListView) page.view.findViewById(R.id.pull_refresh_list)).h();
		// The wait needs a non-null first item as well as a count, because the gifts arrive off
		// the main thread.
		waitInRealTime(() -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) != null);
		ListAdapter gifts = list.getAdapter();
		// The server returns exactly two gifts for game 1001, with the starter pack first.
		assertEquals(2, gifts.getCount());
		View first = gifts.getView(0, null, list);
		assertEquals("Tank starter pack", ((TextView) first.findViewById(R.id.name)).getText().toString());

		first.findViewById(R.id.layout_item).performClick();
		// The start is read from the application shadow, where the row's click records it.
		Intent giftPage = shadowOf(group.getApplication()).getNextStartedActivity();
		assertEquals("com.beldavio.wxjj.activity.WalkActivity", giftPage.getComponent().getClassName());
		assertEquals("http://gift.host.example/601", giftPage.getStringExtra("EXTRA_MSG_URL"));
	}
}
