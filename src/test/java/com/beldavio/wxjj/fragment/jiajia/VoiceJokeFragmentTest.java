package com.beldavio.wxjj.fragment.jiajia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.beldavio.appexpert.TestHost.waitInRealTime;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.actionview.JiajiaView;
import com.beldavio.wxjj.model.VoiceItem;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.audio.ViewCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The voice jokes tab: a channel's voices from m=jj_voice, downloaded on tap, shared or kept as favourites. */
@RunWith(RobolectricTestRunner.class)
public class VoiceJokeFragmentTest {
	private StubServer server;
	private String baseUrl;
	private JiajiaView view;
	private VoiceJokeFragment fragment;

	@Before
	public void setUp() throws Exception {
		baseUrl = NetConfig.apiBaseUrl;
		server = TestHost.startServer();
		view = Robolectric.buildActivity(JiajiaView.class, new Intent()).setup().get();
		view.findViewById(R.id.butn_voice_joke).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		fragment = (VoiceJokeFragment) AppHelper.findPagerFragment(view, (ViewPager) view.findViewById(R.id.pager), 2);
		waitInRealTime(() -> fragment.listView != null && fragment.cachedList != null && !fragment.cachedList.isEmpty());
	}

	@After
	public void tearDown() {
		server.stop();
		NetConfig.apiBaseUrl = baseUrl;
	}

	/** Taps the first voice; the download ends in the chooser dialog. */
	private ListView chooseOnFirst() throws Exception {
		ListView list = fragment.listView;
		waitInRealTime(() -> list.getChildCount() > list.getHeaderViewsCount());
		View row = firstRow();
		Dialog before = ShadowDialog.getLatestDialog();
		((VoiceJokeViewHolder) row.getTag()).itemLayout.performClick();
		waitInRealTime(() -> ShadowDialog.getLatestDialog() != before);
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertTrue(chooser.isShowing());
		return (ListView) chooser.findViewById(R.id.dialog_list);
	}

	private View firstRow() {
		return fragment.listView.getChildAt(fragment.listView.getHeaderViewsCount());
	}

	@Test
	public void voiceIsDownloadedAndSharedToWeixin() throws Exception {
		// the second channel's voices from the server
		assertEquals("Good morning, commander", ((VoiceItem) fragment.cachedList.get(0)).title);
		ListView options = chooseOnFirst();
		assertEquals(4, options.getCount());
		options.performItemClick(options.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		Intent sent = shadowOf(view.getApplication()).getNextStartedActivity();
		assertEquals("com.beldavio.wxjj.wxapi.WXEntryActivity", sent.getComponent().getClassName());
	}

	@Test
	public void favouriteShowsInTheSavedChannel() throws Exception {
		ListView options = chooseOnFirst();
		options.performItemClick(options.getChildAt(3), 3, 3);
		shadowOf(Looper.getMainLooper()).idle();

		Thread.sleep(510); // past the double-click guard
		View saved = (View) fragment.buttonViews.get(0);
		saved.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(NetConfig.defaultId, fragment.currentCategory.id);
		assertEquals(1, fragment.cachedList.size());
		assertEquals("Good morning, commander", ((VoiceItem) fragment.cachedList.get(0)).title);

		// a second voice from the other channel: the list shows both rows
		((View) fragment.buttonViews.get(2)).performClick();
		waitInRealTime(() -> firstRow() != null
				&& "The cows are out".equals(((VoiceJokeViewHolder) firstRow().getTag()).titleView.getText().toString()));
		chooseOnFirst().performItemClick(null, 3, 3);
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(510);
		saved.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ListView list = fragment.listView;
		assertEquals(2, list.getChildCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void aVoiceThatPlayedToItsEndPlaysAgain() throws Exception {
		VoiceItem item = (VoiceItem) fragment.cachedList.get(0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.dataUrl), new ShadowMediaPlayer.MediaInfo(100, 0));
		waitInRealTime(() -> firstRow() != null);
		View play = ((VoiceJokeViewHolder) firstRow().getTag()).voiceView;
		play.performClick();
		ViewCache first = fragment.backgroundMode;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // played to its end
		play.performClick();
		assertTrue(fragment.backgroundMode != first);
	}
}
