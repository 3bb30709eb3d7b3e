/*
 * Robolectric tests of the walkthrough web view that the action panel opens over a game, run
 * against a local API server. setUp starts the service with a game, shows the window, opens the
 * panel and taps its walkthrough button, then keeps the resulting WebActionView.instance. Tests
 * call the JavaScript interfaces registered on its WebView and drive its WebViewClient and
 * download listener directly. They then check overlays, loaded URLs and started intents.
 */
package com.beldavio.appexpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.actionview.SecondaryView;
import com.beldavio.wxjj.actionview.SecondaryViewTest;
import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.xmpp.muc.XmppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The in-app web view over a game (the panel's walkthrough) and its JavaScript bridges. */
@RunWith(RobolectricTestRunner.class)
public class WebActionViewTest {
    /**
     * Saved before any test runs and put back in tearDown.
     */
    private final String baseUrl = NetConfig.apiBaseUrl;
    private StubServer server;
    private XmppHost xmpp;
    private WebActionView web;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        xmpp = FloatingViewNewTest.startServiceWithGame();
        FloatingViewNewTest.showOverGame();
        FloatingViewNew.hideWindow(true);
        SecondaryView.show(FloatingViewNew.instance, FloatingViewNew.currentAccount);
        SecondaryViewTest.clickButton(GlobalApplication.instance.getString(R.string.walk));
        web = WebActionView.instance;
        assertNotNull(web);
    }

    @After
    public void tearDown() throws Exception {
        Mser.stopAll();
        FloatingViewNewTest.reset();
        LoginUtils.clearCurrentUser();
        // Cleared so that the handler used by the login test does not carry over into the next
        // test.
        GlobalApplication.mainHandler = null;
        server.stop();
        xmpp.stop();
        NetConfig.apiBaseUrl = baseUrl;
    }

    @Test
    public void copyBridgeCopiesThePagesText() {
        ((WebActionView.CopyInterface) shadowOf(web.webView).getJavascriptInterface("icopy")).copyTo("GIFT-2024");
        // The copied text is checked only after the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-2024", cm.getText().toString());
    }

    @Test
    public void shareBridgeSendsThePageToWeChat() {
        ((WebActionView.ShareInterface) shadowOf(web.webView).getJavascriptInterface("ishare"))
                .share2mm("Tank guide", "Beginner guide", "http://127.0.0.1/guide", 1, 5);
        // Sharing hides the web view and starts the app's WXEntryActivity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, web.rootView.getVisibility());
        Intent wechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.beldavio.wxjj.wxapi.WXEntryActivity", wechat.getComponent().getClassName());
    }

    @Test
    public void loginBridgeLogsInThenReloadsWithTheToken() {
        ((WebActionView.LoginInterface) shadowOf(web.webView).getJavascriptInterface("ilogin")).login();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, web.rootView.getVisibility());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(login.getComponent().getClassName().endsWith("LoginActivity"));
        // What the login screen hands back on success.
        LoginUser user = new LoginUser();
        user.openId = "10001";
        user.token = server.getStore().loginAs("10001");
        LoginUtils.saveLoginUser(user);
        GlobalApplication.mainHandler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, web.rootView.getVisibility());
        assertTrue(shadowOf(web.webView).getLastLoadedUrl().endsWith("&token=" + user.token));
    }

    @Test
    public void aFailedLoadShowsTheErrorPageAndATapRetries() {
        String url = shadowOf(web.webView).getLastLoadedUrl();
        // The test reports a load error for the current URL. The view then loads the bundled
        // error.html asset, and a tap on the view reloads the failed URL.
        shadowOf(web.webView).getWebViewClient().onReceivedError(web.webView, -2, "offline", url);
        assertEquals("file:///android_asset/error.html", shadowOf(web.webView).getLastLoadedUrl());
        long t = SystemClock.uptimeMillis();
        web.webView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        web.webView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void aMarkedLinkOpensInTheBrowserAndAPlainOneHere() {
        String page = "http://127.0.0.1:" + server.getPort() + "/guide?id=3";
        // A plain link on the local server loads in the web view itself.
        shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, page);
        assertEquals(page, shadowOf(web.webView).getLastLoadedUrl());
        // For a marked link, the marker parameter is stripped and the rest opens in an ACTION_VIEW
        // intent, leaving the trailing "&" the assertion expects. The web view hides.
        shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, page + "&APPEXPERT_D8E3F6A1=1");
        assertEquals(View.GONE, web.rootView.getVisibility());
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(page + "&", browser.getDataString());
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowserAwayFromTheBridges() {
        String loaded = shadowOf(web.webView).getLastLoadedUrl();
        // A link to another host goes to a browser intent and is never loaded, so the view with
        // the bridges keeps its last URL. MFWebActionView must behave the same way.
        shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, "http://shop.example/item?id=3");
        assertEquals(loaded, shadowOf(web.webView).getLastLoadedUrl());
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://shop.example/item?id=3", browser.getDataString());
        // The gift and news pages' view too.
        MFWebActionView gifts = new MFWebActionView(GlobalApplication.instance);
        gifts.createView();
        gifts.loadUrl(loaded);
        shadowOf(gifts.webView).getWebViewClient().shouldOverrideUrlLoading(gifts.webView, "http://shop.example/item?id=4");
        assertEquals(loaded, shadowOf(gifts.webView).getLastLoadedUrl());
        browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://shop.example/item?id=4", browser.getDataString());
    }

    @Test
    public void aDownloadIsSavedAndItsPathShown() throws Exception {
        String url = "http://127.0.0.1:" + server.getPort() + StubServer.FILES_PATH + "board.png";
        // The download goes through the view's download listener and is saved under
        // AppPaths.rootDir/download with the name from its URL. The test waits until the latest
        // toast starts with "Saved to", then checks that the file is non-empty and that the toast
        // names its path.
        shadowOf(web.webView).getDownloadListener().onDownloadStart(url, "agent", "", "image/png", 0);
        java.io.File saved = new java.io.File(AppPaths.rootDir + "download/board.png");
        TestHost.waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null
                && org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("Saved to"));
        assertTrue(saved.length() > 0);
        assertEquals("Saved to " + saved.getPath(), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesOpenTheGamesFavouritePage() {
        View walk = web.rootView;
        // header_right opens a second WebActionView on the game's favourites page. Its URL is
        // built from the server base URL with m=strategy_fav_all, appid and vername, and the new
        // view replaces the walkthrough among the overlays.
        walk.findViewById(R.id.header_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebActionView favourites = WebActionView.instance;
        assertNotNull(favourites);
        assertTrue(favourites != web);
        String url = shadowOf(favourites.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.getBaseUrl()) && url.contains("m=strategy_fav_all"));
        assertTrue(url, url.contains("appid=1001") && url.contains("vername=2.3.0"));
        assertTrue(FloatingViewNewTest.overlays().contains(favourites.rootView));
        assertTrue(!FloatingViewNewTest.overlays().contains(walk));
        // An incoming call still closes it.
        shadowOf((TelephonyManager) favourites.context.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        // A ringing call set on the telephony shadow removes the favourites view from the overlays
        // once the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!FloatingViewNewTest.overlays().contains(favourites.rootView));
    }
}
