/*
 * Tests the friend-request screen for a user logged in as 10003: the pending request shows as one
 * row, and accepting it updates both profiles on the server. setUp saves the static base URL,
 * starts the server and logs in. tearDown undoes all three so the next test starts logged out with
 * the original URL.
 */
package com.beldavio.wxjj.activity;

import static com.beldavio.appexpert.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.LoginUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The friend requests waiting for Max (seed: Zoe asks), accepted from the list. */
@RunWith(RobolectricTestRunner.class)
public class RequestFriendsActivityTest {
    private StubServer server;
    private String apiBase;

    @Before
    public void setUp() throws Exception {
        apiBase = NetConfig.apiBaseUrl;
        server = TestHost.startServer();
        TestHost.login(server, "10003");
    }

    @After
    public void tearDown() {
        server.stop();
        NetConfig.apiBaseUrl = apiBase;
        LoginUtils.clearCurrentUser();
    }

    @Test
    public void aRequestIsListedAndAccepted() throws Exception {
        RequestFriendsActivity requests = Robolectric.buildActivity(RequestFriendsActivity.class, new Intent()).setup().get();
        ListView list = (ListView) requests.findViewById(R.id.requFriends);
        // A non-null adapter is taken as the end of loading. Reading the count before that could
        // find no adapter at all.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        // getView with a null convertView inflates a new row, so the row can be read without a
        // layout pass.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Zoe", ((TextView) row.findViewById(R.id.tvNickName)).getText().toString());
        row.findViewById(R.id.tvTip).performClick();
        // accepted: both are friends, and the reloaded list is empty, so the screen closes
        waitFor(requests::isFinishing);
        assertTrue(requests.isFinishing());
        // Accepting must make the friendship two-way on the server, 10003 with 10004 and 10004
        // with 10003, and must also empty 10003's pending requests.
        assertEquals("[\"10004\"]", server.getStore().profile("10003").getJSONArray("friends").toString());
        assertEquals("[\"10003\"]", server.getStore().profile("10004").getJSONArray("friends").toString());
        assertEquals(0, server.getStore().profile("10003").getJSONArray("requests").length());
    }
}
