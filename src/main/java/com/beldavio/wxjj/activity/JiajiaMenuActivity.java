/*
 * Sets up the sliding-menu home. It registers a receiver for the ads-rebuild broadcast, starts the
 * startup and config tasks, and puts MenuFragment in the menu frame behind a CustomViewPager with
 * paging disabled. The static instance points at the live activity from onCreate until finish or
 * onDestroy clears it. Menu choices reach selectMenuItem, which moves the pager and runs
 * MenuLoadTask on the fragment of the chosen page.
 */
package com.beldavio.wxjj.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.MenuItemData;
import com.beldavio.wxjj.task.ConfigTask;
import com.beldavio.wxjj.task.MenuLoadTask;
import com.beldavio.wxjj.task.StartupTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.AppInitializer;
import com.beldavio.wxjj.utils.StatisticsUtils;
import com.beldavio.wxjj.utils.views.CustomViewPager;

/**
 * The home while showHint is set: the side menu (MenuFragment) behind a pager of six pages
 * (JiajiaPagerAdapter), switched from the menu only. MENU toggles the menu; BACK opens it, then
 * a second BACK within 1.5 s exits.
 */
public class JiajiaMenuActivity extends SlidingFragmentActivity {
	/**
	 * Set in onCreate and cleared in finish. onDestroy clears it only if it still points here, so
	 * destroying an older instance never wipes a newer one.
	 */
	public static JiajiaMenuActivity instance = null;

	/** The pages are shown in the home, not in a dialog. */
	boolean menuContext = false;

	CustomViewPager viewPager;
	private JiajiaPagerAdapter pagerAdapter;
	private AdsBroadcastReceiver receiver;
	boolean exitPrompted = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_pager);
		instance = this;

		// Registration errors are printed and ignored. onDestroy checks receiver for null and also
		// catches errors from unregistering.
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.beldavio.wxjj.action.REBUILD_ADS");
			receiver = new AdsBroadcastReceiver(this);
			registerReceiver(receiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}

		AppInitializer.init(this);
		TaskExecutor.execute(new StartupTask(this));
		TaskExecutor.execute(new ConfigTask(this, new AdsConfigCallback(this)));

		// This runs only on a fresh start. After a restore, the fragment manager brings back the
		// MenuFragment itself, and another replace would build a second one.
		if (savedInstanceState == null) {
			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
			t.replace(R.id.menu_frame, new MenuFragment());
			t.commit();
		}
		a_();
		SlidingMenu sm = getMenuLayout();
		sm.a(true);
		sm.b(SlidingMenu.TOUCHMODE_MARGIN);
		sm.i();
		sm.j();
		sm.c(R.drawable.shadow);
		sm.a(0.25f);
		sm.b(0.25f);

		viewPager = (CustomViewPager) findViewById(R.id.pager);
		pagerAdapter = new JiajiaPagerAdapter(this, getSupportFragmentManager());
		// A limit of 5 with six pages keeps every page in memory once created, so switching pages
		// does not rebuild them.
		viewPager.setOffscreenPageLimit(5);
		viewPager.disablePaging();
		viewPager.setAdapter(pagerAdapter);
	}

	public SlidingMenu getMenuLayout() {
		return a.a;
	}

	public void toggleMenu() {
		c();
	}

	/** Shows the menu from a page's navigation button. */
	public void backToMenu() {
		if (!getMenuLayout().g()) {
			getMenuLayout().f();
		}
	}

	/** Shows the page of the item, closes the menu and runs the page's one-time setup. */
	public final void selectMenuItem(MenuItemData item) {
		// Passing false jumps straight to the page without the scroll animation.
		viewPager.setCurrentItem(item.index, false);
		getMenuLayout().update();
		// The fragment is looked up by the same index the pager just moved to. The cast assumes
		// that page is a BaseMenuFragment.
		TaskExecutor.execute(new MenuLoadTask(),
				(BaseMenuFragment) AppHelper.findPagerFragment(this, viewPager, item.index));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			toggleMenu();
			return true;
		}
		// BACK is always consumed. When the menu layout's g() is false, f() is called as in
		// backToMenu. Otherwise the first press shows the exit message and sets exitPrompted, and
		// a second press before the 1500 ms reset finishes. For example, presses at 0 ms and 900
		// ms exit, while presses at 0 ms and 2000 ms show the message again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SlidingMenu sm = getMenuLayout();
			if (!sm.g()) {
				sm.f();
			} else if (exitPrompted) {
				finish();
			} else {
				AppHelper.showExitMessage(this);
				exitPrompted = true;
				// The delayed runnable only resets the flag, so it does no harm if it runs after
				// the activity has finished.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						exitPrompted = false;
					}
				}, 1500);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
		// Cleared at finish, before destruction, so code reading instance stops seeing this screen
		// as soon as it starts closing.
		instance = null;
	}

	@Override
	protected void onDestroy() {
		try {
			if (receiver != null) {
				unregisterReceiver(receiver);
				receiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsUtils.onPageStart(this, getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsUtils.onPageEnd(this, getClass().getName());
	}
}
