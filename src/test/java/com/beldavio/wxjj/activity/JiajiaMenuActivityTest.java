/*
 * Tests the home screen's side menu and view pager. It starts and stops its own server and
 * restores NetConfig.apiBaseUrl itself, never logging in. press sends a key straight to onKeyDown
 * and drains the main looper, so key handling runs synchronously. The tests cover a menu row
 * selecting its pager page, the MENU key toggling the menu layout, BACK first opening the menu and
 * then needing two more presses to exit within a window that lapses after 1.5 s, and the home
 * config filling the banner flipper.
 */
package com.beldavio.wxjj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The jiajia home (showHint): the side menu picks the page, MENU toggles it, BACK opens it then exits. */
@RunWith(RobolectricTestRunner.class)
public class JiajiaMenuActivityTest {

    private StubServer server;
    private String apiBaseUrl;
    private JiajiaMenuActivity activity;

    @Before
    public void setUp() throws Exception {
        apiBaseUrl = NetConfig.apiBaseUrl;
        server = TestHost.startServer();
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                JiajiaMenuActivity.class.getName());
        activity = Robolectric.buildActivity(JiajiaMenuActivity.class, intent).setup().get();
        // Drains work queued during setup so each test starts from a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
        NetConfig.apiBaseUrl = apiBaseUrl;
    }

    private void press(int keyCode) {
        // Calls onKeyDown directly, bypassing view dispatch, so only the activity's own key
        // handling is exercised.
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuRowShowsItsPageAndClosesTheMenu() throws Exception {
        activity.toggleMenu();
        // MenuFragment.instance is static and is read only after toggleMenu has shown the menu.
        ListView list = MenuFragment.instance.getListView();
        // Robolectric performs no layout, so the list is measured and laid out by hand to make
        // getChildAt return rows; 2000 px is tall enough for the row at index 5.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // Row 5 (after the header) is the jokes page.
        View row = list.getChildAt(5).findViewById(R.id.root);
        assertEquals(activity.getString(R.string.menu_joke), ((TextView) row.findViewById(R.id.name)).getText());
        row.performClick();
        // Row 5 maps to pager page 4 because the header takes list position 0.
        BaseMenuFragment page = (BaseMenuFragment) AppHelper.findPagerFragment(activity, activity.viewPager, 4);
        // The page loads asynchronously, so the test waits for its loaded flag before checking the
        // pager.
        TestHost.waitFor(() -> page.loaded);
        assertEquals(4, activity.viewPager.getCurrentItem());
        assertTrue(page.loaded);
        assertFalse(activity.getMenuLayout().g());
    }

    @Test
    public void menuKeyTogglesTheMenu() {
        assertFalse(activity.getMenuLayout().g());
        press(KeyEvent.KEYCODE_MENU);
        assertTrue(activity.getMenuLayout().g());
        press(KeyEvent.KEYCODE_MENU);
        assertFalse(activity.getMenuLayout().g());
    }

    @Test
    public void backOpensTheMenuThenTwoPressesExit() {
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.getMenuLayout().g());
        // The second BACK only shows the exit prompt; the activity must still be running.
        press(KeyEvent.KEYCODE_BACK);
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.msg_exit_message), ShadowToast.getTextOfLatestToast());
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitPromptLapsesAfterOneAndAHalfSeconds() {
        press(KeyEvent.KEYCODE_BACK);
        press(KeyEvent.KEYCODE_BACK);
        // Advances the clock by exactly 1.5 s and runs what falls due, which is enough for the
        // prompt to lapse, so the next BACK does not exit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        press(KeyEvent.KEYCODE_BACK);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void homeConfigFillsTheBanners() throws Exception {
        BaseMenuFragment stickers = (BaseMenuFragment) AppHelper.findPagerFragment(activity, activity.viewPager, 0);
        // Page 0 fills its flipper from the server's home config; two children are expected from
        // the seeded data.
        TestHost.waitFor(() -> stickers.flipper != null && stickers.flipper.getChildCount() == 2);
        assertEquals(2, stickers.flipper.getChildCount());
    }
}
