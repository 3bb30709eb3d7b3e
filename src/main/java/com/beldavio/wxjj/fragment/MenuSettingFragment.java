/*
 * Builds and drives the settings menu screen. onCreateView inflates the layout, sets up the
 * header, wires the setting rows and the logout button to onClick, fills in the version text and a
 * share helper, then shows category 5 of the inherited flipper. onClick dispatches on the tapped
 * view's id, logging a statistics event first and then opening floating settings, feedback, an
 * update check, help or a logout confirmation. A static instance points at the fragment while its
 * view exists, and activity results are passed on to the share helper.
 */
package com.beldavio.wxjj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.beldavio.appexpert.AppPaths;
import com.beldavio.appexpert.R;
import com.beldavio.appexpert.WebActionView;
import com.beldavio.wxjj.activity.BaseMenuFragment;
import com.beldavio.wxjj.activity.FeedbackActivity;
import com.beldavio.wxjj.dialog.ConfirmDialog;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.share.ShareHelper;
import com.beldavio.wxjj.task.CheckUpdateTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;

public class MenuSettingFragment extends BaseMenuFragment implements View.OnClickListener {

	static final String TAG = MenuSettingFragment.class.getSimpleName();

	private View rootView;

	private View floatingLayout, feedbackLayout, shareLayout;

	private View versionLayout;

	private View helpLayout;

	private TextView helpText;

	private TextView logoutButton;

	private View animView;

	private TextView versionDescView;

	private boolean hideBack = false;

	private boolean updateChecking = false;

	/**
	 * Created in onCreateView and null until then, which is why onActivityResult checks it before
	 * forwarding.
	 */
	public ShareHelper loginHelper;

	/**
	 * Set in onCreateView and cleared in onDestroyView, so it is non-null only while this
	 * fragment's view exists.
	 */
	public static MenuSettingFragment instance = null;

	public MenuSettingFragment() {
	}

	/**
	 * With hideBack true, onCreateView makes the header's left button invisible and attaches no
	 * click handler to it.
	 */
	public MenuSettingFragment(boolean hideBack) {
		this.hideBack = hideBack;
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppHelper.logWithCaller(TAG, "onActivityResult");
		// Every result, whatever its request code, goes to the share helper; nothing is forwarded
		// before onCreateView has built it.
		if (loginHelper != null) {
			AppHelper.logWithCaller(TAG, "loginCallBack");
			loginHelper.handleActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the five views registered in onCreateView reach here; any other id falls to the
		// default and is ignored.
		switch (v.getId()) {
		case R.id.layoutFloating: // 悬浮窗
			StatisticsUtils.onEvent(activity, "Menusetting_Click_floating_setting");
			LoginNavigator.openFloatingSetting(activity);
			break;
		case R.id.layoutFeedback:
			StatisticsUtils.onEvent(activity, "Menusetting_Click_feedback");
			Intent intent = new Intent(activity, FeedbackActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.layoutVersion:
			StatisticsUtils.onEvent(activity, "Menusetting_Click_check_update");
			if (updateChecking) {
				// 正在检查版本更新的时候，不准动作
			} else {
				// The check runs off the click through TaskExecutor and is handed the ivShowAnim
				// view from the layout.
				CheckUpdateTask task = new CheckUpdateTask(activity, animView);
				TaskExecutor.execute(task);
			}
			break;
		case R.id.layoutHelp:  //帮助
			StatisticsUtils.onEvent(activity, "Menusetting_Click_check_help");
			WebActionView webActionView = new WebActionView(
					activity.getApplicationContext());
			webActionView.inflateView(activity.getString(R.string.setting_help));
			// In debug mode, unless login is skipped, a fixed help page is loaded; every other
			// case uses the URL from string resources.
			if ((NetConfig.debugMode) && !NetConfig.skipLogin)
				webActionView.loadUrl("http://m.helpsite.example/help.html");
			else
				webActionView
						.loadUrl(activity.getString(R.string.setting_help_url));
			webActionView.open();
			break;

		case R.id.logout:
			StatisticsUtils.onEvent(activity, "Menusetting_Click_butn_logout");
			ConfirmDialog dialog = new ConfirmDialog(activity);
			// The window type is set before show(), because it is read when the dialog window is
			// added.
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dialog.setTitle(R.string.logout_title);
			dialog.setMessage(R.string.logout_message);
			// The listener receives the dialog as well as this fragment, so the positive action
			// can reach both.
			dialog.setPositiveButton(R.string.ok, new LogoutClickListener(this, dialog));
			dialog.setNegativeButton(R.string.cancel, null);
			dialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		instance = null;
	}

	/**
	 * Uses logoutButton, so it must only be called after onCreateView has assigned it.
	 */
	public final void refreshLogoutVisibility() {
		if (!LoginUtils.isLoggedIn())
			logoutButton.setVisibility(View.GONE);
		else
			logoutButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected final void onPrepare() {
		try {
			// Any exception here, for example from a missing badge view, is printed and swallowed
			// so the screen still builds.
			if (NotifierProvider.getTotalUnreadCount() > 0) {
				rootView.findViewById(R.id.menu_badge).setVisibility(
						View.VISIBLE);
			} else {
				rootView.findViewById(R.id.menu_badge) .setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.setting_main, null);
		instance = this;
		View view = rootView;
		TextView mTitle = (TextView) view.findViewById(R.id.header_center);
		TextView mLeftText = (TextView) view.findViewById(R.id.header_left);
		TextView mRightText = (TextView) view.findViewById(R.id.header_right);

		// 标题区显示
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText(activity.getString(R.string.setting_title));

		// 左按钮显示
		if (this.hideBack) {
			mLeftText.setVisibility(View.INVISIBLE);
		} else {
			mLeftText.setVisibility(View.VISIBLE);
			mLeftText.setBackgroundResource(R.drawable.header_navigation);
			mLeftText.setText("");
			mLeftText.setOnClickListener(new SettingHeaderClickListener(this));
		}
		// 右按钮显示
		mRightText.setVisibility(View.INVISIBLE);
		
		// Must come after rootView is assigned, since onPrepare looks up the badge inside it.
		onPrepare();

		floatingLayout = rootView.findViewById(R.id.layoutFloating);
		feedbackLayout = rootView.findViewById(R.id.layoutFeedback);
		versionLayout = rootView.findViewById(R.id.layoutVersion);
		helpLayout = rootView.findViewById(R.id.layoutHelp);
		helpText = (TextView) rootView.findViewById(R.id.tvHelp);
		logoutButton = (TextView) rootView.findViewById(R.id.logout);

		floatingLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		versionLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);

		animView = rootView.findViewById(R.id.ivShowAnim);

		versionDescView = (TextView) rootView.findViewById(R.id.tvVersionDesc);
		versionDescView.setText(AppPaths.clientVersionName);

		shareLayout = rootView.findViewById(R.id.shareToFriend);
		loginHelper = new ShareHelper(getActivity(), shareLayout, 2);
		// Share content is set before the config named appShare is loaded; this helper is also the
		// target of onActivityResult above.
		loginHelper.setShareContent("1", null, null);
		loginHelper.loadShareConfig("appShare");

		// Runs after logoutButton is found, so the button starts hidden for a logged-out user.
		refreshLogoutVisibility();

		// flipper is an inherited field, set from this layout right before showCategory is called
		// with 5.
		flipper = (ViewFlipper) rootView.findViewById(R.id.flipper);
		showCategory(5);
		
		//隐藏悬浮窗设置项
		if(NetConfig.showHint)
		{
			// With the floating row gone, feedback becomes the first row, so it takes the top-item
			// background.
			floatingLayout.setVisibility(View.GONE);
			feedbackLayout.setBackgroundResource(R.drawable.selector_item_top);
		}

		return rootView;
	}
}
