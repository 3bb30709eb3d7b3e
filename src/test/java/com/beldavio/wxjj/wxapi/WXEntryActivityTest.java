package com.beldavio.wxjj.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.beldavio.appexpert.TestHost.waitInRealTime;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.actionview.JiajiaView;
import com.beldavio.wxjj.net.NetConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** WeChat's entry: WeChat asking the app for content, and WeChat's answer to a share. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
	private StubServer server;
	private String baseUrl;

	@Before
	public void setUp() throws Exception {
		baseUrl = NetConfig.apiBaseUrl;
		server = TestHost.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
		NetConfig.apiBaseUrl = baseUrl;
	}

	/**
	 * WeChat asking for content: WXEntryActivity hosts JiajiaView through a LocalActivityManager,
	 * which Robolectric cannot run, so the tabs start here with the intent onReq builds.
	 */
	@Test
	public void weixinRequestGetsAPickedJokeAndTheTabsClose() throws Exception {
		Intent fromWeixin = new Intent().putExtra("wxapi_req_transaction", "t1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiajiaView.class);
		intent.putExtras(fromWeixin);
		intent.putExtra("EXTRA_FROM_WX", true);
		JiajiaView tabs = Robolectric.buildActivity(JiajiaView.class, intent).setup().get();

		tabs.findViewById(R.id.butn_joke).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		ListView jokes = (ListView) tabs.findViewById(R.id.pull_refresh_list_joke).findViewById(android.R.id.list);
		waitInRealTime(() -> jokes.getChildCount() > jokes.getHeaderViewsCount() && jokes.getAdapter().getItem(jokes.getHeaderViewsCount()) != null);
		assertFalse(tabs.isFinishing());
		Thread.sleep(510); // past the app's double-click guard
		jokes.getChildAt(jokes.getHeaderViewsCount()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// handed back to WeChat as an answer (no new share request), and the tabs close
		assertTrue(tabs.isFinishing());
		assertNull(shadowOf(tabs.getApplication()).getNextStartedActivity());
	}

	@Test
	public void cancelledShareShowsAToastWithoutTheSucceededBroadcast() {
		Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra("wxapi_resp_errcode", -2);
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(entry.getString(R.string.errcode_cancel), ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			assertFalse("com.beldavio.wxjj.action.ACTION_SHARE_WX_SUCCEED".equals(sent.getAction()));
		}
	}
}
