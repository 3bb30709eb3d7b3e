/*
 * Runs one feature action, chosen by a FeatureFlag, by opening the screen or starting the task
 * that serves it. A handler is built either from a flag and a url, or from the SecondaryView that
 * launched it. Most cases read context, appInfo and appDetail from that view, so they need the
 * second constructor. execute() switches on the flag: most cases open a WebActionView or
 * MFWebActionView on a server url, while others attach a native view, start login, run an async
 * task or launch an activity. Each view it creates is kept in a field of this handler.
 */
package com.beldavio.appexpert;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.beldavio.wxjj.actionview.SecondaryView;
import com.beldavio.wxjj.actionview.AwardFloatingView;
import com.beldavio.wxjj.actionview.ChatActionView;
import com.beldavio.wxjj.actionview.ChatPageMode;
import com.beldavio.wxjj.actionview.DailySignActionView;
import com.beldavio.wxjj.actionview.GuiltActionView;
import com.beldavio.wxjj.actionview.QuestionView;
import com.beldavio.wxjj.activity.ChangbaBoardActivity;
import com.beldavio.wxjj.share.MofangUrls;
import com.beldavio.wxjj.net.ApiClient;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.task.ScreenshotTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.UrlEncoder;

public final class ActionHandler {
	FeatureFlag actionType;
	String url;
	/**
	 * This is the launching view. It is null when the flag-and-url constructor is used.
	 */
	SecondaryView action;

	/**
	 * Views created by execute are kept here, one field for each kind, so they stay referenced
	 * after execute returns.
	 */
	WebActionView webView = null;
	ChatActionView menu = null;
	AwardFloatingView award = null;
	GuiltActionView guiltView = null;
	QuestionView forumView = null;
	MFWebActionView mfWebView = null;

	/**
	 * url must not be null, since toString is called on it. action stays null.
	 */
	public ActionHandler(FeatureFlag actionType, String url) {
		action = null;
		this.actionType = actionType;
		this.url = url.toString();
	}

	/**
	 * url stays null, so F_FORUM and F_MSG fall back to the app's package name.
	 */
	public ActionHandler(SecondaryView actionView, FeatureFlag actionType) {
		action = actionView;
		this.actionType = actionType;
		url = null;
	}

	/**
	 * Broadcasts the given stat id through AppHelper. It reads action.context first, so action
	 * must be set.
	 */
	private void reportStat(int id) {
		Context context = action.context;
		AppHelper.sendMsrBroadcast(id);
	}

	/**
	 * Follows the same steps as openWebView but uses MFWebActionView, and closeToHome takes the
	 * floating flag. Any exception is logged and swallowed, so the caller gets no sign of failure.
	 */
	private void openMfWebView(String url, String title, boolean floatingMode) {
		try {
			mfWebView = new MFWebActionView(GlobalApplication.instance);
			if (action != null && action.appInfo != null) {
				String appId = action.appInfo.appId;
				String packageName = action.appInfo.packageName;
				// title2 and desc carry the app's version code and version name, not a title.
				String title2 = String.valueOf(action.appDetail.versionCode);
				String desc = action.appDetail.versionName;
				mfWebView.setShareInfo(appId, packageName, title2, desc);
			}

			mfWebView.show(action, title);
			mfWebView.closeToHome = floatingMode;
			AppHelper.logDebug("Loading:" + url);
			mfWebView.loadUrl(url);
			mfWebView.show();
		} catch (Exception e) {
			AppHelper.logDebug("MFWebview error:\n" + e);
		}
	}

	/**
	 * Builds a WebActionView on the application context and fills its share data when the
	 * launching app is known. It then creates the layout with the title, sets floatingMode, loads
	 * the url and opens the window. showFromAction must come before loadUrl, because it creates
	 * the APWebView that loadUrl configures.
	 */
	private void openWebView(String url, String title, boolean floatingMode) {
		try {
			webView = new WebActionView(GlobalApplication.instance);
			if (action != null && action.appInfo != null) {
				String appId = action.appInfo.appId;
				String packageName = action.appInfo.packageName;
				String title2 = String.valueOf(action.appDetail.versionCode);
				String desc = action.appDetail.versionName;
				webView.setShareData(appId, packageName, title2, desc);
			}

			webView.showFromAction(action, title);
			// closeView reads this flag: true returns to the caller, and false brings back the
			// floating view.
			webView.floatingMode = floatingMode;
			AppHelper.logDebug("Loading:" + url);
			webView.loadUrl(url);
			webView.open();
		} catch (Exception e) {
			AppHelper.logDebug("Webview error:\n" + e);
		}
	}

	public void execute() {
		try {
			switch (actionType) {
			// A user who is not logged in is sent to login with a ScreenshotHandler that wraps
			// this handler. Otherwise the sign-in view is attached, initialised and opened, and
			// then loads its data. On failure the launching view is restored with addView.
			case F_DAILYSIGN:
				try {
					if (LoginUtils.isLoggedIn() == false) {
						LoginNavigator.startLogin(action.context.getApplicationContext(),
								new ScreenshotHandler(this));
					} else {
						DailySignActionView view = new DailySignActionView(action.context);
						view.attach(action, null);
						view.init();
						view.open();
						view.loadData();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					if (action != null) {
						action.addView();
					}
				}
				return;
			case F_OPTIMIZE:
				// Reports a stat, then hands OptimizeTask to TaskExecutor with this handler, the
				// context and the app's package name.
				reportStat(6);
				AppHelper.logDebug("Trying to optimize system RAM...");
				TaskExecutor.execute(new OptimizeTask(this, action.context, action.appInfo.packageName));
				return;
			case F_WALKTHROUGH:
				// A strategy flag of "1" selects the url built from the app id. Any other value,
				// including an empty one, uses the generic "strategy" request url.
				if (!TextUtils.isEmpty(action.appInfo.strategyFlag) && action.appInfo.strategyFlag.equals(String.valueOf(1))) {
					openWebView(MofangUrls.buildStrategyUrl(action.appInfo.appId),
							GlobalApplication.instance.getString(R.string.walk), false);
				} else {
					openWebView(ApiClient.buildUrlForRequest(action, "strategy"),
							GlobalApplication.instance.getString(R.string.walk), false);
				}

				return;
			case F_RECOMMEND:
				openWebView(ApiClient.buildUrlForRequest(action, "recommend"),
						GlobalApplication.instance.getString(R.string.recommend), false);
				return;
			case F_VIDEO:
				openWebView(ApiClient.buildUrlForRequest(action, "video"), action.appDetail.appName
						+ GlobalApplication.instance.getString(R.string.video), false);
				return;
			case F_AWARD:
				// Login is forced only when the user is not logged in and both debugMode and
				// skipLogin are set. In every other case the award view opens.
				if (LoginUtils.isLoggedIn() == false && NetConfig.debugMode && NetConfig.skipLogin) {
					LoginNavigator.openLogin(action.context);
					action.closeAll();
				} else {
					award = new AwardFloatingView(GlobalApplication.instance);
					award.attach(action, action.appInfo);
					award.show();
				}
				return;
			case F_GOLD:
				openWebView(ApiClient.buildUrlForRequest(action, "gold"), GlobalApplication.instance.getString(R.string.gold), false);
				return;
			case F_GUILT:
				// The guilt view requires login. Otherwise the login screen opens and all action
				// views close.
				if (LoginUtils.isLoggedIn() == false) {
					LoginNavigator.openLogin(action.context);
					action.closeAll();
				} else {
					guiltView = new GuiltActionView(GlobalApplication.instance);
					guiltView.attach(action);
					guiltView.open();
				}
				return;
			case F_FORUM:

				// Uses the handler's url and falls back to the package name when it is empty, as
				// it is with the view constructor.
				String forumUrl = url;

				if (TextUtils.isEmpty(forumUrl)) {
					forumUrl = action.appInfo.packageName;
				}

				forumView = new QuestionView(GlobalApplication.instance, forumUrl, "");
				forumView.attach(action);
				forumView.open();

				return;
			case F_MSG:
				String chatUrl = url;

				if (TextUtils.isEmpty(chatUrl)) {
					chatUrl = action.appInfo.packageName;
				}


				// The chat view targets the launching app in normal mode and is attached to the
				// window only after it is created and has its handler.
				menu = new ChatActionView(GlobalApplication.instance,null);
				menu.hideMoreButtonFlag();
				menu.setChatTarget(action.appInfo, ChatPageMode.normal);
				menu.createView(false, action, null);
				menu.ensureHandler();
				menu.isFragment = true;
				menu.attachToWindow();
				return;
			case F_SHARE:
				// Makes sure the screenshot directory exists and reports a stat. It then runs
				// ScreenshotTask with an empty argument array, and ShareScreenshotCallback
				// receives this handler.
				AppHelper.ensureDirectory(AppPaths.screenshotDir);
				reportStat(13);
				AppHelper.logDebug("Trying to share screenshot...");
				TaskExecutor.execute((AsyncTask) new ScreenshotTask(GlobalApplication.instance, new ShareScreenshotCallback(this)),
						new Object[0]);
				return;
			case F_TRADE:
				openWebView(ApiClient.buildUrlForRequest(action, "trade"),
						GlobalApplication.instance.getString(R.string.trade), false);
				return;
			case F_CHANGBA_BOARD:
				// This case needs both the launching view and its app info; without them nothing
				// happens. The activity is started from the application context, which is why
				// FLAG_ACTIVITY_NEW_TASK is needed. The app info travels as the EXTRA_APP extra.
				if (action != null && action.appInfo != null) {
					action.closeAll();
					Intent intent = new Intent(GlobalApplication.instance, ChangbaBoardActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("EXTRA_APP", action.appInfo);
					GlobalApplication.instance.startActivity(intent);
				}
				return;
			case G_BROWSER:
				// In debug mode the url loads in MFWebActionView, otherwise in WebActionView. Both
				// run in floating mode with no title.
				if (NetConfig.debugMode) {
					openMfWebView(url, null, true);
				} else {
					openWebView(url, null, true);
				}
				break;
			default:
				break;
			}

			// Only flags that break out of the switch reach this check, that is G_BROWSER and
			// unlisted flags. Cases that return skip it.
			if (AppHelper.isCustomFlag(actionType)) {
				try {
					CustomActionInfo info = CustomActionManager.findActionFor(actionType);
					// A summary of "1" marks a custom action that needs login. A user who is not
					// logged in goes to login and all views close.
					if (info != null && info.summary != null && info.summary.equals(String.valueOf(1))) {
						if (LoginUtils.isLoggedIn() == false) {
							LoginNavigator.openLogin(action.context);
							action.closeAll();
							return;
						}

					}

					// For package com.a.b, appid 7 and bitMask 3 the query reads ?uuid=<device
					// id>&version=1.1&act=3&via=android&pkg=com.a.b&appid=7, with &gprs=1 added on
					// mobile data. It is appended to info.biz.
					String append = "?uuid=" + AppPaths.deviceId;
					append += "&version=" + "1.1";
					append += "&act=" + info.bitMask;
					append += "&via=" + "android";
					append += "&pkg=" + UrlEncoder.encode(action.appInfo.packageName);
					append += "&appid=" + action.appInfo.appId;


					if (AppHelper.isMobileNetwork()) {
						append += "&gprs=1";
					}

					// MFWebActionView is used only when debugMode and skipLogin are both set.
					if (NetConfig.debugMode && NetConfig.skipLogin) {
						openMfWebView(info.biz + append, info.title, false);
					} else {
						openWebView(info.biz + append, info.title, false);
					}
				} catch (Exception e) {
					AppHelper.logDebug("doCustomActions exception: " + e);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
