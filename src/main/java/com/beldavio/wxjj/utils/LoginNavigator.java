package com.beldavio.wxjj.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.wxjj.entity.AppDetail;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.model.UserProfile;

/**
 * Opens the app's screens: login, profiles, game and guild pages, the tips/share dialog, web
 * pages and other apps.
 */
public final class LoginNavigator {
	private static final String ACTIVITY = "com.beldavio.wxjj.activity.";

	private static Intent screen(Context context, String name) {
		Intent intent = new Intent();
		intent.setClassName(context, ACTIVITY + name);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	/**
	 * The login choices.
	 */
	public static void openLogin(Context context) {
		context.startActivity(screen(context, "SelectLoginActivity"));
	}

	/**
	 * The login choices; with showMain the home screen follows a login and the screen can't be
	 * left by its back button.
	 */
	public static void startLogin(Context context, boolean showMain) {
		Intent intent = screen(context, "SelectLoginActivity");
		intent.putExtra("EXTRA_LOGIN_SHOWMAIN", showMain);
		context.startActivity(intent);
	}

	/**
	 * The e-mail login, or with register the e-mail registration.
	 */
	public static void openLogin(Context context, boolean register, boolean showMain) {
		Intent intent = screen(context, "LoginActivity");
		intent.putExtra("EXTRA_LOGIN_REGISTER", register);
		intent.putExtra("EXTRA_LOGIN_SHOWMAIN", showMain);
		context.startActivity(intent);
	}

	/**
	 * The home screen: the jiajia home while NetConfig.showHint, else the game home.
	 */
	public static void openMain(Context context) {
		context.startActivity(screen(context,
				com.beldavio.wxjj.net.NetConfig.showHint ? "JiajiaMenuActivity" : "MenuActivity"));
	}

	/**
	 * Adding friends: by account number or from Weibo.
	 */
	public static void startAddFriend(Context context) {
		context.startActivity(screen(context, "FindFriendActivity"));
	}

	/**
	 * Crops the picture at path (cropType 1 avatar, 2 background); the result comes back to
	 * activity as request 207 with EXTRA_CROP_IMAGE.
	 */
	public static void startCrop(Activity activity, String path, int cropType) {
		Intent intent = screen(activity, "CropImageActivity");
		intent.putExtra("EXTRA_CROP_PATH", path);
		intent.putExtra("EXTRA_CROP_TYPE", cropType);
		activity.startActivityForResult(intent, 207);
	}

	/**
	 * The login choices; handler then gets 1 (logged in), -1 (failed) or -2 (cancelled).
	 */
	public static void startLogin(Context context, Handler handler) {
		GlobalApplication.mainHandler = handler;
		openLogin(context);
	}

	/**
	 * The tips dialog. In score mode it offers sharing (shareType tells what is shared), with
	 * texts = title, content and address of the share, each optional; else it shows the
	 * newcomer tip.
	 */
	public static void openLoginPrompt(Context context, Boolean scoreMode, int shareType,
			String... texts) {
		Intent intent = screen(context, "TipsActivity");
		intent.putExtra("EXTRA_SCORE", scoreMode.booleanValue());
		intent.putExtra("EXTRA_ISSOMETYPE_SHARE", shareType);
		String[] keys = { "EXTRA_TITLE", "EXTRA_CONTENT", "EXTRA_TARGETURL" };
		for (int i = 0; i < texts.length && i < keys.length; i++) {
			intent.putExtra(keys[i], texts[i]);
		}
		context.startActivity(intent);
	}

	/**
	 * A user's profile; mode is "myProfile", "otherProfile" or "changbaProfile".
	 */
	public static void openProfile(Context context, String userId, String mode) {
		Intent intent = screen(context, "ProfileActivity");
		intent.putExtra("EXTRA_ACCOUNT_ID", userId);
		intent.putExtra("EXTRA_MY_PROFILE", mode);
		context.startActivity(intent);
	}

	/**
	 * The signed-in user's own profile.
	 */
	public static void openProfile(Context context) {
		openProfile(context, LoginUtils.getUid(), "myProfile");
	}

	/**
	 * A game's introduction page; with getDetail it loads the detail again.
	 */
	public static void openAppDetail(Activity activity, AppInfo app, AppDetail detail,
			boolean isMine, boolean getDetail) {
		Intent intent = screen(activity, "GameIntroActivity");
		intent.putExtra("EXTRA_APP", app);
		intent.putExtra("EXTRA_APP_DETAIL", detail);
		intent.putExtra("EXTRA_ISMINE", isMine);
		intent.putExtra("EXTRA_GET_DETAIL", getDetail);
		activity.startActivity(intent);
	}

	/**
	 * A game's introduction page by the game's id (a home banner), loaded from the server.
	 */
	public static void openDetail(String appId) {
		AppInfo app = new AppInfo();
		app.appId = appId;
		Intent intent = screen(GlobalApplication.instance, "GameIntroActivity");
		intent.putExtra("EXTRA_APP", app);
		intent.putExtra("EXTRA_APP_DETAIL", new AppDetail());
		intent.putExtra("EXTRA_GET_DETAIL", true);
		GlobalApplication.instance.startActivity(intent);
	}

	/**
	 * A game's group page.
	 */
	public static void startGameGroup(Activity activity, AppInfo app) {
		Intent intent = screen(activity, "GameGroupActivity");
		intent.putExtra("EXTRA_APP", app);
		activity.startActivity(intent);
	}

	/**
	 * The Changba fans board, with the message shown over it.
	 */
	public static void openBoards(Activity activity, String message) {
		AppInfo app = new AppInfo();
		app.packageName = "com.changba";
		Intent intent = screen(activity, "ChangbaBoardActivity");
		intent.putExtra("EXTRA_APP", app);
		activity.startActivity(intent);
		ToastUtils.show(activity, message);
	}

	/**
	 * The member list of a game (type 0, app) or a guild (type 1, guild).
	 */
	public static void openGuildMembers(Activity activity, int type, AppInfo app, GuildInfo guild) {
		Intent intent = screen(activity, "MembersActivity");
		intent.putExtra("EXTRA_TYPE", type);
		intent.putExtra("EXTRA_APP", app);
		intent.putExtra("EXTRA_GUILD", guild);
		activity.startActivity(intent);
	}

	public static void showGuildCard(Activity activity, GuildInfo guild) {
		Intent intent = screen(activity, "GuildCardActivity");
		intent.putExtra("EXTRA_GUILD", guild);
		activity.startActivity(intent);
	}

	/**
	 * Invites friends into guild, or a friend (profile) into one of the user's guilds.
	 */
	public static void inviteFriends(Activity activity, UserProfile profile, GuildInfo guild) {
		Intent intent = screen(activity, "GuildInviteActivity");
		intent.putExtra("EXTRA_PROFILE", profile);
		intent.putExtra("EXTRA_GUILD", guild);
		activity.startActivity(intent);
	}

	/**
	 * The user's Weibo friends.
	 */
	public static void openFriendList(Activity activity) {
		activity.startActivity(screen(activity, "WeiboFriendsActivity"));
	}

	/**
	 * Which games get the floating window.
	 */
	public static void openFloatingSetting(Context context) {
		context.startActivity(screen(context, "SettingActivity"));
	}

	/**
	 * A web page in the app's page screen.
	 */
	public static void openUrl(Context context, String url) {
		Intent intent = screen(context, "WalkActivity");
		intent.putExtra("EXTRA_MSG_URL", url);
		context.startActivity(intent);
	}

	public static void openUrl(String url) {
		openUrl(GlobalApplication.instance, url);
	}

	/**
	 * One gift on the gifts page.
	 */
	public static void openGift(String giftId) {
		openUrl(com.beldavio.wxjj.share.MofangUrls.buildGiftUrl() + "&id=" + giftId);
	}

	/**
	 * Starts the installed app packageName.
	 */
	public static void launchApp(String packageName) {
		Context context = GlobalApplication.instance;
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
