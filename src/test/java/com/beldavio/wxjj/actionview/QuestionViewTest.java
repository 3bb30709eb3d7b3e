/*
 * Opens a game's Q&A window from the action panel over a running game and checks what the wall
 * shows and what sending does. setUp logs in 10001, starts the service with a game, shows the
 * floating window over it and calls open, so every test starts with QuestionView.instance holding
 * at least one wall item. Text on screen is found by walking each overlay's view tree for a
 * TextView containing it. tearDown stops Mser, resets the floating view, clears the login, stops
 * both servers and restores the static API base.
 */
package com.beldavio.wxjj.actionview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldavio.appexpert.FloatingViewNew;
import com.beldavio.appexpert.FloatingViewNewTest;
import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.Mser;
import com.beldavio.appexpert.MserTest;
import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.model.TopicItem;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.xmpp.muc.XmppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The floating Q&A window of a game, opened from the action panel. */
@RunWith(RobolectricTestRunner.class)
public class QuestionViewTest {
    private final String baseUrl = NetConfig.apiBaseUrl;
    private StubServer server;
    private XmppHost xmpp;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer();
        // The user is saved with only openId and token; the token is the one the server's store
        // issues for 10001.
        LoginUser user = new LoginUser();
        user.openId = "10001";
        user.token = server.getStore().loginAs("10001");
        LoginUtils.saveLoginUser(user);
        xmpp = FloatingViewNewTest.startServiceWithGame();
        FloatingViewNewTest.showOverGame();
        open();
    }

    @After
    public void tearDown() throws Exception {
        Mser.stopAll();
        FloatingViewNewTest.reset();
        LoginUtils.clearCurrentUser();
        server.stop();
        xmpp.stop();
        NetConfig.apiBaseUrl = baseUrl;
    }

    /** The panel's Q&A button, and the wall loaded. */
    private static QuestionView open() throws Exception {
        // The panel is shown directly rather than through a tap, and its help-labelled button is
        // clicked through SecondaryViewTest.clickButton, which also idles the main looper.
        FloatingViewNew.hideWindow(true);
        SecondaryView.show(FloatingViewNew.instance, FloatingViewNew.currentAccount);
        SecondaryViewTest.clickButton(GlobalApplication.instance.getString(R.string.help));
        QuestionView view = QuestionView.instance;
        assertNotNull(view);
        // open returns only once wallItems has at least one entry, so callers never read an empty
        // wall.
        TestHost.waitFor(() -> !view.wallItems.isEmpty());
        return view;
    }

    /**
     * True when a TextView in any overlay contains the text; a substring is enough, so a longer
     * message that includes it also matches.
     */
    private static boolean shown(String text) {
        for (View v : FloatingViewNewTest.overlays()) {
            if (contains(v, text)) return true;
        }
        return false;
    }

    /**
     * Depth-first search: a TextView matches by substring, a ViewGroup matches when any child
     * does, and any other view never matches.
     */
    private static boolean contains(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void wallShowsTheGamesTopics() {
        QuestionView view = QuestionView.instance;
        assertTrue(FloatingViewNewTest.overlays().contains(view.rootView));
        boolean found = false;
        for (Object o : view.wallItems) {
            // The |= keeps found true once any topic matches; the loop does not stop early.
            found |= "How do I unlock the heavy tank?".equals(((TopicItem) o).content);
        }
        assertTrue(found);
        assertTrue(shown("How do I unlock the heavy tank?"));
    }

    @Test
    public void anAskedQuestionReachesTheWall() throws Exception {
        QuestionView view = QuestionView.instance;
        view.inputEdit.setText("Which map suits light tanks?");
        view.sendButton.performClick();
        // The new question is expected at the head of wallItems; the wait ends when item 0's
        // content equals it.
        TestHost.waitFor(() -> "Which map suits light tanks?".equals(((TopicItem) view.wallItems.get(0)).content));
        assertEquals("", view.inputEdit.getText().toString());
        // Opened again, the window reads it back from the server.
        view.dismiss();
        // open returns a new instance, so the list checked here is not the one the send just
        // updated.
        QuestionView again = open();
        assertEquals("Which map suits light tanks?", ((TopicItem) again.wallItems.get(0)).content);
    }

    @Test
    public void aQuestionUnderFiveCharactersIsRefused() {
        QuestionView view = QuestionView.instance;
        int before = view.wallItems.size();
        // This is five characters with its spaces and three without; because refusal is expected,
        // the minimum must be counted on the text without its outer spaces.
        view.inputEdit.setText(" abc ");
        view.sendButton.performClick();
        // Idling runs the posted work, so the refusal message is on an overlay before shown looks
        // for it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(GlobalApplication.instance.getString(R.string.send_empty, 5)));
        // The wall size is unchanged, so a refused question adds no item.
        assertEquals(before, view.wallItems.size());
    }
}
