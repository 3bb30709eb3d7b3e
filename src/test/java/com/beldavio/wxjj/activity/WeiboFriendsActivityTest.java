/*
 * Tests adding a friend by account from FindFriendActivity, and the Weibo friends list that screen
 * opens, against the server from TestHost. openList builds WeiboFriendsActivity and waits until
 * one of three outcomes shows: an adapter, the no-data panel or the retry panel. grantAndOpenList
 * logs in as 10001, clicks the Weibo button on the find screen and checks that the server now
 * binds Weibo and that grantState is 1. It then opens the intent the click started. button finds a
 * row's action view by nickname. tearDown stops the server, restores the base URL and clears the
 * login.
 */
package com.beldavio.wxjj.activity;

import static com.beldavio.appexpert.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.LoginUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Find friends (FindFriendActivity) and the Weibo friends list it leads to. */
@RunWith(RobolectricTestRunner.class)
public class WeiboFriendsActivityTest {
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
        LoginUtils.clearCurrentUser();
    }

    private WeiboFriendsActivity openList(Intent intent) {
        WeiboFriendsActivity activity = Robolectric.buildActivity(WeiboFriendsActivity.class, intent).setup().get();
        // Any of the three ends the wait, so one helper serves the loaded, empty and failed cases.
        // Each test then checks which one happened.
        waitFor(() -> activity.friendAdapter != null
                || activity.findViewById(R.id.layoutNodata).getVisibility() == View.VISIBLE
                || activity.findViewById(R.id.layoutRefresh).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Demo grants Weibo from Find friends; the Weibo friends list it opens. */
    private WeiboFriendsActivity grantAndOpenList() throws Exception {
        TestHost.login(server, "10001");
        FindFriendActivity find = Robolectric.buildActivity(FindFriendActivity.class, new Intent()).setup().get();
        find.findViewById(R.id.btnWeiboFriends).performClick();
        // One-element array so the lambda can keep the intent it polls for. getNextStartedActivity
        // removes each intent it returns, so the one found must be stored.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(find).getNextStartedActivity()) != null);
        assertEquals(WeiboFriendsActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(server.getStore().profile("10001").getJSONObject("binds").has("weibo"));
        assertEquals(1, LoginUtils.getLoginUser().grantState);
        return openList(next[0]);
    }

    /** The button of the row named name, or null. */
    private static TextView button(WeiboFriendsActivity list, String name) {
        ListView rows = list.friendList;
        // Each row is inflated with getView, so no layout pass is needed. Rows without a
        // tvNickName view are skipped.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            TextView nick = (TextView) row.findViewById(R.id.tvNickName);
            if (nick != null && name.contentEquals(nick.getText())) {
                return (TextView) row.findViewById(R.id.tvTip);
            }
        }
        return null;
    }

    @Test
    public void aFriendIsAskedByAccountNumber() throws Exception {
        TestHost.login(server, "10001");
        FindFriendActivity find = Robolectric.buildActivity(FindFriendActivity.class, new Intent()).setup().get();
        // An unknown account gives a toast that names it. A known one, 10003, sends a request that
        // must appear in Max's pending requests on the server.
        find.accountEdit.setText("99999");
        find.findViewById(R.id.btnAddFriend).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No such user: 99999", ShadowToast.getTextOfLatestToast());
        find.accountEdit.setText("10003");
        find.findViewById(R.id.btnAddFriend).performClick();
        waitFor(() -> "Friend request sent to Max".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Friend request sent to Max", ShadowToast.getTextOfLatestToast());
        assertTrue(server.getStore().profile("10003").getJSONArray("requests").toString().contains("10001"));
        // the account a profile shows is the e-mail
        find.accountEdit.setText("zoe@example.com");
        // The e-mail lookup must reach Zoe, the user whose account is 10004 in the other tests.
        find.findViewById(R.id.btnAddFriend).performClick();
        waitFor(() -> "Friend request sent to Zoe".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Friend request sent to Zoe", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weiboFriendsAreGrantedOnceThenListedWithAnAddButton() throws Exception {
        WeiboFriendsActivity list = grantAndOpenList();
        assertEquals(View.VISIBLE, list.friendList.getVisibility());
        TextView add = button(list, "Zoe");
        assertEquals(View.VISIBLE, add.getVisibility());
        assertEquals(list.getString(R.string.weiboADD), add.getText().toString());
        // Add sends a friend request: the toast names Zoe, and 10004's pending requests hold
        // exactly 10001.
        add.performClick();
        waitFor(() -> "Friend request sent to Zoe".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[\"10001\"]", server.getStore().profile("10004").getJSONArray("requests").toString());
    }

    @Test
    public void aWeiboFriendNotHereYetIsInvited() throws Exception {
        WeiboFriendsActivity list = grantAndOpenList();
        TextView invite = button(list, "Ann");
        assertEquals(list.getString(R.string.weiboInvite), invite.getText().toString());
        // Ann's row offers Invite. After the invite, a newly opened list labels her row with
        // weiboReInvite.
        invite.performClick();
        waitFor(() -> list.getString(R.string.inviteSucc).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(list.getString(R.string.inviteSucc), ShadowToast.getTextOfLatestToast());
        // Opened with an empty intent while the login from grantAndOpenList still holds, so it
        // lists the same user's friends.
        WeiboFriendsActivity again = openList(new Intent());
        assertEquals(again.getString(R.string.weiboReInvite), button(again, "Ann").getText().toString());
    }

    @Test
    public void noWeiboFriendsShowsTheEmptyPanel() {
        // For 10004 the list comes back empty, so the no-data panel shows and lvWeiboFriends is
        // hidden.
        TestHost.login(server, "10004");
        WeiboFriendsActivity list = openList(new Intent());
        assertEquals(View.VISIBLE, list.findViewById(R.id.layoutNodata).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.lvWeiboFriends).getVisibility());
    }

    @Test
    public void aFailedLoadShowsTheRetryPanelWhichReloads() throws Exception {
        TestHost.login(server, "10004");
        // Stopping the server before opening makes the first load fail. The retry panel must show
        // together with the loadingFail toast.
        server.stop();
        WeiboFriendsActivity list = openList(new Intent());
        View retry = list.findViewById(R.id.layoutRefresh);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(list.getString(R.string.loadingFail), ShadowToast.getTextOfLatestToast());
        // server is reassigned so tearDown stops the new instance. The login is repeated against
        // it before the retry click, which must reload into the empty panel and hide retry.
        server = TestHost.startServer();
        TestHost.login(server, "10004");
        retry.performClick();
        waitFor(() -> list.findViewById(R.id.layoutNodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, retry.getVisibility());
    }
}
