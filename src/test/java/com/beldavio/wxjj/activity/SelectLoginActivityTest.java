/*
 * Tests the login chooser screen: the mail login and registration buttons, the third-party
 * provider buttons and the back key. setUp sets NetConfig.showHint to true, starts the server and
 * replaces GlobalApplication.mainHandler with a handler that records each message's what value in
 * relayed. The activity is built only after that handler is in place, so the tests can see the
 * result code the screen reports. tearDown stops the server, restores the base URL and showHint,
 * drops the handler and clears the login.
 */
package com.beldavio.wxjj.activity;

import static com.beldavio.appexpert.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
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

@RunWith(RobolectricTestRunner.class)
public class SelectLoginActivityTest {
    private StubServer server;
    private String apiBase;
    /**
     * Message codes sent to the main handler, in order of arrival. The provider logins expect
     * exactly [1] and the back key exactly [-2].
     */
    private final List<Integer> relayed = new ArrayList<>();
    private SelectLoginActivity activity;

    @Before
    public void setUp() throws Exception {
        apiBase = NetConfig.apiBaseUrl;
        NetConfig.showHint = true;
        server = TestHost.startServer();
        // Assigned before the activity is built, so any message sent from creation onward lands in
        // relayed.
        GlobalApplication.mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                relayed.add(msg.what);
            }
        };
        activity = Robolectric.buildActivity(SelectLoginActivity.class, new Intent()).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        NetConfig.apiBaseUrl = apiBase;
        NetConfig.showHint = true;
        GlobalApplication.mainHandler = null;
        LoginUtils.clearCurrentUser();
    }

    /**
     * Shared check for one provider button. After the click it waits for the first code, requires
     * the list to be exactly [1], then checks that the login type equals ptype, that the server
     * profile has a bind under ptype and that the screen is finishing.
     */
    private void thirdPartyLogin(int button, String ptype) throws Exception {
        activity.findViewById(button).performClick();
        waitFor(() -> !relayed.isEmpty());
        assertEquals(List.of(1), relayed);
        assertTrue(LoginUtils.isLoggedIn());
        assertEquals(ptype, LoginUtils.getLoginUser().loginType);
        // the server now holds the account bound to that provider
        assertTrue(server.getStore().profile(LoginUtils.getUid()).getJSONObject("binds").has(ptype));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mailButtonsOpenLoginAndRegistration() {
        activity.findViewById(R.id.btnMailLogin).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The default of true makes a missing EXTRA_LOGIN_REGISTER fail this check, so the mail
        // login button must pass false explicitly. The registration button is checked the other
        // way round.
        assertFalse(login.getBooleanExtra("EXTRA_LOGIN_REGISTER", true));
        activity.findViewById(R.id.btnNewUser).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("EXTRA_LOGIN_REGISTER", false));
    }

    @Test
    public void changbaIsHiddenOnlyWhileShowHint() {
        // showHint is true from setUp, so the ChangBa button is GONE. A second activity is built
        // after the flag is set to false to see the button VISIBLE.
        assertEquals(View.GONE, activity.findViewById(R.id.btnChangBa).getVisibility());
        NetConfig.showHint = false;
        SelectLoginActivity other = Robolectric.buildActivity(SelectLoginActivity.class, new Intent()).setup().get();
        assertEquals(View.VISIBLE, other.findViewById(R.id.btnChangBa).getVisibility());
    }

    @Test
    public void qqLogin() throws Exception {
        thirdPartyLogin(R.id.btnQQ, "qq");
    }

    @Test
    public void weiboLogin() throws Exception {
        thirdPartyLogin(R.id.btnWeibo, "weibo");
    }

    @Test
    public void changbaLogin() throws Exception {
        thirdPartyLogin(R.id.btnChangBa, "changba");
    }

    @Test
    public void backCancelsTheLogin() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The main looper is idled so the message sent on back has been handled before relayed is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(-2), relayed);
        assertTrue(activity.isFinishing());
    }
}
