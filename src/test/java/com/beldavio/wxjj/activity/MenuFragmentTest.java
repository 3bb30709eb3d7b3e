/*
 * Robolectric tests of the game home's side menu, read through the list view of
 * MenuFragment.instance, whose header holds the login, name, avatar and score views. Logged out,
 * the header shows the login button, and it starts SelectLoginActivity. Logged in as 10001, it
 * shows the server's score and opens the profile or the score tips. A chat message saved through
 * ChatProvider checks that an unread count reaches one menu row's badge and not another's.
 */
package com.beldavio.wxjj.activity;

import static com.beldavio.appexpert.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.ChatMessage;
import com.beldavio.wxjj.xmpp.muc.ChatProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The side menu of the game home: the user header, login from it, the rows' unread badges. */
@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest extends GameHomeHost {

    private View header(int id) {
        // MenuFragment.instance is static, so this reads the fragment that the latest start() left
        // there; the header views are found inside its list view.
        return MenuFragment.instance.getListView().findViewById(id);
    }

    private Intent nextScreen() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void loggedOutHeaderOffersLogin() {
        start();
        assertEquals(View.VISIBLE, header(R.id.login).getVisibility());
        assertEquals(View.GONE, header(R.id.name).getVisibility());
        header(R.id.login).performClick();
        assertEquals("com.beldavio.wxjj.activity.SelectLoginActivity", nextScreen().getComponent().getClassName());
    }

    @Test
    public void loggedInHeaderShowsTheScoreAndOpensTheProfile() throws Exception {
        logIn("10001", server.getStore().loginAs("10001"), "Demo");
        start();
        // The expected text is the localized label, a space and the server's score of 100, so it
        // matches only after the profile fetch has updated the header.
        String score = activity.getString(R.string.score) + " 100";
        waitFor(() -> score.contentEquals(((TextView) header(R.id.score)).getText()));
        assertEquals(score, ((TextView) header(R.id.score)).getText().toString());
        assertEquals(View.GONE, header(R.id.login).getVisibility());
        header(R.id.avatar).performClick();
        Intent profile = nextScreen();
        assertEquals("com.beldavio.wxjj.activity.ProfileActivity", profile.getComponent().getClassName());
        assertEquals("10001", profile.getStringExtra("EXTRA_ACCOUNT_ID"));
    }

    @Test
    public void scoreTapOpensTheScoreTips() throws Exception {
        logIn("10001", server.getStore().loginAs("10001"), "Demo");
        start();
        header(R.id.score).performClick();
        Intent tips = nextScreen();
        assertEquals("com.beldavio.wxjj.activity.TipsActivity", tips.getComponent().getClassName());
        assertTrue(tips.getBooleanExtra("EXTRA_SCORE", false));
        // The default 0 is passed, so a missing extra fails the check instead of matching by
        // accident.
        assertEquals(3, tips.getIntExtra("EXTRA_ISSOMETYPE_SHARE", 0));
    }

    @Test
    public void unreadGameRoomMessageBadgesTheGamesRow() {
        logIn("10001", server.getStore().loginAs("10001"), "Demo");
        start();
        assertEquals(View.GONE, row(0).findViewById(R.id.badge).getVisibility());
        ChatMessage msg = new ChatMessage();
        msg.msgId = "m1";
        msg.category = 1;
        msg.appId = "1001";
        msg.direction = 1;
        // Saved for the logged-in user 10001; idling the looper afterwards runs any main-thread
        // update the save triggered before the badge is read.
        ChatProvider.saveMessage(activity, msg, "10001");
        shadowOf(Looper.getMainLooper()).idle();
        TextView badge = row(0).findViewById(R.id.badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        // Row 1 must stay hidden, so the message counts only toward row 0.
        assertEquals(View.GONE, row(1).findViewById(R.id.badge).getVisibility());
    }
}
