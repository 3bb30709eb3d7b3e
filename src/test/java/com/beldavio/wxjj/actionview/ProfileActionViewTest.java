/*
 * Drives ProfileActionView against the StubServer with user 10001 logged in and 10002 as the
 * profile shown. Each test builds the view, sets the user id, calls ensureHandler and then show,
 * and waits until profileInfo is filled before it reads any bound field. The delete buttons open a
 * dialog whose positive button is clicked through ShadowDialog. The result is checked either in
 * the local ChatProvider table or in the profiles the server's store holds.
 */
package com.beldavio.wxjj.actionview;

import static com.beldavio.appexpert.TestHost.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.chat.ChatMessage;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.xmpp.muc.ChatProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Another user's profile as the chat overlay opens it (a friend chat's header, a sender's avatar). */
@RunWith(RobolectricTestRunner.class)
public class ProfileActionViewTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private String apiBase;

    @Before
    public void setUp() throws Exception {
        // NetConfig.apiBaseUrl is static, so its value is kept here and restored in tearDown;
        // otherwise a base set during one test would carry over into the next.
        apiBase = NetConfig.apiBaseUrl;
        server = TestHost.startServer();
        TestHost.login(server, "10001");
    }

    @After
    public void tearDown() {
        server.stop();
        NetConfig.apiBaseUrl = apiBase;
        LoginUtils.clearCurrentUser();
    }

    /**
     * Counts the ChatProvider rows whose fid is 10002, and try-with-resources closes the cursor;
     * the first test uses it both to check its seeded row and to check the deletion.
     */
    private int chatRows() {
        try (Cursor c = app.getContentResolver().query(ChatProvider.CONTENT_URI, null, "fid=?", new String[] { "10002" }, null)) {
            return c.getCount();
        }
    }

    @Test
    public void aFriendsProfileShowsAndItsChatHistoryIsDeletedAfterAConfirm() {
        ChatMessage msg = new ChatMessage();
        msg.msgId = "o1";
        msg.category = 3;
        msg.fid = "10002";
        msg.direction = 1;
        // A stored message in the chat with 10002, owned by 10001, gives the delete something to
        // remove; the assert confirms it is there before the view opens.
        ChatProvider.saveMessage(app, msg, "10001");
        assertEquals(1, chatRows());

        ProfileActionView profile = new ProfileActionView(app);
        profile.setUserId("10002");
        profile.ensureHandler();
        profile.show();
        waitFor(() -> profile.profileInfo != null);
        assertEquals("lily@example.com", profile.noView.getText().toString());
        assertEquals("Farm first", profile.signatureView.getText().toString());
        assertEquals(2, profile.gamesLayout.getChildCount());
        // Expected visible on this profile, which the second test goes on to delete as a friend.
        assertEquals(View.VISIBLE, profile.deleteFriendButton.getVisibility());

        profile.deleteMessageButton.performClick();
        // The delete button only opens a dialog; clicking its positive button is the confirm that
        // does the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        waitFor(() -> chatRows() == 0);
        assertEquals(0, chatRows());
    }

    @Test
    public void aFriendIsDeletedFromTheOverlayAfterAConfirm() throws Exception {
        ProfileActionView profile = new ProfileActionView(app);
        profile.setUserId("10002");
        profile.ensureHandler();
        profile.show();
        waitFor(() -> profile.profileInfo != null);
        profile.deleteFriendButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // The wait is on 10001's friend list only, yet both asserts expect an empty list, so
        // removing a friend clears it on both users' sides.
        waitFor(() -> server.getStore().profile("10001").optJSONArray("friends").length() == 0);
        assertEquals(0, server.getStore().profile("10001").getJSONArray("friends").length());
        assertEquals(0, server.getStore().profile("10002").getJSONArray("friends").length());
    }
}
