/*
 * Exercises the guild create-and-edit screen under Robolectric against the server started by the
 * GuildHost rule, with each test logging in as a seeded uid first. The helpers drive the screen as
 * a user would. pickAvatar walks the avatar dialog and feeds back a gallery result, pickGame
 * builds the game picker from the intent the screen started and returns its result, and
 * saveRefusal taps save and reads the overlay toast. Outcomes are checked twice: on the screen's
 * result intent, and by re-reading the user's guild list through ApiClient2, so what the server
 * stored is what counts.
 */
package com.beldavio.wxjj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.beldavio.appexpert.TestHost;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.net.ApiClient2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Creating a guild (from the guild menu) and editing one (from its card). */
@RunWith(RobolectricTestRunner.class)
public class GuildAddActivityTest {
	/**
	 * The rule starts a fresh server before each test and restores the API base URL and the login
	 * afterwards, so no test inherits another's guilds or user.
	 */
	@Rule
	public final GuildHost host = new GuildHost();
	private GuildAddActivity activity;

	@Before
	public void setUp() {
		// Set before login and before any activity is built, so the screen sees mounted storage
		// from its first lifecycle call.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every test starts as uid 10001; the edit test logs in again as 10003 before opening the
		// screen, which replaces this login.
		host.login("10001");
	}

	private void open(Intent intent) {
		// setup() runs create, start and resume, so views can be found on return. The intent picks
		// the mode: an empty one creates a guild, one carrying EXTRA_GUILD edits it.
		activity = Robolectric.buildActivity(GuildAddActivity.class, intent).setup().get();
	}

	/** Avatar from the gallery: the picture is uploaded and its URL kept for the save. */
	private void pickAvatar() throws Exception {
		activity.findViewById(R.id.ivAvatar).performClick();
		// Item 1 of the avatar dialog's list is the gallery choice; the dialog must be the latest
		// one shown, so no other dialog may open in between.
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(1);
		GuildHost.pickFromGallery(activity, "face.png", GuildHost.png());
		// All three conditions are needed. The URL must already be the uploaded http one and the
		// upload flag must be clear, or a later save could run with a local or missing avatar.
		TestHost.waitInRealTime(() -> activity.avatarUrl != null && activity.avatarUrl.startsWith("http") && !activity.uploading);
	}

	/** The game picker: searched by keyword, the first result tapped, the choice handed back. */
	private void pickGame(String keyword) {
		activity.findViewById(R.id.ll_guild_game).performClick();
		// Popping the pending request here lets the same intent be matched when the picker's
		// result is delivered below.
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		// Robolectric does not launch started activities, so the picker is built by hand from the
		// very intent the screen sent.
		GuildAppsActivity apps = Robolectric.buildActivity(GuildAppsActivity.class, pick.intent).setup().get();
		((EditText) apps.findViewById(R.id.searchContent)).setText(keyword);
		apps.findViewById(R.id.header_right).performClick();
		// Waits until the picker holds more than one entry and its fetch flag is clear, so the row
		// read below comes from the search and not from an earlier load.
		TestHost.waitInRealTime(() -> apps.recentApps.size() > 1 && !apps.fetching.get());
		ListView list = ((PullToRefreshListView) apps.findViewById(R.id.pull_refresh_list)).h();
		// getView is called on the adapter directly, so no layout pass is needed; the position
		// skips the list's header views plus one more row.
		list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).findViewById(R.id.layout_item).performClick();
		// Tapping a result must finish the picker; asserting it here makes a tap that set no
		// result fail at once.
		assertTrue(apps.isFinishing());
		// Delivers the picker's code and data under the original request intent, which is what
		// triggers the screen's onActivityResult.
		shadowOf(activity).receiveResult(pick.intent, shadowOf(apps).getResultCode(), shadowOf(apps).getResultIntent());
	}

	private JSONArray myGuilds() throws Exception {
		// Reads the server's view of the current user's guilds after each action, so assertions
		// reflect what was stored and not what the screen shows.
		return ApiClient2.getInstance(RuntimeEnvironment.getApplication()).getGroupMy(null, 0, 20);
	}

	private String saveRefusal() {
		// The overlay is read straight after the click with no wait, so a refusal has to be shown
		// synchronously.
		activity.findViewById(R.id.save).performClick();
		return GuildHost.overlayText();
	}

	@Test
	public void aNewGuildIsSavedForThePickedGameAndReturned() throws Exception {
		open(new Intent());
		pickAvatar();
		pickGame("Dungeon");
		assertEquals("Dungeon Run", ((TextView) activity.findViewById(R.id.tv_guild_game)).getText().toString());
		((EditText) activity.findViewById(R.id.et_guild_name)).setText("Night Runners");
		activity.findViewById(R.id.save).performClick();
		TestHost.waitInRealTime(() -> activity.isFinishing());
		GuildInfo returned = (GuildInfo) shadowOf(activity).getResultIntent().getSerializableExtra("EXTRA_GUILD");
		assertEquals("Night Runners", returned.name);
		// Index 1: uid 10001 already belongs to one guild (the refusal test sees length 1), so the
		// newly created guild is expected second.
		JSONObject created = myGuilds().getJSONObject(1);
		assertEquals(returned.id, created.getString("gid"));
		// 1003 is the appid the seeded data gives the game found by the "Dungeon" search.
		assertEquals("1003", created.getString("appid"));
		assertTrue(created.getString("avatar").startsWith("http"));
		assertEquals(activity.getString(R.string.guild_add_succeed), GuildHost.overlayText());
	}

	@Test
	public void aGuildNeedsAGameAnAvatarAndAName() throws Exception {
		open(new Intent());
		// Each refusal is checked only after the previous gap is filled, so the order game,
		// avatar, name is itself asserted.
		assertEquals(activity.getString(R.string.guild_add_app_empty), saveRefusal());
		pickGame("Tank");
		assertEquals(activity.getString(R.string.guild_add_avatar_empty), saveRefusal());
		pickAvatar();
		assertEquals(activity.getString(R.string.guild_add_name_empty), saveRefusal());
		assertFalse(activity.isFinishing());
		// Still exactly one guild, so none of the three refused saves reached the server.
		assertEquals(1, myGuilds().length());
	}

	@Test
	public void anEditChangesTheSameGuild() throws Exception {
		host.login("10003");
		open(new Intent().putExtra("EXTRA_GUILD", GuildInfo.fromJson(myGuilds().getJSONObject(0))));
		((EditText) activity.findViewById(R.id.et_guild_desc)).setText("Tanks every weekend");
		// pic2 picks a preset background, verified below by its file name.
		activity.findViewById(R.id.pic2).performClick();
		activity.findViewById(R.id.save).performClick();
		TestHost.waitInRealTime(() -> activity.isFinishing());
		JSONArray mine = myGuilds();
		// Still one guild with the same gid 501, so the save updated the existing guild instead of
		// adding one.
		assertEquals(1, mine.length());
		assertEquals("501", mine.getJSONObject(0).getString("gid"));
		assertEquals("Tanks every weekend", mine.getJSONObject(0).getString("description"));
		// The regex strips everything up to the last slash, so only the file name is compared
		// whatever host prefix the server adds.
		assertEquals("group_2.jpg", mine.getJSONObject(0).getString("background").replaceAll(".*/", ""));
		assertEquals(activity.getString(R.string.guild_edit_succeed), GuildHost.overlayText());
	}
}
