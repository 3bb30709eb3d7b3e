/*
 * Hosts a tabbed game-group screen for one AppInfo passed in the launching intent. onCreate reads
 * the app, builds the tab list from AppHelper.getGroupTitles, and sets up the header buttons, an
 * optional background image, and a ViewPager fed by GameGroupAdapter. While the activity lives, a
 * broadcast receiver and a content observer on NotifierProvider stay registered; onDestroy removes
 * both. The menu dialog, the intro opener and the push setter are used by the listener classes
 * that receive this activity.
 */
package com.beldavio.wxjj.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.dialog.ConfirmDialog;
import com.beldavio.wxjj.dialog.DownloadConfirmListener;
import com.beldavio.wxjj.dialog.MenuDialog;
import com.beldavio.wxjj.entity.AppDetail;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.fragment.AppGuildFragment;
import com.beldavio.wxjj.fragment.AwardFragment;
import com.beldavio.wxjj.fragment.ChangbaBoardFragment;
import com.beldavio.wxjj.fragment.ChatFragment;
import com.beldavio.wxjj.fragment.ForumFragment;
import com.beldavio.wxjj.fragment.RankFragment;
import com.beldavio.wxjj.task.DetailLoadTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.ConfigManager;
import com.beldavio.wxjj.utils.ImageOptions;
import com.beldavio.wxjj.utils.PushSettings;
import com.beldavio.wxjj.utils.StatisticsUtils;
import com.beldavio.wxjj.utils.audio.AudioManager;
import com.beldavio.wxjj.utils.views.TabPageIndicator;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;

import java.util.List;

public class GameGroupActivity extends BaseFragmentActivity {
	static final String TAG = GameGroupActivity.class.getSimpleName();

	GameGroupSwitchReceiver switchReceiver;
	AppInfo app = null;
	AppDetail detail = null;

	ViewPager pager;
	GameGroupAdapter adapter;
	List titles;
	TabPageIndicator indicator;
	private ContentObserver observer = new GameGroupContentObserver(this);

	// 查找指定类型对应的页面位置, 没有则返回 -1
	int getPageIndex(int type) {
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.getItem(i) instanceof ForumFragment && type == 7
						|| adapter.getItem(i) instanceof RankFragment && type == 9
						|| adapter.getItem(i) instanceof AwardFragment && type == 8
						|| adapter.getItem(i) instanceof AppGuildFragment && type == 6
						|| adapter.getItem(i) instanceof ForumFragment && type == 11) {
					return i;
				}
			}
		}
		return -1;
	}

	// 显示设置菜单
	void showConfigDialog() {
		// The push row's label and check state are read fresh each time, so the menu offers
		// "close" when push is on and "open" when it is off.
		Context context = getApplicationContext();
		boolean pushEnabled = PushSettings.isPushEnabled(app.appId);
		GuildPushListener listener = new GuildPushListener(this);
		String[] items;
		Boolean[] checked;
		if (pushEnabled) {
			items = new String[]{context.getString(R.string.game_config_intro),
					context.getString(R.string.game_config_push_close)};
			// A null check value leaves the intro row without a check mark; only the push row
			// carries one.
			checked = new Boolean[]{null, true};
		} else {
			items = new String[]{context.getString(R.string.game_config_intro),
					context.getString(R.string.game_config_push_open)};
			checked = new Boolean[]{null, false};
		}
		MenuDialog dialog = new MenuDialog(context, items, checked);
		dialog.setOnItemClickListener(listener);
		// 使用应用上下文, 以系统提示窗口类型显示
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}

	void setPushEnabled(boolean enabled) {
		// Push preference is stored per app id, so other games keep their own setting.
		PushSettings.setPushEnabled(app.appId, enabled);
	}

	/**
	 * Static entry point that delegates to openIntro.
	 */
	static void gotoGameIntro(GameGroupActivity activity) {
		activity.openIntro();
	}

	// 打开游戏介绍, 没有缓存的详情时先加载
	void openIntro() {
		// Any failure while loading or opening the detail is only printed; the tap then does
		// nothing.
		try {
			AppDetail cached = AppHelper.loadAppDetail(app);
			if (cached == null) {
				// The intro is not opened here. The loaded result goes to GameDetailCallback.
				TaskExecutor.execute(new DetailLoadTask(this, new GameDetailCallback(this)),
						new AppInfo[]{app});
			} else {
				// Keeps the cached detail on the activity before opening the detail screen with
				// it.
				detail = cached;
				LoginNavigator.openAppDetail(this, app, detail, false, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_group);

		try {
			// The receiver is registered before the extras are checked, so it exists even when the
			// activity finishes early; onDestroy unregisters it either way.
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.beldavio.wxjj.action.GAME_GROUP_SWITCH");
			switchReceiver = new GameGroupSwitchReceiver(this);
			registerReceiver(switchReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}

		AppInfo app = (AppInfo) getIntent().getSerializableExtra("EXTRA_APP");
		// Without an app or with no tab titles there is nothing to show, so the activity closes
		// itself. The adapter's page count comes from titles, so it must not be empty.
		if (app == null) {
			finish();
		} else {
			this.app = app;

			titles = AppHelper.getGroupTitles(app);
			if (titles == null || titles.isEmpty()) {
				finish();
			} else {
				TextView header_center = (TextView) findViewById(R.id.header_center);
				TextView header_left = (TextView) findViewById(R.id.header_left);
				TextView header_right = (TextView) findViewById(R.id.header_right);

				header_center.setVisibility(View.VISIBLE);
				header_center.setText(app.name);
				// In debug mode the header uses light/white variants, and the background image
				// below is skipped.
				if (NetConfig.debugMode) {
					header_center.setTextColor(getResources().getColor(R.color.light_white));
				} else {
					header_center.setTextColor(getResources().getColor(R.color.green));
				}
				header_center.setOnClickListener(new HeadCenterClickListener(this));

				header_left.setVisibility(View.VISIBLE);
				header_left.setText("");
				header_left.setOnClickListener(new GameGroupBackListener(this));
				if (NetConfig.debugMode) {
					header_left.setBackgroundResource(R.drawable.header_return_white);
				}

				header_right.setVisibility(View.VISIBLE);
				if (NetConfig.debugMode) {
					header_right.setBackgroundResource(R.drawable.header_more_white);
				} else {
					header_right.setBackgroundResource(R.drawable.header_more);
				}
				header_right.setOnClickListener(new RefreshClickListener(this));

				// 背景图
				final ImageView background = (ImageView) findViewById(R.id.background);
				if (!TextUtils.isEmpty(app.backgroundUrl) && !NetConfig.debugMode) {
					ImageLoader.getInstance().loadImage(app.backgroundUrl, ImageOptions.backgroundOptions(), new BackgroundImageListener(this, background));
				}

				indicator = (TabPageIndicator) findViewById(R.id.indicator);
				pager = (ViewPager) findViewById(R.id.pager);

				// Raises the indicator so it draws above the pager and background views.
				indicator.bringToFront();

				adapter = new GameGroupAdapter(this, getSupportFragmentManager());

				// Keeps up to four pages on each side of the current one alive, so swiping between
				// nearby tabs does not rebuild their fragments.
				pager.setOffscreenPageLimit(4);
				pager.setAdapter(adapter);
				indicator.setViewPager(pager);
				indicator.setOnPageChangeListener(new GamePageChangeListener(this));

				// 注册角标监听器
				try {
					// Passing true also reports changes on child URIs of CONTENT_URI.
					getContentResolver().registerContentObserver(NotifierProvider.CONTENT_URI, true, observer);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 下载提示
				int download = ConfigManager.getInstance(GlobalApplication.instance).downloadDialogFlag;
				// The download prompt appears only when the config flag equals 1 and AppHelper
				// finds no meta for this app. The negative button passes no listener.
				if (download == 1 && !AppHelper.containsAppMeta(app)) {
					String url = app.downloadUrl;
					String title = app.name;
					// 下载确认框
					ConfirmDialog dialog = new ConfirmDialog(this);
					dialog.setMessage(R.string.attention_dialog_content);
					dialog.setPositiveButton(R.string.download_and_show, new DownloadConfirmListener(this, url, title));
					dialog.setNegativeButton(R.string.download_cancel, null);
					StatisticsUtils.onEvent(this, "GameDownDialog_Click_cancel");
					dialog.show();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		try {
			// Clearing the field means a second pass skips unregistering, which would otherwise
			// throw for a receiver that is no longer registered.
			if (switchReceiver != null) {
				unregisterReceiver(switchReceiver);
				switchReceiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Kept in its own try block so that a failure here still lets AudioManager.release
			// run.
			getContentResolver().unregisterContentObserver(observer);
		} catch (Exception e) {
			e.printStackTrace();
		}

		AudioManager.release();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Audio is released every time the screen leaves the foreground, not only when it is
		// destroyed.
		AudioManager.release();
	}

	/**
	 * Created when the activity is constructed, so it is bound to the main thread's looper.
	 */
	Handler handler = new Handler();

	/**
	 * Builds one fragment per entry in the activity's titles list. The list holds string resource
	 * ids.
	 */
	public static class GameGroupAdapter extends FragmentPagerAdapter {
		final GameGroupActivity activity;

		public GameGroupAdapter(GameGroupActivity activity, FragmentManager fm) {
			super(fm);

			this.activity = activity;
		}

		@Override
		public int getCount() {
			// Reads titles live, so the list must be set before the adapter is attached.
			return activity.titles.size();
		}

		@Override
		public Fragment getItem(int position) {
			// The modulo maps any position back into the list; for example, with 3 titles,
			// position 4 gives index 1. For positions below getCount it leaves the index as it is.
			int pos = position % activity.titles.size();

			BaseGameFragment fragment = null;
			int title = (Integer) activity.titles.get(pos);
			switch (title) {
			case R.string.game_group_title_msg:
				// Only a message tab at position 0 gets true as its second argument; a message tab
				// at any other position gets false.
				if (position == 0) {
					fragment = ChatFragment.newInstance(activity.app, true);
				} else {
					fragment = ChatFragment.newInstance(activity.app, false);
				}
				break;
			case R.string.game_group_title_guild:
				fragment = AppGuildFragment.newInstance(activity.app);
				break;
			case R.string.game_group_title_forum:
				fragment = new ForumFragment(activity.app);
				break;
			case R.string.game_group_title_rank:
				// Loads its first page once its view exists, as in RankActivity.
				RankFragment rank = new RankFragment(activity.app);
				rank.autoRefresh = true;
				fragment = rank;
				break;
			case R.string.game_group_title_fans:
				fragment = new ChangbaBoardFragment(activity.app);
				break;
			case R.string.game_group_title_award:
				fragment = new AwardFragment(activity.app);
				break;
			// An unknown title id returns a null fragment.
			default:
				break;
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Uses the same position-to-title mapping as getItem, so each label matches its page.
			int pos = position % activity.titles.size();
			final int titleId = (Integer) activity.titles.get(pos);
			int number = 0;
			if (titleId == R.string.game_group_title_msg) {
				number = NotifierProvider.getUnreadCount(activity, activity.app);
			} else if (titleId == R.string.game_group_title_fans) {
				number = NotifierProvider.getNewFansCount();
			}
			// Returns the title text and a count joined by a comma, for example "Messages,3". Tabs
			// other than messages and fans always get 0.
			return activity.getString(titleId) + "," + number;
		}
	}
}
