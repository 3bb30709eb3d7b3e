/*
 * Drives the feedback screen through the three outcomes of its send button: text the server
 * accepts, blank text refused, and a server that cannot be reached. setUp starts a StubServer and
 * fully builds the activity. send types into the feedback field, taps the header's right button
 * and idles the main looper once. waitForToast then polls for the outcome toast, since the server
 * call ends off the main thread. tearDown stops the server and restores NetConfig.apiBaseUrl as
 * saved before the start, so each test begins from the same base URL.
 */
package com.beldavio.wxjj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.net.NetConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Feedback from the settings page: m=advice, an empty text refused. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private StubServer server;
    private String apiBaseUrl;
    private FeedbackActivity activity;

    @Before
    public void setUp() throws Exception {
        apiBaseUrl = NetConfig.apiBaseUrl;
        server = TestHost.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class);
        activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        NetConfig.apiBaseUrl = apiBaseUrl;
    }

    private void send(String text) {
        ((EditText) activity.findViewById(R.id.feedback_content)).setText(text);
        activity.findViewById(R.id.header_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitForToast(int resId) throws InterruptedException {
        String text = activity.getString(resId);
        // Polls up to 600 rounds of 50 ms, about 30 seconds in all. Each round idles the main
        // looper so a result posted back from the network thread can show its toast, and the loop
        // stops early once the expected text is the latest toast.
        for (int i = 0; i < 600 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Asserted again after the loop so that a timeout fails with both texts shown instead of
        // passing unnoticed.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackReachesTheServerAndTheScreenCloses() throws Exception {
        send("The chat is slow");
        waitForToast(R.string.feedback_sent);
        assertEquals(Collections.singletonList("The chat is slow"), server.getStore().adviceTexts());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blankFeedbackIsRefused() {
        send("   ");
        // Checked after the single idle in send with no polling, because the refusal is expected
        // without any server round trip.
        assertEquals(activity.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(server.getStore().adviceTexts().isEmpty());
    }

    @Test
    public void unreachableServerKeepsTheText() throws Exception {
        // Stopped before sending, so the request cannot connect and the screen must stay open.
        server.stop();
        send("The chat is slow");
        waitForToast(R.string.feedback_failed);
        assertFalse(activity.isFinishing());
    }
}
