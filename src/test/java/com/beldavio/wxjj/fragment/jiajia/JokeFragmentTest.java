package com.beldavio.wxjj.fragment.jiajia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.beldavio.appexpert.TestHost.waitInRealTime;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.actionview.JiajiaView;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The text jokes tab: a channel's jokes from m=jj_duan, shared to WeChat as text. */
@RunWith(RobolectricTestRunner.class)
public class JokeFragmentTest {
	private StubServer server;
	private String baseUrl;
	private JiajiaView view;

	@Before
	public void setUp() throws Exception {
		baseUrl = NetConfig.apiBaseUrl;
		server = TestHost.startServer();
		view = Robolectric.buildActivity(JiajiaView.class, new Intent()).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
		NetConfig.apiBaseUrl = baseUrl;
	}

	private JokeFragment openJokes() throws Exception {
		view.findViewById(R.id.butn_joke).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		return (JokeFragment) AppHelper.findPagerFragment(view, (ViewPager) view.findViewById(R.id.pager), 4);
	}

	@Test
	public void jokeIsSharedToWeixinAsText() throws Exception {
		JokeFragment fragment = openJokes();
		waitInRealTime(() -> fragment.jokeList != null && !fragment.jokeList.isEmpty());
		ListView list = fragment.listView;
		waitInRealTime(() -> list.getChildCount() > list.getHeaderViewsCount());

		Thread.sleep(510); // past the app's double-click guard
		list.getChildAt(list.getHeaderViewsCount()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		ListView options = (ListView) menu.findViewById(R.id.dialog_list);
		options.performItemClick(options.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();

		Intent sent = shadowOf(view.getApplication()).getNextStartedActivity();
		assertEquals("com.beldavio.wxjj.wxapi.WXEntryActivity", sent.getComponent().getClassName());
	}

	@Test
	public void failedLoadDoesNotRefetchWithoutEnd() throws Exception {
		server.stop();
		JokeFragment fragment = openJokes();
		waitInRealTime(() -> fragment.loadTask.getStatus() == AsyncTask.Status.FINISHED && !fragment.isFetching.get());
		JokeListFetchTask failed = fragment.loadTask;
		// the pending row must not start the next fetch by itself, again and again
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertSame(failed, fragment.loadTask);
	}
}
