/*
 * Runs the chat tab of the game group screen against a local HTTP server and XMPP service. A
 * second client, bob, is joined to room game-a1 and collects what it receives in a queue. setUp
 * starts the server, logs in, binds the chat service, joins bob and builds the screen, then waits
 * for layout_xmpp to hide. tearDown undoes these steps so no screen, connection or user carries
 * into the next test. Tests either send from the screen and read bob's queue, or send as bob with
 * extension fields and click the row that appears. Recording goes through the Microphone shadow
 * defined here, and playback through ShadowMediaPlayer.
 */
package com.beldavio.wxjj.fragment;

import static com.beldavio.wxjj.xmpp.muc.XmppHost.lastToast;
import static com.beldavio.wxjj.xmpp.muc.XmppHost.rows;
import static com.beldavio.wxjj.xmpp.muc.XmppHost.texts;
import static com.beldavio.appexpert.TestHost.waitInRealTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.appexpert.FeatureFlag;
import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.activity.GameGroupActivity;
import com.beldavio.wxjj.activity.TransparentActivity;
import com.beldavio.wxjj.model.AppInfo;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A game's chat room in the game group screen (ChatFragment), with a plain XMPP client (bob) in the
 * room: texts both ways, a picture from the gallery and a held voice message uploaded to the API
 * stand-in (m=trans) and sent as their URL, and a failed upload sent again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatFragmentTest.Microphone.class)
public class ChatFragmentTest {
    /**
     * The base URL is read when the test object is created, before setUp, and put back in
     * tearDown, because one test points it at a closed port.
     */
    private final String baseUrl = NetConfig.apiBaseUrl;
    private StubServer server;
    private XmppHost xmpp;
    private MultiUserChat bob;
    /**
     * Each message bob gets lands here; bobReceives takes them out in arrival order.
     */
    private final BlockingQueue<Message> toBob = new LinkedBlockingQueue<Message>();
    private ActivityController<GameGroupActivity> controller;
    private View screen;

    /** The device's microphone: a recording writes sound into its file. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * The stock recorder shadow writes no sound. On start, this one writes a "#!AMR\n" header
         * and then 3200 zero bytes to the output path, so the file to upload is not empty.
         */
        @Implementation
        @Override
        protected void start() {
            super.start();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write("#!AMR\n".getBytes());
                out.write(new byte[3200]);
            } catch (java.io.IOException e) {
                // The exception is wrapped because start() declares no IOException; a failed write
                // aborts the test.
                throw new IllegalStateException(e);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        // The user is logged in against the server before the chat service starts and binds.
        XmppHost.login(server);
        xmpp = XmppHost.start();
        xmpp.bindService();
        // bob joins game-a1, the same jid given to the AppInfo below, so both clients share one
        // room.
        bob = xmpp.join("game-a1", "bob", toBob);

        AppInfo app = new AppInfo();
        app.appId = "a1";
        app.name = "Game One";
        app.jid = "game-a1";
        app.flags = FeatureFlag.F_MSG.mask;
        controller = Robolectric.buildActivity(GameGroupActivity.class, new Intent().putExtra("EXTRA_APP", app)).setup();
        screen = controller.get().getWindow().getDecorView();
        // Each test starts only once layout_xmpp is gone; the wait runs in real time because the
        // connection is made off the main thread.
        waitInRealTime(() -> screen.findViewById(R.id.layout_xmpp).getVisibility() == View.GONE);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            // The screen is destroyed first, then the chat service is stopped, then the server,
            // and finally the user and base URL are reset.
            controller.destroy();
        }
        xmpp.stop();
        server.stop();
        LoginUtils.clearCurrentUser();
        NetConfig.apiBaseUrl = baseUrl;
    }

    private Message bobReceives() throws InterruptedException {
        // poll returns the oldest message, so a test that reads twice gets two messages in the
        // order bob received them.
        waitInRealTime(() -> !toBob.isEmpty());
        return toBob.poll();
    }

    /** bob's message is a URL of a file the API stand-in keeps. */
    private void assertUploaded(Message m) throws Exception {
        // The body must be a URL under this server's /files/ path; the body is also the failure
        // message, so a mismatch shows what was sent.
        assertTrue(m.getBody(), m.getBody().startsWith("http://127.0.0.1:" + server.getPort() + "/files/"));
        // Downloading the URL proves that a non-empty file was stored, not just that a URL was
        // sent.
        try (InputStream in = new URL(m.getBody()).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    /** Rich menu, picture, and a PNG chosen in the gallery that TransparentActivity opens. */
    private void pickPicture() throws Exception {
        screen.findViewById(R.id.sendRich).performClick();
        waitInRealTime(() -> ((GridView) screen.findViewById(R.id.rich)).getAdapter() != null);
        GridView rich = (GridView) screen.findViewById(R.id.rich);
        // Position 2 of the rich menu grid starts the picture flow; position 1 opens the emoji
        // panel in another test.
        rich.getAdapter().getView(2, null, rich).performClick();
        Intent transparent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Robolectric records started activities without launching them, so the picker is built by
        // hand from the recorded intent.
        TransparentActivity picker = Robolectric.buildActivity(TransparentActivity.class, transparent).setup().get();
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());

        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A real 64x48 PNG is returned as the gallery result. Idling the main looper then lets the
        // result handling and the upload start.
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void twoUsersChatInTheGameRoom() throws Exception {
        bob.sendMessage("gg");
        // The incoming text must show among the screen's rows before the test types its reply.
        waitInRealTime(() -> texts(screen).contains("gg"));
        ((EditText) screen.findViewById(R.id.input_content)).setText("wp");
        screen.findViewById(R.id.sendButton).performClick();
        assertEquals("wp", bobReceives().getBody());
    }

    @Test
    public void pictureIsUploadedAndItsUrlSent() throws Exception {
        pickPicture();
        Message m = bobReceives();
        assertUploaded(m);
        StandardExtensionElement app = (StandardExtensionElement) m.getExtensionElement("chat", "urn:beldavio:wxjj:chat");
        // The app's chat element in its own namespace carries the kind: type 2 for this picture,
        // and type 4 for the voice test below.
        assertEquals("2", app.getAttributeValue("type"));
    }

    @Test
    public void heldVoiceIsUploadedAndItsUrlSent() throws Exception {
        screen.findViewById(R.id.sendVoice).performClick();
        View speak = screen.findViewById(R.id.butn_speak);
        assertEquals(View.VISIBLE, speak.getVisibility());
        long t = SystemClock.uptimeMillis();
        // Both touch events share one time stamp; only the down and the up matter to the
        // hold-to-talk button.
        speak.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        TextView duration = (TextView) screen.findViewById(R.id.duration);
        // The button is held until the duration label starts with 2, so on release the duration
        // attribute must be at least 2.
        waitInRealTime(() -> duration.getText().toString().startsWith("2"));
        speak.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));

        Message m = bobReceives();
        assertUploaded(m);
        StandardExtensionElement app = (StandardExtensionElement) m.getExtensionElement("chat", "urn:beldavio:wxjj:chat");
        assertEquals("4", app.getAttributeValue("type"));
        assertTrue(Integer.parseInt(app.getAttributeValue("duration")) >= 2);
    }

    @Test
    public void failedUploadCanBeSentAgain() throws Exception {
        String api = NetConfig.apiBaseUrl;
        // Port 0 asks for a free port, and closing the socket at once leaves an address that
        // refuses connections.
        try (ServerSocket closed = new ServerSocket(0)) {
            // nothing listens there once it is closed: the upload fails
            NetConfig.apiBaseUrl = "http://127.0.0.1:" + closed.getLocalPort() + StubServer.API_PATH;
        }
        pickPicture();
        // A failed upload shows as this toast, and the row's deliver-status view becomes visible
        // as the resend control.
        waitInRealTime(() -> controller.get().getString(R.string.chat_send_pictrue_failed).equals(lastToast()));
        View resend = rows(screen).get(0).findViewById(R.id.chat_deliver_status);
        assertEquals(View.VISIBLE, resend.getVisibility());

        // With the base URL restored, clicking resend on the same row uploads and sends the
        // picture.
        NetConfig.apiBaseUrl = api;
        resend.performClick();
        assertUploaded(bobReceives());
    }

    /** bob's message with the fields the app's own clients send beside the body. */
    private void bobSends(String body, String... fields) throws Exception {
        StandardExtensionElement.Builder ext = StandardExtensionElement.builder("chat", "urn:beldavio:wxjj:chat");
        // fields is read as name, value pairs, so it must hold an even count. For example "type",
        // "4", "duration", "3" adds two attributes.
        for (int i = 0; i < fields.length; i += 2) {
            ext.addAttribute(fields[i], fields[i + 1]);
        }
        bob.sendMessage(bob.buildMessage().setBody(body).addExtension(ext.build()));
        // The wait asks for exactly one row, so this helper is called once per test, on an empty
        // room.
        waitInRealTime(() -> rows(screen).size() == 1);
    }

    @Test
    public void emojiFromThePanelGoesIntoTheText() throws Exception {
        screen.findViewById(R.id.sendRich).performClick();
        waitInRealTime(() -> ((GridView) screen.findViewById(R.id.rich)).getAdapter() != null);
        GridView rich = (GridView) screen.findViewById(R.id.rich);
        rich.getAdapter().getView(1, null, rich).performClick();
        waitInRealTime(() -> screen.findViewById(R.id.face).getVisibility() == View.VISIBLE);

        ViewPager pager = (ViewPager) ((ViewGroup) screen.findViewById(R.id.faces)).getChildAt(0).findViewById(R.id.pager);
        // instantiateItem builds the first emoji page directly, and the key of its first item is
        // what the tap puts into the text.
        GridView page = (GridView) pager.getAdapter().instantiateItem(pager, 0);
        String key = (String) page.getAdapter().getItem(0);
        page.getAdapter().getView(0, null, page).findViewById(R.id.image).performClick();
        screen.findViewById(R.id.sendButton).performClick();
        // An item key k must reach bob as [e]K[/e], with the key upper-cased between the tags.
        assertEquals("[e]" + key.toUpperCase() + "[/e]", bobReceives().getBody());
    }

    @Test
    public void voiceMessagePlaysOnTap() throws Exception {
        String url = "http://127.0.0.1:" + server.getPort() + "/files/voice.amr";
        // Registering a 3000 ms duration for the URL lets ShadowMediaPlayer prepare it without any
        // real audio file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        bobSends(url, "type", "4", "duration", "3");
        View row = rows(screen).get(0);
        row.findViewById(R.id.chat_content).performClick();
        // Playback is detected by the voice icon being replaced with an AnimationDrawable.
        assertTrue(((ImageView) row.findViewById(R.id.voice_anim)).getDrawable() instanceof AnimationDrawable);
    }

    @Test
    public void linkOpensTheWebView() throws Exception {
        bobSends("Tonight's event", "type", "5", "title", "Event", "url_jump", "http://127.0.0.1/event");
        rows(screen).get(0).findViewById(R.id.chat_content).performClick();
        // A type 5 row with url_jump is a link, and tapping it must open WalkActivity with that
        // URL.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.beldavio.wxjj.activity.WalkActivity", web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/event", web.getStringExtra("EXTRA_MSG_URL"));
    }

    @Test
    public void avatarOpensTheProfile() throws Exception {
        bobSends("hi", "type", "1", "send_uid", "10002", "send_name", "Lily");
        rows(screen).get(0).findViewById(R.id.chat_avatar).performClick();
        // The avatar tap for send_uid 10002 loads that profile, and the test passes once the
        // overlay's signature field reads Farm first.
        waitInRealTime(() -> {
            View signature = XmppHost.overlay(R.id.edtSignature);
            return signature != null && "Farm first".equals(((TextView) signature).getText().toString());
        });
    }
}
