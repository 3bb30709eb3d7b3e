package com.beldavio.wxjj.fragment;

import static com.beldavio.appexpert.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.appexpert.AppPaths;
import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.beldavio.appexpert.WebActionView;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.activity.JiajiaMenuActivity;
import com.beldavio.wxjj.activity.MenuActivity;
import com.beldavio.wxjj.activity.MenuFragment;
import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.LoginUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The settings page, the last page of the game home, reached from the side menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuSettingFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private String apiBaseUrl;
    private int versionCode;
    private MenuActivity home;
    private View page;

    @Before
    public void setUp() throws Exception {
        apiBaseUrl = NetConfig.apiBaseUrl;
        versionCode = AppPaths.clientVersionCode;
        NetConfig.showHint = false;
        server = TestHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        NetConfig.apiBaseUrl = apiBaseUrl;
        NetConfig.showHint = true;
        AppPaths.clientVersionCode = versionCode;
        WebActionView.instance = null;
        LoginUtils.clearCurrentUser();
    }


    private String logIn() {
        LoginUser user = new LoginUser();
        user.openId = "10001";
        user.uid = "10001";
        user.token = server.getStore().loginAs("10001");
        user.nickname = "Demo";
        LoginUtils.saveLoginUser(user);
        return user.token;
    }

    /** Starts the game home and picks the settings row of its side menu. */
    private void openSettings() {
        home = (MenuActivity) openSettings(MenuActivity.class);
    }

    private Activity openSettings(Class<? extends Activity> homeClass) {
        Intent intent = new Intent().setClassName(app, homeClass.getName());
        Activity activity = Robolectric.buildActivity(homeClass, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = MenuFragment.instance.getListView();
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.getChildAt(6).findViewById(R.id.root).performClick();
        // the home closes the menu and refreshes the page 100 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        page = MenuSettingFragment.instance.getView();
        shadowOf(app).clearNextStartedActivities();
        return activity;
    }

    private void click(int id) {
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextScreen() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void floatingRowOpensTheFloatingSettings() {
        openSettings();
        click(R.id.layoutFloating);
        assertEquals("com.beldavio.wxjj.activity.SettingActivity", nextScreen());
    }

    @Test
    public void jiajiaHomeHidesTheFloatingRow() {
        NetConfig.showHint = true;
        openSettings(JiajiaMenuActivity.class);
        assertEquals(View.GONE, page.findViewById(R.id.layoutFloating).getVisibility());
    }

    @Test
    public void headerButtonOpensTheMenu() {
        openSettings();
        click(R.id.header_left);
        assertTrue(home.getMenuLayout().g());
    }

    @Test
    public void feedbackRowOpensFeedback() {
        openSettings();
        click(R.id.layoutFeedback);
        assertEquals("com.beldavio.wxjj.activity.FeedbackActivity", nextScreen());
    }

    @Test
    public void updateCheckOffersTheNewerRelease() throws Exception {
        AppPaths.clientVersionCode = 1;
        openSettings();
        click(R.id.layoutVersion);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.update_title),
                ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString().contains("1.1"));
    }

    @Test
    public void updateCheckSaysWhenTheAppIsTheLatest() throws Exception {
        AppPaths.clientVersionCode = 2;
        openSettings();
        click(R.id.layoutVersion);
        String latest = app.getString(R.string.update_latest);
        waitFor(() -> latest.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(latest, ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void helpRowShowsTheHelpPage() {
        openSettings();
        click(R.id.layoutHelp);
        assertNotNull(WebActionView.instance);
        assertEquals(app.getString(R.string.setting_help_url),
                shadowOf(WebActionView.instance.webView).getLastLoadedUrl());
    }

    @Test
    public void shareToWeixinIsReported() throws Exception {
        logIn();
        openSettings();
        click(R.id.tvShareWeixin);
        waitFor(() -> !server.getStore().shares().isEmpty());
        JSONObject share = server.getStore().shares().get(0);
        assertEquals("weixin", share.optString("ptype"));
        assertEquals("10001", share.optString("uid"));
    }

    @Test
    public void logoutAfterConfirmEndsTheSession() throws Exception {
        String token = logIn();
        openSettings();
        click(R.id.logout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.logout_title),
                ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(R.id.dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        assertFalse(LoginUtils.isLoggedIn());
        // The server forgot the token: renewing the old session is refused.
        LoginUser old = new LoginUser();
        old.token = token;
        BooleanSupplier refused = () -> {
            LoginUtils.saveLoginUser(old);
            return ApiClient2.getInstance(app).login(old, "1").status == -99;
        };
        waitFor(refused);
        assertTrue(refused.getAsBoolean());
    }

    @Test
    public void logoutRowShowsOnlyWhileLoggedIn() {
        openSettings();
        assertEquals(View.GONE, page.findViewById(R.id.logout).getVisibility());
    }

    @Test
    public void versionRowShowsTheInstalledVersion() {
        AppPaths.clientVersionName = "9.8";
        openSettings();
        assertEquals("9.8", ((TextView) page.findViewById(R.id.tvVersionDesc)).getText().toString());
    }
}
