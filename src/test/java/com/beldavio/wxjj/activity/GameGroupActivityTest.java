/*
 * Checks the game group screen opened for one game: its tab strip and unread badge, moving between
 * pages by tab and by notice, the ranking page, the header's link to the intro, and the download
 * offer for a game not kept locally. setUp starts the server and builds the game from JSON. Tests
 * that need the game treated as the user's own first write it into the appmeta preferences with
 * keepInMyGames. Tests that need unread messages log in and save a room message before calling
 * open. tearDown stops the server, drops the logged-in user and restores the base URL.
 */
package com.beldavio.wxjj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.beldavio.appexpert.TestHost.waitFor;
import static com.beldavio.appexpert.TestHost.login;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.entity.AppDetail;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.LoginUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameGroupActivityTest {
	private StubServer server;
	private String apiBase;
	/**
	 * Application context used to write the preference files the screen reads when it opens.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private AppInfo tank;

	@Before
	public void setUp() throws Exception {
		apiBase = NetConfig.apiBaseUrl;
		server = TestHost.startServer();
		// as the games page stores it from pkgs.xml
		tank = AppInfo.fromJson(new JSONObject(
				"{\"appid\": \"1001\", \"pkg\": \"com.example.tankbattle\", \"name\": \"Tank Battle\", \"flags\": 34815}"));
	}

	@After
	public void tearDown() {
		server.stop();
		LoginUtils.clearCurrentUser();
		NetConfig.apiBaseUrl = apiBase;
	}

	private GameGroupActivity open(AppInfo game) {
		GameGroupActivity activity = Robolectric.buildActivity(GameGroupActivity.class,
				new Intent().putExtra("EXTRA_APP", game)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static List<String> tabs(GameGroupActivity activity) {
		// Child 0 of the indicator is the strip with one TextView per tab, in page order; the
		// other tests click tabs through the same child by index.
		ViewGroup strip = (ViewGroup) activity.indicator.getChildAt(0);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < strip.getChildCount(); i++) {
			out.add(((TextView) strip.getChildAt(i)).getText().toString());
		}
		return out;
	}

	private void keepInMyGames(AppInfo game) {
		// commit writes synchronously, so the entry exists before open builds the screen. Without
		// it the screen shows the download dialog checked in aGameNotInMyGamesOffersTheDownload.
		app.getSharedPreferences("appexpert.pkgpref.appmeta", Context.MODE_PRIVATE).edit()
				.putString(game.getPackageKey(), game.toJson()).commit();
	}

	@Test
	public void tabsShowTheGamesPagesWithCounts() {
		login(server, "10001");
		GameTests.receivedInGameRoom("1001", "m1", 0, null); // one unread message in the game's room
		keepInMyGames(tank);
		GameGroupActivity activity = open(tank);
		assertEquals("Tank Battle", ((TextView) activity.findViewById(R.id.header_center)).getText().toString());
		// The chat label is "Chat", a space, then the padded count " 1 " from the one unread
		// message saved above. The span check below confirms that only the padded count carries
		// the badge background.
		assertEquals(List.of("Chat  1 ", "Guilds", "Forum", "Ranking", "Gifts"), tabs(activity));
		Spanned chat = (Spanned) ((TextView) ((ViewGroup) activity.indicator.getChildAt(0)).getChildAt(0)).getText();
		BackgroundColorSpan badge = chat.getSpans(0, chat.length(), BackgroundColorSpan.class)[0];
		assertEquals(" 1 ", chat.subSequence(chat.getSpanStart(badge), chat.getSpanEnd(badge)).toString());
		// No dialog is shown because the game was kept in my games before opening.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void tabTapAndATappedNoticeChangeThePage() throws Exception {
		login(server, "10001");
		String notice = "New week on the ranking";
		GameTests.receivedInGameRoom("1001", "n1", 9, notice); // a ranking notice in the game's room
		keepInMyGames(tank);
		GameGroupActivity activity = open(tank);
		ViewGroup strip = (ViewGroup) activity.indicator.getChildAt(0);
		// Index 2 is the third tab, Forum; the pager must follow and that tab must be marked
		// selected.
		strip.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, activity.pager.getCurrentItem());
		assertTrue(strip.getChildAt(2).isSelected());
		strip.getChildAt(0).performClick();
		// Back on the chat page, the notice row appears only after loading, so the test waits
		// until its text is shown.
		waitFor(() -> GameTests.findText(activity.pager, notice) != null);
		View row = GameTests.findText(activity.pager, notice);
		// The text view itself has no click listener, so the loop climbs to the nearest ancestor
		// that has one and taps that.
		while (!row.hasOnClickListeners()) {
			row = (View) row.getParent();
		}
		row.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Tapping the notice switches to page 3, the Ranking tab, and selects that tab.
		assertEquals(3, activity.pager.getCurrentItem());
		assertTrue(strip.getChildAt(3).isSelected());
	}

	@Test
	public void theRankTabListsTheGamesPlayers() throws Exception {
		keepInMyGames(tank);
		GameGroupActivity activity = open(tank);
		((ViewGroup) activity.indicator.getChildAt(0)).getChildAt(3).performClick();
		// The Ranking page fills in after its tab is tapped, so the test waits for a player name
		// before checking the score text.
		waitFor(() -> GameTests.findText(activity.pager, "Max") != null);
		assertNotNull(GameTests.findText(activity.pager, "520 pts"));
	}

	@Test
	public void headerOpensTheIntroWithTheLoadedDetail() throws Exception {
		keepInMyGames(tank);
		GameGroupActivity activity = open(tank);
		activity.findViewById(R.id.header_center).performClick();
		// The intro is started only once the detail has loaded from the server, so the test polls
		// for the started activity.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameIntroActivity.class.getName(), next.getComponent().getClassName());
		AppDetail detail = (AppDetail) next.getSerializableExtra("EXTRA_APP_DETAIL");
		assertEquals("Team tank fights in small arenas.", detail.intro);
	}

	@Test
	public void headerOpensTheIntroFromTheCachedDetail() throws Exception {
		keepInMyGames(tank);
		app.getSharedPreferences("appexpert.pkgpref.app.detail", Context.MODE_PRIVATE).edit()
				.putString(tank.getPackageKey(), "{\"data\": {\"id\": \"1001\", \"intro\": \"Cached intro\"}}").commit();
		// With the server stopped and a detail cached under the game's package key, the intro text
		// can only come from the cache. The intent is read right after the click with no wait.
		server.stop();
		GameGroupActivity activity = open(tank);
		activity.findViewById(R.id.header_center).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("Cached intro", ((AppDetail) next.getSerializableExtra("EXTRA_APP_DETAIL")).intro);
	}

	@Test
	public void aGameNotInMyGamesOffersTheDownload() {
		// The game was not kept in my games, so opening it shows the download dialog.
		GameGroupActivity activity = open(tank);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.attention_dialog_content),
				((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
	}

	@Test
	public void noGameClosesTheScreen() {
		// There is no EXTRA_APP at all, so the screen finishes during setup.
		GameGroupActivity activity = Robolectric.buildActivity(GameGroupActivity.class, new Intent()).setup().get();
		assertTrue(activity.isFinishing());
	}
}
