/*
 * Runs a screen that shows five content fragments in a pager and switches between them with a
 * radio group. The screen also shows per-tab badges whose counts come from a content provider, and
 * starts startup tasks. onCreate picks the initial tab and checks its radio button. The adapter's
 * getItem reads the activity's selectedTab, fromWx and extras each time it creates a fragment. An
 * observer on the provider URI is registered in onCreate and removed in onDestroy.
 */
package com.beldavio.wxjj.actionview;

import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.activity.BaseFragmentActivity;
import com.beldavio.wxjj.activity.BaseMenuFragment;
import com.beldavio.wxjj.fragment.jiajia.ColorfulFragment;
import com.beldavio.wxjj.fragment.jiajia.ExpressionFragment;
import com.beldavio.wxjj.fragment.jiajia.JokeFragment;
import com.beldavio.wxjj.fragment.jiajia.VoiceChangerFragment;
import com.beldavio.wxjj.fragment.jiajia.VoiceJokeFragment;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.share.WeixinShareHelper;
import com.beldavio.wxjj.task.StartupAsyncTask;
import com.beldavio.wxjj.task.StartupTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.ChangbaPrefs;
import com.beldavio.wxjj.utils.AppInitializer;
import com.beldavio.wxjj.utils.TimeUtil;
import com.beldavio.wxjj.utils.audio.ViewCache;
import com.beldavio.wxjj.utils.views.CustomViewPager;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;

import java.util.HashMap;

/**
 * Hosts five tabs in a pager whose swiping is disabled, so the radio group is the only way to
 * switch pages. The static instance points at the most recently created activity until it is destroyed.
 */
public class JiajiaView extends BaseFragmentActivity {

	CustomViewPager viewPager;

	Bundle extras;
	/**
	 * Taken from the boolean intent extra "EXTRA_FROM_WX", defaulting to false, and passed to
	 * every fragment.
	 */
	boolean fromWx = false;
	public static JiajiaView instance = null;

	/**
	 * Pager index from 0 to 4, in the same order as getItem's branches.
	 */
	int selectedTab;

	private TabFragmentPagerAdapter pagerAdapter;

	Handler handler = new Handler();

	public static class TabFragmentPagerAdapter extends FragmentPagerAdapter {

		/**
		 * The adapter is static and reads the activity's state through this explicit reference.
		 */
		final JiajiaView activity;

		public TabFragmentPagerAdapter(JiajiaView activity,
				FragmentManager manager) {
			super(manager);
			this.activity = activity;
		}

		@Override
		public Fragment getItem(int position) {
			BaseMenuFragment fragment = null;
			// Only the fragment at the initial tab gets true; with selectedTab 3, only
			// ColorfulFragment is created as selected.
			boolean selected = position == activity.selectedTab;
			if (position == 0) {
				fragment = new ExpressionFragment(activity.fromWx, activity.extras, selected);
			} else if (position == 1) {
				fragment = new VoiceChangerFragment(activity.fromWx, activity.extras, selected);
			} else if (position == 2) {
				fragment = new VoiceJokeFragment(activity.fromWx, activity.extras, selected);
			} else if (position == 3) {
				fragment = new ColorfulFragment(activity.fromWx, activity.extras, selected);
			} else if (position == 4) {
				fragment = new JokeFragment(activity.fromWx, activity.extras, selected);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 5;
		}

	}

	/**
	 * Created with this activity, registered in onCreate and unregistered in onDestroy.
	 */
	private ContentObserver badgeObserver = new ContentChangeObserver(this);

	private RadioGroup naviGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.jiajia_floating_view);
		instance = this;
		WeixinShareHelper.registerApp(this);

		extras = getIntent().getExtras();
		fromWx = getIntent().getBooleanExtra("EXTRA_FROM_WX", false);

		viewPager = (CustomViewPager) findViewById(R.id.pager);
		naviGroup = (RadioGroup) findViewById(R.id.navi_butns);

		// A limit of 4 keeps the other four pages alive next to the current one, so all five
		// fragments stay created while tabs switch.
		viewPager.setOffscreenPageLimit(4);
		pagerAdapter = new TabFragmentPagerAdapter(this,
				getSupportFragmentManager());

		viewPager.disablePaging();
		viewPager.setAdapter(pagerAdapter);

		naviGroup.setOnCheckedChangeListener(new JiajiaTabListener(this));
		updateBadges();

		// fromPhone wins over shareEnabled, which wins over the stored default; with both flags
		// set, tab 3 is chosen.
		if (NetConfig.fromPhone) {
			selectedTab = 3;
		} else if (NetConfig.shareEnabled) {
			selectedTab = 1;
		} else {
			selectedTab = ChangbaPrefs.getDefaultTab();
		}

		// A stored value outside 0–4 leaves no button checked.
		if (selectedTab == 0) {
			naviGroup.check(R.id.butn_expression);
		} else if (selectedTab == 1) {
			naviGroup.check(R.id.butn_changer);
		} else if (selectedTab == 2) {
			naviGroup.check(R.id.butn_voice_joke);
		} else if (selectedTab == 3) {
			naviGroup.check(R.id.butn_colorful);
		} else if (selectedTab == 4) {
			naviGroup.check(R.id.butn_joke);
		}

		if (NetConfig.fromPhone || TimeUtil.shouldShowCardBadge()) {
			findViewById(R.id.badge_card).setVisibility(View.VISIBLE);

		}

		// A failing registration is only logged, so the rest of onCreate still runs; true also
		// reports changes on descendant URIs.
		try {
			getContentResolver().registerContentObserver(
					NotifierProvider.CONTENT_URI, true, badgeObserver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		TaskExecutor.execute(new StartupTask(this));
		TaskExecutor.execute((AsyncTask) new StartupAsyncTask(this), new Object[0]);
		
		AppInitializer.init(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer instance may already have replaced the static field, so it is cleared only while
		// it still points here.
		if (instance == this) {
			instance = null;
		}

		try {
			getContentResolver().unregisterContentObserver(badgeObserver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The cache is emptied on every pause, not only on destroy.
		ViewCache.clear();
	}

	private void updateBadges() {

		TextView badge1 = (TextView) findViewById(R.id.badge_expression);
		TextView badge2 = (TextView) findViewById(R.id.badge_voice_joke);
		TextView badge3 = (TextView) findViewById(R.id.badge_colorful);
		TextView badge4 = (TextView) findViewById(R.id.badge_joke);
		TextView badge5 = (TextView) findViewById(R.id.badge_changer);
		// Keys map to tabs as 1 expression, 2 voice joke, 3 colorful, 4 joke, 5 changer, so the
		// changer is key 5 though it is tab 1.
		HashMap<Integer, Integer> badgeMap = NotifierProvider.getBadgeCounts();
		// With no map at all, every badge is hidden.
		if (badgeMap == null) {
			badge1.setVisibility(View.GONE);
			badge2.setVisibility(View.GONE);
			badge3.setVisibility(View.GONE);
			badge4.setVisibility(View.GONE);
			badge5.setVisibility(View.GONE);
		} else {
			// A badge shows only for a count above zero; with {1:2, 5:0}, the expression badge
			// shows and the changer badge is hidden.
			if (badgeMap.get(1) != null && badgeMap.get(1) > 0) {
				badge1.setVisibility(View.VISIBLE);
			} else {
				badge1.setVisibility(View.GONE);
			}
			if (badgeMap.get(2) != null && badgeMap.get(2) > 0) {
				badge2.setVisibility(View.VISIBLE);
			} else {
				badge2.setVisibility(View.GONE);
			}
			if (badgeMap.get(3) != null && badgeMap.get(3) > 0) {
				badge3.setVisibility(View.VISIBLE);
			} else {
				badge3.setVisibility(View.GONE);
			}
			if (badgeMap.get(4) != null && badgeMap.get(4) > 0) {
				badge4.setVisibility(View.VISIBLE);
			} else {
				badge4.setVisibility(View.GONE);
			}
			if (badgeMap.get(5) != null && badgeMap.get(5) > 0) {
				badge5.setVisibility(View.VISIBLE);
			} else {
				badge5.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Reruns the badge refresh, looking up all five views again on each call.
	 */
	protected final void initHandler() {
		updateBadges();
	}

	@Override
	public void onBackPressed() {
		try {
			// The activity is finished first, and super.onBackPressed still runs afterward even if
			// finish throws.
			finish();

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onBackPressed();
	}

}
