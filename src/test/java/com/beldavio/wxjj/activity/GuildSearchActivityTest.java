/*
 * Tests searching guilds by keyword and joining one. setUp builds the screen before any login, and
 * the join test logs in only afterwards, so the screen must check login when a row is tapped.
 * search types the keyword, presses the header button, waits until fetching ends with items
 * loaded, and returns the first row. A logged-in join goes through a confirm dialog and ends by
 * starting ChatActivity and setting RESULT_OK; a logged-out tap goes straight to the login screen.
 */
package com.beldavio.wxjj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.beldavio.appexpert.TestHost;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.net.ApiClient2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Searching guilds by name and joining one (from the guild menu's search button). */
@RunWith(RobolectricTestRunner.class)
public class GuildSearchActivityTest {
	@Rule
	public final GuildHost host = new GuildHost();
	private GuildSearchActivity activity;

	@Before
	public void setUp() {
		// Built with no login saved, which is what the login-required test relies on.
		activity = Robolectric.buildActivity(GuildSearchActivity.class, new Intent()).setup().get();
	}

	/** Searches and returns the first result row. */
	private View search(String keyword) {
		((EditText) activity.findViewById(R.id.searchContent)).setText(keyword);
		activity.findViewById(R.id.header_right).performClick();
		// Waits for both a finished fetch and a non-empty result list; the empty-keyword test
		// avoids this helper because its wait would never end.
		TestHost.waitInRealTime(() -> !activity.fetching.get() && !activity.items.isEmpty());
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).h();
		// Unlike the invite and picker lists, the first result sits right after the header views,
		// with no extra row to skip.
		return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
	}

	@Test
	public void aFoundGuildIsJoinedAfterTheConfirm() throws Exception {
		host.login("10002");
		View row = search("wolves");
		assertEquals("Iron Wolves", ((TextView) row.findViewById(R.id.name)).getText().toString());
		row.findViewById(R.id.layout_item).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		// The join request runs asynchronously, so the test waits until a started activity
		// appears; peek leaves it queued for the get below.
		TestHost.waitInRealTime(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("501", ((GuildInfo) chat.getSerializableExtra("EXTRA_OBJECT")).id);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		JSONArray mine = ApiClient2.getInstance(activity).getGroupMy(null, 0, 20);
		assertEquals("501", mine.getJSONObject(0).getString("gid"));
		// uid 10002 now has two guilds, the joined 501 listed first.
		assertEquals(2, mine.length());
	}

	@Test
	public void anEmptyKeywordIsRefused() {
		activity.findViewById(R.id.header_right).performClick();
		GuildHost.idle();
		assertEquals(activity.getString(R.string.guild_search_keyword_empty), GuildHost.overlayText());
		// An empty keyword is refused before any fetch, so the list stays empty.
		assertEquals(0, activity.items.size());
	}

	@Test
	public void joiningNeedsALogin() {
		search("fields").findViewById(R.id.layout_item).performClick();
		// No dialog at all: the login check comes before the confirm.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("com.beldavio.wxjj.activity.SelectLoginActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
