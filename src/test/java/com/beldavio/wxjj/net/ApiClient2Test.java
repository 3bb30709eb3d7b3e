package com.beldavio.wxjj.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.chat.ChatMessage;
import com.beldavio.wxjj.model.AwardItem;
import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.utils.LoginUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiClient2Test {

    private StubServer server;
    private ApiClient2 client;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        Application app = RuntimeEnvironment.getApplication();
        client = ApiClient2.getInstance(app);
    }

    @After
    public void tearDown() {
        LoginUtils.clearCurrentUser();
        server.stop();
    }

    @Test
    public void loginWithTheSeedAccountReturnsASessionToken() {
        LoginUser credentials = new LoginUser();
        credentials.email = "demo@example.com";
        credentials.password = "demo123";
        LoginUser user = client.login(credentials, null);
        assertNotNull(user.token);
        assertEquals("demo@example.com", user.email);
    }

    @Test
    public void giftListIsPagedAndParsedIntoAwardItems() {
        ArrayList<AwardItem> first = client.getGifts(null, 0);
        assertEquals(4, first.size());
        assertEquals("Tank starter pack", first.get(0).name);
        assertTrue(client.getGifts(null, 1).isEmpty());
    }

    @Test
    public void chatPhotoUploadStoresTheFileAtTheReturnedUrl() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        byte[] bytes = {1, 2, 3, 4, 5, 6, 7};
        Files.write(photo.toPath(), bytes);
        ChatMessage message = new ChatMessage();
        message.msgId = "m-1";
        message.type = 2;
        message.urlLocal = Uri.fromFile(photo).toString();
        String response = client.executeMultipart(client.buildChatTransRequest(message, null));
        String url = new JSONObject(response).getJSONObject("data").getJSONObject("trans").getString("url");
        assertTrue(url.startsWith("http://127.0.0.1:"));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void invalidTokenThrowsAndBroadcastsTokenInvalid() {
        LoginUser stale = new LoginUser();
        stale.token = "expired";
        LoginUtils.saveLoginUser(stale);
        assertThrows(RequestException.class, () -> client.getReminders());
        List<Intent> sent = shadowOf((Application) client.context).getBroadcastIntents();
        assertEquals("com.beldavio.wxjj.action.TOKEN_INVALID", sent.get(sent.size() - 1).getAction());
    }
}
