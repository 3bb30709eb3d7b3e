/*
 * Tests the gift page of the game home, which is reached through MenuActivity's side menu and
 * shows a gift list and a news list from a local StubServer. openGiftPage builds the activity,
 * clicks menu row 4 past the headers, finds the page by its pager tag, and waits until both lists
 * have enough rows. Rows are picked by their visible name text. The tests check the two label
 * rows, the pages that gifts and news open, the login dialog for a logged-out user, and the read
 * mark stored for a news item.
 */
package com.beldavio.wxjj.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.beldavio.appexpert.TestHost.waitInRealTime;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.activity.MenuActivity;
import com.beldavio.wxjj.model.AwardItem;
import com.beldavio.wxjj.JiajiaTests;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.ChangbaPrefs;
import com.beldavio.wxjj.utils.LoginUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** Gifts and news: the gift page of the game home (m=gifts act=4, m=gift_news). */
@RunWith(RobolectricTestRunner.class)
public class MenuAwardFragmentTest {
	private StubServer server;
	private String apiBase;
	private MenuActivity activity;
	private MenuAwardFragment fragment;
	private ListView gifts;
	private ListView news;

	@Before
	public void setUp() throws Exception {
		apiBase = NetConfig.apiBaseUrl;
		// showHint is a static flag, so it is turned off here and back on in tearDown to keep it
		// from reaching other tests.
		NetConfig.showHint = false;
		server = TestHost.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
		NetConfig.apiBaseUrl = apiBase;
		NetConfig.showHint = true;
		LoginUtils.clearCurrentUser();
	}

	/** The game home with the gift page chosen in the side menu; waits for both lists. */
	private void openGiftPage() throws Exception {
		activity = Robolectric.buildActivity(MenuActivity.class, new Intent().putExtra("EXTRA_UPDATE_ALL", 0)).setup().get();
		ListView menu = (ListView) activity.findViewById(android.R.id.list);
		ListAdapter rows = menu.getAdapter();
		// Row 4 after the menu's headers selects pager page 4, and idling the main looper lets the
		// page switch happen.
		rows.getView(menu.getHeaderViewsCount() + 4, null, menu).findViewById(R.id.root).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The tag is the one FragmentPagerAdapter gives position 4, matching the menu row that was
		// clicked.
		fragment = (MenuAwardFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":4");
		gifts = list(R.id.pull_refresh_list_award);
		news = list(R.id.pull_refresh_list_news);
		// Both lists load off the main thread; the wait ends once the gift list has more than
		// three rows and the news list more than two.
		waitInRealTime(() -> gifts.getAdapter().getCount() > 3 && news.getAdapter().getCount() > 2);
	}

	private ListView list(int id) {
		return (ListView) ((PullToRefreshListView) fragment.rootView.findViewById(id)).h();
	}

	private static View row(ListView list, String text) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Every row is built fresh. Only a visible name equal to the text matches; a missing
			// or hidden name is skipped, and no match fails the test.
			View row = adapter.getView(i, null, list);
			TextView name = (TextView) row.findViewById(R.id.name);
			if (name != null && name.getVisibility() == View.VISIBLE && text.equals(name.getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no row " + text);
	}


	@Test
	public void giftOfMyGameOpensItsPage() throws Exception {
		// Logging in first gives the gift list a section for this user's games as well as the hot
		// one.
		JiajiaTests.login(server, "10001", 0, 0);
		openGiftPage();
		// my games' gifts under their label, then the hot ones under theirs; each label once
		int labels = 0;
		for (int i = 0; i < gifts.getAdapter().getCount(); i++) {
			Object item = gifts.getAdapter().getItem(i);
			// Null items are skipped. An AwardItem of type 2 counts as a label row, and exactly
			// two are expected, one per section.
			labels += item != null && ((AwardItem) item).type == 2 ? 1 : 0;
		}
		assertEquals(2, labels);
		row(gifts, "Weekend boost").findViewById(R.id.layout_item).performClick();
		Intent page = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals("com.beldavio.wxjj.activity.WalkActivity", page.getComponent().getClassName());
		// Only the end of the URL is checked: id=602 for Weekend boost.
		assertTrue(page.getStringExtra("EXTRA_MSG_URL").endsWith("id=602"));
	}

	@Test
	public void giftNeedsLoginFirst() throws Exception {
		openGiftPage();
		row(gifts, "Tank starter pack").findViewById(R.id.layout_item).performClick();
		// With no user logged in, the tap opens a dialog instead of a page, and its view tree must
		// contain the login prompt text.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		assertTrue(hasText(confirm.getWindow().getDecorView(), activity.getString(R.string.dialog_login_content)));
	}

	@Test
	public void newsOpensItsPageAndIsMarkedRead() throws Exception {
		openGiftPage();
		row(news, "Tank Battle 2.3 is out").findViewById(R.id.layout_item).performClick();
		Intent page = shadowOf(activity.getApplication()).getNextStartedActivity();
		String url = page.getStringExtra("EXTRA_MSG_URL");
		assertTrue(url, url.contains("m=news_detail") && url.contains("id=701"));
		// Opening a news page must also store its id, 701, as read.
		assertTrue(ChangbaPrefs.isNewsRead("701"));
	}

	private static boolean hasText(View root, String text) {
		// Searches depth first: a TextView with equal text ends the search, a ViewGroup is
		// searched child by child, and any other view returns false.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return true;
		}
		if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				if (hasText(((android.view.ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
