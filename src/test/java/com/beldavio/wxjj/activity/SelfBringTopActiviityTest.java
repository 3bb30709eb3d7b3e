/*
 * Tests the screen shown when a user tries to bring themselves to the top of a board again too
 * soon: the countdown text and the Weixin and Weibo share buttons. setUp saves the base URL, sets
 * showHint to false and starts the server. tearDown clears screen.running, then stops the server
 * and restores the URL, showHint and login. Each test logs in as needed before open() builds the
 * screen. onlyShare polls the server's share store in real time and requires exactly one recorded
 * share.
 */
package com.beldavio.wxjj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.beldavio.appexpert.TestHost.waitInRealTime;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.model.ChangbaLink;
import com.beldavio.wxjj.JiajiaTests;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.TimeUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Bringing myself to the top again too early: the countdown, and the share panel with the board's link. */
@RunWith(RobolectricTestRunner.class)
public class SelfBringTopActiviityTest {
	private StubServer server;
	private String apiBase;
	private SelfBringTopActiviity screen;

	@Before
	public void setUp() throws Exception {
		apiBase = NetConfig.apiBaseUrl;
		NetConfig.showHint = false;
		server = TestHost.startServer();
	}

	@After
	public void tearDown() {
		// tearDown dereferences screen, so every test here must call open(). Otherwise this line
		// throws a NullPointerException before the server is stopped.
		screen.running = false;
		server.stop();
		NetConfig.apiBaseUrl = apiBase;
		NetConfig.showHint = true;
		LoginUtils.clearCurrentUser();
	}


	/** Opened as the board opens it, brought to the top a minute ago. */
	private void open() {
		ChangbaLink link = new ChangbaLink();
		link.url = "http://share.host.example/board";
		link.shareUrl = "http://share.host.example/board?share=1";
		link.title = "Sing to the top of the board";
		Intent intent = new Intent().putExtra("EXTRA_CHANGBALINK", link)
				.putExtra("EXTRA_LASTBRINGTIME", TimeUtil.formatTime(System.currentTimeMillis() - 60000));
		screen = Robolectric.buildActivity(SelfBringTopActiviity.class, intent).setup().get();
	}

	/**
	 * Waits until the server holds at least one share, then fails if it holds more than one. It
	 * returns that single share for field checks.
	 */
	private JSONObject onlyShare() throws Exception {
		waitInRealTime(() -> !server.getStore().shares().isEmpty());
		List<JSONObject> shares = server.getStore().shares();
		assertEquals(1, shares.size());
		return shares.get(0);
	}

	@Test
	public void countdownAndShareToWeixin() throws Exception {
		JiajiaTests.login(server, "10001", 0, 0);
		open();
		TextView time = (TextView) screen.findViewById(R.id.time);
		waitInRealTime(() -> time.getText().length() > 0);
		// an hour between bringings, one minute gone
		assertTrue(time.getText().toString(), time.getText().toString().matches("5[89]:\\d\\d"));

		screen.findViewById(R.id.tvShareWeixin).performClick();
		// The started intent is looked up on the application's shadow, where this screen's start
		// of the Weixin entry activity is recorded.
		Intent toWeixin = shadowOf(screen.getApplication()).getNextStartedActivity();
		assertEquals("com.beldavio.wxjj.wxapi.WXEntryActivity", toWeixin.getComponent().getClassName());
		JSONObject share = onlyShare();
		assertEquals("weixin", share.getString("ptype"));
		assertEquals("10001", share.getString("uid"));
	}

	@Test
	public void weiboNeedsLogin() {
		// With no login at all, the Weibo button leads to SelectLoginActivity instead of sharing.
		open();
		screen.findViewById(R.id.tvShareWeibo).performClick();
		Intent next = shadowOf(screen.getApplication()).getNextStartedActivity();
		assertEquals("com.beldavio.wxjj.activity.SelectLoginActivity", next.getComponent().getClassName());
	}

	@Test
	public void weiboBoundUserPostsThroughTheServer() throws Exception {
		JiajiaTests.login(server, "10001", 0, 1);
		open();
		screen.findViewById(R.id.tvShareWeibo).performClick();
		JSONObject share = onlyShare();
		assertEquals("weibo", share.getString("ptype"));
		assertEquals("6", share.getString("share_type"));
	}
}
