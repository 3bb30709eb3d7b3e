package com.beldavio.appexpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.actionview.SecondaryView;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.xmpp.muc.XmppHost;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** The floating window in chat mode: the mini chat of the game's room, with bob (a plain XMPP client) in it. */
@RunWith(RobolectricTestRunner.class)
public class FloatingViewNewChatTest {
    private final String baseUrl = NetConfig.apiBaseUrl;
    private final String domain = NetConfig.xmppDomain;
    private StubServer server;
    private XmppHost xmpp;
    private MultiUserChat bob;
    private final BlockingQueue<Message> toBob = new LinkedBlockingQueue<Message>();

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        XmppHost.login(server);
        // The XMPP server of the domain the API stand-in names in its room jids.
        NetConfig.xmppDomain = "localhost";
        // The games edition: the window follows the room's messages.
        NetConfig.showHint = false;
        xmpp = FloatingViewNewTest.startServiceWithGame();
        xmpp.run();
        bob = xmpp.join("app_1001", "bob", toBob);
        FloatingViewNewTest.showOverGame();
        // The user picks chat mode in the action panel; the window is built again.
        FloatingViewNew.hideWindow(true);
        SecondaryView.show(FloatingViewNew.instance, FloatingViewNew.currentAccount);
        ((RadioGroup) XmppHost.overlay(R.id.radioFloating)).check(R.id.radioChat);
        FloatingViewNewTest.runStartedWindowServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        FloatingViewNewTest.runStartedWindowServices();
        XmppHost.waitFor(() -> FloatingViewNew.currentSession != null && FloatingViewNew.currentSession.room != null);
    }

    @After
    public void tearDown() throws Exception {
        Mser.stopAll();
        FloatingViewNewTest.reset();
        xmpp.stop();
        server.stop();
        LoginUtils.clearCurrentUser();
        NetConfig.apiBaseUrl = baseUrl;
        NetConfig.xmppDomain = domain;
        NetConfig.showHint = true;
    }

    private static String shownMessage() {
        return ((TextView) FloatingViewNew.instance.f(0).findViewById(R.id.receive_text)).getText().toString();
    }

    @Test
    public void showsTheRoomsLatestMessage() throws Exception {
        bob.sendMessage("anyone for the cup?");
        XmppHost.waitFor(() -> shownMessage().contains("anyone for the cup?"));
    }

    @Test
    public void sendsATextFromTheQuickReply() throws Exception {
        FloatingViewNew.instance.f(0).findViewById(R.id.butn_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = (EditText) XmppHost.overlay(R.id.input_content);
        assertNotNull(input);
        input.setText("see you at eight");
        XmppHost.overlay(R.id.butn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FloatingViewNewTest.runStartedWindowServices();
        XmppHost.waitFor(() -> !toBob.isEmpty());
        assertEquals("see you at eight", toBob.poll().getBody());
        assertEquals(View.VISIBLE, FloatingViewNew.instance.f(0).getVisibility());
    }
}
