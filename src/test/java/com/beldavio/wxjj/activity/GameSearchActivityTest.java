/*
 * Checks the game search screen: hot tags from the server, opening a tagged game or a tag's list,
 * keyword search with its empty and no-match cases, and rerunning a keyword from the history.
 * setUp builds the screen and waits until a hot tag text appears, so every test starts with the
 * tags loaded. search types a keyword, taps the header's right button, moves the main looper clock
 * forward 100 ms, then waits until the activity's fetching flag clears. The history test repeats
 * those last two steps after tapping a saved keyword.
 */
package com.beldavio.wxjj.activity;

import static com.beldavio.wxjj.activity.GameTests.findText;
import static com.beldavio.wxjj.activity.GameTests.overlayText;
import static com.beldavio.appexpert.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.net.NetConfig;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameSearchActivityTest {
	private StubServer server;
	private String apiBase;
	private GameSearchActivity activity;
	private View tags;

	@Before
	public void setUp() throws Exception {
		apiBase = NetConfig.apiBaseUrl;
		server = TestHost.startServer();
		activity = Robolectric.buildActivity(GameSearchActivity.class).setup().get();
		tags = activity.findViewById(R.id.layout_tag);
		// Tags load from the server after setup, and waiting here makes them present for every
		// test.
		waitFor(() -> findText(tags, "Tank games") != null);
	}

	@After
	public void tearDown() {
		server.stop();
		NetConfig.apiBaseUrl = apiBase;
	}

	/** Types the keyword, taps search and waits for the result page. */
	private void search(String keyword) throws InterruptedException {
		activity.searchInput.setText(keyword);
		activity.findViewById(R.id.header_right).performClick();
		// idleFor also advances the looper clock, so work posted with a delay of up to 100 ms runs
		// before the wait on fetching.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		waitFor(() -> !activity.fetching.get());
	}

	@Test
	public void hotTagsShowTheServersGroupsAndGames() {
		assertNotNull(findText(tags, "Farming"));
		assertNotNull(findText(tags, "Runners"));
		assertNotNull(findText(tags, "Tank Battle"));
		assertNotNull(findText(tags, "Dungeon Run"));
	}

	@Test
	public void aTaggedGameOpensItsIntro() {
		findText(tags, "Farm Story").performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameIntroActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1002", ((AppInfo) next.getSerializableExtra("EXTRA_APP")).appId);
		// Opened from a tag, the intro is told to load the detail itself.
		assertTrue(next.getBooleanExtra("EXTRA_GET_DETAIL", false));
	}

	@Test
	public void aTagsTitleListsItsGames() throws Exception {
		((View) findText(tags, "Farming").getParent()).findViewById(R.id.title).performClick();
		// The title tapped just above shares a parent with the tag text. After the tap the result
		// list should hold only that group's games: Farm Story appears and Tank Battle does not.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View results = activity.findViewById(R.id.pull_refresh_list);
		waitFor(() -> findText(results, "Farm Story") != null);
		assertNotNull(findText(results, "Farm Story"));
		assertNull(findText(results, "Tank Battle"));
	}

	@Test
	public void keywordSearchListsTheMatchingGamesAndTapOpensTheIntro() throws Exception {
		search("farm");
		View results = activity.findViewById(R.id.pull_refresh_list);
		// Results take the place of the tag area, which is hidden.
		assertEquals(View.GONE, tags.getVisibility());
		assertNotNull(findText(results, "Farm Story"));
		assertNull(findText(results, "Tank Battle"));
		((View) findText(results, "Farm Story").getParent()).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameIntroActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1002", ((AppInfo) next.getSerializableExtra("EXTRA_APP")).appId);
	}

	@Test
	public void anEmptyKeywordIsRefused() {
		activity.findViewById(R.id.header_right).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With no keyword, the search is refused with an overlay message and no fetch, so the tags
		// stay visible.
		assertEquals(activity.getString(R.string.game_add_name_empty), overlayText());
		assertEquals(View.VISIBLE, tags.getVisibility());
	}

	@Test
	public void noMatchShowsTheEmptyView() throws Exception {
		search("chess");
		// A keyword that matches no game shows the empty view instead of rows.
		assertTrue(activity.emptyView.isShown());
	}

	@Test
	public void historyKeepsKeywordsAndRerunsThem() throws Exception {
		search("farm");
		search("dungeon");
		// Back leaves the results, and tapping the input then opens the history panel with the
		// earlier keywords.
		activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		activity.searchInput.performClick();
		View history = activity.findViewById(R.id.layout_history_items);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_history).getVisibility());
		findText(history, "farm").performClick();
		// A history tap fills the input and searches again, so the test waits the same way search
		// does.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		waitFor(() -> !activity.fetching.get());
		assertEquals("farm", activity.searchInput.getText().toString());
		assertNotNull(findText(activity.findViewById(R.id.pull_refresh_list), "Farm Story"));
	}
}
