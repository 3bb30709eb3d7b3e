package com.beldavio.wxjj.xmpp.muc;

import static com.beldavio.appexpert.TestHost.waitInRealTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.view.View;

import com.beldavio.appexpert.FeatureFlag;
import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.activity.GameGroupActivity;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.LoginUtils;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Unread counts: the game rooms the menus listed are watched with no chat open, their new messages
 * count as unread for the menus and tabs (NotifierProvider, observed on its CONTENT_URI), and
 * opening the room's chat reads them, and those that arrive while it is open.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifierProviderTest {
    private final String baseUrl = NetConfig.apiBaseUrl;
    private StubServer server;
    private XmppHost xmpp;
    private XmppService service;
    private ActivityController<GameGroupActivity> controller;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        XmppHost.login(server);
        xmpp = XmppHost.start();
        service = xmpp.bindService();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.destroy();
        }
        xmpp.stop();
        NotifierProvider.setRooms(null);
        server.stop();
        LoginUtils.clearCurrentUser();
        NetConfig.apiBaseUrl = baseUrl;
    }

    @Test
    public void roomMessagesCountAsUnreadUntilTheChatIsOpened() throws Exception {
        MultiUserChat bob = xmpp.join("game-a1", "bob", new LinkedBlockingQueue<Message>());
        AppInfo game = watchedGame();
        AtomicInteger changes = new AtomicInteger();
        app.getContentResolver().registerContentObserver(NotifierProvider.CONTENT_URI, true,
                new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange) {
                        changes.incrementAndGet();
                    }
                });

        NotifierProvider.setRooms(Collections.singletonList(game));
        waitInRealTime(() -> bob.getOccupantsCount() == 2);
        bob.sendMessage("first");
        bob.sendMessage("second");
        waitInRealTime(() -> NotifierProvider.getUnreadCount(app, game) == 2);
        assertEquals(2, NotifierProvider.getGameBadgeCount(app));
        assertTrue(changes.get() > 0);
        try (Cursor rows = app.getContentResolver().query(NotifierProvider.CONTENT_URI, null, null, null, null)) {
            assertTrue(rows.moveToFirst());
            assertEquals(1, rows.getInt(0));
            assertEquals("a1", rows.getString(1));
            assertEquals(2, rows.getInt(2));
        }

        controller = Robolectric.buildActivity(GameGroupActivity.class, new Intent().putExtra("EXTRA_APP", game)).setup();
        View screen = controller.get().getWindow().getDecorView();
        waitInRealTime(() -> screen.findViewById(R.id.layout_xmpp).getVisibility() == View.GONE);
        assertEquals(0, NotifierProvider.getUnreadCount(app, game));

        Thread.sleep(1100);
        bob.sendMessage("third");
        waitInRealTime(() -> stored("third") && NotifierProvider.getUnreadCount(app, game) == 0);
        controller.destroy();
        controller = null;
        assertEquals(0, NotifierProvider.getGameBadgeCount(app));
    }

    @Test
    public void watchedRoomsAreJoinedAgainByTheNextJoinAfterADisconnect() throws Exception {
        MultiUserChat bob = xmpp.join("game-a1", "bob", new LinkedBlockingQueue<Message>());
        AppInfo game = watchedGame();
        NotifierProvider.setRooms(Collections.singletonList(game));
        waitInRealTime(() -> bob.getOccupantsCount() == 2);

        XmppService.disconnect();
        waitInRealTime(() -> bob.getOccupantsCount() == 1);
        service.joinRoom(new MucConnection("game-b2", null, null));
        waitInRealTime(() -> bob.getOccupantsCount() == 2);
        bob.sendMessage("after");
        waitInRealTime(() -> NotifierProvider.getUnreadCount(app, game) == 1);
    }

    /** The game whose room the menus list, with its messages counted. */
    private static AppInfo watchedGame() {
        AppInfo game = new AppInfo();
        game.appId = "a1";
        game.name = "Game One";
        game.jid = "game-a1";
        game.flags = FeatureFlag.F_MSG.mask;
        return game;
    }

    private boolean stored(String text) {
        try (Cursor rows = app.getContentResolver().query(ChatProvider.CONTENT_URI, new String[] { "_id" },
                "message=?", new String[] { text }, null)) {
            return rows.getCount() > 0;
        }
    }
}
