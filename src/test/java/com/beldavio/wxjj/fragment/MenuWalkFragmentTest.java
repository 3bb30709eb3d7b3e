/*
 * Robolectric tests for the walkthrough page (pager position 3) of MenuActivity. open finds the
 * walkthrough entry in the side menu by its text and clicks it. It then waits for the pager to
 * create the page and for the page's refresh header to hide. The list should show walkthroughs
 * only for installed games, which each test installs, and an invitation to add a game when none is
 * installed. The favourites button opens WalkActivity only after a login.
 */
package com.beldavio.wxjj.fragment;

import static com.beldavio.wxjj.activity.GameTests.findText;
import static com.beldavio.appexpert.TestHost.login;
import static com.beldavio.appexpert.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.activity.MenuActivity;
import com.beldavio.wxjj.activity.WalkActivity;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.LoginUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // room for the whole list under the banner
public class MenuWalkFragmentTest {
	private StubServer server;
	private String apiBase;

	@Before
	public void setUp() throws Exception {
		apiBase = NetConfig.apiBaseUrl;
		server = TestHost.startServer();
		NetConfig.showHint = false; // the games home's menu
	}

	@After
	public void tearDown() {
		server.stop();
		NetConfig.apiBaseUrl = apiBase;
		NetConfig.showHint = true;
		LoginUtils.clearCurrentUser();
	}

	/**
	 * Registers a package with only its name in the shadow package manager.
	 */
	private static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** The games home (no metadata fetch), then the side menu's walkthroughs entry, once its list is in. */
	private MenuWalkFragment open() throws InterruptedException {
		MenuActivity activity = Robolectric.buildActivity(MenuActivity.class,
				new Intent().putExtra("EXTRA_UPDATE_ALL", 0)).setup().get();
		// The menu text itself has no click listener, so the walk climbs parents until it reaches
		// the view that handles the click.
		View entry = findText(activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView(),
				activity.getString(R.string.menu_walkthrough));
		while (!entry.hasOnClickListeners()) {
			entry = (View) entry.getParent();
		}
		entry.performClick();
		// The pager creates the page asynchronously, so the test polls for its tag before casting.
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":3") != null);
		MenuWalkFragment fragment = (MenuWalkFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":3");
		waitFor(() -> fragment.rootView.findViewById(R.id.com_refresh_header).getVisibility() == View.GONE);
		return fragment;
	}

	@Test
	public void listsMyGamesWalkthroughsAndOpensOne() throws Exception {
		install("com.example.tankbattle");
		MenuWalkFragment fragment = open();
		// Farm Story is not installed in this test, so its walkthroughs must not be listed.
		assertNull(findText(fragment.rootView, "Farm Story Walkthroughs"));
		View row = (View) findText(fragment.rootView, "Tank Battle Walkthroughs").getParent();
		row.performClick();
		Intent next = shadowOf(fragment.activity).getNextStartedActivity();
		assertEquals(WalkActivity.class.getName(), next.getComponent().getClassName());
		// The stub data maps tankbattle to app id 1001; both id and package go to WalkActivity as
		// extras.
		assertEquals("1001", next.getStringExtra("EXTRA_MSG_APPID"));
		assertEquals("com.example.tankbattle", next.getStringExtra("EXTRA_MSG_PACKAGE"));
	}

	@Test
	public void withoutGamesTheListInvitesToAddOne() throws Exception {
		// No game installed, so the list shows the noPlayingGameGotoAdd text.
		MenuWalkFragment fragment = open();
		assertNotNull(findText(fragment.rootView, fragment.activity.getString(R.string.noPlayingGameGotoAdd)));
	}

	@Test
	public void favouritesNeedALogin() throws Exception {
		MenuWalkFragment fragment = open();
		fragment.rootView.findViewById(R.id.header_right).performClick();
		// Logged out, the button shows a dialog and starts no screen.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNull(shadowOf(fragment.activity).getNextStartedActivity());
		login(server, "10001");
		fragment.rootView.findViewById(R.id.header_right).performClick();
		Intent next = shadowOf(fragment.activity).getNextStartedActivity();
		assertEquals(WalkActivity.class.getName(), next.getComponent().getClassName());
		// After login the same button starts WalkActivity with web type 1 instead of the default
		// 0.
		assertEquals(1, next.getIntExtra("EXTRA_MSG_WEB_TYPE", 0));
	}
}
