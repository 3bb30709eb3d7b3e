/*
 * Runs a Weibo authorization and then a login to the app's server. The constructor reads the
 * consumer key, secret and redirect URL from string resources and builds the SDK auth object with
 * a fixed scope list. authorize creates the helper that onActivityResult forwards to, so activity
 * results are dropped until authorize has been called. The auth callback, token runnable and
 * result handler each receive this instance. startServerLogin later runs a LoginTask with the
 * gathered loginInfo under the platform name "weibo".
 */
package com.beldavio.wxjj.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.task.LoginTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.LoginUtils;
import com.weibo.sdk.android.b_2;

public final class WeiboLogin extends ThirdPartyLogin {
	
	Context context;
	
	/**
	 * The activity this WeiboLogin was constructed with; authorize uses it.
	 */
	private Activity activity;
	
	Handler resultHandler;
	
	LoginTask loginTask;
	
	String loginAction = "com.beldavio.wxjj.WeiboLogin";
	
	Boolean ssoEnabled;
	
	String consumerKey;
	String consumerSecret;
	String redirectUrl;
	Runnable tokenFetcher;
	
	private com.weibo.sdk.android.a.a_2 authHelper;
	private b_2 ssoAuth;
	
	com.weibo.sdk.android.a_2 accessToken;
	public String code;
	
	/**
	 * Keeps the application context for later work and the activity itself for authorization; the
	 * caller's handler goes into the inherited handler field.
	 */
	public WeiboLogin(Activity activity,Handler handler) {
		this.tokenFetcher = new WeiboTokenRunnable(this);
		this.resultHandler = new WeiboResultHandler(this);
		this.context = activity.getApplicationContext();
		this.activity = activity;
		this.handler = handler;
		this.consumerKey = activity.getString(R.string.WEIBO_CONSUMER_KEY);
		this.consumerSecret = activity.getString(R.string.WEIBO_CONSUMER_SECRET);
		this.redirectUrl = activity.getString(R.string.WEIBO_REDIRECT_URL);
		this.ssoAuth = b_2.a(consumerKey, redirectUrl,
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
	}
	
	/**
	 * 用微博授权得到的信息登录到服务器
	 */
	static void startServerLogin(WeiboLogin login) {
		login.platform = "weibo";
		login.loginTask = new LoginTask(login.context, new LoginCallback(login, login.context));
		// Runs through TaskExecutor, and LoginCallback, built from this login and its context,
		// handles the result.
		TaskExecutor.execute(login.loginTask, new LoginUser[]{login.loginInfo, null});
	}
	
	public static boolean isWeiboLogin(){
		LoginUser user = LoginUtils.getLoginUser();
		// Returns false when no user is stored or loginType is null, so a signed-out state never
		// counts as a Weibo login.
		if(user != null && user.loginType!= null && user.loginType.equals("weibo")){
			return true;
		}
		return false;
	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that arrive before authorize has run are ignored, because authHelper is still
		// null.
		if (authHelper != null) {
			authHelper.a(requestCode, resultCode, data);
		}
	}

	@Override
	public final void authorize(boolean ssoEnabled) {
		// Stored boxed, so this field stays null until authorize has been called at least once.
		this.ssoEnabled = Boolean.valueOf(ssoEnabled);
		// Each call builds a fresh helper that replaces any earlier one, so only the latest
		// authorization receives forwarded activity results.
		authHelper = new com.weibo.sdk.android.a.a_2(activity, ssoAuth);
		authHelper.a(new WeiboAuthCallback(this));
	}
}
