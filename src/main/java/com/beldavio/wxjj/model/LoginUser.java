package com.beldavio.wxjj.model;

import com.changba.aidl.AccessToken;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The signed-in account: what a login sends (credentials or a third-party token) and what the
 * server answers (session token, profile, bindings). LoginUtils keeps the current one.
 */
public class LoginUser implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Session token the server hands out at login; sent with every request. */
	public String token;
	public String sessionId;

	public String email;
	public String password;
	public String cooPassword;

	/** Third-party login: "qq", "weibo" or "changba". */
	public String loginType;
	public String accessToken;
	public String expiresTime;
	public String openId;
	/** The account's own id on the server. */
	public String uid;
	/** Third-party user details, base64. */
	public String userInfo;

	public String nickname;
	public String avatar;
	public String background;
	public String customBackgroundUrl;
	public String customBackgroundPath;
	public String mfScore;
	public String mfPrestige;

	/** Changba SDK token, kept for following Changba users. */
	public AccessToken changbaToken;

	public int weiboBound;
	public int changbaBound;
	public int grantState;

	/** -99 with message: the server refused the login. */
	public int status;
	public String message;

	/**
	 * data.login of a login answer; null for a null object.
	 */
	public static LoginUser fromJson(JSONObject json) {
		if (json == null) {
			return null;
		}
		LoginUser user = new LoginUser();
		user.token = json.optString("token", null);
		user.sessionId = json.optString("session_id", null);
		user.email = json.optString("email", null);
		user.loginType = json.optString("ptype", null);
		user.openId = json.optString("openid", null);
		user.uid = json.optString("uid", null);
		user.nickname = json.optString("nickname", null);
		user.avatar = json.optString("avatar", null);
		user.background = json.optString("background", null);
		user.mfScore = json.optString("mf_score", null);
		user.mfPrestige = json.optString("mf_prestige", null);
		user.weiboBound = json.optInt("weibo_bound");
		user.changbaBound = json.optInt("changba_bound");
		user.status = json.optInt("status", 1);
		return user;
	}
}
