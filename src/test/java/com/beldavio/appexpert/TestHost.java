package com.beldavio.appexpert;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.LoginUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the tests and the start need from the Robolectric host: a Wi-Fi network as a real device
 * reports it (with its type name, so the client never takes the mobile-proxy path), and the API
 * server stand-in on loopback with the app pointed at it.
 */
public final class TestHost {

    private TestHost() {
    }

    public static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    /**
     * Wi-Fi, the server stand-in started, and NetConfig.apiBaseUrl pointed at it. The API client's
     * and the WeChat API's singletons are dropped, so they take this test's application.
     */
    public static StubServer startServer() throws java.io.IOException {
        wifi();
        ReflectionHelpers.setStaticField(com.beldavio.wxjj.net.ApiClient2.class, "instance", null);
        com.beldavio.wxjj.share.WeixinShareHelper.api = null;
        StubServer server = StubServer.start();
        NetConfig.apiBaseUrl = server.getBaseUrl();
        return server;
    }

    /** A seed user of the server stand-in logged in, as the login job leaves the app. */
    public static void login(StubServer server, String uid) {
        LoginUser user = new LoginUser();
        user.uid = uid;
        user.token = server.getStore().loginAs(uid);
        LoginUtils.saveLoginUser(user);
    }

    /**
     * Runs what the main looper holds, its clock standing still, until the condition holds or 30 s
     * have passed; the caller's own checks then tell.
     */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 600);
    }

    /** The same for tries times 50 ms. */
    public static void waitFor(BooleanSupplier condition, int tries) {
        for (int i = 0; i < tries && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock going with the real one, until the condition holds; fails after 30 s. */
    public static void waitInRealTime(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
