package com.beldavio.wxjj.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.LoginUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Host of the game home tests: the server stand-in, the game home as the app starts it, a logged-in seed user. */
public abstract class GameHomeHost {

    StubServer server;
    private String apiBaseUrl;
    MenuActivity activity;

    @Before
    public void setUp() throws Exception {
        apiBaseUrl = NetConfig.apiBaseUrl;
        NetConfig.showHint = false;
        server = TestHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        NetConfig.apiBaseUrl = apiBaseUrl;
        NetConfig.showHint = true;
        LoginUtils.clearCurrentUser();
    }

    /** The game home as LoginNavigator.openMain starts it. */
    MenuActivity start() {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), MenuActivity.class.getName());
        activity = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void logIn(String uid, String token, String nickname) {
        LoginUser user = new LoginUser();
        user.openId = uid;
        user.uid = uid;
        user.token = token;
        user.nickname = nickname;
        LoginUtils.saveLoginUser(user);
    }

    /** Row n of the side menu (0 is the first page's row, after the user header). */
    static View row(int n) {
        ListView list = MenuFragment.instance.getListView();
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(n + 1).findViewById(R.id.root);
    }
}
