/*
 * Robolectric tests of the launcher activity. Each test builds it from a MAIN/LAUNCHER intent,
 * takes it through its lifecycle and drains the main looper. It then checks which screen it starts
 * next, that a close broadcast finishes it, or that reminders fetched from a local stub server
 * show up as notifications. NetConfig.showHint and NetConfig.apiBaseUrl are static, so the tests
 * that change them put them back afterwards and later tests stay independent.
 */
package com.beldavio.wxjj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.LoginUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void restoreShowHint() {
        // showHint is static and shared by every test in the process, so resetting it to true
        // after each test stops the showHint-off case from leaking into the default-route test.
        NetConfig.showHint = true;
    }

    private static MainActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        MainActivity activity = controller.setup().get();
        // setup() runs create, start and resume; idling the main looper afterwards runs whatever
        // those callbacks posted, so the activity's work is done before the test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void launcherOpensTheJiajiaHome() {
        Intent next = shadowOf(launch()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.beldavio.wxjj.activity.JiajiaMenuActivity", next.getComponent().getClassName());
    }

    @Test
    public void launcherOpensTheGameHomeWithoutShowHint() {
        NetConfig.showHint = false;
        Intent next = shadowOf(launch()).getNextStartedActivity();
        assertEquals("com.beldavio.wxjj.activity.MenuActivity", next.getComponent().getClassName());
    }

    @Test
    public void closeMainBroadcastFinishesIt() {
        MainActivity activity = launch();
        assertFalse(activity.isFinishing());
        // The action string must match the one the activity listens for; the broadcast's receiver
        // only runs once the looper is idled on the next line.
        activity.sendBroadcast(new Intent("com.beldavio.wxjj.action.CloseMain"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void remindersOfTheLoggedInUserBecomeNotifications() throws Exception {
        // Saved so the finally block can put the static URL back, whatever the server setup or the
        // test changed.
        String apiBaseUrl = NetConfig.apiBaseUrl;
        StubServer server = TestHost.startServer();
        try {
            GameHomeHost.logIn("10001", server.getStore().loginAs("10001"), "Demo");
            launch();
            NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Reminders arrive asynchronously, so this polls. Each pass idles the looper and
            // sleeps 50 ms, for at most 600 passes (about 30 seconds), and it stops as soon as two
            // notifications exist.
            for (int i = 0; i < 600 && shadowOf(nm).getAllNotifications().size() < 2; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // Checked again after the loop, because the loop also ends on timeout with fewer than
            // two.
            assertEquals(2, shadowOf(nm).getAllNotifications().size());
        } finally {
            server.stop();
            NetConfig.apiBaseUrl = apiBaseUrl;
            // Clearing the login made above keeps later tests starting logged out.
            LoginUtils.clearCurrentUser();
        }
    }
}
