/*
 * Tests the chat screen for a guild room and for a two-friend room against a local XMPP host, with
 * a plain client joined on the other side. setUp signs in through the stub server and binds the
 * chat service while the XMPP host is still stopped, so each test decides whether a server runs
 * before the activity opens, and that order decides whether the connection succeeds. Whatever the
 * other participant receives lands in the toBob queue, which bobReceives reads. The connection bar
 * is GONE once connected and VISIBLE when not, and open waits for the state the test expects;
 * waits run in real time because the XMPP traffic uses real threads.
 */
package com.beldavio.wxjj.activity;

import static com.beldavio.wxjj.xmpp.muc.XmppHost.lastToast;
import static com.beldavio.wxjj.xmpp.muc.XmppHost.texts;
import static com.beldavio.appexpert.TestHost.waitInRealTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.dialog.ConfirmDialog;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.model.UserProfile;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.LoginUtils;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A guild's chat room, opened as the guild lists open it, with a plain XMPP client (bob) on the other side. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private final String baseUrl = NetConfig.apiBaseUrl;
    private StubServer server;
    private XmppHost xmpp;
    private MultiUserChat bob;
    /**
     * Shared by whichever participant a test joins, lily included, so bobReceives reads that
     * participant's incoming messages in arrival order.
     */
    private final BlockingQueue<Message> toBob = new LinkedBlockingQueue<Message>();
    private ActivityController<ChatActivity> controller;
    private ChatActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        XmppHost.login(server);
        // The host is created stopped and the service bound to it; run() later starts the server
        // that the service connects to.
        xmpp = XmppHost.stopped();
        xmpp.bindService();
    }

    @After
    public void tearDown() throws Exception {
        // Null when a test fails before open, so destroy is skipped.
        if (controller != null) {
            controller.destroy();
        }
        xmpp.stop();
        server.stop();
        LoginUtils.clearCurrentUser();
        NetConfig.apiBaseUrl = baseUrl;
    }

    /** Starts the XMPP server with bob in the guild's room. */
    private void startWithBob() throws Exception {
        xmpp.run();
        // The room name matches the jid open gives the guild, so bob and the activity share one
        // room; join must follow run.
        bob = xmpp.join("guild-g1", "bob", toBob);
    }

    private void open(int xmppBar) {
        GuildInfo guild = new GuildInfo();
        guild.id = "g1";
        guild.name = "Guild One";
        guild.jid = "guild-g1";
        open(guild, xmppBar);
    }

    private void open(Serializable target, int xmppBar) {
        // setup() takes the activity through create, start and resume; EXTRA_OBJECT carries either
        // a GuildInfo or a UserProfile, which picks the room type.
        controller = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("EXTRA_OBJECT", target)).setup();
        activity = controller.get();
        waitInRealTime(() -> activity.findViewById(R.id.layout_xmpp).getVisibility() == xmppBar);
    }

    private void type(String text) {
        ((EditText) activity.findViewById(R.id.input_content)).setText(text);
        activity.findViewById(R.id.sendButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String bobReceives() throws InterruptedException {
        waitInRealTime(() -> !toBob.isEmpty());
        // The wait above guarantees a message is queued, so poll returns one rather than null.
        return toBob.poll().getBody();
    }

    @Test
    public void twoUsersChatInTheGuildRoom() throws Exception {
        startWithBob();
        open(View.GONE);
        bob.sendMessage("hello from bob");
        waitInRealTime(() -> texts(activity.getWindow().getDecorView()).contains("hello from bob"));

        type("hi bob");
        assertEquals("hi bob", bobReceives());
        // A sent message also clears the input field.
        assertEquals("", ((EditText) activity.findViewById(R.id.input_content)).getText().toString());
        waitInRealTime(() -> texts(activity.getWindow().getDecorView()).contains("hi bob"));
    }

    @Test
    public void twoFriendsChatInTheirOwnRoom() throws Exception {
        xmpp.run();
        // The friends' room name is built from both user ids, the signed-in user 10001 and the
        // friend 10002.
        MultiUserChat lily = xmpp.join("chat_10001_10002", "lily", toBob);
        UserProfile friend = new UserProfile();
        friend.userId = "10002";
        friend.nickname = "Lily";
        friend.jid = "10002@localhost";
        open(friend, View.GONE);
        lily.sendMessage("hi demo");
        waitInRealTime(() -> texts(activity.getWindow().getDecorView()).contains("hi demo"));

        type("hi lily");
        assertEquals("hi lily", bobReceives());
    }

    @Test
    public void blankAndRepeatedTextsAreRefused() throws Exception {
        startWithBob();
        open(View.GONE);
        // Whitespace-only text counts as empty and is refused with a toast.
        type("   ");
        assertEquals(activity.getString(R.string.chat_send_empty), lastToast());

        type("once");
        assertEquals("once", bobReceives());
        // Sending the same text again is refused with the too-fast message formatted with 30L,
        // while a different text right after goes through, so the refusal is for a repeat and not
        // for any quick send.
        type("once");
        assertEquals(activity.getString(R.string.chat_send_too_fast, 30L), lastToast());
        type("twice");
        assertEquals("twice", bobReceives());
    }

    @Test
    public void loginIsRequiredToSend() throws Exception {
        startWithBob();
        // Cleared after the server starts so the activity opens as a logged-out user.
        LoginUtils.clearCurrentUser();
        open(View.GONE);
        assertEquals(activity.getString(R.string.chat_input_hint_logout),
                ((EditText) activity.findViewById(R.id.input_content)).getHint().toString());
        type("anyone there?");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A one-second timed poll returning null shows nothing was sent to the room.
        assertNull(toBob.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void failedConnectionRefusesSendsAndRetriesOnTap() throws Exception {
        // No server runs yet, so the bar stays VISIBLE and the status text turns to the failed
        // string.
        open(View.VISIBLE);
        TextView status = (TextView) activity.findViewById(R.id.xmpp_tv_status);
        waitInRealTime(() -> activity.getString(R.string.chat_status_failed).equals(status.getText().toString()));
        type("hello?");
        assertEquals(activity.getString(R.string.chat_offline_send), lastToast());

        // Once the server runs, tapping the status retries the connection, and the bar hiding
        // marks success.
        startWithBob();
        status.performClick();
        waitInRealTime(() -> activity.findViewById(R.id.layout_xmpp).getVisibility() == View.GONE);
        type("hello!");
        assertEquals("hello!", bobReceives());
    }

    @Test
    public void aServerThatOffersNoTlsIsNotUsed() throws Exception {
        // With TLS turned off on the host, the connection ends in the failed status even though
        // the server runs.
        xmpp.tls = false;
        xmpp.run();
        open(View.VISIBLE);
        TextView status = (TextView) activity.findViewById(R.id.xmpp_tv_status);
        waitInRealTime(() -> activity.getString(R.string.chat_status_failed).equals(status.getText().toString()));
    }

    @Test
    public void moreOpensAndClosesTheGuildSideBar() {
        open(View.VISIBLE);
        View name = activity.findViewById(R.id.tv_guild_name);
        // The same header button toggles the side bar open and shut; visibility is checked with
        // isShown, so a hidden parent also counts as hidden.
        activity.findViewById(R.id.header_right).performClick();
        waitInRealTime(name::isShown);
        assertEquals("Guild One", ((TextView) name).getText().toString());
        activity.findViewById(R.id.header_right).performClick();
        waitInRealTime(() -> !name.isShown());
    }

    @Test
    public void friendSideBarTurnsTheFriendsPushesOffAfterAConfirm() {
        UserProfile friend = new UserProfile();
        friend.userId = "10002";
        friend.nickname = "Lily";
        friend.jid = "10002@localhost";
        open(friend, View.VISIBLE);
        activity.findViewById(R.id.header_right).performClick();
        View push = activity.findViewById(R.id.tv_member_push);
        waitInRealTime(push::isShown);
        push.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // Confirming the dialog stores false under the friend's user id key in the push
        // preferences; the default of true makes a missing key fail the check.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("wxjj.push", 0).getBoolean("user_10002", true));
    }
}
