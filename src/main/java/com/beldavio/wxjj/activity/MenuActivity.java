/*
 * Hosts the main screen: a ViewPager of menu pages with a SlidingMenu, whose menu list is a
 * MenuFragment put into R.id.menu_frame. onCreate registers a receiver for the REBUILD_ADS
 * broadcast, fetches metadata unless the intent says otherwise, and starts the startup, user-info
 * and config tasks. It then sets up the sliding menu for single or dual pane, depending on whether
 * the layout has a menu_frame view, and binds MenuPagerAdapter. MenuFragment calls selectMenuItem
 * to switch pages; it moves the pager, then refreshes that page's fragment after a delay and runs
 * a MenuLoadTask for it.
 */
package com.beldavio.wxjj.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.beldavio.appexpert.CustomActionManager;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.MenuItemData;
import com.beldavio.wxjj.fragment.MenuSettingFragment;
import com.beldavio.wxjj.task.ConfigTask;
import com.beldavio.wxjj.task.MenuLoadTask;
import com.beldavio.wxjj.task.StartupTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.task.UserInfoTask;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;
import com.beldavio.wxjj.utils.ToastUtils;

public class MenuActivity extends SlidingFragmentActivity {
    /**
     * Set in onCreate and cleared in finish; onKeyDown passes it to the exit message, so it must
     * point at this live activity while the back key is handled.
     */
    public static MenuActivity instance = null;
    private MenuPagerAdapter pagerAdapter;
    ViewPager viewPager;
    /**
     * True when the layout itself contains R.id.menu_frame; the menu and back keys act on the
     * sliding menu only while this is false.
     */
    boolean isDualPane = false;
    /**
     * Set by the first back press that shows the exit message; a back press while it is still set
     * finishes the activity. onKeyDown posts MenuResetRunnable 1500 ms after setting it.
     */
    boolean exitPrompted = false;
    /** The pages' hideBack: false, their header button opens the menu. */
    boolean fragmentArgs = false;
    MenuAdsReceiver receiver;

    public SlidingMenu getMenuLayout() {
        return a.a;
    }

    public void toggleMenu() {
        c();
    }

    /**
     * Called through MenuFragment.switchContent with item.index holding the page position. The
     * pager is moved first, so the fragment lookup by that index finds the page now shown; the
     * same fragment goes to the refresh runnable, posted 100 ms later, and to MenuLoadTask.
     */
    public final void selectMenuItem(final MenuItemData item) {
        viewPager.setCurrentItem(item.index);
        final BaseMenuFragment fragment = (BaseMenuFragment) AppHelper.findPagerFragment(
                this, viewPager, item.index);

        new Handler().postDelayed(new MenuRefreshRunnable(this, fragment), 100);
        TaskExecutor.execute(new MenuLoadTask(), fragment);
    }

    @Override
    public void finish() {
        super.finish();
        // instance is cleared here, not in onDestroy, so it stops pointing at this activity as
        // soon as finishing starts.
        instance = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppHelper.logWithCaller("MenuActivity", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only the page at position 5 is looked up. Both item lists in MenuFragment have six
            // rows, so index 5 is the last, the settings row; results reach it only if it is a
            // MenuSettingFragment, and a failed cast is caught below.
            BaseMenuFragment fragment = (BaseMenuFragment) AppHelper.findPagerFragment(
                    MenuActivity.this,
                    this.viewPager, 5);
            if (fragment != null && fragment instanceof MenuSettingFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_pager);
        instance = this;

        try {
            IntentFilter filter = new IntentFilter();
            // Registered for the whole activity lifetime and unregistered in onDestroy.
            filter.addAction("com.beldavio.wxjj.action.REBUILD_ADS");
            receiver = new MenuAdsReceiver(this);
            registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Defaults to 1, so metadata is fetched unless the starting intent puts EXTRA_UPDATE_ALL
        // with another value.
        int fetch = getIntent().getIntExtra("EXTRA_UPDATE_ALL", 1);
        if (fetch == 1) {
            CustomActionManager.fetchMetaData();
        }

        TaskExecutor.execute(new StartupTask(this));
        TaskExecutor.execute(new UserInfoTask(this));
        TaskExecutor.execute(new ConfigTask(this, new AdsConfigCallback(this)));

        // Only on a fresh start; after a restore the fragment manager re-creates the saved
        // MenuFragment, and a second replace would be redundant.
        if (savedInstanceState == null) {
            FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
            MenuFragment mFrag = new MenuFragment();
            t.replace(R.id.menu_frame, mFrag);
            t.commit();
        }

        // customize the SlidingMenu
        if (findViewById(R.id.menu_frame) == null) {
            // No menu_frame in the inflated layout means single pane, where the menu and back keys
            // below drive the sliding menu.
            isDualPane = false;

            a_();
            a.a.a(true);
            a.a.b(1);

        } else {
            isDualPane = true;

            // Dual pane: the menu already lives in the layout, so an empty View fills the behind
            // content.
            View v = new View(this);
            setBehindContentView(v);
            a.a.a(false);
            a.a.b(2);
        }

        SlidingMenu sm = a.a;
        sm.i();
        sm.j();
        sm.c(R.drawable.shadow);
        sm.a(0.25f);
        sm.b(0.25f);
        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new MenuPagerAdapter(this, this.getSupportFragmentManager());

        viewPager.removeAllViews();
        // A limit of 4 keeps up to four pages on each side alive; from page 0, pages 1 to 4 stay
        // created and page 5 does not.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setOnTouchListener(new TouchBlockListener(this));

        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onDestroy() {
        try {
            // The try also absorbs the exception unregisterReceiver throws when registration in
            // onCreate had failed; nulling receiver makes a repeat call skip it.
            if (receiver != null) {
                unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // ret stays true for the keys handled here, so callers see them as consumed; only the back
        // branch that calls sm.f() while sm.g() is false returns false.
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                if (!isDualPane) {
                    SlidingMenu sm = a.a;
                    if (sm != null) {
                        sm.f();
                    }
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                // While sm.g() returns false the back key only calls sm.f() and leaves the switch;
                // the exit handling below runs only when sm.g() returns true.
                if (!isDualPane) {
                    SlidingMenu sm = a.a;
                    if (sm != null && !sm.g()) {
                        sm.f();
                        ret = false;
                        break;
                    }
                }

                if (!isDualPane) {
                    SlidingMenu sm = a.a;
                    if (sm != null && sm.g()) {
                        // The first qualifying press shows the exit message and sets exitPrompted;
                        // the next one while it is still set finishes the activity.
                        if (exitPrompted) {
                            finish();
                        } else {
                            AppHelper.showExitMessage(instance);
                            exitPrompted = true;
                            new Handler().postDelayed(new MenuResetRunnable(this), 1500);
                        }
                    }
                }
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }

        return ret;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                c();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so each visible span of this page is reported once.
        StatisticsUtils.onPageEnd(this, this.getClass().getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart(this, this.getClass().getName());
    }

    /**
     * Acts only on the TOKEN_INVALID action: clears the stored user, shows the login_expire toast
     * and opens the login screen through the application context. Any exception is printed and
     * swallowed.
     */
    public static class TokenInvalidReceiver extends BroadcastReceiver {

        MenuActivity activity;

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                final String action = intent.getAction();
                if ("com.beldavio.wxjj.action.TOKEN_INVALID".equals(action)) {
                    AppHelper.logWithCaller("SlidingFragmentActivity", "token is invalid receiver");
                    LoginUtils.clearCurrentUser();
                    ToastUtils.show(activity.getApplicationContext(), R.string.login_expire);
                    LoginNavigator.startLogin(activity.getApplicationContext(), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
