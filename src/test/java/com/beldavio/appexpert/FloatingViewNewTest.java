/*
 * Drives the FloatingViewNew overlay service through Robolectric: a test fakes the foreground
 * task, fires one CheckerServiceReceiver poll, then runs the window-service intents that poll
 * queued, because the shadow application only records started services. setUp starts the stub API
 * server, installs the game and creates Mser, so the game's meta exists before any test runs.
 * tearDown clears the window's statics and restores the API base URL, because those statics
 * outlive a test. WebActionViewTest also calls these static helpers, and showOverGame is the
 * shared way to reach a showing window.
 */
package com.beldavio.appexpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.xmpp.muc.XmppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.List;

/** The floating window over a game: shown and hidden by the poll (CheckerServiceReceiver) and MSR commands. */
@RunWith(RobolectricTestRunner.class)
public class FloatingViewNewTest {
    /**
     * Captured at construction, which runs before setUp points NetConfig.apiBaseUrl at the stub
     * server, so tearDown can restore the original value.
     */
    private final String baseUrl = NetConfig.apiBaseUrl;
    private StubServer server;
    private XmppHost xmpp;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // startServer sets up Wi-Fi, drops the cached API client and points the base URL at the
        // stub, so it has to run before Mser fetches anything.
        server = TestHost.startServer();
        app = RuntimeEnvironment.getApplication();
        xmpp = startServiceWithGame();
    }

    /** The supported game installed, the background service started and the game's meta fetched. */
    public static XmppHost startServiceWithGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo game = new PackageInfo();
        game.packageName = MserTest.GAME;
        // Later tests depend on this version: WebActionViewTest expects vername=2.3.0 in the
        // favourites URL.
        game.versionName = "2.3.0";
        // The package is installed before Mser starts because metas are stored only for installed
        // games, as MserTest checks with a package that is not installed.
        shadowOf(app.getPackageManager()).installPackage(game);
        XmppHost xmpp = XmppHost.stopped();
        xmpp.bindService();
        Robolectric.buildService(Mser.class).create();
        // Retries every 50 ms, up to 600 times (30 s), until Mser's fetch has stored the game's
        // meta; if it never arrives, this returns and the later asserts fail instead.
        TestHost.waitFor(() -> AppHelper.loadAppMeta(app, MserTest.GAME) != null);
        return xmpp;
    }

    /** Resets what the window keeps in statics. */
    public static void reset() {
        // instance, currentAccount and currentSession are also nulled, so the next test's
        // runStartedWindowServices builds a fresh service instead of reusing this one.
        FloatingViewNew.resetState();
        FloatingViewNew.instance = null;
        FloatingViewNew.currentAccount = null;
        FloatingViewNew.currentSession = null;
    }

    @After
    public void tearDown() throws Exception {
        reset();
        server.stop();
        xmpp.stop();
        NetConfig.apiBaseUrl = baseUrl;
    }

    /** The app in front, as the ActivityManager reports it. */
    public static void inFront(String pkg) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, pkg + ".Main");
        // setTasks replaces the shadow's whole task list, so pkg is the only task reported,
        // whatever an earlier call set.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** One poll of Mser's alarm; the window service runs what it was sent, as the system would. */
    public static void poll() {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver is called directly instead of through Mser's alarm, so each call is exactly
        // one poll.
        new CheckerServiceReceiver().onReceive(app, new Intent(app, CheckerServiceReceiver.class));
        // The work the receiver posted runs first, so service starts issued from posted tasks are
        // queued before they are drained below.
        shadowOf(Looper.getMainLooper()).idle();
        runStartedWindowServices();
    }

    public static void runStartedWindowServices() {
        Application app = RuntimeEnvironment.getApplication();
        // Drains every recorded service start; intents for other services are taken off the queue
        // and dropped.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (FloatingViewNew.class.getName().equals(i.getComponent().getClassName())) {
                // The first start goes through create then startCommand; later starts go to the
                // live instance's onStartCommand, as a running service receives repeat starts.
                if (FloatingViewNew.instance == null) {
                    Robolectric.buildService(FloatingViewNew.class, i).create().startCommand(0, 1);
                } else {
                    FloatingViewNew.instance.onStartCommand(i, 0, 1);
                }
            }
        }
        // Lets the commands' posted work finish before callers inspect the overlays.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<View> overlays() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Everything added to the shadow window manager and not yet removed.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    public static void showOverGame() {
        inFront(MserTest.GAME);
        poll();
        // Stops here if the poll did not show the window, so dependent tests and
        // WebActionViewTest.setUp fail at the real cause.
        assertTrue(FloatingViewNew.isShowing);
    }

    @Test
    public void showsOverASupportedGame() {
        showOverGame();
        assertEquals(MserTest.GAME, FloatingViewNew.currentAccount.packageName);
        // The view f(0) returns must be added as an overlay and visible, not just created.
        View window = FloatingViewNew.instance.f(0);
        assertNotNull(window);
        assertTrue(overlays().contains(window));
        assertEquals(View.VISIBLE, window.getVisibility());
    }

    @Test
    public void anotherAppInFrontClosesIt() {
        showOverGame();
        View window = FloatingViewNew.instance.f(0);
        // Any other package works; the next poll must close the window and remove the view from
        // the window manager.
        inFront("com.example.notagame");
        poll();
        assertFalse(FloatingViewNew.isShowing);
        assertFalse(overlays().contains(window));
    }

    @Test
    public void aGameTurnedOffInTheSettingsGetsNoWindow() {
        com.beldavio.wxjj.model.AppInfo meta = AppHelper.loadAppMeta(app, MserTest.GAME);
        // With floatingEnabled off in the stored meta, the poll still sees the game in front but
        // must add no overlay.
        meta.floatingEnabled = false;
        AppHelper.saveAppMeta(app, meta);
        inFront(MserTest.GAME);
        poll();
        assertFalse(FloatingViewNew.isShowing);
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void temporaryHideAndShowKeepTheSameWindow() {
        showOverGame();
        View window = FloatingViewNew.instance.f(0);
        // The view goes GONE only after the looper delivers command 6 sent through
        // sendMsrBroadcast.
        AppHelper.sendMsrBroadcast(6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, window.getVisibility());
        // The poll leaves a temporary hide alone; a show command brings it back.
        poll();
        assertEquals(View.GONE, window.getVisibility());
        // Brings back the same view object that was hidden.
        FloatingViewNew.showIfNeeded();
        assertEquals(View.VISIBLE, window.getVisibility());
    }

    @Test
    public void anIncomingCallClosesTheOverlays() {
        showOverGame();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The reaction to the ringing state is posted work that can start the window service, so
        // both the looper and the queued starts run before the check.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        shadowOf(Looper.getMainLooper()).idle();
        runStartedWindowServices();
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void aDraggedWindowKeepsItsPlace() {
        showOverGame();
        wei.mark.standout.b.b window = FloatingViewNew.instance.f(0);
        // The x and y of b() are read before the drag for comparison afterwards.
        int x = window.b().x, y = window.b().y;
        long t = android.os.SystemClock.uptimeMillis();
        // Down at (20,40), move to (60,100), up there: a shift of +40 in x and +60 in y, which the
        // asserts add to the start position.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 40, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 100, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 60, 100, 0));
        assertEquals(x + 40, window.b().x);
        assertEquals(y + 60, window.b().y);
        // Closed when the game leaves the front and shown again when it is back: the same place.
        inFront("com.example.notagame");
        poll();
        // Polling with the game in front again builds a new view (checked below) that must start
        // at x+40, y+60.
        showOverGame();
        wei.mark.standout.b.b again = FloatingViewNew.instance.f(0);
        assertTrue(again != window);
        assertEquals(x + 40, again.b().x);
        assertEquals(y + 60, again.b().y);
    }

    @Test
    public void aTapOverWeChatOpensTheJiajiaTabs() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        // setUp's fetch ran before this package was installed, so a new fetch is started and
        // waited for.
        CustomActionManager.fetchMetaData();
        TestHost.waitFor(() -> AppHelper.loadAppMeta(app, "com.tencent.mm") != null);
        inFront("com.tencent.mm");
        poll();
        wei.mark.standout.b.b window = FloatingViewNew.instance.f(0);
        long t = android.os.SystemClock.uptimeMillis();
        // Down and up at the same point 40 ms apart with no move in between, unlike the drag in
        // aDraggedWindowKeepsItsPlace.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 40, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 20, 40, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The tap removes the floating view and starts the tabs activity.
        assertFalse(overlays().contains(window));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(com.beldavio.wxjj.actionview.JiajiaView.class.getName(), next.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so its pager and adapter
        // exist; five pages are expected.
        android.app.Activity tabs = Robolectric.buildActivity(com.beldavio.wxjj.actionview.JiajiaView.class, next).setup().get();
        assertEquals(5, ((android.support.v4.view.ViewPager) tabs.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void noFileCommandShowsItsTip() {
        // Command 15 needs no window shown first.
        AppHelper.sendMsrBroadcast(15);
        shadowOf(Looper.getMainLooper()).idle();
        String tip = app.getString(R.string.nofiletypePleaseChoose);
        boolean shown = false;
        for (View v : overlays()) {
            TextView text = v.findViewById(R.id.text);
            // Overlays without an R.id.text view are skipped; contentEquals compares the tip
            // string with the view's text.
            shown |= text != null && tip.contentEquals(text.getText());
        }
        assertTrue(shown);
    }
}
