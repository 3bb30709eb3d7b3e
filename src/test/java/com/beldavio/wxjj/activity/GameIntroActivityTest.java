/*
 * Checks the game intro screen: it shows a detail loaded from the server, expands a long intro,
 * opens the member list, handles likes and the game messages switch, downloads the package and
 * reports a share. setUp starts the server and builds the game with a download_url on that same
 * server. openLoading opens the screen with an empty detail and EXTRA_GET_DETAIL, then waits until
 * the loaded intro text appears. Feedback on likes is read from the overlay toast through
 * GameTests.overlayText. tearDown stops the server, restores the base URL and the hint flag, and
 * clears any logged-in user.
 */
package com.beldavio.wxjj.activity;

import static com.beldavio.wxjj.activity.GameTests.overlayText;
import static com.beldavio.appexpert.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.entity.AppDetail;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.LoginUtils;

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
public class GameIntroActivityTest {
	private StubServer server;
	private String apiBase;
	private AppInfo tank;

	@Before
	public void setUp() throws Exception {
		apiBase = NetConfig.apiBaseUrl;
		server = TestHost.startServer();
		// download_url replaces the API path of the server's base URL with a file path. A base
		// ending in /api2/api_call.php becomes the same host ending in /files/icon.png, which the
		// download test fetches.
		tank = AppInfo.fromJson(new JSONObject("{\"appid\": \"1001\", \"pkg\": \"com.example.tankbattle\","
				+ " \"name\": \"Tank Battle\", \"flags\": 34815, \"download_url\": \""
				+ server.getBaseUrl().replace("/api2/api_call.php", "/files/icon.png") + "\"}"));
	}

	@After
	public void tearDown() {
		server.stop();
		NetConfig.apiBaseUrl = apiBase;
		NetConfig.showHint = true;
		LoginUtils.clearCurrentUser();
	}

	/** The intro as the group screen and the search open it: loading the detail. */
	private GameIntroActivity openLoading(boolean isMine) throws InterruptedException {
		Intent intent = new Intent().putExtra("EXTRA_APP", tank).putExtra("EXTRA_APP_DETAIL", new AppDetail())
				.putExtra("EXTRA_ISMINE", isMine).putExtra("EXTRA_GET_DETAIL", true);
		GameIntroActivity activity = Robolectric.buildActivity(GameIntroActivity.class, intent).setup().get();
		// intro stays empty until the detail arrives, so non-empty intro text marks the load as
		// finished.
		waitFor(() -> activity.intro.getText().length() > 0);
		return activity;
	}

	@Test
	public void showsTheLoadedDetail() throws Exception {
		GameIntroActivity activity = openLoading(false);
		assertEquals("Tank Battle", ((TextView) activity.findViewById(R.id.header_center)).getText().toString());
		assertEquals("Team tank fights in small arenas.", activity.intro.getText().toString());
		assertEquals(View.VISIBLE, activity.intro.getVisibility());
		assertEquals("3 players", activity.player.getText().toString());
		assertEquals(3, activity.membersLayout.getChildCount());
		// With EXTRA_ISMINE false the push switch stays hidden; the push test opens with true and
		// sees it.
		assertEquals(View.GONE, activity.moreButton.getVisibility());
		assertEquals(View.GONE, activity.pushLayout.getVisibility());
	}

	@Test
	public void aLongIntroShowsMore() {
		AppDetail detail = new AppDetail();
		// Twelve newline-ended lines. Without EXTRA_GET_DETAIL this detail is shown as given, and
		// its length is expected to show the more button.
		detail.intro = "line\n".repeat(12);
		Intent intent = new Intent().putExtra("EXTRA_APP", tank).putExtra("EXTRA_APP_DETAIL", detail);
		GameIntroActivity activity = Robolectric.buildActivity(GameIntroActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.moreButton.getVisibility());
	}

	@Test
	public void memberAvatarOpensTheGamesMembers() throws Exception {
		GameIntroActivity activity = openLoading(false);
		activity.membersLayout.getChildAt(0).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MembersActivity.class.getName(), next.getComponent().getClassName());
		// A default of -1 tells a missing extra apart from the expected 0.
		assertEquals(0, next.getIntExtra("EXTRA_TYPE", -1));
		assertEquals("1001", ((AppInfo) next.getSerializableExtra("EXTRA_APP")).appId);
	}

	@Test
	public void likeIsSentOnceThenOnlyAcknowledged() throws Exception {
		GameIntroActivity activity = openLoading(false);
		activity.likeButton.performClick();
		// The like reaches the server in the background, so the test polls the server's like count
		// for this game.
		waitFor(() -> server.getStore().likes("1001") == 1);
		assertEquals(1, server.getStore().likes("1001"));
		assertEquals(activity.getString(R.string.intro_like_count, 1), overlayText());
		// The second tap is answered after a single idle with the liked text in the overlay,
		// instead of a new count.
		activity.likeButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.liked), overlayText());
	}

	@Test
	public void pushOffAsksFirstAndOnAppliesAtOnce() throws Exception {
		// Kept in my games and opened with EXTRA_ISMINE true, so the push switch is shown.
		RuntimeEnvironment.getApplication().getSharedPreferences("appexpert.pkgpref.appmeta", Context.MODE_PRIVATE)
				.edit().putString(tank.getPackageKey(), tank.toJson()).commit();
		GameIntroActivity activity = openLoading(true);
		assertEquals(View.VISIBLE, activity.pushLayout.getVisibility());
		assertEquals("Game messages: On", activity.pushTag.getText().toString());
		// Turning messages off asks first in a dialog, so the label stays On until the dialog's
		// positive button is tapped.
		activity.pushIcon.performClick();
		assertEquals("Game messages: On", activity.pushTag.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		assertEquals("Game messages: Off", activity.pushTag.getText().toString());
		// reset clears the remembered latest dialog, so the null check below proves that turning
		// messages on shows no dialog.
		ShadowDialog.reset();
		activity.pushIcon.performClick();
		assertEquals("Game messages: On", activity.pushTag.getText().toString());
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void downloadFetchesThePackageAndOpensTheInstaller() throws Exception {
		GameIntroActivity activity = openLoading(false);
		assertEquals(View.VISIBLE, activity.downloadButton.getVisibility());
		activity.downloadButton.performClick();
		// The installer is started on the application context once the download finishes, so the
		// test polls the application's started activities rather than the activity's.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The intent's data points at the downloaded file, which must hold bytes.
		assertTrue(new java.io.File(installer.getData().getPath()).length() > 0);
	}

	@Test
	public void shareToWeixinIsReportedForTheGame() throws Exception {
		TestHost.login(server, "10001");
		NetConfig.showHint = false;
		GameIntroActivity activity = openLoading(false);
		activity.findViewById(R.id.tvShareWeixin).performClick();
		// The share report is sent in the background; the recorded JSON names the game and the
		// channel.
		waitFor(() -> !server.getStore().shares().isEmpty());
		JSONObject share = server.getStore().shares().get(0);
		assertEquals("1001", share.optString("appid"));
		assertEquals("weixin", share.optString("ptype"));
	}
}
