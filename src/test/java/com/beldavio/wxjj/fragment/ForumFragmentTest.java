/*
 * Tests the forum tab of the game group screen, which has a wall list and a mine list of topics.
 * Each test reuses AppGuildFragmentTest.openTab to open game 1001 and waits until the wall shows a
 * topic. Rows are read from the ListView inside each pull-to-refresh list, with positions shifted
 * past its header views. The tests cover topic taps, the mine button, the new-topic broadcast, the
 * login gate on the new-topic button, and the recycling of wall rows.
 */
package com.beldavio.wxjj.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.beldavio.appexpert.TestHost;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.activity.GuildHost;
import com.beldavio.wxjj.activity.NewTopicActivity;
import com.beldavio.wxjj.activity.TopicDetailActivity;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.model.TopicItem;
import com.beldavio.wxjj.xmpp.muc.XmppHost;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Topics of a game: the forum tab of the game group screen (wall and mine). */
@RunWith(RobolectricTestRunner.class)
public class ForumFragmentTest {
	@Rule
	public final GuildHost host = new GuildHost();
	private XmppHost xmpp;
	private Activity activity;
	private ForumFragment fragment;

	@Before
	public void setUp() throws Exception {
		xmpp = XmppHost.stopped();
		xmpp.bindService();
	}

	@After
	public void tearDown() throws Exception {
		xmpp.stop();
	}

	/** The Tank Battle group screen with its forum tab chosen; waits for the wall. */
	private void open() {
		fragment = (ForumFragment) AppGuildFragmentTest.openTab("1001", "com.example.tankbattle", ForumFragment.class);
		activity = fragment.getActivity();
		loaded(R.id.pull_refresh_list_wall);
	}

	/** Waits until this list shows a topic. */
	private void loaded(int id) {
		ListView list = list(id);
		// Only rows beyond the header and footer views count as topics, and the first topic row
		// must also have its content view.
		TestHost.waitInRealTime(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()
				&& row(id, 0).findViewById(R.id.content) != null);
	}

	private ListView list(int id) {
		// h() is the call that returns the inner ListView of the pull-to-refresh widget.
		return ((PullToRefreshListView) fragment.rootView.findViewById(id)).h();
	}

	private View row(int list, int position) {
		ListView listView = list(list);
		// Positions count topics from 0. Adding the header count maps position 0 to the first
		// topic rather than to the pull-to-refresh header.
		return listView.getAdapter().getView(position + listView.getHeaderViewsCount(), null, listView);
	}

	private static String content(View row) {
		return ((TextView) row.findViewById(R.id.content)).getText().toString();
	}

	@Test
	public void theWallShowsTheGamesTopicsAndATapOpensOne() {
		open();
		View first = row(R.id.pull_refresh_list_wall, 0);
		assertEquals("Looking for a team for the weekend cup.", content(first));
		assertEquals("How do I unlock the heavy tank?", content(row(R.id.pull_refresh_list_wall, 1)));
		first.findViewById(R.id.layout_item).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(TopicDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The first wall topic, id 302, is passed whole as EXTRA_MSG_QUESTION.
		assertEquals("302", ((TopicItem) detail.getSerializableExtra("EXTRA_MSG_QUESTION")).id);
	}

	@Test
	public void mineHoldsOnlyTheUsersTopics() {
		host.login("10002");
		open();
		// The mine list fills together with the wall, so it is awaited before its button is
		// clicked.
		loaded(R.id.pull_refresh_list_mine);
		fragment.rootView.findViewById(R.id.qa_butn_mine).performClick();
		GuildHost.idle();
		ListView mine = list(R.id.pull_refresh_list_mine);
		// After subtracting header and footer rows, user 10002 has one topic: the heavy tank
		// question, second on the wall.
		assertEquals(1, mine.getAdapter().getCount() - mine.getHeaderViewsCount() - mine.getFooterViewsCount());
		assertEquals("How do I unlock the heavy tank?", content(row(R.id.pull_refresh_list_mine, 0)));
	}

	@Test
	public void aNewTopicAppearsAtTheTop() {
		open();
		TopicItem topic = new TopicItem();
		topic.id = "900";
		topic.content = "Fresh topic";
		// The broadcast alone, with no server call, must put the topic at the top of the wall once
		// the main looper idles.
		activity.sendBroadcast(new Intent("com.beldavio.wxjj.action.NEW_TOPIC_SUCCEED").putExtra("EXTRA_MSG_QUESTION", topic));
		GuildHost.idle();
		assertEquals("Fresh topic", content(row(R.id.pull_refresh_list_wall, 0)));
	}

	@Test
	public void newTopicNeedsALoginThenOpensForThisGame() {
		open();
		fragment.rootView.findViewById(R.id.butn_new_topic).performClick();
		// With no user, the button leads to SelectLoginActivity; the same click after host.login
		// opens NewTopicActivity for game 1001.
		assertEquals("com.beldavio.wxjj.activity.SelectLoginActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		host.login("10001");
		fragment.rootView.findViewById(R.id.butn_new_topic).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewTopicActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1001", ((AppInfo) next.getSerializableExtra("EXTRA_APP")).appId);
	}

	@Test
	public void aReusedWallRowDropsTheNewMark() {
		open();
		ListView wall = list(R.id.pull_refresh_list_wall);
		int top = wall.getHeaderViewsCount();
		View reused = wall.getAdapter().getView(top, null, wall);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.new_flag).getVisibility());
		// The first row is passed back as convertView to test recycling: the new mark shown for
		// the first topic must be hidden for the second, not carried over.
		reused = wall.getAdapter().getView(top + 1, reused, wall);
		assertEquals(View.GONE, reused.findViewById(R.id.new_flag).getVisibility());
	}
}
