/*
 * Tests the action panel that opens when the user taps the floating window shown over a running
 * game, and where each of its buttons leads. Before each test, setUp starts the stub API server
 * and an XMPP host with a game running, shows the floating window over the game, taps it, and
 * drains the main looper so the panel exists. Each test finds a button by its visible label,
 * clicks it, then checks the overlay, started activity, loaded URL or server record that results.
 * tearDown stops every service and resets the floating window so the next test starts from
 * nothing.
 */
package com.beldavio.wxjj.actionview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldavio.appexpert.FloatingViewNew;
import com.beldavio.appexpert.FloatingViewNewTest;
import com.beldavio.appexpert.Mser;
import com.beldavio.appexpert.MserTest;
import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.beldavio.appexpert.WebActionView;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.xmpp.muc.XmppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The action panel over a game and what its buttons reach. */
@RunWith(RobolectricTestRunner.class)
public class SecondaryViewTest {
    /**
     * Read when the test instance is built, before setUp runs; tearDown writes it back so a base
     * URL changed during a test does not reach the next one.
     */
    private final String baseUrl = NetConfig.apiBaseUrl;
    private StubServer server;
    private Application app;
    private XmppHost xmpp;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        app = RuntimeEnvironment.getApplication();
        xmpp = FloatingViewNewTest.startServiceWithGame();
        FloatingViewNewTest.showOverGame();
        // The user taps the floating window.
        wei.mark.standout.b.b window = FloatingViewNew.instance.f(0);
        // A down and an up at the same point, sharing the down time and 40 ms apart, reads as a
        // tap rather than a drag.
        long t = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 20, 40, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, 20, 40, 0));
        // Runs the main-thread work the tap queued, so SecondaryView.instance and its rootView are
        // set before any test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        // Services stop before the stub server and XMPP host go away, then the static base URL is
        // restored last.
        Mser.stopAll();
        FloatingViewNewTest.reset();
        server.stop();
        xmpp.stop();
        NetConfig.apiBaseUrl = baseUrl;
    }

    /**
     * Walks the view tree depth-first and collects only TextViews with id R.id.text, the button
     * labels, so other text on the panel is not counted.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView && v.getId() == R.id.text) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Takes a string resource id, so labels are matched in the device's current language.
     */
    private void click(int label) {
        clickButton(app.getString(label));
    }

    /** Clicks the panel's button with that label, as the user does. */
    public static void clickButton(String label) {
        View button = null;
        for (View b : SecondaryView.instance.buttons) {
            if (b != null && ((TextView) ((View) b.getParent()).findViewById(R.id.text)).getText().toString().equals(label)) {
                button = b;
            }
        }
        assertNotNull(label, button);
        button.performClick();
        // Idling after the click lets the panel close and the next window open before the caller
        // checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsAButtonPerFeatureOfTheGame() {
        assertTrue(FloatingViewNewTest.overlays().contains(SecondaryView.instance.rootView));
        List<String> labels = new ArrayList<>();
        texts(SecondaryView.instance.rootView, labels);
        // Tank Battle's flags: fourteen features with a button (member rank has none) and its custom action.
        assertEquals(14, labels.size());
        assertTrue(labels.contains(app.getString(R.string.walk)));
        assertTrue(labels.contains(app.getString(R.string.optimize)));
        assertTrue(labels.contains(app.getString(R.string.video)));
        assertTrue(labels.contains("Damage calculator"));
    }

    @Test
    public void walkthroughLoadsTheServersPage() throws Exception {
        click(R.string.walk);
        // A button that opens another window closes the panel, so its static instance is cleared.
        assertNull(SecondaryView.instance);
        WebActionView web = WebActionView.instance;
        assertNotNull(web);
        // The new web view must be inside one of the current overlays, not only created.
        assertTrue(FloatingViewNewTest.overlays().stream().anyMatch(v -> v.findViewById(R.id.webview) == web.webView));
        String url = shadowOf(web.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.getBaseUrl()));
        assertTrue(url, url.contains("m=strategy") && url.contains("appid=1001"));
        // Fetches the loaded URL directly from the stub server to prove it serves the page the web
        // view was pointed at.
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("Beginner guide"));
        }
    }

    @Test
    public void closeButtonClosesThePanel() {
        View root = SecondaryView.instance.rootView;
        root.findViewById(R.id.butn_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(SecondaryView.instance);
        // The root is looked up before the click because SecondaryView.instance is null
        // afterwards.
        assertFalse(FloatingViewNewTest.overlays().contains(root));
        // The floating window comes back.
        assertEquals(View.VISIBLE, FloatingViewNew.instance.f(0).getVisibility());
    }

    @Test
    public void guildsNeedALogin() {
        click(R.string.guilt);
        // Without a logged-in user this button starts the login screen instead of opening the
        // guild window.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("LoginActivity"));
        assertNull(GuiltActionView.instance);
    }

    @Test
    public void forumOpensTheQuestionWindow() throws Exception {
        click(R.string.help);
        assertNotNull(QuestionView.instance);
    }

    /**
     * Unlike texts, matches any TextView and by substring; it returns as soon as one view in the
     * depth-first walk matches.
     */
    static boolean shows(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void giftsShowTheGamesGiftsFromTheServer() throws Exception {
        click(R.string.award);
        assertNotNull(AwardFloatingView.instance);
        List<View> overlays = FloatingViewNewTest.overlays();
        // The window opened by the click is taken to be the newest overlay, the last in the list.
        View award = overlays.get(overlays.size() - 1);
        assertTrue(shows(award, app.getString(R.string.header_title_award)));
        // The header is there at once, but the gift names come from the server, so they are waited
        // for; the last check makes sure a gift name outside this game's list is not shown.
        TestHost.waitFor(() -> shows(award, "Tank starter pack"));
        assertTrue(shows(award, "Weekend boost"));
        assertFalse(shows(award, "Seed bag"));
    }

    @Test
    public void aCustomActionOpensItsPageWithTheGamesParameters() {
        clickButton("Damage calculator");
        String url = shadowOf(WebActionView.instance.webView).getLastLoadedUrl();
        // The page URL starts with the action's address and uuid, and the game's act, pkg and
        // appid values follow; only their presence is checked, not their order.
        assertTrue(url, url.startsWith("http://tools.host.example/calculator?uuid="));
        assertTrue(url, url.contains("&act=32768") && url.contains("&pkg=com.example.tankbattle") && url.contains("&appid=1001"));
    }

    @Test
    public void aScreenshotIsSharedToAnInstalledApp() throws Exception {
        // Registers a mail compose activity that accepts ACTION_SEND with an image type, so the
        // share has an installed target to pick.
        ComponentName mail = new ComponentName("com.android.email", "com.android.email.Compose");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("image/*");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, send);
        click(R.string.screenshot);
        // No screencap on this device: the user is asked for a system screenshot, and takes one.
        TestHost.waitFor(() -> FloatingViewNewTest.overlays().stream().anyMatch(v -> shows(v, "within 10 seconds")));
        // A PNG written into Pictures/Screenshots is what the waiting code is expected to find as
        // the user's new screenshot; the 8×8 size only needs to give a non-empty file.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "Screenshot_1.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The share starts asynchronously after the file appears, so the test waits until an
        // activity is queued before taking it.
        TestHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The started intent is a chooser whose EXTRA_INTENT holds the real send intent aimed at
        // the mail package.
        Intent target = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.android.email", target.getPackage());
        // The shared image is read back through the path of the EXTRA_STREAM Uri and must have
        // content.
        File shot = new File(((Uri) target.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(shot.getPath(), shot.length() > 0);
    }

    @Test
    public void speedUpShowsWhatItFreed() throws Exception {
        click(R.string.optimize);
        TestHost.waitFor(() -> FloatingViewNewTest.overlays().stream().anyMatch(v -> shows(v, "of the memory")));
    }

    @Test
    public void dailySignInMarksTodayOnTheServer() throws Exception {
        // Signs in the stub server's first user, whose profile id is 10001, since sign-in is
        // recorded per user.
        com.beldavio.wxjj.xmpp.muc.XmppHost.login(server);
        click(R.string.dailysign);
        TestHost.waitFor(() -> FloatingViewNewTest.overlays().stream().anyMatch(v -> shows(v, "Signed in for today (1 day)")));
        // One sign-in from zero gives a sign_days count of 1 in the server's stored profile.
        assertEquals(1, server.getStore().profile("10001").optInt("sign_days"));
    }

    @Test
    public void fanBoardOpensTheGamesBoard() {
        click(R.string.changba_board);
        Intent next = shadowOf(app).getNextStartedActivity();
        // The fan board is a separate activity given the game's AppInfo, and opening it closes the
        // panel.
        assertEquals(com.beldavio.wxjj.activity.ChangbaBoardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", ((com.beldavio.wxjj.model.AppInfo) next.getSerializableExtra("EXTRA_APP")).appId);
        assertNull(SecondaryView.instance);
    }
}
