/*
 * Robolectric tests of the floating window's chat mode, run against a local API server and an XMPP
 * server driven by XmppHost. In that room, bob is a second client who both sends messages and
 * collects what the app sends into toBob. setUp logs in, starts the service with a game, switches
 * the window to chat mode and waits until the window's session holds its room. Each test then
 * drives the window or its overlays and checks either what bob receives or what the window shows.
 */
package com.beldavio.appexpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.actionview.ImageActionView;
import com.beldavio.wxjj.actionview.MsgActionView;
import com.beldavio.wxjj.actionview.SecondaryView;
import com.beldavio.wxjj.activity.TransparentActivity;
import com.beldavio.wxjj.fragment.ChatFragmentTest;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.xmpp.muc.XmppHost;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** The floating window in chat mode: the mini chat of the game's room, with bob (a plain XMPP client) in it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatFragmentTest.Microphone.class)
public class FloatingViewNewChatTest {
    /**
     * These static settings are changed by setUp and saved here so tearDown can put them back for
     * later tests.
     */
    private final String baseUrl = NetConfig.apiBaseUrl;
    private final String domain = NetConfig.xmppDomain;
    private StubServer server;
    private XmppHost xmpp;
    private MultiUserChat bob;
    /**
     * XmppHost.join fills this queue with each message bob receives, and tests wait on it in real
     * time rather than by idling the main looper.
     */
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
        // bob joins the game's room, app_1001, under the nickname bob.
        bob = xmpp.join("app_1001", "bob", toBob);
        FloatingViewNewTest.showOverGame();
        // The user picks chat mode in the action panel; the window is built again.
        FloatingViewNew.hideWindow(true);
        SecondaryView.show(FloatingViewNew.instance, FloatingViewNew.currentAccount);
        ((RadioGroup) XmppHost.overlay(R.id.radioFloating)).check(R.id.radioChat);
        // runStartedWindowServices is called again after the 300 ms idle to start any service that
        // the idled main-looper work started.
        FloatingViewNewTest.runStartedWindowServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        FloatingViewNewTest.runStartedWindowServices();
        // setUp returns only once the window's session holds a room, so messages bob sends in a
        // test can reach the window.
        TestHost.waitInRealTime(() -> FloatingViewNew.currentSession != null && FloatingViewNew.currentSession.room != null);
    }

    @After
    public void tearDown() throws Exception {
        // Service stops come first, then the XMPP server, the window state and the API server;
        // after those, the login and the static settings are reset.
        Mser.stopAll();
        xmpp.stop(); // before the window's state goes: the window still observes the room
        FloatingViewNewTest.reset();
        server.stop();
        LoginUtils.clearCurrentUser();
        NetConfig.apiBaseUrl = baseUrl;
        NetConfig.xmppDomain = domain;
        NetConfig.showHint = true;
    }

    /**
     * Reads the text of the latest message shown by the window with id 0.
     */
    private static String shownMessage() {
        return ((TextView) FloatingViewNew.instance.f(0).findViewById(R.id.receive_text)).getText().toString();
    }

    @Test
    public void showsTheRoomsLatestMessage() throws Exception {
        bob.sendMessage("anyone for the cup?");
        TestHost.waitInRealTime(() -> shownMessage().contains("anyone for the cup?"));
    }

    @Test
    public void sendsATextFromTheQuickReply() throws Exception {
        // butn_text opens a quick-reply overlay. After the send tap and an idle, any services the
        // send started are run. The text must then reach bob as the message body, and the window
        // must still be visible.
        FloatingViewNew.instance.f(0).findViewById(R.id.butn_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = (EditText) XmppHost.overlay(R.id.input_content);
        assertNotNull(input);
        input.setText("see you at eight");
        XmppHost.overlay(R.id.butn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FloatingViewNewTest.runStartedWindowServices();
        TestHost.waitInRealTime(() -> !toBob.isEmpty());
        assertEquals("see you at eight", toBob.poll().getBody());
        assertEquals(View.VISIBLE, FloatingViewNew.instance.f(0).getVisibility());
    }

    private static String type(Message m) {
        // The message type travels as the type attribute of a chat extension element in the app's
        // namespace. These tests use 2 for pictures and 4 for voice.
        return ((StandardExtensionElement) m.getExtensionElement("chat", "urn:beldavio:wxjj:chat")).getAttributeValue("type");
    }

    private Message bobReceivesAFile() {
        TestHost.waitInRealTime(() -> !toBob.isEmpty());
        Message m = toBob.poll();
        // File messages carry the URL of the upload on the local server's files path as their
        // body. The body is passed as the assertion message, so a failure shows it.
        assertTrue(m.getBody(), m.getBody().startsWith("http://127.0.0.1:" + server.getPort() + StubServer.FILES_PATH));
        return m;
    }

    private void bobSends(String body, String type) throws Exception {
        // Every message bob sends this way carries a duration attribute of 3 beside its type.
        bob.sendMessage(bob.buildMessage().setBody(body).addExtension(StandardExtensionElement.builder("chat", "urn:beldavio:wxjj:chat")
                .addAttribute("type", type).addAttribute("duration", "3").build()));
    }

    /** Bob sends a picture, and the window shows it as the latest message. */
    private void bobSendsAPicture() throws Exception {
        bobSends("http://127.0.0.1:" + server.getPort() + StubServer.FILES_PATH + "board.png", "2");
        String picture = GlobalApplication.instance.getString(R.string.floating_chat_picture);
        // The test waits for the window's label for pictures rather than the URL, since the window
        // shows picture messages by that string.
        TestHost.waitInRealTime(() -> shownMessage().contains(picture));
    }

    /** The user taps the window: the room's chat opens over the game. */
    private static View openChat() {
        wei.mark.standout.b.b window = FloatingViewNew.instance.f(0);
        // The tap lands 2 px inside receive_text's top-left corner in window coordinates. Down and
        // up are 40 ms apart, so the gesture counts as a tap rather than a long press.
        int[] at = new int[2];
        window.findViewById(R.id.receive_text).getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + 2, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, at[0] + 2, at[1] + 2, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The chat overlay's root is found through its sendRich button.
        return XmppHost.overlay(R.id.sendRich).getRootView();
    }

    @Test
    public void aBlankQuickReplyStaysAndATapOutsideClosesIt() {
        FloatingViewNew.instance.f(0).findViewById(R.id.butn_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) XmppHost.overlay(R.id.input_content)).setText("   ");
        XmppHost.overlay(R.id.butn_send).performClick();
        View reply = XmppHost.overlay(R.id.input_content).getRootView();
        assertNotNull(MsgActionView.instance);
        assertTrue(FloatingViewNewTest.overlays().contains(reply));
        reply.findViewById(R.id.window).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(MsgActionView.instance);
        assertEquals(View.VISIBLE, FloatingViewNew.instance.f(0).getVisibility());
        assertTrue(toBob.isEmpty());
    }

    @Test
    public void heldSpeakButtonSendsAVoiceMessage() throws Exception {
        View speak = FloatingViewNew.instance.f(0).findViewById(R.id.butn_speak);
        long t = SystemClock.uptimeMillis();
        speak.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Holding the button records in real time until audioDuration reaches 2. The up event,
        // 2500 ms after the down, then sends the recording, which bob receives as type 4.
        TestHost.waitInRealTime(() -> FloatingViewNew.instance.audioDuration >= 2);
        speak.dispatchTouchEvent(MotionEvent.obtain(t, t + 2500, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("4", type(bobReceivesAFile()));
    }

    @Test
    public void aReceivedVoicePlaysOnTapAndALaterPictureHidesIt() throws Exception {
        String url = "http://127.0.0.1:" + server.getPort() + StubServer.FILES_PATH + "voice1.wav";
        // Registers the URL with Robolectric's media player as 3000 ms long, so that a tap can
        // play it and show the animated icon.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        bobSends(url, "4");
        View window = FloatingViewNew.instance.f(0);
        View voice = window.findViewById(R.id.receive_layout_record_voice);
        TestHost.waitInRealTime(() -> voice.getVisibility() == View.VISIBLE);
        assertEquals("3", ((TextView) window.findViewById(R.id.receive_voice_len)).getText().toString());
        voice.performClick();
        assertTrue(((ImageView) window.findViewById(R.id.receive_voice_anim)).getDrawable() instanceof AnimationDrawable);

        // A newer picture replaces the voice as the latest message, so the voice layout goes GONE.
        bobSendsAPicture();
        assertEquals(View.GONE, voice.getVisibility());
    }

    @Test
    public void aPictureFromTheGalleryIsSentToTheRoom() throws Exception {
        openChat();
        XmppHost.overlay(R.id.sendRich).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView rich = (GridView) XmppHost.overlay(R.id.rich);
        TestHost.waitInRealTime(() -> rich.getAdapter() != null);
        // The third cell of the rich grid opens the gallery through TransparentActivity, which the
        // test builds by hand from the started intent.
        rich.getAdapter().getView(2, null, rich).performClick();
        Intent transparent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TransparentActivity picker = Robolectric.buildActivity(TransparentActivity.class, transparent).setup().get();
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        // A 64 x 48 PNG written to the cache dir is returned as the gallery's result. The picture
        // is then uploaded and sent to the room as type 2.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", type(bobReceivesAFile()));
    }

    @Test
    public void aReceivedPictureOpensInTheViewerAndATapClosesIt() throws Exception {
        bobSendsAPicture();
        ListView list = (ListView) openChat().findViewById(R.id.listview);
        TestHost.waitInRealTime(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Rows are built straight from the adapter. Each row with a visible chat_picture gets its
        // chat_content tapped, which opens the image viewer overlay.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.chat_picture) != null && row.findViewById(R.id.chat_picture).getVisibility() == View.VISIBLE) {
                row.findViewById(R.id.chat_content).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        ImageActionView viewer = ImageActionView.instance;
        assertNotNull(viewer);
        View image = XmppHost.overlay(R.id.image);
        assertTrue(FloatingViewNewTest.overlays().contains(image.getRootView()));
        // A tap on the image closes the viewer: the instance is cleared and its root leaves the
        // overlays.
        image.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ImageActionView.instance);
        assertTrue(!FloatingViewNewTest.overlays().contains(image.getRootView()));
    }
}
