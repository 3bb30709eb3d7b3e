/*
 * Trades login.code for an access token by POSTing client id, secret, grant type, redirect URL and
 * code to the Weibo OAuth endpoint, then fills login.loginInfo, stores the token and notifies
 * login.resultHandler.
 */
package com.beldavio.wxjj.share;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.utils.TimeUtil;

import org.json.JSONObject;

final class WeiboTokenRunnable implements Runnable {
	WeiboTokenRunnable(WeiboLogin login) {
		this.login = login;
	}
	
	final WeiboLogin login;
	
	@Override
	public final void run() {
		// A null or empty code makes run do nothing.
		if (!TextUtils.isEmpty(login.code)) {
			com.weibo.sdk.android.k params = new com.weibo.sdk.android.k();
			params.a("client_id", login.consumerKey);
			params.a("client_secret", login.consumerSecret);
			params.a("grant_type", "authorization_code");
			params.a("redirect_uri", login.redirectUrl);
			params.a("code", login.code);
			try {
				String result = com.weibo.sdk.android.net.c.a("https://api.weibo.com/oauth2/access_token", "POST", params, null);
				JSONObject json = new JSONObject(result);
				String accessToken = json.getString("access_token");
				String expiresIn = json.getString("expires_in");
				String uid = json.getString("uid");
				login.accessToken = new com.weibo.sdk.android.a_2(accessToken, expiresIn);
				// Only when this returns true are loginInfo, the stored token and the message
				// produced.
				if (login.accessToken.a()) {
					login.loginInfo = new LoginUser();
					login.loginInfo.accessToken = accessToken;
					login.loginInfo.loginType = "weibo";
					login.loginInfo.expiresTime = TimeUtil.formatTime(login.accessToken.c());
					login.loginInfo.openId = uid;
					WeiboTokenStore.saveWeiboToken(login.context, login.accessToken);
					Message message = new Message();
					message.setData(new Bundle());
					// The message carries an empty Bundle and the default what value of 0.
					login.resultHandler.sendMessage(message);
				}
			} catch (Exception ex) {
				// Network errors and a missing access_token, expires_in or uid key end up here,
				// and then no message is sent.
				ex.printStackTrace();
			}
		}
	}
}
