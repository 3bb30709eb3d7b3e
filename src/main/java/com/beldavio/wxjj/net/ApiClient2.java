/*
 * Wraps the app's server API as one method per server call. Each method builds form parameters
 * whose "m" entry picks the server action, sends them through the inherited executeRequest (or
 * sends a multipart ProgressEntity through executeMultipart), and then either parses the reply's
 * "data" member into model objects or returns the reply raw. A single lazily created instance
 * holds the application context, which is used for string resources and multipart bodies. Methods
 * that don't declare RequestException rethrow failures unchecked through sneakyThrow, so callers
 * must catch broadly. Paged calls send p and pagesize, with pagesize usually fixed at 10.
 */
package com.beldavio.wxjj.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.ChatMessage;
import com.beldavio.wxjj.fragment.jiajia.ExpressionFragment;
import com.beldavio.wxjj.fragment.jiajia.JokeFragment;
import com.beldavio.wxjj.fragment.jiajia.VoiceJokeFragment;
import com.beldavio.wxjj.model.ApiResult;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.model.AwardItem;
import com.beldavio.wxjj.entity.BoardItem;
import com.beldavio.wxjj.model.CategoryCache;
import com.beldavio.wxjj.model.ChangbaLink;
import com.beldavio.wxjj.model.EmojiInfo;
import com.beldavio.wxjj.model.ForumInfo;
import com.beldavio.wxjj.model.FriendList;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.model.HelpAnswer;
import com.beldavio.wxjj.entity.JokeItem;
import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.model.NewsItem;
import com.beldavio.wxjj.model.ReleaseInfo;
import com.beldavio.wxjj.model.TopicItem;
import com.beldavio.wxjj.model.UserProfile;
import com.beldavio.wxjj.model.VoiceEffectItem;
import com.beldavio.wxjj.model.VoiceItem;
import com.beldavio.wxjj.utils.CryptoUtil;
import com.beldavio.wxjj.utils.DeviceUtil2;
import com.beldavio.wxjj.utils.NotifyInfo;
import com.beldavio.wxjj.utils.UrlEncoder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiClient2 extends ApiClient {
	/**
	 * Shared singleton, created on the first getInstance call and kept for the life of the
	 * process.
	 */
	private static ApiClient2 instance;

	/**
	 * Private, so getInstance is the only way to get an instance; it sets the context field
	 * inherited from ApiClient.
	 */
	private ApiClient2(Context context) {
		this.context = context;
	}

	public static ApiClient2 getInstance(Context context) {
		// Only the first call's context is used; the application context is stored so the client
		// never holds on to an Activity, and later calls ignore their argument.
		if (instance == null) {
			instance = new ApiClient2(context.getApplicationContext());
		}

		return instance;

	}

	// 谁收听谁
	public final ApiResult getChangbaFans(int type, int p, String fids, String fidsTime) {
		try {
			ApiResult apiResult = new ApiResult();
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("m", "changba_fans"));
			params.add(new BasicNameValuePair("type", String.valueOf(type)));
			params.add(new BasicNameValuePair("p", String.valueOf(p)));
			params.add(new BasicNameValuePair("pagesize", String.valueOf(10)));
			params.add(new BasicNameValuePair("fids", fids));
			params.add(new BasicNameValuePair("fids_time", fidsTime));
			String response = executeRequest(params, "GET");
			JSONObject responseObj = new JSONObject(response);
			JSONObject data = responseObj.optJSONObject("data");
			// A reply without data, or without a users array, throws here or in the loop, and the
			// catch turns that into an unchecked RequestException.
			apiResult.setMessage((ForumInfo.fromJson(data.optJSONObject("message"))));
			JSONArray users = data.optJSONArray("users");
			for (int i = 0; i < users.length(); i++) {
				BoardItem tempBoard = BoardItem.fromUserJson(users.optJSONObject(i));
				// Entries that BoardItem.fromUserJson rejects with null are skipped, so the result
				// can hold fewer than 10 items on a full page.
				if (tempBoard != null) {
					apiResult.add(tempBoard);
				}
			}
			return apiResult;
		} catch (Exception e) {
			e.printStackTrace();
			throw sneakyThrow(new RequestException(e));
		}
	}

	/**
	 * Same request and parsing as getChangbaFans, but for the changba_morror action, with no type
	 * and an optional refresh time.
	 */
	public final ApiResult getChangbaMorror(String refreshTime, int p, String fids, String fidsTime) {
		try {
			ApiResult apiResult = new ApiResult();
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("m", "changba_morror"));
			params.add(new BasicNameValuePair("p", String.valueOf(p)));
			params.add(new BasicNameValuePair("pagesize", String.valueOf(10)));
			params.add(new BasicNameValuePair("fids", fids));
			params.add(new BasicNameValuePair("fids_time", fidsTime));
			// refresh_time is sent only when non-empty, so a null or "" refreshTime leaves it out
			// of the request entirely.
			if (!TextUtils.isEmpty(refreshTime)) {
				params.add(new BasicNameValuePair("refresh_time", refreshTime));
			}
			String response = executeRequest(params, "GET");
			JSONObject responseObj = new JSONObject(response);
			JSONObject data = responseObj.optJSONObject("data");
			apiResult.setMessage((ForumInfo.fromJson(data.optJSONObject("message"))));
			JSONArray users = data.optJSONArray("users");
			for (int i = 0; i < users.length(); i++) {
				BoardItem tempBoard = BoardItem.fromUserJson(users.optJSONObject(i));
				if (tempBoard != null) {
					apiResult.add(tempBoard);
				}
			}
			return apiResult;
		} catch (Exception e) {
			e.printStackTrace();
			throw sneakyThrow(new RequestException(e));
		}
	}

	// 第三方登录
	public final LoginUser loginThirdParty(LoginUser loginUser) {
		try {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("m", "login_3rd"));
			params.add(new BasicNameValuePair("access_token", loginUser.accessToken));
			params.add(new BasicNameValuePair("ptype", loginUser.loginType));// 类型
			params.add(new BasicNameValuePair("expire_time", loginUser.expiresTime));
			params.add(new BasicNameValuePair("openid", loginUser.openId));
			if (!TextUtils.isEmpty(loginUser.userInfo)) {
				params.add(new BasicNameValuePair("udetail", loginUser.userInfo));
			}
			String response = executeRequest(params, "GET");
			// optString gives "" for a missing key, so a reply without result falls to the error
			// branch rather than the success branch.
			String result = new JSONObject(response).optString("result");
			JSONObject data = new JSONObject(response).optJSONObject("data");
			// Success is the string "1"; then data.login is parsed into a fresh LoginUser, and the
			// object passed in is not returned.
			if (result != null && result.equals(String.valueOf(1))) {
				JSONObject login = data.optJSONObject("login");
				return LoginUser.fromJson(login);
			} else {
				JSONObject errObj = data.optJSONObject("error");
				if (errObj != null && !TextUtils.isEmpty(errObj.optString("msg"))) {
					LoginUser tempUser = new LoginUser();
					// status -99 marks a server-side refusal whose message the caller can show; a
					// failure without a message returns null instead.
					tempUser.status = -99;
					tempUser.message = errObj.optString("msg");
					return tempUser;
				}
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw sneakyThrow(new RequestException(e));
		}
	}

	/**
	 * With auto equal to "1", only auto=1 is sent, with no email or password; any other value,
	 * including null, sends the credentials from loginUser.
	 */
	public final LoginUser login(LoginUser loginUser, String auto) {
		try {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("m", "login"));
			if (!TextUtils.isEmpty(auto) && auto.equals(String.valueOf(1))) {
				params.add(new BasicNameValuePair("auto", String.valueOf(1)));
			} else {
				params.add(new BasicNameValuePair("email", loginUser.email));
				params.add(new BasicNameValuePair("password", loginUser.password));
				// coopwd is added only when NetConfig.debugMode is set.
				if (NetConfig.debugMode) {
					params.add(new BasicNameValuePair("coopwd", loginUser.cooPassword));
				}
			}
			String response = executeRequest(params, "GET");
			String result = new JSONObject(response).optString("result");

			JSONObject data = new JSONObject(response).optJSONObject("data");
			// Reply handling matches loginThirdParty: a LoginUser on "1", a status -99 user
			// carrying the server message, or null.
			if (result != null && result.equals(String.valueOf(1))) {
				JSONObject login = data.optJSONObject("login");
				return LoginUser.fromJson(login);
			} else {
				JSONObject errObj = data.optJSONObject("error");
				if (errObj != null && !TextUtils.isEmpty(errObj.optString("msg"))) {
					LoginUser tempUser = new LoginUser();
					tempUser.status = -99;
					tempUser.message = errObj.optString("msg");
					return tempUser;
				}
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw sneakyThrow(new RequestException(e));
		}
	}

	/**
	 * Returns the raw reply text without checking it.
	 */
	public final String logout(String token) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("m", "logout"));
		// The user is cleared locally while the request starts: the ending session's token comes along.
		params.add(new BasicNameValuePair("token", token));
		// executeRequest declares no checked exception, since this method calls it with neither
		// try nor throws.
		String response = executeRequest(params, "GET");
		return response;
	}

	/**
	 * Links a third-party account using act=1 and the same fields as loginThirdParty; the reply is
	 * ignored and the argument is returned unchanged.
	 */
	public final LoginUser authorize(LoginUser loginUser) {
		try {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("m", "authorize"));
			params.add(new BasicNameValuePair("act", "1"));
			params.add(new BasicNameValuePair("access_token", loginUser.accessToken));
			params.add(new BasicNameValuePair("ptype", loginUser.loginType));// 类型
			params.add(new BasicNameValuePair("expire_time", loginUser.expiresTime));
			params.add(new BasicNameValuePair("openid", loginUser.openId));
			if (!TextUtils.isEmpty(loginUser.userInfo)) {
				params.add(new BasicNameValuePair("udetail", loginUser.userInfo));
			}
			executeRequest(params, "GET");
			return loginUser;
		} catch (Exception e) {
			e.printStackTrace();
			throw sneakyThrow(new RequestException(e));
		}
	}

	/**
	 * Both device-token calls use the device_token action, with act 2 to remove and act 1 to
	 * register; each returns true once executeRequest returns.
	 */
	public final boolean unregisterDeviceToken() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("m", "device_token"));
		params.add(new BasicNameValuePair("act", "2"));
		executeRequest(params, "GET");
		return true;
	}

	public final boolean registerDeviceToken(String deviceToken) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("m", "device_token"));
		params.add(new BasicNameValuePair("act", "1"));
		params.add(new BasicNameValuePair("device_token", deviceToken));
		executeRequest(params, "GET");
		return true;
	}

	/**
	 * Returns "1" on success; on failure it returns the server's error message when one is
	 * present, otherwise "0". Callers therefore tell success from failure by comparing with "1".
	 */
	public final String updateProfile(String act, String fid, String nick, String avatar_url, String signature, String bg_img) throws RequestException {
		try {
			String response = requestProfile(act, fid, nick, avatar_url, signature, bg_img);
			String backResult = null;
			String result = new JSONObject(response).optString("result");
			if (result.equals(String.valueOf(1))) {
				backResult = String.valueOf(1);
			} else {
				backResult = String.valueOf(0);
				// data is read only on failure; if it is missing, the null dereference is caught
				// and rethrown as RequestException.
				JSONObject data = new JSONObject(response).optJSONObject("data");
				JSONObject errObj = data.optJSONObject("error");
				if (errObj != null && !TextUtils.isEmpty(errObj.optString("msg"))) {
					backResult = errObj.optString("msg");
				}
			}
			return backResult;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RequestException(e);
		}
	}

	/**
	 * Shared by updateProfile and getUserProfile, which differ only in how they read the reply;
	 * act chooses the server operation and the other fields are sent as given.
	 */
	private String requestProfile(String act, String fid, String nick, String avatar_url, String signature,
			String bg_img) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("m", "profile"));
		params.add(new BasicNameValuePair("act", act));
		params.add(new BasicNameValuePair("fid", fid));
		params.add(new BasicNameValuePair("nickname", nick));
		params.add(new BasicNameValuePair("avatar_url", avatar_url));
		params.add(new BasicNameValuePair("signature", signature));
		params.add(new BasicNameValuePair("bg_img", bg_img));
		String response = executeRequest(params, "GET");
		return response;
	}

	/**
	 * Returns data.g_common_md5, or "" when the key is missing; a missing data object ends in
	 * RequestException.
	 */
	public final String getCommonMd5() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("m", "g_common_md5"));
		String response;
		try {
			response = executeRequest(params, "GET");
			JSONObject data = new JSONObject(response).optJSONObject("data");
			return data.optString("g_common_md5");
		} catch (Exception e) {
			e.printStackTrace();
			throw sneakyThrow(new RequestException(e));
		}
	}

	/**
	 * Maps type 1, 2 and 4 to the emoji, voice and duan joke lists, which match the m values used
	 * by getEmojiList, getVoiceJokes and getDuanJokes; any other type sends only m=jj_st.
	 */
	public final boolean setJokeStatus(int type, String id) {
		try {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("m", "jj_st"));
			switch (type) {
			case 1:
				params.add(new BasicNameValuePair("jj_m", "jj_emoji"));
				params.add(new BasicNameValuePair("jj_id", String.valueOf(id)));
				break;
			case 2:
				params.add(new BasicNameValuePair("jj_m", "jj_voice"));
				params.add(new BasicNameValuePair("jj_id", String.valueOf(id)));
				break;
			case 4:
				params.add(new BasicNameValuePair("jj_m", "jj_duan"));
				params.add(new BasicNameValuePair("jj_id", String.valueOf(id)));
				break;

			}
			String response = executeRequest(params, "GET");
			JSONObject data = new JSONObject(response).optJSONObject("data");
			// optBoolean yields false when jj_st is missing or not a boolean.
			return data.optBoolean("jj_st");
		} catch (JSONException e) {
			// Only JSONException is caught here; it is rethrown unchecked without being wrapped in
			// RequestException.
			throw sneakyThrow(e);
		}
	}

	/**
	 * categoryId is sent as type; getJSONArray throws when data is missing or not an array, which
	 * reaches the caller as an unchecked JSONException.
	 */
	public final JSONArray getGameRecommend(String categoryId, int pageIndex) {
		try {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("m", "game_recommend"));
			params.add(new BasicNameValuePair("type", categoryId));
			params.add(new BasicNameValuePair("p", String.valueOf(pageIndex)));
			params.add(new BasicNameValuePair("pagesize", String.valueOf(10)));
			String response = executeRequest(params, "GET");
			return new JSONObject(response).getJSONArray("data");
		} catch (JSONException e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Keyword search with a fixed page size of 10; returns the raw data array for the caller to
	 * parse.
	 */
	public final JSONArray searchGames(String kw, int p) {
		try {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("m", "game_search"));
			params.add(new BasicNameValuePair("kw", kw));
			params.add(new BasicNameValuePair("p", String.valueOf(p)));
			params.add(new BasicNameValuePair("pagesize", String.valueOf(10)));
			String response = executeRequest(params, "GET");
			return new JSONObject(response).getJSONArray("data");
		} catch (JSONException e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Same shape as searchGames, for the group_search action.
	 */
	public final JSONArray searchGroups(String kw, int p) {
		try {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("m", "group_search"));
			params.add(new BasicNameValuePair("kw", kw));
			params.add(new BasicNameValuePair("p", String.valueOf(p)));
			params.add(new BasicNameValuePair("pagesize", String.valueOf(10)));
			String response = executeRequest(params, "GET");
			return new JSONObject(response).getJSONArray("data");
		} catch (JSONException e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Returns the raw checkin reply text.
	 */
	public final String checkin() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("m", "checkin"));
		String response = executeRequest(params, "GET");
		return response;
	}

	public final JSONObject saveGroup(GuildInfo guild) {
		try {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("m", "group_save"));
			// a group without an id is created, otherwise it is updated
			if (TextUtils.isEmpty(guild.id)) {
				addParam(params, "act", "1");
				addParam(params, "name", guild.name);
				addParam(params, "description", guild.description);
				addParam(params, "avatar", guild.avatar);
				addParam(params, "background", guild.background);
				if (guild.app != null) {
					addParam(params, "appid", guild.app.appId);
					addParam(params, "pkg", UrlEncoder.encode(guild.app.packageName));
				}
				if (guild.installedApp != null) {
					addParam(params, "game_ver", guild.installedApp.versionName);
				}
			} else {
				addParam(params, "act", "3");
				addParam(params, "gid", guild.id);
				addParam(params, "name", guild.name);
				addParam(params, "description", guild.description);
				addParam(params, "avatar", guild.avatar);
				addParam(params, "background", guild.background);
				addParam(params, "flag_private", guild.flagPrivate);
				if (guild.installedApp != null) {
					addParam(params, "game_ver", guild.installedApp.versionName);
				}
			}
			String response = executeRequest(params, "GET");
			// getJSONObject throws when data is missing, which reaches the caller as an unchecked
			// JSONException.
			return new JSONObject(response).getJSONObject("data");
		} catch (JSONException e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Lists the groups of one app, identified by both its encoded package and its app id, with a
	 * caller-chosen page size; returns null when data is not an array.
	 */
	public final JSONArray getGroupList(AppInfo appInfo, int page, int pageSize) throws JSONException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		addParam(params, "m", "group_ls");
		addParam(params, "pkg", UrlEncoder.encode(appInfo.packageName));
		addParam(params, "appid", appInfo.appId);
		addParam(params, "p", String.valueOf(page));
		addParam(params, "pagesize", String.valueOf(pageSize));
		String response = executeRequest(params, "GET");
		return new JSONObject(response).optJSONArray("data");
	}

	public final JSONArray getGroupMy(AppInfo appInfo, int page, int pageSize) throws JSONException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		addParam(params, "m", "group_my");
		// appInfo is optional here; with null, neither pkg nor appid is sent.
		if (appInfo != null) {
			addParam(params, "pkg", UrlEncoder.encode(appInfo.packageName));
			addParam(params, "appid", appInfo.appId);
		}
		addParam(params, "p", String.valueOf(page));
		addParam(params, "pagesize", String.valueOf(pageSize));
		String response = executeRequest(params, "GET");
		return new JSONObject(response).optJSONArray("data");
	}

	/**
	 * removeGroup, joinGroup and quitGroup each send only gid and return the whole reply object,
	 * not just data.
	 */
	public final JSONObject removeGroup(GuildInfo guild) throws JSONException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		addParam(params, "m", "group_rm");
		addParam(params, "gid", guild.id);
		String response = executeRequest(params, "GET");
		return new JSONObject(response);
	}

	public final JSONObject joinGroup(GuildInfo guild) throws JSONException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		addParam(params, "m", "group_join");
		addParam(params, "gid", guild.id);
		String response = executeRequest(params, "GET");
		return new JSONObject(response);
	}

	public final JSONObject quitGroup(GuildInfo guild) throws JSONException {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		addParam(params, "m", "group_quit");
		addParam(params, "gid", guild.id);
		String response = executeRequest(params, "GET");
		return new JSONObject(response);
	}

	/**
	 * Loads one page of answers for a topic through the forum request shared with
	 * getQuestionDetail; an absent or empty help array gives an empty list.
	 */
	public final List getAnswers(TopicItem topicItem, int page) throws RequestException {
		List<HelpAnswer> answers = new ArrayList();
		try {
			String response = requestForumPage(topicItem.id, page);
			JSONObject data = new JSONObject(response).optJSONObject("data");
			JSONArray array = data.optJSONArray("help");
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					HelpAnswer helpAnswer = HelpAnswer.fromJson(array.optJSONObject(i));
					if (helpAnswer != null) {
						answers.add(helpAnswer);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RequestException(e);
		}
		return answers;
	}

	/**
	 * qtype 3 with hid asks for a single question thread; getAnswers reads its help array and
	 * getQuestionDetail reads its subject.
	 */
	private String requestForumPage(String subjectId, int page) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("m", "forum"));
		params.add(new BasicNameValuePair("act", "0"));
		params.add(new BasicNameValuePair("qtype", String.valueOf(3)));
		params.add(new BasicNameValuePair("hid", subjectId));
		params.add(new BasicNameValuePair("p", String.valueOf(page)));
		params.add(new BasicNameValuePair("pagesize", String.valueOf(10)));
		String response = executeRequest(params, "GET");
		return response;
	}

	public final TopicItem postQuestion(TopicItem topicItem) throws RequestException {
		try {
			// A null progress listener means the upload reports no progress.
			ProgressEntity reqEntity = buildMultipartBody(context, null);
			reqEntity.addPart("m", new StringBody("forum"));
			reqEntity.addPart("act", new StringBody("1"));
			// topicId is encoded and sent as pkg; answer=0 marks a question, while postAnswer
			// sends answer=1.
			reqEntity.addPart("pkg", new StringBody(UrlEncoder.encode(topicItem.topicId)));
			reqEntity.addPart("answer", new StringBody(String.valueOf(0)));
			// Only the content part is given an explicit UTF-8 charset; the other string parts use
			// the StringBody default.
			reqEntity.addPart("content", new StringBody(topicItem.content, Charset.forName("UTF-8")));
			if (!TextUtils.isEmpty(topicItem.imagePath)) {
				reqEntity.addPart("photo", new FileBody(new File(topicItem.imagePath)));
			}
			String response = executeMultipart(reqEntity);
			JSONObject data = new JSONObject(response).getJSONObject("data");
			// When the reply has no help.question, the TopicItem passed in is returned unchanged;
			// otherwise it is replaced by the server's copy.
			if (data != null) {
				JSONObject helpObj = data.optJSONObject("help");
				if (helpObj != null) {
					topicItem = TopicItem.fromJson(helpObj.optJSONObject("question"));
				}
			}
			return topicItem;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new RequestException(e);
		} catch (JSONException e) {
			throw new RequestException(e);
		}
	}

	/**
	 * Posts an answer to the question whose id is topicId. Text, photo and voice are each
	 * optional, and each is sent only when its field is non-empty.
	 */
	public final HelpAnswer postAnswer(HelpAnswer helpAnswer) throws RequestException {
		try {
			ProgressEntity reqEntity = buildMultipartBody(context, null);
			reqEntity.addPart("m", new StringBody("forum"));
			reqEntity.addPart("act", new StringBody("1"));
			reqEntity.addPart("hid", new StringBody(helpAnswer.topicId));
			reqEntity.addPart("answer", new StringBody(String.valueOf(1)));
			if (!TextUtils.isEmpty(helpAnswer.text)) {
				reqEntity.addPart("content", new StringBody(helpAnswer.text, Charset.forName("UTF-8")));
			}
			if (!TextUtils.isEmpty(helpAnswer.voicePath)) {
				// duration goes with the voice file, so both are keyed on voicePath being
				// non-empty.
				reqEntity.addPart("duration", new StringBody(String.valueOf(helpAnswer.voiceDuration)));
			}
			if (!TextUtils.isEmpty(helpAnswer.imageUrl)) {
				// imageUrl is read here as a local file path to upload.
				reqEntity.addPart("photo", new FileBody(new File(helpAnswer.imageUrl)));
			}
			if (!TextUtils.isEmpty(helpAnswer.voicePath)) {
				reqEntity.addPart("voice", new FileBody(new File(helpAnswer.voicePath)));
			}
			String response = executeMultipart(reqEntity);
			JSONObject data = new JSONObject(response).getJSONObject("data");
			if (data != null) {
				JSONObject helpObj = data.optJSONObject("help");
				if (helpObj != null) {
					// the local voice file path is kept on the answer returned by the server
					String tempPath = helpAnswer.voicePath;
					HelpAnswer parsedAnswer = HelpAnswer.fromJson(helpObj.optJSONObject("answer"));
					// If the server's answer fails to parse, the original helpAnswer is returned
					// as it was.
					if (parsedAnswer != null) {
						helpAnswer = parsedAnswer;
						helpAnswer.voicePath = tempPath;
					}
				}
			}
			return helpAnswer;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new RequestException(e);
		} catch (JSONException e) {
			throw new RequestException(e);
		}
	}

	/**
	 * Builds the upload body without sending it, so the caller decides how and when to send it.
	 * trans_type 1 marks voice, and the part name for the effect mode comes from
	 * NetConfig.voiceEffectKey.
	 */
	public final ProgressEntity buildVoiceTransRequest(VoiceEffectItem voiceEffectItem) throws RequestException {
		try {
			ProgressEntity reqEntity = buildMultipartBody(context, null);
			reqEntity.addPart("m", new StringBody("trans"));
			reqEntity.addPart("act", new StringBody("1"));
			reqEntity.addPart("trans_type", new StringBody(String.valueOf(1)));
			reqEntity.addPart("duration", new StringBody(String.valueOf(voiceEffectItem.duration)));
			reqEntity.addPart("voice", new FileBody(new File(voiceEffectItem.filePath)));
			reqEntity.addPart(NetConfig.voiceEffectKey, new StringBody(voiceEffectItem.modeId));
			reqEntity.addPart("id", new StringBody(voiceEffectItem.id));
			return reqEntity;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new RequestException(e);
		}
	}

	/**
	 * Builds, without sending, the upload for one chat attachment, with progress reported to the
	 * given listener.
	 */
	public final ProgressEntity buildChatTransRequest(ChatMessage chatMessage, ProgressListener progressListener)
			throws RequestException {
		try {
			ProgressEntity reqEntity = buildMultipartBody(context, progressListener);
			reqEntity.addPart("m", new StringBody("trans"));
			reqEntity.addPart("act", new StringBody("1"));
			reqEntity.addPart("transid", new StringBody(chatMessage.getMsgId()));
			File localFile = new File(Uri.parse(chatMessage.urlLocal).getPath());
			// Message type 2 uploads a photo with trans_type 2, and type 4 uploads a voice clip
			// with trans_type 1 plus its duration. Any other type yields a body with only m, act
			// and transid.
			if (chatMessage.type == 2) {
				reqEntity.addPart("trans_type", new StringBody(String.valueOf(2)));
				reqEntity.addPart("photo", new FileBody(localFile));
			} else if (chatMessage.type == 4) {
				reqEntity.addPart("trans_type", new StringBody(String.valueOf(1)));
				reqEntity.addPart("duration", new StringBody(String.valueOf(chatMessage.duration)));
				reqEntity.addPart("voice", new FileBody(localFile));
			}
			return reqEntity;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new RequestException(e);
		}
	}


	/**
	 * Sends feedback text and returns true once the request returns; a failure reaches the caller
	 * as an unchecked RequestException.
	 */
	public final boolean sendAdvice(String text) {
		try {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("m", "advice"));
			params.add(new BasicNameValuePair("content", text));
			executeRequest(params, "GET");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw sneakyThrow(new RequestException(e));
		}
	}

	/**
	 * Returns "1" whenever the request completes, without looking at the reply.
	 */
	public final String inviteWeibo(String id) {
		try {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("m", "invite"));
			params.add(new BasicNameValuePair("ptype", "weibo"));
			params.add(new BasicNameValuePair("to", id));
			executeRequest(params, "GET");
			return String.valueOf(1);
		} catch (Exception e) {
			e.printStackTrace();
			throw sneakyThrow(new RequestException(e));
		}
	}

	/**
	 * Parses data from the home reply into a CategoryCache; a missing data object is passed to
	 * fromJson as null.
	 */
	public final CategoryCache getHome() {
		try {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("m", "home"));
			String response = executeRequest(params, "GET");
			return CategoryCache.fromJson(new JSONObject(response).optJSONObject("data"));
		} catch (Exception e) {
			e.printStackTrace();
			throw sneakyThrow(new RequestException(e));
		}
	}

	public final String getAppRecommend(String pkg) {
		// The device description is encrypted with CryptoUtil before it goes out as mb.
		String deviceInfo = DeviceUtil2.getDeviceInfo(context).toString();

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("m", "app"));
		params.add(new BasicNameValuePair("mb", CryptoUtil.encrypt(deviceInfo, "YOUR_16_CHAR_KEY")));
		params.add(new BasicNameValuePair("pkg", pkg));
		params.add(new BasicNameValuePair("hotapp", String.valueOf(1)));
		params.add(new BasicNameValuePair("myapp", String.valueOf(1)));
		params.add(new BasicNameValuePair("appdetail", String.valueOf(0)));
		params.add(new BasicNameValuePair("cf", String.valueOf(1)));
		// Unlike most calls here, this one is sent as POST; the raw reply is returned for the
		// caller to parse.
		String response = executeRequest(params, "POST");
		return response;
	}

	/**
	 * Sends appid and the encoded package only when each is non-empty, so a detail can be looked
	 * up by either one.
	 */
	public final String getAppDetail(AppInfo appInof) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("m", "app_detail"));
		if (!TextUtils.isEmpty(appInof.appId)) {
			params.add(new BasicNameValuePair("appid", appInof.appId));
		}

		if (!TextUtils.isEmpty(appInof.packageName)) {
			params.add(new BasicNameValuePair("pkg", UrlEncoder.encode(appInof.packageName)));
		}
		
		String response = executeRequest(params, "GET");
		return response;
	}

	/**
	 * Runs the same profile request as updateProfile but returns data.profile, or null when data
	 * is missing.
	 */
	public final UserProfile getUserProfile(String act, String fid, String nick, String avatar_url, String signature, String bg_img)
			throws RequestException {
		try {
			String response = requestProfile(act, fid, nick, avatar_url, signature, bg_img);
			JSONObject data = new JSONObject(response).optJSONObject("data");
			return data == null ? null : UserProfile.fromJson(data.optJSONObject("profile"));
		} catch (Exception e) {
			e.printStackTrace();
			throw new RequestException(e);
		}
	}

	/**
	 * appInfo may be null, which asks for gifts without an app filter; each id is added only when
	 * non-empty.
	 */
	public final ArrayList<AwardItem> getGifts(AppInfo appInfo, int page) {
		int nSize = 0;
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("m", "gifts"));
		params.add(new BasicNameValuePair("act", "0"));
		if (appInfo != null) {
			if (!TextUtils.isEmpty(appInfo.appId)) {
				params.add(new BasicNameValuePair("appid", appInfo.appId));
			}
			if (!TextUtils.isEmpty(appInfo.packageName)) {
				params.add(new BasicNameValuePair("pkg", UrlEncoder.encode(appInfo.packageName)));
			}
		}
		params.add(new BasicNameValuePair("p", String.valueOf(page)));
		params.add(new BasicNameValuePair("pagesize", String.valueOf(10)));
		ArrayList giftItemList = new ArrayList();
		try {
			String response = executeRequest(params, "GET");
			// A reply without data throws a NullPointerException here, which the catch rethrows as
			// RequestException.
			JSONArray jsonArray = new JSONObject(response).optJSONObject("data").optJSONArray("gift");
			JSONObject gift = null;
			if (jsonArray != null && jsonArray.length() > 0) {
				nSize = jsonArray.length();
				for (int i = 0; i < nSize; i++) {
					gift = jsonArray.optJSONObject(i);
					AwardItem giftItem = AwardItem.fromJson(gift);
					if (giftItem != null) {
						giftItemList.add(giftItem);
					}
				}
			}

			return giftItemList;
		} catch (Exception e) {
			e.printStackTrace();
			throw sneakyThrow(new RequestException(e));
		}

	}

	/**
	 * Builds a mixed list of labels and gifts, in this order: a kind-2 title from playing_label;
	 * then the playing gifts, or a kind-3 notice from local resources when there are none; then,
	 * only if "hot" is non-empty, a second kind-2 title from hot_label followed by the hot gifts.
	 * The titles and the notice come with the first page only, so an empty later page ends the list.
	 */
	public final ArrayList<AwardItem> getPlayingGifts(int pageIndex) {
		try {
			int nSize = 0;
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("m", "gifts"));
			params.add(new BasicNameValuePair("act", "4"));
			params.add(new BasicNameValuePair("p", String.valueOf(pageIndex)));
			params.add(new BasicNameValuePair("pagesize", String.valueOf(10)));

			ArrayList giftItemList = new ArrayList();
			String response = executeRequest(params, "GET");
			JSONObject dataJson = new JSONObject(response).optJSONObject("data");
			JSONArray jsonArray = dataJson.optJSONArray("gift");
			// The title item is built on every page, but it is added only on page 0.
			AwardItem infoGiftItem = AwardItem.create(2, dataJson.optString("playing_label"));
			if (pageIndex == 0) {
				giftItemList.add(infoGiftItem);
			}
			if (jsonArray != null && jsonArray.length() > 0) {
				JSONObject gift = null;
				nSize = jsonArray.length();
				for (int i = 0; i < nSize; i++) {
					gift = jsonArray.optJSONObject(i);
					AwardItem giftItem = AwardItem.fromJson(gift);
					if (giftItem != null) {
						giftItemList.add(giftItem);
					}
				}

			} else if (pageIndex == 0) {
				infoGiftItem = AwardItem.create(3, this.context.getString(R.string.noYourPlayingGameGiftBag));
				giftItemList.add(infoGiftItem);
			}
			// The hot section is checked on every page, not only page 0, so any page whose reply
			// has a non-empty hot array gets a hot_label title followed by those gifts.
			jsonArray = dataJson.optJSONArray("hot");
			if ((jsonArray != null) && (jsonArray.length() > 0)) {
				infoGiftItem = AwardItem.create(2, dataJson.optString("hot_label"));
				giftItemList.add(infoGiftItem);
				nSize = jsonArray.length();
				JSONObject hotGift = null;
				for (int j = 0; j < nSize; j++) {
					hotGift = jsonArray.optJSONObject(j);
					AwardItem hotGiftItem = AwardItem.fromJson(hotGift);
					if (hotGiftItem != null) {
						giftItemList.add(hotGiftItem);
					}
				}
			}

			return giftItemList;
		} catch (Exception e) {
			e.printStackTrace();
			throw sneakyThrow(new RequestException(e));
		}

	}

	/**
	 * Builds a mixed list like getPlayingGifts, but from news: a kind-2 title, then the news
	 * items, or a kind-3 notice when there are none.
	 */
	public final ArrayList<NewsItem> getGiftNews(int pageIndex) {
		try {
			int nSize = 0;
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("m", "gift_news"));
			params.add(new BasicNameValuePair("act", "4"));
			params.add(new BasicNameValuePair("p", String.valueOf(pageIndex)));
			params.add(new BasicNameValuePair("pagesize", String.valueOf(10)));

			ArrayList giftItemList = new ArrayList();
			String response = executeRequest(params, "GET");
			JSONObject dataJson = new JSONObject(response).optJSONObject("data");

			JSONArray jsonArray = dataJson.optJSONArray("news");
			// On an empty first page, both the title and the notice come from local string
			// resources, since the reply has no news_label worth showing; an empty later page
			// returns an empty list.
			if ((jsonArray == null) || (jsonArray.length() <= 0)) {
				if (pageIndex == 0) {
					NewsItem infoGiftItem = NewsItem.create(2, this.context.getString(R.string.GameInformation));
					giftItemList.add(infoGiftItem);
					infoGiftItem = NewsItem.create(3, this.context.getString(R.string.NoGameInformation));
					giftItemList.add(infoGiftItem);
				}
			} else {
				NewsItem infoGiftItem;
				// When news exists, the title text comes from the reply's news_label and is added
				// only on page 0.
				if (pageIndex == 0) {
					infoGiftItem = NewsItem.create(2, dataJson.optString("news_label"));
					giftItemList.add(infoGiftItem);
				}
				nSize = jsonArray.length();
				for (int i = 0; i < nSize; i++) {
					NewsItem giftItem = NewsItem.fromJson(jsonArray.optJSONObject(i));
					if (giftItem != null) {
						giftItemList.add(giftItem);
					}
				}
			}

			return giftItemList;
		} catch (Exception e) {
			e.printStackTrace();
			throw sneakyThrow(new RequestException(e));
		}

	}

	/**
	 * Looks up one app by its package, which is sent without encoding, unlike the other pkg
	 * parameters in this class; returns the raw reply.
	 */
	public final String getSingleApp(String pkg) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("m", "app_single"));
		params.add(new BasicNameValuePair("pkg", pkg));
		String response = executeRequest(params, "GET");
		return response;
	}

	/**
	 * Uses the group_invite action, with opt choosing the operation and gid and fid each optional,
	 * and parses the data array into groups.
	 */
	public final ArrayList<GuildInfo> getGroupInvites(String opt, String gid, String fid) {
		try {
			int nSize = 0;
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("m", "group_invite"));
			params.add(new BasicNameValuePair("opt", opt));
			if (!TextUtils.isEmpty(gid)) {
				params.add(new BasicNameValuePair("gid", gid));
			}
			if (!TextUtils.isEmpty(fid)) {
				params.add(new BasicNameValuePair("fid", fid));
			}
			String response = executeRequest(params, "GET");

			ArrayList guildInfoList = new ArrayList();
			// getJSONArray throws when data is not an array, so an empty invite list has to come
			// back as [].
			JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
			if (jsonArray != null) {
				nSize = jsonArray.length();
				JSONObject data = null;
				for (int i = 0; i < nSize; i++) {
					data = jsonArray.optJSONObject(i);
					// Null elements are skipped; for every other element, whatever
					// GuildInfo.fromJson returns is added.
					if (data != null) {
						GuildInfo guild = new GuildInfo();
						guildInfoList.add(GuildInfo.fromJson(data));
					}
				}
			}

			return guildInfoList;
		} catch (JSONException e) {
			throw sneakyThrow(e);
		}

	}

	/**
	 * Returns the raw reply holding the game search keywords.
	 */
	public final String getGameSearchKeywords() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("m", "game_search_kw"));
		String response = executeRequest(params, "GET");
		return response;
	}

	/**
	 * Parses each emoji's fields inline instead of through a fromJson helper.
	 */
	public final ArrayList<EmojiInfo> getEmojiList(String typeId, int pageIndex) {
		try {
			int nSize = 0;
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("m", "jj_emoji"));
			params.add(new BasicNameValuePair("category", typeId));
			params.add(new BasicNameValuePair("p", String.valueOf(pageIndex)));
			params.add(new BasicNameValuePair("pagesize", String.valueOf(10)));

			ArrayList emojiList = new ArrayList();

			String response = executeRequest(params, "GET");
			JSONObject emojiJson = new JSONObject(response).optJSONObject("data");
			JSONArray jsonArray = emojiJson.optJSONArray("emoji");
			String text = emojiJson.optString("tips");
			// The tips text is stored on a static field of ExpressionFragment as a side effect,
			// and it is set even when the list comes back empty.
			ExpressionFragment.promptText = text;
			// A missing emoji array counts as zero items, so the method returns an empty list
			// rather than failing.
			nSize = jsonArray == null ? 0 : jsonArray.length();
			JSONObject data = null;
			for (int i = 0; i < nSize; i++) {
				data = jsonArray.optJSONObject(i);
				EmojiInfo emoji = new EmojiInfo();
				emoji.id = data.optString("id");
				emoji.typeId = data.optString("type_id");
				emoji.thumb = data.optString("thumb");
				emoji.url = data.optString("url");
				emoji.provName = data.optString("prov_name");
				emojiList.add(emoji);
			}
			return emojiList;
		} catch (JSONException e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Loads one page of duan jokes for a category; entries that JokeItem.fromJson rejects are
	 * skipped.
	 */
	public final ArrayList<JokeItem> getDuanJokes(String categoryId, int pageIndex) {
		try {
			int nSize = 0;
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("m", "jj_duan"));
			params.add(new BasicNameValuePair("category", categoryId));
			params.add(new BasicNameValuePair("p", String.valueOf(pageIndex)));
			params.add(new BasicNameValuePair("pagesize", String.valueOf(10)));

			ArrayList jokeList = new ArrayList();
			String response = executeRequest(params, "GET");
			JSONObject dataObj = new JSONObject(response).optJSONObject("data");
			JSONArray jsonArray = dataObj.optJSONArray("duan");
			// Same static side effect as the emoji list, this time on JokeFragment.currentTitle.
			JokeFragment.currentTitle = dataObj.optString("tips");
			// As with emoji, a missing duan array gives an empty list.
			nSize = jsonArray == null ? 0 : jsonArray.length();
			for (int i = 0; i < nSize; i++) {
				JokeItem jokeItem = JokeItem.fromJson(jsonArray.optJSONObject(i));
				if (jokeItem != null) {
					jokeList.add(jokeItem);
				}
			}

			return jokeList;
		} catch (JSONException e) {
			throw sneakyThrow(e);
		}

	}

	/**
	 * Loads one page of voice jokes for a category, wrapping any failure, including a missing data
	 * object, in RequestException.
	 */
	public final ArrayList<VoiceItem> getVoiceJokes(String categoryId, int pageIndex) {
		int nSize = 0;
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("m", "jj_voice"));
		params.add(new BasicNameValuePair("category", categoryId));
		params.add(new BasicNameValuePair("p", String.valueOf(pageIndex)));
		params.add(new BasicNameValuePair("pagesize", String.valueOf(10)));

		ArrayList voiceItemList = new ArrayList();
		try {
			String response = executeRequest(params, "GET");
			JSONObject responseObj = new JSONObject(response).optJSONObject("data");
			// The jj_voice response keeps its items under the key "emoji", and its tips go to
			// VoiceJokeFragment.description.
			JSONArray jsonArray = responseObj.optJSONArray("emoji");
			VoiceJokeFragment.description = responseObj.optString("tips");
			if ((jsonArray != null) && jsonArray.length() > 0) {
				nSize = jsonArray.length();
				for (int i = 0; i < nSize; i++) {
					VoiceItem voiceItem = VoiceItem.fromJson(jsonArray.optJSONObject(i));
					if (voiceItem != null) {
						voiceItemList.add(voiceItem);
					}
				}
			}
			return voiceItemList;
		} catch (Exception e) {
			e.printStackTrace();
			throw sneakyThrow(new RequestException(e));
		}
	}

	/**
	 * Reports a share to the server and returns the updated user from data.user, or null when
	 * either level is missing.
	 */
	public final UserProfile shareThirdParty(String shareType, String appId, String gid, String platformType) {
		try {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("m", "share_3rd"));
			params.add(new BasicNameValuePair("share_type", shareType));
			params.add(new BasicNameValuePair("ptype", platformType));
			params.add(new BasicNameValuePair("appid", appId));
			params.add(new BasicNameValuePair("gid", gid));
			String response = executeRequest(params, "GET");
			JSONObject data = new JSONObject(response).optJSONObject("data");
			if (data != null) {
				JSONObject user = data.optJSONObject("user");
				if (user != null) {
					return UserProfile.fromJson(user);
				}
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw sneakyThrow(new RequestException(e));
		}
	}

	/**
	 * Returns one ApiResult that carries both the caller's own entry and a page of other users'
	 * entries for the app.
	 */
	public final ApiResult getAppMorror(AppInfo appInfo, int page) {
		try {
			ApiResult localBoardResult = new ApiResult();
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("m", "app_users_morror"));
			params.add(new BasicNameValuePair("act", "0"));
			if (!TextUtils.isEmpty(appInfo.appId)) {
				params.add(new BasicNameValuePair("appid", appInfo.appId));
			}

			if (!TextUtils.isEmpty(appInfo.packageName)) {
				params.add(new BasicNameValuePair("pkg", UrlEncoder.encode(appInfo.packageName)));
			}
			params.add(new BasicNameValuePair("p", String.valueOf(page)));
			params.add(new BasicNameValuePair("pagesize", String.valueOf(10)));
			String response = executeRequest(params, "GET");
			JSONObject data = new JSONObject(response).optJSONObject("data");
			// The inner try keeps a bad my_morror entry from losing the user list; that error is
			// only printed.
			try {
				JSONObject moroorJsonObj = data.optJSONObject("my_morror");
				if (moroorJsonObj != null) {
					UserProfile moroorBean = UserProfile.fromJson(moroorJsonObj);
					if (moroorBean != null) {
						localBoardResult.setMyMorror(moroorBean);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONArray usersMorror = data.optJSONArray("users_morror");
			int nMorrosSize;
			if ((usersMorror != null) && (usersMorror.length() > 0)) {
				nMorrosSize = usersMorror.length();
				JSONObject morror = null;
				for (int i = 0; i < nMorrosSize; i++) {
					morror = usersMorror.optJSONObject(i);
					UserProfile boardBean = UserProfile.fromJson(morror);
					if (boardBean != null) {
						localBoardResult.add(boardBean);
					}
				}
			}

			return localBoardResult;
		} catch (Exception e) {
			e.printStackTrace();
			throw sneakyThrow(new RequestException(e));
		}

	}

	/**
	 * type is fixed at 1, and groupFirst is sent as first; returns true once the request
	 * completes.
	 */
	public final boolean setMorrorTop(int groupFirst) {
		try {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("m", "changba_morror_top"));
			params.add(new BasicNameValuePair("first", String.valueOf(groupFirst)));
			params.add(new BasicNameValuePair("type", String.valueOf(1)));
			executeRequest(params, "GET");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw sneakyThrow(new RequestException(e));
		}
	}

	/**
	 * Returns the data object of the reply; getJSONObject throws when it is missing.
	 */
	public final JSONObject getDailySign() {
		try {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("m", "dailysign"));
			String response = executeRequest(params, "GET");
			return new JSONObject(response).getJSONObject("data");
		} catch (JSONException e) {
			throw sneakyThrow(e);
		}

	}

	/**
	 * The page argument is sent as act; the value "6" switches to FriendList.fromAlternateJson
	 * because that act's data has a different layout.
	 */
	public final FriendList getFriendsList(String page) {
		try {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("m", "friends"));
			params.add(new BasicNameValuePair("act", page));
			String response = executeRequest(params, "GET");
			JSONObject data = new JSONObject(response).optJSONObject("data");
			return "6".equals(page) ? FriendList.fromAlternateJson(data) : FriendList.fromJson(data);
		} catch (Exception e) {
			e.printStackTrace();
			throw sneakyThrow(new RequestException(e));
		}
	}

	public final ArrayList<NotifyInfo> getReminders() {
		int nSize = 0;
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("m", "remind"));
		ArrayList notifyInfo = new ArrayList();
		try {
			String response = executeRequest(params, "GET");
			JSONObject data = new JSONObject(response).optJSONObject("data");

			// message counts: 11 for rooms, 13 for groups, 15 for friends
			JSONObject msgObj = data.optJSONObject("msgcnt");
			// With no msgcnt object, the method returns an empty list without error.
			if (msgObj != null) {
				// getJSONArray throws when room, group or friend is missing, so a reply without
				// any one of the three fails the whole call with RequestException.
				JSONArray jsonArray = msgObj.getJSONArray("room");
				if (jsonArray != null && jsonArray.length() > 0) {
					nSize = jsonArray.length();
					JSONObject data_ = null;
					for (int i = 0; i < nSize; i++) {
						data_ = jsonArray.getJSONObject(i);
						NotifyInfo info = NotifyInfo.fromJson(data_, 11);
						if (info != null) {
							notifyInfo.add(info);
						}
					}
				}

				jsonArray = msgObj.getJSONArray("group");
				if (jsonArray != null && jsonArray.length() > 0) {
					nSize = jsonArray.length();
					JSONObject data_ = null;
					for (int i = 0; i < nSize; i++) {
						data_ = jsonArray.getJSONObject(i);
						NotifyInfo info = NotifyInfo.fromJson(data_, 13);
						if (info != null) {
							notifyInfo.add(info);
						}
					}
				}

				jsonArray = msgObj.getJSONArray("friend");
				if (jsonArray != null && jsonArray.length() > 0) {
					nSize = jsonArray.length();
					JSONObject data_ = null;
					for (int i = 0; i < nSize; i++) {
						data_ = jsonArray.getJSONObject(i);
						NotifyInfo info = NotifyInfo.fromJson(data_, 15);
						if (info != null) {
							notifyInfo.add(info);
						}
					}
				}
			}

			return notifyInfo;
		} catch (Exception e) {
			e.printStackTrace();
			throw sneakyThrow(new RequestException(e));
		}
	}

	/**
	 * Same group_invite request as getGroupInvites, but each non-null element is parsed as a
	 * UserProfile.
	 */
	public final ArrayList<UserProfile> getFriendInvites(String opt, String gid, String fid) {
		try {
			int nSize = 0;
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("m", "group_invite"));
			params.add(new BasicNameValuePair("opt", opt));
			if (!TextUtils.isEmpty(gid)) {
				params.add(new BasicNameValuePair("gid", gid));
			}
			if (!TextUtils.isEmpty(fid)) {
				params.add(new BasicNameValuePair("fid", fid));
			}
			String response = executeRequest(params, "GET");

			ArrayList profileList = new ArrayList();
			JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
			if (jsonArray != null) {
				nSize = jsonArray.length();
				JSONObject jsonObj = null;
				for (int i = 0; i < nSize; i++) {
					jsonObj = jsonArray.optJSONObject(i);
					if (jsonObj != null) {
						UserProfile userProfile = new UserProfile();
						// The result of fromJson replaces the new profile and is added even when
						// it is null.
						userProfile = UserProfile.fromJson(jsonObj);
						profileList.add(userProfile);
					}
				}
			}

			return profileList;
		} catch (JSONException e) {
			throw sneakyThrow(e);
		}

	}

	/**
	 * questionTypeId is sent as qtype, and appId and the encoded package are each optional;
	 * entries that TopicItem.fromJson rejects are skipped.
	 */
	public final ArrayList<TopicItem> getQuestions(int questionTypeId, String appId, String pkg, int page) {
		try {
			int nSize = 0;
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

			ArrayList subectList = new ArrayList();
			params.add(new BasicNameValuePair("m", "forum"));
			params.add(new BasicNameValuePair("act", "0"));
			params.add(new BasicNameValuePair("qtype", String.valueOf(questionTypeId)));
			if (!TextUtils.isEmpty(appId)) {
				params.add(new BasicNameValuePair("appid", appId));
			}
			if (!TextUtils.isEmpty(pkg)) {
				params.add(new BasicNameValuePair("pkg", UrlEncoder.encode(pkg)));
			}
			params.add(new BasicNameValuePair("p", String.valueOf(page)));
			params.add(new BasicNameValuePair("pagesize", String.valueOf(10)));

			String response = executeRequest(params, "GET");
			JSONArray jsonArray = new JSONObject(response).optJSONObject("data").optJSONArray("help");
			if (jsonArray != null && jsonArray.length() > 0) {
				nSize = jsonArray.length();
				JSONObject data = null;
				for (int i = 0; i < nSize; i++) {
					data = jsonArray.optJSONObject(i);
					TopicItem subectItem = TopicItem.fromJson(data);
					if (subectItem != null) {
						subectList.add(subectItem);
					}
				}
			}

			return subectList;
		} catch (Exception e) {
			e.printStackTrace();
			throw sneakyThrow(new RequestException(e));
		}

	}

	/**
	 * Requests page 0 of the thread and returns its subject, or null when the reply has none.
	 */
	public final TopicItem getQuestionDetail(String subectId) throws RequestException {
		try {
			String response = requestForumPage(subectId, 0);
			JSONObject dataObj = new JSONObject(response).optJSONObject("data");
			JSONObject subjectObj = dataObj.optJSONObject("subject");
			TopicItem subectItem = null;
			if (subjectObj != null) {
				subectItem = TopicItem.fromJson(subjectObj);
			}
			return subectItem;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RequestException(e);
		}
	}

	// type 0 lists the users of an app, type 1 the members of a group
	public final ArrayList<UserProfile> getMembers(int type, AppInfo appInfo, GuildInfo guildInfo, int page) {
		try {
			int nSize = 0;
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			ArrayList userList = new ArrayList();
			params.add(new BasicNameValuePair("act", "0"));
			// Type 0 sends appid with app_users, and type 1 sends gid with group_user. Any other
			// type sends no m at all and ends with an empty list.
			if (type == 0) {
				params.add(new BasicNameValuePair("appid", appInfo.appId));
				params.add(new BasicNameValuePair("m", "app_users"));
			} else if (type == 1) {
				params.add(new BasicNameValuePair("gid", guildInfo.id));
				params.add(new BasicNameValuePair("m", "group_user"));
			}

			params.add(new BasicNameValuePair("p", String.valueOf(page)));
			params.add(new BasicNameValuePair("pagesize", String.valueOf(10)));

			String response = executeRequest(params, "GET");
			JSONObject responseJson = new JSONObject(response);
			JSONArray jsonArray = null;
			// The two actions answer in different shapes: app users sit in data.atten_users, while
			// group members are the data array itself.
			if (type == 0) {
				jsonArray = responseJson.optJSONObject("data").optJSONArray("atten_users");
			} else if (type == 1) {
				jsonArray = responseJson.optJSONArray("data");
			}

			if (jsonArray != null && jsonArray.length() > 0) {
				nSize = jsonArray.length();
				for (int i = 0; i < nSize; i++) {
					UserProfile userInfo = UserProfile.fromJson(jsonArray.optJSONObject(i));
					if (userInfo != null) {
						userList.add(userInfo);
					}
				}
			}

			return userList;
		} catch (Exception e) {
			e.printStackTrace();
			throw sneakyThrow(new RequestException(e));
		}

	}

	/**
	 * Passes the raw reply straight to ReleaseInfo.parse, which does all the reading.
	 */
	public final ReleaseInfo getUpdateInfo() {
		try {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("m", "release_info"));
			return ReleaseInfo.parse(executeRequest(params, "GET"));
		} catch (Exception e) {
			e.printStackTrace();
			throw sneakyThrow(new RequestException(e));
		}
	}

	/**
	 * Returns null when the reply has no data or no changba_link object.
	 */
	public final ChangbaLink getChangbaLink() {
		try {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("m", "changba_link"));
			String response = executeRequest(params, "GET");
			JSONObject data = new JSONObject(response).optJSONObject("data");
			ChangbaLink link = null;
			if (data != null) {
				JSONObject linkObj = data.optJSONObject("changba_link");
				if (linkObj != null) {
					link = ChangbaLink.fromJson(linkObj);
				}
			}
			return link;
		} catch (Exception e) {
			e.printStackTrace();
			throw sneakyThrow(new RequestException(e));
		}

	}

	/**
	 * Reports the device's position, radius and address fields to the server and returns true once
	 * the request completes; the numbers are sent through String.valueOf.
	 */
	public final boolean getLocation(BDLocation bdLocation) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("m", "location"));
		params.add(new BasicNameValuePair("lat", String.valueOf(bdLocation.getLatitude())));
		params.add(new BasicNameValuePair("lon", String.valueOf(bdLocation.getLongitude())));
		params.add(new BasicNameValuePair("radius", String.valueOf(bdLocation.getRadius())));
		params.add(new BasicNameValuePair("province", bdLocation.getProvince()));
		params.add(new BasicNameValuePair("city", bdLocation.getCity()));
		params.add(new BasicNameValuePair("district", bdLocation.getDistrict()));
		params.add(new BasicNameValuePair("address", bdLocation.getAddrStr()));
		params.add(new BasicNameValuePair("ctime", bdLocation.getTime()));
		executeRequest(params, "GET");
		return true;

	}

	/**
	 * Marks the app as favoured and returns true without reading the reply.
	 */
	public final boolean loveApp(String appId) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("m", "love_app"));
		params.add(new BasicNameValuePair("appid", appId));
		executeRequest(params, "GET");
		return true;

	}

	/**
	 * Joins data.success and data.msg with "@"; for example, success "1" and msg "ok" give "1@ok".
	 * Returns null when there is no data object.
	 */
	public final String friendAction(String fid, String act) {
		try {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("m", "friends"));
			params.add(new BasicNameValuePair("act", act));
			params.add(new BasicNameValuePair("fid", fid));
			String response = executeRequest(params, "GET");
			JSONObject data = new JSONObject(response).optJSONObject("data");
			String backResult = null;
			if (data != null) {
				backResult = data.optString("success") + "@" + data.optString("msg");
			}
			return backResult;
		} catch (Exception e) {
			e.printStackTrace();
			throw sneakyThrow(new RequestException(e));
		}
	}

	/**
	 * Same group_invite parameters as getGroupInvites, but the raw reply is returned unparsed.
	 */
	public final String inviteGroup(String opt, String gid, String fid) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("m", "group_invite"));
		params.add(new BasicNameValuePair("opt", opt));
		if (!TextUtils.isEmpty(gid)) {
			params.add(new BasicNameValuePair("gid", gid));
		}
		if (!TextUtils.isEmpty(fid)) {
			params.add(new BasicNameValuePair("fid", fid));
		}
		String response = executeRequest(params, "GET");
		return response;
	}

	public final JSONObject getChatInfo(Object entry, String chatMethod) {
		try {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("m", "chat"));
			// chattype 1 is an app chat keyed by encoded package, 2 a group chat keyed by gid, and
			// 3 a one-to-one chat keyed by userId. Any other entry type sends neither a key nor a
			// chattype.
			if (entry instanceof AppInfo) {
				AppInfo app = (AppInfo) entry;
				params.add(new BasicNameValuePair("pkg", UrlEncoder.encode(app.packageName)));
				params.add(new BasicNameValuePair("chattype", String.valueOf(1)));
			} else if (entry instanceof GuildInfo) {
				GuildInfo guild = (GuildInfo) entry;
				params.add(new BasicNameValuePair("gid", guild.id));
				params.add(new BasicNameValuePair("chattype", String.valueOf(2)));
			} else if (entry instanceof UserProfile) {
				UserProfile profile = (UserProfile) entry;
				params.add(new BasicNameValuePair("fid", profile.userId));
				params.add(new BasicNameValuePair("chattype", String.valueOf(3)));
			}
			params.add(new BasicNameValuePair("online", chatMethod));

			String response = executeRequest(params, "GET");
			JSONObject dataObj = new JSONObject(response).getJSONObject("data");
			return dataObj;
		} catch (JSONException e) {
			throw sneakyThrow(e);
		}

	}

	/**
	 * Returns the raw common_types reply.
	 */
	public final String getCommonTypes() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("m", "common_types"));
		String response = executeRequest(params, "GET");
		return response;
	}

	/**
	 * Sent as POST, and the raw reply is returned.
	 */
	public final String submitBp(String content) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("m", "bp"));
		params.add(new BasicNameValuePair("bp", content));
		String response = executeRequest(params, "POST");
		return response;
	}

	// rethrows a checked exception without declaring it on the calling method
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
