package com.beldavio.wxjj.share;

import static com.beldavio.appexpert.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.activity.ChangbaBoardActivity;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.LoginUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Binding a Changba account to the signed-in user, from the Changba board (m=authorize). */
@RunWith(RobolectricTestRunner.class)
public class ChangbaLoginTest {
    private StubServer server;
    private String apiBase;

    @Before
    public void setUp() throws Exception {
        apiBase = NetConfig.apiBaseUrl;
        server = TestHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        NetConfig.apiBaseUrl = apiBase;
        LoginUtils.clearCurrentUser();
    }

    @Test
    public void theBoardsBindButtonBindsTheChangbaAccount() throws Exception {
        TestHost.login(server, "10001");
        AppInfo app = new AppInfo();
        app.packageName = "com.changba";
        ChangbaBoardActivity board = Robolectric.buildActivity(ChangbaBoardActivity.class,
                new Intent().putExtra("EXTRA_APP", app)).setup().get();
        assertEquals(board.getString(R.string.changba_not_bind),
                ((TextView) board.findViewById(R.id.rank_desc)).getText().toString());
        board.findViewById(R.id.butn_beg_fans).performClick();
        waitFor(ChangbaLogin::isChangbaBound);
        assertTrue(ChangbaLogin.isChangbaBound());
        assertTrue(server.getStore().profile("10001").getJSONObject("binds").has("changba"));
    }
}
