package com.beldavio.wxjj.fragment.jiajia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.beldavio.appexpert.TestHost.waitInRealTime;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.actionview.JiajiaView;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.views.ExpressionItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/** The stickers tab (first tab of the jiajia window): groups, paged stickers, send to WeChat, saved group. */
@RunWith(RobolectricTestRunner.class)
public class ExpressionFragmentTest {
	private StubServer server;
	private String baseUrl;
	private JiajiaView view;
	private ExpressionFragment fragment;

	@Before
	public void setUp() throws Exception {
		baseUrl = NetConfig.apiBaseUrl;
		server = TestHost.startServer();
		view = Robolectric.buildActivity(JiajiaView.class, new Intent()).setup().get();
		fragment = (ExpressionFragment) AppHelper.findPagerFragment(view, (ViewPager) view.findViewById(R.id.pager), 0);
	}

	@After
	public void tearDown() {
		server.stop();
		NetConfig.apiBaseUrl = baseUrl;
	}

	/** Clicks as a user would, past the app's 500 ms double-click guard. */
	static void tap(View v) throws InterruptedException {
		Thread.sleep(510);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void stickerIsSentToWeixinAndSaved() throws Exception {
		waitInRealTime(() -> fragment.gridView.getChildCount() > 0);
		// the second group ("Faces") is first shown, from m=jj_emoji
		assertEquals(2, fragment.gridView.getCount());
		ExpressionItemView item = (ExpressionItemView) fragment.gridView.getChildAt(0);
		waitInRealTime(() -> item.imageView.getDrawable() != null);

		tap(item);
		PopupWindow menu = shadowOf(view.getApplication()).getLatestPopupWindow();
		tap(((ViewGroup) menu.getContentView()).getChildAt(0));
		ShadowApplication app = shadowOf(view.getApplication());
		waitInRealTime(() -> app.peekNextStartedActivity() != null);
		Intent sent = app.getNextStartedActivity();
		assertNotNull(sent);
		assertEquals("com.beldavio.wxjj.wxapi.WXEntryActivity", sent.getComponent().getClassName());

		// the sent sticker is now in the saved group, read from the local database
		tap((View) fragment.itemViews.get(0));
		assertEquals(1, fragment.gridView.getAdapter().getCount());
	}
}
