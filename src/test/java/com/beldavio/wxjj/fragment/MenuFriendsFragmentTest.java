/*
 * Robolectric tests for the friends page of the games home (MenuActivity). Each test starts a stub
 * server, opens the home, and picks the friends row in its side menu. It then drives the page's
 * list rows and header button, or a live XMPP room. The page's adapter puts three entry rows first
 * (request, weibo, recommend), so the first friend, Lily, is at index 3. setUp and tearDown save
 * and restore the static NetConfig fields and clear the logged-in user, so one test's state does
 * not leak into the next.
 */
package com.beldavio.wxjj.fragment;

import static com.beldavio.appexpert.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.activity.ChatActivity;
import com.beldavio.wxjj.activity.MenuActivity;
import com.beldavio.wxjj.chat.ChatMessage;
import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.model.UserProfile;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.xmpp.muc.ChatProvider;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;
import com.beldavio.wxjj.xmpp.muc.XmppHost;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class MenuFriendsFragmentTest {
	private StubServer server;
	private String apiBase;
	private MenuActivity activity;
	private MenuFriendsFragment fragment;

	@Before
	public void setUp() throws Exception {
		// Kept so tearDown can put the shared static URL back after the stub server has run.
		apiBase = NetConfig.apiBaseUrl;
		server = TestHost.startServer();
		// Static flag shared by every test; tearDown sets it back to true.
		NetConfig.showHint = false;
	}

	@After
	public void tearDown() {
		server.stop();
		NetConfig.apiBaseUrl = apiBase;
		NetConfig.showHint = true;
		LoginUtils.clearCurrentUser();
	}

	/**
	 * Stores a user with only uid and token. Callers pass a token issued by the stub store so the
	 * server accepts requests, or a made-up one to test expiry.
	 */
	static void login(String uid, String token) {
		LoginUser user = new LoginUser();
		user.uid = uid;
		user.token = token;
		LoginUtils.saveLoginUser(user);
	}

	/** The game home with the friends page picked in the side menu. */
	private void openFriendsPage() {
		// Same start extra as the other home tests, which open the home without a metadata fetch.
		activity = Robolectric.buildActivity(MenuActivity.class, new Intent().putExtra("EXTRA_UPDATE_ALL", 0)).setup().get();
		ListView menu = (ListView) activity.findViewById(android.R.id.list);
		ListAdapter rows = menu.getAdapter();
		// Each menu row is inflated fresh (null convertView) and only the one titled menu_friend
		// gets its root clicked.
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, menu);
			TextView title = (TextView) row.findViewById(R.id.name);
			if (title != null && activity.getString(R.string.menu_friend).contentEquals(title.getText())) {
				row.findViewById(R.id.root).performClick();
			}
		}
		// Runs the work the click posted, so the pager has switched before the fragment is looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();
		// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", and the
		// friends page is position 2.
		fragment = (MenuFriendsFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":2");
	}

	/**
	 * Builds a new view from the adapter's current data instead of reading an on-screen child, so
	 * it reflects the list even when nothing is laid out.
	 */
	private View row(int position) {
		return fragment.adapter.getView(position, null, fragment.listView);
	}

	@Test
	public void listsTheFriendsWithUnreadCountsAndOpensTheChat() throws Exception {
		login("10001", server.getStore().loginAs("10001"));
		ChatMessage msg = new ChatMessage();
		msg.msgId = "f1";
		// One message for user 10001 from fid 10002, saved before the page opens, is what Lily's
		// tip later counts as "1".
		msg.category = 3;
		msg.fid = "10002";
		msg.direction = 1;
		ChatProvider.saveMessage(RuntimeEnvironment.getApplication(), msg, "10001");
		openFriendsPage();
		// Polls until the friend list has loaded from the stub server.
		waitFor(() -> !fragment.friends.isEmpty());
		View lily = row(3);
		assertEquals("Lily", ((TextView) lily.findViewById(R.id.tvNickName)).getText().toString());
		assertEquals("1", ((TextView) lily.findViewById(R.id.tvTip)).getText().toString());
		assertEquals(View.VISIBLE, lily.findViewById(R.id.tvTip).getVisibility());
		// A tap on a friend row should start ChatActivity carrying that friend's UserProfile as
		// EXTRA_OBJECT.
		lily.performClick();
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.beldavio.wxjj.activity.ChatActivity", chat.getComponent().getClassName());
		assertEquals("10002", ((UserProfile) chat.getSerializableExtra("EXTRA_OBJECT")).userId);
	}

	@Test
	public void aFriendsMessageWhileTheChatIsClosedCountsUntilItIsOpened() throws Exception {
		// Real XMPP traffic runs on other threads, so this test waits with waitInRealTime rather
		// than waitFor.
		XmppHost.login(server);
		XmppHost xmpp = XmppHost.start();
		try {
			xmpp.bindService();
			// Joins the pair room as lily, with a queue that collects the messages lily receives.
			MultiUserChat lily = xmpp.join("chat_10001_10002", "lily", new LinkedBlockingQueue<Message>());
			openFriendsPage();
			// the list loaded, the app watches the pair room
			TestHost.waitInRealTime(() -> fragment.friends.size() > 0 && lily.getOccupantsCount() == 2);
			// Sent only after the app has joined, so the message reaches the app's listener.
			lily.sendMessage("are you there?");
			TestHost.waitInRealTime(() -> "1".equals(((TextView) row(3).findViewById(R.id.tvTip)).getText().toString()));
			assertEquals(1, NotifierProvider.getFriendsBadgeCount(activity));

			row(3).performClick();
			// Plays the chat screen by building ChatActivity from the intent the row tap started.
			ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
			// Waits until the chat screen hides layout_xmpp, and only then checks that the tip and
			// the friends badge have dropped to zero.
			TestHost.waitInRealTime(() -> chat.get().findViewById(R.id.layout_xmpp).getVisibility() == View.GONE);
			assertEquals(View.GONE, row(3).findViewById(R.id.tvTip).getVisibility());
			assertEquals(0, NotifierProvider.getFriendsBadgeCount(activity));
			// The chat activity is torn down before the finally block stops XMPP.
			chat.destroy();
		} finally {
			// Runs even when an assertion fails, so no XMPP session outlives the test.
			xmpp.stop();
		}
	}

	@Test
	public void entryRowsAndAddOpenTheirScreens() throws Exception {
		login("10001", server.getStore().loginAs("10001"));
		openFriendsPage();
		// Listed in the order of rows 0 to 2.
		String[] screens = { "RequestFriendsActivity", "WeiboFriendsActivity", "PlayerRecommendActivity" };
		for (int i = 0; i < screens.length; i++) {
			row(i).performClick();
			assertEquals("com.beldavio.wxjj.activity." + screens[i], next().getComponent().getClassName());
		}
		fragment.rootView.findViewById(R.id.header_right).performClick();
		assertEquals("com.beldavio.wxjj.activity.FindFriendActivity", next().getComponent().getClassName());
	}

	/**
	 * Some screens start from the activity and others from the application context, so the
	 * activity's queue is checked first and the application's second.
	 */
	private Intent next() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void loggedOutAddAndPullOpenTheLogin() {
		openFriendsPage();
		fragment.rootView.findViewById(R.id.header_right).performClick();
		assertEquals("com.beldavio.wxjj.activity.SelectLoginActivity", next().getComponent().getClassName());
		fragment.refresh();
		assertEquals("com.beldavio.wxjj.activity.SelectLoginActivity", next().getComponent().getClassName());
	}

	@Test
	public void anExpiredTokenLogsOutAndOpensTheLogin() throws Exception {
		login("10001", "expired-token");
		openFriendsPage();
		// A one-slot array lets the lambda below record the intent it finds.
		Intent[] login = new Intent[1];
		waitFor(() -> {
			// Each poll drains every started intent, because other screens may start before the
			// login screen. It keeps the one whose class ends in SelectLoginActivity.
			for (Intent i = next(); i != null; i = next()) {
				if (i.getComponent() != null && i.getComponent().getClassName().endsWith(".SelectLoginActivity")) {
					login[0] = i;
				}
			}
			return login[0] != null;
		});
		assertNotNull(login[0]);
		assertFalse(LoginUtils.isLoggedIn());
		assertEquals(activity.getString(R.string.login_expire), ShadowToast.getTextOfLatestToast());
	}
}
