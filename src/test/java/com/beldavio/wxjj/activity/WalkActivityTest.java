/*
 * Tests which page the walkthrough web screen loads for each kind of intent. open builds the
 * activity, and webView searches the decor view for the first WebView. Each test then parses the
 * URL that view last loaded. setUp saves the base URL and starts the server; tearDown stops the
 * server and restores the URL.
 */
package com.beldavio.wxjj.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.net.NetConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalkActivityTest {
	private StubServer server;
	private String apiBase;

	@Before
	public void setUp() throws Exception {
		apiBase = NetConfig.apiBaseUrl;
		server = TestHost.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
		NetConfig.apiBaseUrl = apiBase;
	}

	/**
	 * Depth-first search. It returns v itself if v is a WebView, otherwise the first match among
	 * its children in order. It returns null when v is not a ViewGroup or holds no WebView.
	 */
	private static WebView webView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView found = webView(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private WalkActivity open(Intent intent) {
		return Robolectric.buildActivity(WalkActivity.class, intent).setup().get();
	}

	@Test
	public void aGamesWalkthroughLoadsItsStrategyPage() {
		// as the walkthroughs list opens it
		WalkActivity activity = open(new Intent().putExtra("EXTRA_MSG_APPID", "1001")
				.putExtra("EXTRA_MSG_PACKAGE", "com.example.tankbattle").putExtra("EXTRA_MSG_FROM_SHORTCUT", 0));
		Uri url = Uri.parse(shadowOf(webView(activity.getWindow().getDecorView())).getLastLoadedUrl());
		// A game's walkthrough points at the server's base URL, with m=strategy and the game's
		// appid as query parameters.
		assertTrue(url.toString().startsWith(server.getBaseUrl()));
		assertTrue("strategy".equals(url.getQueryParameter("m")));
		assertTrue("1001".equals(url.getQueryParameter("appid")));
	}

	@Test
	public void favouritesLoadTheFavouritesPage() {
		// EXTRA_MSG_WEB_TYPE 1 gives the favourites page, m=strategy_fav_all.
		WalkActivity activity = open(new Intent().putExtra("EXTRA_MSG_WEB_TYPE", 1));
		Uri url = Uri.parse(shadowOf(webView(activity.getWindow().getDecorView())).getLastLoadedUrl());
		assertTrue("strategy_fav_all".equals(url.getQueryParameter("m")));
	}

	@Test
	public void aGivenUrlIsLoadedAsIs() {
		// A URL passed in EXTRA_MSG_URL is loaded exactly as given.
		WalkActivity activity = open(new Intent().putExtra("EXTRA_MSG_URL", "http://127.0.0.1/page"));
		assertTrue("http://127.0.0.1/page".equals(shadowOf(webView(activity.getWindow().getDecorView())).getLastLoadedUrl()));
	}
}
