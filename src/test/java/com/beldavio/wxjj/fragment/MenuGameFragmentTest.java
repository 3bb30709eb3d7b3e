/*
 * Robolectric tests for the games page (pager position 0) of MenuActivity. setUp installs two of
 * the three games in pkgs.xml into the shadow package manager. The page should list only those
 * two, in a grid and as rows. The tests tap rows and icons and check the screens or launches that
 * follow. They also check unread badges from stored chat messages and the page's reaction to the
 * ATTENTION_APP and TOGGLE_APP broadcasts. The tall h1600dp screen gives the list room to lay out,
 * so its rows and grid children exist to be found.
 */
package com.beldavio.wxjj.fragment;

import static com.beldavio.wxjj.activity.GameTests.findText;
import static com.beldavio.appexpert.TestHost.login;
import static com.beldavio.appexpert.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.activity.GameSearchActivity;
import com.beldavio.wxjj.activity.MenuActivity;
import com.beldavio.wxjj.chat.ChatMessage;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.xmpp.muc.ChatProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // room for the whole list under the banner
public class MenuGameFragmentTest {
	private StubServer server;
	private String apiBase;
	/**
	 * The shared Robolectric application: its package manager, preferences and broadcasts are what
	 * the tests change.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		apiBase = NetConfig.apiBaseUrl;
		server = TestHost.startServer();
		// two of the three games in pkgs.xml are installed
		for (String pkg : new String[] { "com.example.tankbattle", "com.example.farmstory" }) {
			// Only packageName is set; that is all the installed-package check here needs.
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			shadowOf(app.getPackageManager()).installPackage(info);
		}
	}

	@After
	public void tearDown() {
		server.stop();
		NetConfig.apiBaseUrl = apiBase;
		LoginUtils.clearCurrentUser();
	}

	/**
	 * Depth-first search that returns the first GridView in the tree, or null. The loop condition
	 * stops at once on views that are not ViewGroups.
	 */
	static GridView findGrid(View v) {
		if (v instanceof GridView) {
			return (GridView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			GridView g = findGrid(((ViewGroup) v).getChildAt(i));
			if (g != null) {
				return g;
			}
		}
		return null;
	}

	/** The games page as MenuActivity shows it (no metadata fetch), once its list is built. */
	private MenuGameFragment open() throws InterruptedException {
		MenuActivity activity = Robolectric.buildActivity(MenuActivity.class,
				new Intent().putExtra("EXTRA_UPDATE_ALL", 0)).setup().get();
		// Position 0 of the pager is the games page.
		MenuGameFragment fragment = (MenuGameFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		// The page is treated as built once its refresh header is hidden.
		waitFor(() -> fragment.rootView.findViewById(R.id.com_refresh_header).getVisibility() == View.GONE);
		return fragment;
	}

	@Test
	public void firstRunListsTheInstalledGamesOfPkgsXml() throws Exception {
		MenuGameFragment fragment = open();
		TextView tank = findText(fragment.rootView, "Tank Battle");
		// The row is the title's parent, so its visibility is what the test checks.
		assertEquals(View.VISIBLE, ((View) tank.getParent()).getVisibility());
		assertEquals("Farm Story", findText(fragment.rootView, "Farm Story").getText().toString());
		assertNull(findText(fragment.rootView, "Dungeon Run"));
		// One grid child per installed game: tankbattle and farmstory, not Dungeon Run.
		assertEquals(2, findGrid(fragment.rootView).getChildCount());
	}

	@Test
	public void tapOnAGameOpensItsGroupScreen() throws Exception {
		MenuGameFragment fragment = open();
		((View) findText(fragment.rootView, "Farm Story").getParent()).performClick();
		Intent next = shadowOf(fragment.activity).getNextStartedActivity();
		assertEquals("com.beldavio.wxjj.activity.GameGroupActivity", next.getComponent().getClassName());
		// The stub data gives Farm Story app id 1002, carried to GameGroupActivity as the AppInfo
		// extra.
		assertEquals("1002", ((AppInfo) next.getSerializableExtra("EXTRA_APP")).appId);
	}

	@Test
	public void tapOnAnIconStartsTheGame() throws Exception {
		// Adds a MAIN/LAUNCHER activity for tankbattle so that a launch intent for the package
		// resolves to this component.
		ComponentName main = new ComponentName("com.example.tankbattle", "com.example.tankbattle.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		MenuGameFragment fragment = open();
		GridView grid = findGrid(fragment.rootView);
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Grid icons carry the game name as content description, which is how the Tank Battle
			// icon is found.
			if ("Tank Battle".contentEquals(grid.getChildAt(i).getContentDescription())) {
				grid.getChildAt(i).performClick();
			}
		}
		// The game is started through the application context, not the activity.
		assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
	}

	@Test
	public void unreadRoomMessagesShowABadge() throws Exception {
		login(server, "10001");
		ChatMessage msg = new ChatMessage();
		msg.msgId = "m1";
		// A stored message tied to app 1001 (Tank Battle) is what makes that row's badge read "1"
		// while Farm Story shows none.
		msg.category = 1;
		msg.appId = "1001";
		msg.direction = 1;
		ChatProvider.saveMessage(app, msg, "10001");
		MenuGameFragment fragment = open();
		View row = (View) findText(fragment.rootView, "Tank Battle").getParent();
		assertEquals("1", ((TextView) row.findViewById(R.id.badge)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.badge).getVisibility());
		row = (View) findText(fragment.rootView, "Farm Story").getParent();
		assertEquals(View.GONE, row.findViewById(R.id.badge).getVisibility());
	}

	@Test
	public void searchButtonOpensGameSearch() throws Exception {
		MenuGameFragment fragment = open();
		fragment.rootView.findViewById(R.id.header_right).performClick();
		Intent next = shadowOf(fragment.activity).getNextStartedActivity();
		assertEquals(GameSearchActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void attentionAppReloadsTheList() throws Exception {
		MenuGameFragment fragment = open();
		// Removing farmstory from the appmeta preferences and then broadcasting ATTENTION_APP
		// should make the page rebuild its list without Farm Story, leaving one grid icon.
		app.getSharedPreferences("appexpert.pkgpref.appmeta", Context.MODE_PRIVATE).edit()
				.remove("com.example.farmstory").commit();
		app.sendBroadcast(new Intent("com.beldavio.wxjj.action.ATTENTION_APP"));
		waitFor(() -> findText(fragment.rootView, "Farm Story") == null);
		assertNull(findText(fragment.rootView, "Farm Story"));
		assertEquals(1, findGrid(fragment.rootView).getChildCount());
	}

	@Test
	public void toggleAppFadesTheGamesIcon() throws Exception {
		MenuGameFragment fragment = open();
		// TOGGLE_APP with toggle false for farmstory should fade only that icon. The main looper
		// is idled so the receiver has run before the check.
		app.sendBroadcast(new Intent("com.beldavio.wxjj.action.TOGGLE_APP")
				.putExtra("EXTRA_MSG_PACKAGE", "com.example.farmstory").putExtra("EXTRA_MSG_TOGGLE", false));
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = findGrid(fragment.rootView);
		for (int i = 0; i < grid.getChildCount(); i++) {
			View icon = grid.getChildAt(i);
			// Expected alpha is 0.4 for the toggled game and 1.0 for every other icon, compared
			// within 0.01.
			float expected = "Farm Story".contentEquals(icon.getContentDescription()) ? 0.4F : 1.0F;
			assertEquals(expected, icon.getAlpha(), 0.01F);
		}
	}
}
