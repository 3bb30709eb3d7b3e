/*
 * Robolectric tests for the picture card tab of JiajiaView, found at pager position 3. setUp opens
 * the tab before every test by clicking butn_colorful and advancing the looper 200 ms, then reads
 * the fragment from the pager. The tests pick a template, enter text and send it. They follow the
 * card to WXEntryActivity and play back that screen to check the toast and the cleared text. They
 * also check that blank or over-long text is refused and that a draft survives the activity being
 * destroyed and rebuilt.
 */
package com.beldavio.wxjj.fragment.jiajia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.beldavio.appexpert.TestHost.waitInRealTime;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.actionview.JiajiaView;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The picture card tab: template, text, picture made and shared, share result, draft. */
@RunWith(RobolectricTestRunner.class)
public class ColorfulFragmentTest {
	private StubServer server;
	private String baseUrl;
	/**
	 * Kept so tests can reach the activity and drive its lifecycle.
	 */
	private ActivityController<JiajiaView> controller;
	private ColorfulFragment fragment;

	@Before
	public void setUp() throws Exception {
		baseUrl = NetConfig.apiBaseUrl;
		server = TestHost.startServer();
		fragment = open();
	}

	@After
	public void tearDown() {
		server.stop();
		NetConfig.apiBaseUrl = baseUrl;
	}

	private ColorfulFragment open() {
		controller = Robolectric.buildActivity(JiajiaView.class, new Intent()).setup();
		JiajiaView view = controller.get();
		view.findViewById(R.id.butn_colorful).performClick();
		// Gives the tab switch 200 ms of looper time to finish before the fragment is looked up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		return (ColorfulFragment) AppHelper.findPagerFragment(view, (ViewPager) view.findViewById(R.id.pager), 3);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start runs: pictures decode from files
	public void pickedTemplateMakesACardThatIsSharedAndCleared() throws Exception {
		// The effect button opens a dialog listing the templates.
		fragment.rootView.findViewById(R.id.butn_effect).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView templates = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		templates.performItemClick(templates.getChildAt(3), 3, 3); // "Make a sticker"
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Make a sticker", ((TextView) fragment.rootView.findViewById(R.id.butn_text)).getText().toString());

		fragment.contentEdit.setText("Hello");
		fragment.rootView.findViewById(R.id.butn_send).performClick();
		// Making the card runs off the main thread, so the test waits in real time until a screen
		// start is recorded on the application.
		waitInRealTime(() -> shadowOf(controller.get().getApplication()).peekNextStartedActivity() != null);
		Intent toWeixin = shadowOf(controller.get().getApplication()).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), toWeixin.getComponent().getClassName());

		// WeChat's answer: a toast, and the shared card's text is cleared
		Robolectric.buildActivity(WXEntryActivity.class, toWeixin).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(controller.get().getString(R.string.errcode_success), ShadowToast.getTextOfLatestToast());
		assertEquals("", fragment.contentEdit.getText().toString());
	}

	@Test
	public void blankOrTooLongTextIsRefused() {
		// Text of spaces only counts as blank.
		fragment.contentEdit.setText("   ");
		fragment.rootView.findViewById(R.id.butn_send).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(controller.get().getString(R.string.jiajia_content_empty), ShadowToast.getTextOfLatestToast());

		StringBuilder text = new StringBuilder();
		// Appends "word " until the length first exceeds maxLength. With a maxLength of 12, the
		// lengths go 5, 10, 15 and the text sent is 15 characters long.
		while (text.length() <= fragment.template.maxLength) {
			text.append("word ");
		}
		fragment.contentEdit.setText(text);
		fragment.rootView.findViewById(R.id.butn_send).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(controller.get().getString(R.string.jiajia_content_length_toast), ShadowToast.getTextOfLatestToast());
		// Neither refused send may have started a screen.
		assertNull(shadowOf(controller.get().getApplication()).getNextStartedActivity());
	}

	@Test
	public void draftIsKeptForTheNextVisit() {
		fragment.contentEdit.setText("Unfinished");
		// Tearing the activity down is what stores the draft; open then builds a new activity and
		// tab, which restores it.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Unfinished", open().contentEdit.getText().toString());
	}
}
