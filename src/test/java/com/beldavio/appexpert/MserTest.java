/*
 * Tests Mser, the background service. setUp starts the stub API server, installs one game package,
 * binds a stopped XMPP host and creates Mser, whose creation alone leads to the poll alarm, the
 * meta fetch, the check-in and the location upload these tests check. Asserts that depend on
 * network results wait first with TestHost.waitFor. tearDown restores the API base URL and clears
 * the location property so later tests start clean.
 */
package com.beldavio.appexpert;

import static com.beldavio.appexpert.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.CheckInPrefs;
import com.beldavio.wxjj.xmpp.muc.XmppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The background service: poll alarm, game metas (m=app), daily check-in, calls. */
@RunWith(RobolectricTestRunner.class)
public class MserTest {
    /**
     * FloatingViewNewTest and WebActionViewTest use it too, as the installed game the stub server
     * returns a meta for.
     */
    public static final String GAME = "com.example.tankbattle";
    private final String baseUrl = NetConfig.apiBaseUrl;
    private StubServer server;
    private XmppHost xmpp;
    private Application app;
    private Mser mser;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        app = RuntimeEnvironment.getApplication();
        PackageInfo game = new PackageInfo();
        game.packageName = GAME;
        shadowOf(app.getPackageManager()).installPackage(game);
        xmpp = XmppHost.stopped();
        xmpp.bindService();
        // The location stand-in's fix.
        System.setProperty("baidu.location", "31.2304,121.4737,Huangpu, Shanghai");
        mser = Robolectric.buildService(Mser.class).create().get();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        xmpp.stop();
        NetConfig.apiBaseUrl = baseUrl;
        System.clearProperty("baidu.location");
    }

    private ShadowAlarmManager.ScheduledAlarm pollAlarm() {
        // Only the next scheduled alarm in the shadow is read, so the checks depend on the poll
        // alarm being that one.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    @Test
    public void pollsEveryTwoSecondsWithTheScreenOnAndEveryMinuteOff() {
        ShadowAlarmManager.ScheduledAlarm alarm = pollAlarm();
        // 2000 ms with the screen on; after the screen-off broadcast the poll alarm must be
        // rescheduled at 60000 ms.
        assertEquals(2000, alarm.interval);
        // The alarm's intent targets CheckerServiceReceiver, the receiver FloatingViewNewTest.poll
        // calls directly.
        assertEquals(CheckerServiceReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60000, pollAlarm().interval);
    }

    @Test
    public void storesTheInstalledSupportedGamesFromTheServer() throws Exception {
        waitFor(() -> AppHelper.loadAppMeta(app, GAME) != null);
        assertEquals("1001", AppHelper.loadAppMeta(app, GAME).appId);
        assertTrue(AppHelper.loadAppMeta(app, GAME).floatingEnabled);
        // Not installed: not the user's game.
        assertNull(AppHelper.loadAppMeta(app, "com.example.farmstory"));
        // Passes if any recorded broadcast carries the ATTENTION_APP action.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.beldavio.wxjj.action.ATTENTION_APP".equals(i.getAction())));
    }

    @Test
    public void checksInAndRemembersTheDay() throws Exception {
        waitFor(() -> CheckInPrefs.getLastCheckIn(mser) > 0);
        long first = CheckInPrefs.getLastCheckIn(mser);
        // Less than a minute old, so the stored time comes from this run's check-in.
        assertTrue(System.currentTimeMillis() - first < 60000);
        // A second run the same day does not check in again.
        new CheckInTask(mser, (byte) 0).doInBackground();
        assertEquals(first, CheckInPrefs.getLastCheckIn(mser));
    }

    @Test
    public void uploadsTheLocationFixOnce() throws Exception {
        waitFor(() -> server.getStore().deviceLocation(AppPaths.deviceId) != null);
        org.json.JSONObject fix = server.getStore().deviceLocation(AppPaths.deviceId);
        assertEquals("31.2304", fix.getString("lat"));
        assertEquals("121.4737", fix.getString("lon"));
        assertEquals("Huangpu, Shanghai", fix.getString("address"));
        // The client stops after a good fix.
        assertTrue(!((GlobalApplication) app).locationClient.isStarted());
    }

    @Test
    public void checkInFailureIsNotRemembered() throws Exception {
        server.stop();
        // The stored time is reset to 0 with the server down; a failed check-in must leave 0
        // instead of saving a time.
        CheckInPrefs.saveLastCheckIn(mser, 0);
        new CheckInTask(mser, (byte) 0).doInBackground();
        assertEquals(0, CheckInPrefs.getLastCheckIn(mser));
    }
}
