/*
 * Robolectric tests of the game home reached with showHint off, driven through the fixture
 * inherited from GameHomeHost (start, row, logIn, server, activity). They press hardware keys by
 * calling onKeyDown directly and draining the main looper. They also click side-menu rows and wait
 * on background work: the stored login being renewed or cleared at start, and the banner flippers
 * being filled. The back key is checked as a sequence: the first press opens the menu, the second
 * shows an exit toast, and a third within 1.5 seconds finishes the activity.
 */
package com.beldavio.wxjj.activity;

import static com.beldavio.appexpert.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.LoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The game home (showHint off) with its side menu, and the tasks it starts. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest extends GameHomeHost {

    private void press(int keyCode) {
        // Calls onKeyDown directly rather than dispatching the event, so only the activity's own
        // key handling runs; the idle then runs whatever that handling posted.
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuRowShowsItsPageAndClosesTheMenu() throws Exception {
        start().toggleMenu();
        assertEquals(activity.getString(R.string.menu_gift), ((TextView) row(4).findViewById(R.id.name)).getText());
        row(4).performClick();
        // The fragment is looked up at pager position 4, the same index as the row clicked, since
        // the test expects row n to show page n.
        final BaseMenuFragment page = (BaseMenuFragment) AppHelper.findPagerFragment(
                activity, activity.viewPager, 4);
        waitFor(() -> page.loaded);
        // After the page's load, 100 ms more of looper time lets delayed main-thread work run
        // before the pager and row state are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(4, activity.viewPager.getCurrentItem());
        assertTrue(row(4).isSelected());
        assertTrue(page.loaded);
        assertFalse(activity.getMenuLayout().g());
    }

    @Test
    public void menuKeyTogglesTheMenu() {
        start();
        press(KeyEvent.KEYCODE_MENU);
        assertTrue(activity.getMenuLayout().g());
        press(KeyEvent.KEYCODE_MENU);
        assertFalse(activity.getMenuLayout().g());
    }

    @Test
    public void backOpensTheMenuThenTwoPressesExit() {
        start();
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.getMenuLayout().g());
        press(KeyEvent.KEYCODE_BACK);
        // The second press must not exit yet; it only shows the exit prompt toast checked next.
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.msg_exit_message), ShadowToast.getTextOfLatestToast());
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitPromptLapsesAfterOneAndAHalfSeconds() {
        start();
        press(KeyEvent.KEYCODE_BACK);
        press(KeyEvent.KEYCODE_BACK);
        // Advancing the looper clock by 1500 ms lets the prompt lapse, so the next press no longer
        // finishes; in the test above, the same press without this delay does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        press(KeyEvent.KEYCODE_BACK);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void startRenewsTheStoredLoginAndShowsIt() throws Exception {
        // The stored nickname starts as Old name, so the test can see start() replace it with the
        // server's Demo.
        logIn("10001", server.getStore().loginAs("10001"), "Old name");
        start();
        waitFor(() -> "Demo".equals(LoginUtils.getNickname()));
        assertEquals("Demo", LoginUtils.getNickname());
        assertEquals("Demo", ((TextView) MenuFragment.instance.getListView().findViewById(R.id.name)).getText());
    }

    @Test
    public void expiredLoginAtStartIsClearedAndLoginOffered() throws Exception {
        // A token the server does not accept makes the login check at start fail, which must clear
        // the stored user, toast login_expire and start SelectLoginActivity.
        logIn("10001", "expiredtoken", "Demo");
        start();
        waitFor(() -> !LoginUtils.isLoggedIn());
        assertNull(LoginUtils.getLoginUser());
        assertEquals(activity.getString(R.string.login_expire), ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.beldavio.wxjj.activity.SelectLoginActivity", login.getComponent().getClassName());
    }

    @Test
    public void homeConfigFillsTheBanners() throws Exception {
        start();
        BaseMenuFragment games = (BaseMenuFragment) AppHelper.findPagerFragment(activity, activity.viewPager, 0);
        BaseMenuFragment guilds = (BaseMenuFragment) AppHelper.findPagerFragment(activity, activity.viewPager, 1);
        // The wait covers only the games page and its two banners; the guild check right after
        // relies on that page's single banner being in by then.
        waitFor(() -> games.flipper.getChildCount() == 2);
        assertEquals(2, games.flipper.getChildCount());
        assertEquals(1, guilds.flipper.getChildCount());
    }
}
