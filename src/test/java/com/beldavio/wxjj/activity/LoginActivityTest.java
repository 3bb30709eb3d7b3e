/*
 * Tests the login and registration screen against the stub API server. setUp swaps
 * GlobalApplication.mainHandler for a handler that records the what value of each message it gets,
 * so a test sees the outcome as a list: 1 for a successful login or registration, -1 for a refused
 * one, -2 when the user backs out. submit builds the activity, fills both fields, clicks submit
 * and waits for the first recorded message, since the request runs asynchronously. tearDown stops
 * the server, restores the base URL and handler, and signs the user out.
 */
package com.beldavio.wxjj.activity;

import static com.beldavio.appexpert.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.beldavio.appexpert.WebActionView;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.LoginUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private StubServer server;
    private String apiBase;
    private final List<Integer> relayed = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        apiBase = NetConfig.apiBaseUrl;
        NetConfig.showHint = true;
        server = TestHost.startServer();
        // The handler runs on the main looper and keeps messages in arrival order, so a duplicate
        // submit shows up as a second entry.
        GlobalApplication.mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                relayed.add(msg.what);
            }
        };
    }

    @After
    public void tearDown() {
        server.stop();
        NetConfig.apiBaseUrl = apiBase;
        GlobalApplication.mainHandler = null;
        LoginUtils.clearCurrentUser();
    }

    private LoginActivity submit(boolean register, String email, String password) throws Exception {
        return submit(new Intent().putExtra("EXTRA_LOGIN_REGISTER", register), email, password);
    }

    private LoginActivity submit(Intent intent, String email, String password) throws Exception {
        // The Intent's extras choose the mode: EXTRA_LOGIN_REGISTER for registration,
        // EXTRA_LOGIN_SHOWMAIN to open the home screen after login.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        activity.emailEdit.setText(email);
        activity.passwordEdit.setText(password);
        activity.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> !relayed.isEmpty());
        return activity;
    }

    @Test
    public void loginSavesTheUserRelaysOneAndCloses() throws Exception {
        LoginActivity activity = submit(false, "demo@example.com", "demo123");
        // Exactly one success message, not just one at least.
        assertEquals(List.of(1), relayed);
        assertTrue(LoginUtils.isLoggedIn());
        assertEquals("10001", LoginUtils.getUid());
        assertEquals("demo@example.com", LoginUtils.getAccountNo());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void enterInThePasswordSubmitsOnce() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        activity.emailEdit.setText("demo@example.com");
        activity.passwordEdit.setText("demo123");
        // Enter is sent as a down and an up, the way a keyboard delivers it, to catch a submit on
        // each event.
        activity.passwordEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.passwordEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> !relayed.isEmpty());
        // Gives a second submit time to arrive before the list is checked for a single success.
        waitFor(() -> relayed.size() > 1, 20);
        assertEquals(List.of(1), relayed);
    }

    @Test
    public void aLoginStartedWithShowMainOpensTheHome() throws Exception {
        LoginActivity activity = submit(new Intent().putExtra("EXTRA_LOGIN_SHOWMAIN", true), "lily@example.com", "lily123");
        assertEquals("10002", LoginUtils.getUid());
        Intent home = shadowOf(activity).getNextStartedActivity();
        // With the show-main extra, the home screen is started on success.
        assertEquals(JiajiaMenuActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity activity = submit(false, "demo@example.com", "nope");
        assertEquals(List.of(-1), relayed);
        // The toast shows the server's own error text, and the activity stays open for another
        // try.
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginUtils.isLoggedIn());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void blankFieldsAreRefusedWithoutARequest() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        activity.emailEdit.setText("demo@example.com");
        // Only the email is filled, so the blank password is refused locally with a toast and
        // nothing is relayed.
        activity.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(relayed.isEmpty());
    }

    @Test
    public void registrationCreatesTheAccount() throws Exception {
        submit(true, "newbie@example.com", "secret1");
        assertEquals(List.of(1), relayed);
        assertTrue(LoginUtils.isLoggedIn());
        assertEquals("newbie@example.com", LoginUtils.getEmail());
    }

    @Test
    public void forgotPasswordOpensThePageAndBackCancels() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        activity.findViewById(R.id.tvForgetPassword).performClick();
        WebActionView page = WebActionView.instance;
        // The page is kept in a local and the static cleared so later tests start with no page
        // open.
        WebActionView.instance = null;
        assertEquals("http://account.example/api2/modify_pwd.php", shadowOf(page.webView).getLastLoadedUrl());
        // Backing out of the login screen relays -2 and leaves no user saved.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(-2), relayed);
        assertNull(LoginUtils.getLoginUser());
    }
}
