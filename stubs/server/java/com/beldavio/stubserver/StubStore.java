/*
 * Stand-in for the app's API server: the in-memory state (seeded from stubserver/seed.json) and
 * one handler per method "m" that the app calls. Each answer is built from the state and the
 * request; StubServer wraps it in the envelope.
 */
package com.beldavio.stubserver;

import com.beldavio.stubserver.StubServer.ApiError;
import com.beldavio.stubserver.StubServer.Html;
import com.beldavio.stubserver.StubServer.Request;
import com.beldavio.stubserver.StubServer.Upload;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubStore {
	private static final int BAD_REQUEST = 1, NOT_FOUND = 2, FORBIDDEN = 3, LOGIN_FAILED = 4, TOKEN_INVALID = 6;

	private final String root;
	private final JSONObject seed;
	private final Map<String, JSONObject> games = new LinkedHashMap<>();
	private final Map<String, JSONObject> users = new LinkedHashMap<>();
	private final Map<String, JSONObject> guilds = new LinkedHashMap<>();
	private final Map<String, JSONObject> topics = new LinkedHashMap<>();
	private final Map<String, JSONObject> singers = new LinkedHashMap<>();
	private final List<JSONObject> replies = new ArrayList<>();
	private final List<JSONObject> gifts = new ArrayList<>();
	private final List<JSONObject> news = new ArrayList<>();
	private final List<JSONObject> jokes = new ArrayList<>();
	private final List<JSONObject> stickers = new ArrayList<>();
	private final List<JSONObject> voices = new ArrayList<>();
	private final List<JSONObject> notices = new ArrayList<>();
	private final Map<String, String> tokens = new HashMap<>();
	private final Map<String, Upload> files = new HashMap<>();
	private final Map<String, JSONObject> devices = new HashMap<>();
	private final List<JSONObject> advice = new ArrayList<>();
	private final List<String> bps = new ArrayList<>();
	private final List<JSONObject> invitations = new ArrayList<>();
	private final List<JSONObject> weiboInvites = new ArrayList<>();
	private final List<JSONObject> shares = new ArrayList<>();
	private final Map<String, Set<String>> rooms = new HashMap<>(); // room key -> uids online
	private int nextId = 20000; // above the seed's ids

	StubStore(String root) throws IOException {
		this.root = root;
		try (InputStream in = StubStore.class.getResourceAsStream("/stubserver/seed.json")) {
			if (in == null) {
				throw new IOException("stubserver/seed.json not on the class path");
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			seed = new JSONObject(out.toString(StandardCharsets.UTF_8));
			index(seed.getJSONArray("games"), "appid", games);
			index(seed.getJSONArray("users"), "uid", users);
			index(seed.getJSONArray("guilds"), "gid", guilds);
			index(seed.getJSONArray("topics"), "hid", topics);
			index(seed.getJSONArray("singers"), "id", singers);
			addAll(seed.getJSONArray("replies"), replies);
			addAll(seed.getJSONArray("gifts"), gifts);
			addAll(seed.getJSONArray("news"), news);
			addAll(seed.getJSONArray("jokes"), jokes);
			addAll(seed.getJSONArray("stickers"), stickers);
			addAll(seed.getJSONArray("voices"), voices);
			addAll(seed.getJSONArray("notices"), notices);
			for (JSONObject u : users.values()) {
				if (u.optString("token").length() > 0) {
					tokens.put(u.getString("token"), u.getString("uid"));
				}
			}
			JSONObject seedFiles = seed.getJSONObject("files");
			for (Iterator<String> it = seedFiles.keys(); it.hasNext();) {
				String name = it.next();
				files.put(name, new Upload(name, typeOf(name), Base64.getDecoder().decode(seedFiles.getString(name))));
			}
		} catch (JSONException e) {
			throw new IOException("bad seed data", e);
		}
	}

	Upload file(String name) {
		synchronized (this) {
			return files.get(name);
		}
	}

	/** Logs a user in (as login would) and returns the new token; for tests. */
	public synchronized String loginAs(String uid) {
		if (!users.containsKey(uid)) {
			throw new IllegalArgumentException("no user " + uid);
		}
		return issueToken(users.get(uid));
	}

	synchronized Object call(String m, Request r) throws JSONException {
		switch (m) {
		case "login": return login(r);
		case "login_3rd": return loginThird(r);
		case "authorize": return authorize(r);
		case "checkin": return checkin(r);
		case "location": return location(r);
		case "app": return appMeta(r);
		case "game_recommend": return gameList(r, false);
		case "game_search": return gameList(r, true);
		case "group_save": return groupSave(r);
		case "group_ls": return groupList(r, false);
		case "group_my": return groupList(r, true);
		case "group_rm": case "group_join": case "group_quit": return groupMember(r, m);
		case "group_user": return groupUsers(r);
		case "app_users": return appUsers(r);
		case "app_users_morror": return appRank(r);
		case "forum": return "1".equals(r.get("act")) ? forumPost(r) : forumRead(r);
		case "trans": return trans(r);
		case "gifts": return gifts(r);
		case "gift_news": return giftNews(r);
		case "jj_emoji": return jj(r, stickers, "emoji", "emoji");
		case "jj_duan": return jj(r, jokes, "duan", "duan");
		case "jj_voice": return jj(r, voices, "emoji", "voice");
		case "friends": return friends(r);
		case "remind": return remind(r);
		case "changba_link": return new JSONObject().put("changba_link", changbaLink());
		case "changba_fans": return changbaFans(r);
		case "changba_morror": return changbaBoard(r);
		case "news_detail": return newsPage(r);
		case "logout": return logout(r);
		case "device_token": return deviceToken(r);
		case "profile": return profileCall(r);
		case "dailysign": return dailySign(r);
		case "advice": return advice(r);
		case "bp": return bp(r);
		case "invite": return invite(r);
		case "share_3rd": return share(r);
		case "home": return home();
		case "release_info": return release();
		case "common_types": return commonTypes();
		case "g_common_md5": return new JSONObject().put("g_common_md5", md5(commonTypes().toString()));
		case "app_detail": return appDetail(r);
		case "app_single": return appSingle(r);
		case "game_search_kw": return searchTags();
		case "love_app": return loveApp(r);
		case "group_search": return groupSearch(r);
		case "group_invite": return groupInvite(r);
		case "chat": return chat(r);
		case "jj_st": return jokeStatus(r);
		case "changba_morror_top": return boardTop(r);
		case "strategy": case "recommend": case "video": case "gold": case "trade": case "strategy_fav_all":
			return StubPages.page(m, this, r);
		default:
			throw new ApiError(BAD_REQUEST, "unknown method: " + m);
		}
	}

	// ---- accounts -------------------------------------------------------------------------

	private JSONObject login(Request r) throws JSONException {
		JSONObject u;
		String token;
		if ("1".equals(r.get("auto"))) {
			u = me(r);
			if (u == null) {
				throw new ApiError(TOKEN_INVALID, "Your login has expired, please log in again");
			}
			token = r.get("token");
		} else {
			String email = str(r, "email");
			u = userByEmail(email);
			if (u == null) {
				// registration sends the same request: a new e-mail opens an account
				if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || str(r, "password").isEmpty()) {
					throw new ApiError(LOGIN_FAILED, "Enter a valid e-mail address and a password");
				}
				u = newUser(email.substring(0, email.indexOf('@')), "");
				u.put("email", email).put("password", str(r, "password"));
			} else if (!u.optString("password").equals(str(r, "password"))) {
				throw new ApiError(LOGIN_FAILED, "Wrong email or password");
			}
			token = issueToken(u);
		}
		return new JSONObject().put("login", loginJson(u, token));
	}

	private JSONObject loginThird(Request r) throws JSONException {
		String ptype = str(r, "ptype"), openid = str(r, "openid");
		if (ptype.isEmpty() || openid.isEmpty() || str(r, "access_token").isEmpty()) {
			throw new ApiError(LOGIN_FAILED, "Third-party login needs ptype, openid and access_token");
		}
		JSONObject u = boundUser(ptype, openid);
		if (u == null) {
			JSONObject detail = userDetail(str(r, "udetail"));
			u = newUser(firstOf(detail, "nickname", "name", "screen_name", ptype + " user " + nextId),
					firstOf(detail, "avatar", "headphoto", "figureurl", "profile_image_url", ""));
		}
		bind(u, r);
		return new JSONObject().put("login", loginJson(u, issueToken(u)));
	}

	private JSONObject newUser(String nickname, String avatar) throws JSONException {
		String uid = String.valueOf(nextId++);
		JSONObject u = new JSONObject().put("uid", uid).put("email", "").put("password", "");
		u.put("nickname", nickname).put("avatar", avatar);
		u.put("signature", "").put("background", "").put("gold", 0).put("apps", new JSONObject())
				.put("friends", new JSONArray()).put("binds", new JSONObject()).put("changba_id", "");
		users.put(uid, u);
		return u;
	}

	private JSONObject authorize(Request r) throws JSONException {
		JSONObject u = need(r);
		String ptype = str(r, "ptype"), openid = str(r, "openid");
		if (ptype.isEmpty() || openid.isEmpty()) {
			throw new ApiError(BAD_REQUEST, "authorize needs ptype and openid");
		}
		JSONObject other = boundUser(ptype, openid);
		if (other != null && other != u) {
			throw new ApiError(FORBIDDEN, "This account is already bound to another user");
		}
		bind(u, r);
		return new JSONObject().put("login", loginJson(u, r.get("token")));
	}

	private void bind(JSONObject u, Request r) throws JSONException {
		String ptype = str(r, "ptype");
		u.getJSONObject("binds").put(ptype, str(r, "openid"));
		u.put("ptype", ptype).put("access_token", str(r, "access_token")).put("expire_time", str(r, "expire_time"));
		if ("changba".equals(ptype) && u.optString("changba_id").isEmpty()) {
			u.put("changba_id", str(r, "openid"));
		}
	}

	private JSONObject userByEmail(String email) {
		JSONObject found = null;
		for (JSONObject x : users.values()) {
			if (email.length() > 0 && email.equalsIgnoreCase(x.optString("email"))) {
				found = x;
			}
		}
		return found;
	}

	private JSONObject boundUser(String ptype, String openid) {
		for (JSONObject u : users.values()) {
			if (openid.equals(u.optJSONObject("binds").optString(ptype))) {
				return u;
			}
		}
		return null;
	}

	// udetail: user info from the sign-in SDK, as JSON or base64 JSON
	private static JSONObject userDetail(String s) {
		for (int i = 0; i < 2 && !s.isEmpty(); i++) {
			try {
				return new JSONObject(s);
			} catch (JSONException e) {
				try {
					s = new String(Base64.getDecoder().decode(s.trim()), StandardCharsets.UTF_8);
				} catch (IllegalArgumentException notBase64) {
					break;
				}
			}
		}
		return new JSONObject();
	}

	private static String firstOf(JSONObject o, String... keysThenDefault) {
		for (int i = 0; i < keysThenDefault.length - 1; i++) {
			if (o.optString(keysThenDefault[i]).length() > 0) {
				return o.optString(keysThenDefault[i]);
			}
		}
		return keysThenDefault[keysThenDefault.length - 1];
	}

	private String issueToken(JSONObject u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u.optString("uid"));
		return token;
	}

	JSONObject me(Request r) {
		String token = r.get("token");
		return token == null ? null : users.get(tokens.get(token));
	}

	private JSONObject need(Request r) {
		JSONObject u = me(r);
		if (u == null) {
			// An unknown token has expired; no token at all is a guest, who must log in first.
			throw new ApiError(r.get("token") == null ? FORBIDDEN : TOKEN_INVALID, "Please log in");
		}
		return u;
	}

	private JSONObject loginJson(JSONObject u, String token) throws JSONException {
		JSONObject o = profile(u, u);
		JSONObject binds = u.getJSONObject("binds");
		o.put("token", token).put("session_id", token).put("email", u.optString("email")).put("gold", u.optInt("gold"));
		o.put("mf_score", u.optInt("gold")).put("mf_prestige", u.optInt("checkin_days"));
		// the app takes openid for the user's id: the bound account's, else the uid
		String openid = binds.optString(u.optString("ptype"));
		o.put("ptype", u.optString("ptype")).put("openid", openid.isEmpty() ? u.getString("uid") : openid);
		o.put("weibo_bound", binds.has("weibo") ? 1 : 0).put("changba_bound", binds.has("changba") ? 1 : 0);
		o.put("changba_id", u.optString("changba_id")).put("status", 1);
		return o;
	}

	JSONObject profile(JSONObject u, JSONObject viewer) throws JSONException {
		String uid = u.getString("uid");
		JSONObject o = new JSONObject();
		o.put("uid", uid).put("nickname", u.optString("nickname")).put("avatar", url(u.optString("avatar")));
		o.put("signature", u.optString("signature")).put("background", url(u.optString("background")));
		o.put("jid", uid + "@" + seed.optString("xmpp_domain"));
		// none on the viewer's own profile, which offers no add-friend button
		if (viewer != u) {
			o.put("relation", viewer != null && contains(viewer.getJSONArray("friends"), uid) ? 1 : 0);
		}
		JSONObject board = singers.get(u.optString("changba_id"));
		if (board != null) {
			o.put("changba", singerJson(board, null));
		}
		return o;
	}

	private JSONObject checkin(Request r) throws JSONException {
		String today = LocalDate.now().toString();
		JSONObject device = devices.computeIfAbsent(str(r, "uuid"), k -> new JSONObject());
		JSONObject data = new JSONObject().put("checkin", today.equals(device.optString("checkin")) ? 0 : 1);
		device.put("checkin", today);
		JSONObject u = me(r);
		if (u != null) {
			data.put("checkin", 0);
			if (!today.equals(u.optString("checkin_day"))) {
				u.put("checkin_day", today).put("checkin_days", u.optInt("checkin_days") + 1).put("gold", u.optInt("gold") + 10);
				data.put("checkin", 1);
			}
			data.put("gold", u.optInt("gold")).put("days", u.optInt("checkin_days"));
		}
		return data;
	}

	private JSONObject location(Request r) throws JSONException {
		JSONObject loc = new JSONObject();
		for (String k : new String[] {"lat", "lon", "radius", "province", "city", "district", "address", "ctime"}) {
			loc.put(k, str(r, k));
		}
		JSONObject u = me(r);
		if (u != null) {
			u.put("location", loc);
		}
		devices.computeIfAbsent(str(r, "uuid"), k -> new JSONObject()).put("location", loc);
		return loc;
	}

	// ---- games and guilds ----------------------------------------------------------------

	private JSONArray gameList(Request r, boolean search) throws JSONException {
		List<JSONObject> found = new ArrayList<>();
		String type = str(r, "type"), kw = str(r, "kw").toLowerCase();
		for (JSONObject g : games.values()) {
			boolean hit = search ? g.optString("name").toLowerCase().contains(kw) || g.optString("pkg").toLowerCase().contains(kw)
					: type.isEmpty() || "0".equals(type) || type.equals(g.optString("category"))
							// a search tag's keyword, which the tag's title sends as the type
							|| !type.matches("\\d+") && (g.optString("name") + " " + g.optString("desc")).toLowerCase().contains(type.toLowerCase());
			if (hit) {
				found.add(g);
			}
		}
		JSONArray out = new JSONArray();
		for (JSONObject g : page(found, r)) {
			out.put(appJson(g));
		}
		return out;
	}

	JSONObject appJson(JSONObject g) throws JSONException {
		String appid = g.getString("appid");
		int players = 0, guildCount = 0;
		for (JSONObject u : users.values()) {
			players += u.getJSONObject("apps").has(appid) ? 1 : 0;
		}
		for (JSONObject x : guilds.values()) {
			guildCount += appid.equals(x.optString("appid")) ? 1 : 0;
		}
		return new JSONObject().put("appid", appid).put("pkg", g.optString("pkg")).put("name", g.optString("name"))
				.put("icon", url(g.optString("icon"))).put("category", g.optString("category")).put("desc", g.optString("desc"))
				.put("vername", g.optString("vername")).put("jid", "app_" + appid + "@" + seed.optString("xmpp_conference"))
				.put("players", players).put("guilds", guildCount).put("flags", g.optLong("flags")).put("enabled", 1)
				.put("action_enabled", 1).put("action_version", 1).put("download_url", url(g.optString("download")));
	}

	// m=app (POST, from the app-list task): metas of the listed packages (myapp=1), the most played
	// games (hotapp=1) and the custom actions (cf=1)
	private JSONObject appMeta(Request r) throws JSONException {
		String given = pkg(r);
		List<String> listed = List.of(given.split("[,;|\\s]+"));
		List<JSONObject> hot = new ArrayList<>(games.values());
		hot.removeIf(g -> g.optLong("flags") == 0); // not a game (WeChat): no rooms or guilds to open
		hot.sort(Comparator.comparingInt((JSONObject g) -> players(g.optString("appid")).size()).reversed());
		JSONArray mine = new JSONArray(), hotArray = new JSONArray();
		for (JSONObject g : games.values()) {
			if (given.isEmpty() || listed.contains(g.optString("pkg"))) {
				mine.put(appJson(g));
			}
		}
		for (JSONObject g : hot.subList(0, Math.min(10, hot.size()))) {
			hotArray.put(appJson(g));
		}
		JSONObject data = new JSONObject().put("screenshot_tip", seed.optString("screenshot_tip"));
		if ("1".equals(r.get("myapp"))) {
			data.put("pkgs", mine);
		}
		if ("1".equals(r.get("hotapp"))) {
			data.put("hotpkgs", hotArray);
		}
		if ("1".equals(r.get("cf"))) {
			JSONObject cf = new JSONObject(seed.getJSONObject("custom_actions").toString());
			JSONArray actions = cf.getJSONArray("actions");
			for (int i = 0; i < actions.length(); i++) {
				actions.getJSONObject(i).put("icon", url(actions.getJSONObject(i).optString("icon")));
			}
			data.put("cf", cf);
		}
		return data;
	}

	/** The game named by appid or pkg; null if neither is given. */
	JSONObject game(Request r) {
		String appid = str(r, "appid"), pkg = pkg(r);
		if (appid.isEmpty() && pkg.isEmpty()) {
			return null;
		}
		for (JSONObject g : games.values()) {
			if (appid.equals(g.optString("appid")) || pkg.equals(g.optString("pkg"))) {
				return g;
			}
		}
		throw new ApiError(NOT_FOUND, "No such game");
	}

	private JSONObject groupSave(Request r) throws JSONException {
		JSONObject u = need(r);
		JSONObject g;
		if ("3".equals(r.get("act"))) {
			g = guild(r);
			if (!u.getString("uid").equals(g.optString("owner"))) {
				throw new ApiError(FORBIDDEN, "Only the guild's owner can change it");
			}
		} else if ("1".equals(r.get("act"))) {
			if (str(r, "name").isEmpty()) {
				throw new ApiError(BAD_REQUEST, "A guild needs a name");
			}
			JSONObject game = game(r);
			String gid = String.valueOf(nextId++);
			// hall 0: the chat hall opens on the first m=chat
			g = new JSONObject().put("gid", gid).put("appid", game == null ? "" : game.getString("appid"))
					.put("flag_private", "0").put("hall", 0).put("owner", u.getString("uid"))
					.put("members", new JSONArray().put(u.getString("uid"))).put("ctime", now());
			guilds.put(gid, g);
		} else {
			throw new ApiError(BAD_REQUEST, "group_save needs act 1 or 3");
		}
		for (String k : new String[] {"name", "description", "avatar", "background", "game_ver", "flag_private"}) {
			if (r.get(k) != null) {
				g.put(k, r.get(k));
			}
		}
		return guildJson(g, u);
	}

	private JSONObject guild(Request r) {
		JSONObject g = guilds.get(str(r, "gid"));
		if (g == null) {
			throw new ApiError(NOT_FOUND, "No such guild");
		}
		return g;
	}

	JSONObject guildJson(JSONObject g, JSONObject viewer) throws JSONException {
		String gid = g.getString("gid");
		JSONObject owner = who(g.optString("owner"));
		JSONArray members = g.getJSONArray("members");
		JSONArray memberList = new JSONArray();
		for (int i = 0; i < members.length(); i++) {
			if (users.containsKey(members.getString(i))) {
				memberList.put(profile(users.get(members.getString(i)), viewer));
			}
		}
		JSONObject game = games.get(g.optString("appid"));
		int join = 0;
		if (viewer != null) {
			join = contains(members, viewer.getString("uid")) ? 1 : 0;
		}
		JSONObject o = new JSONObject().put("gid", gid).put("name", g.optString("name")).put("description", g.optString("description"))
				.put("avatar", url(g.optString("avatar"))).put("background", url(g.optString("background")))
				.put("appid", g.optString("appid")).put("pkg", game == null ? "" : game.optString("pkg"))
				.put("game_ver", g.optString("game_ver")).put("flag_private", g.optString("flag_private")).put("level", g.optString("level", "1"))
				.put("creator_name", owner.optString("nickname")).put("creator_avatar", url(owner.optString("avatar")))
				.put("is_owner", viewer != null && viewer.optString("uid").equals(g.optString("owner")) ? 1 : 0).put("members", memberList).put("join_status", join)
				.put("jid", "group_" + gid + "@" + seed.optString("xmpp_conference")).put("type", g.optInt("hall", 1) == 0 ? "1" : "0");
		if (game != null) {
			o.put("app", appJson(game));
		}
		o.put("share", new JSONObject().put("url", seed.optString("guild_share_url") + gid).put("title", g.optString("name"))
				.put("content", g.optString("description")).put("image_url", url(g.optString("avatar"))));
		return o;
	}

	private JSONArray groupList(Request r, boolean mine) throws JSONException {
		JSONObject u = mine ? need(r) : me(r);
		JSONObject game = game(r);
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject g : guilds.values()) {
			if ((game == null || game.getString("appid").equals(g.optString("appid")))
					&& (!mine || contains(g.getJSONArray("members"), u.getString("uid")))) {
				found.add(g);
			}
		}
		if (!mine) {
			found.sort(Comparator.comparingInt((JSONObject g) -> g.optJSONArray("members").length()).reversed());
		}
		JSONArray out = new JSONArray();
		for (JSONObject g : page(found, r)) {
			out.put(guildJson(g, u));
		}
		return out;
	}

	// group_rm (owner removes the guild), group_join, group_quit
	private JSONObject groupMember(Request r, String m) throws JSONException {
		JSONObject u = need(r);
		JSONObject g = guild(r);
		String uid = u.getString("uid");
		boolean owner = uid.equals(g.optString("owner"));
		JSONArray members = g.getJSONArray("members");
		if ("group_rm".equals(m)) {
			if (!owner) {
				throw new ApiError(FORBIDDEN, "Only the guild's owner can remove it");
			}
			guilds.remove(g.getString("gid"));
			return new JSONObject().put("gid", g.getString("gid"));
		} else if ("group_quit".equals(m)) {
			if (owner) {
				throw new ApiError(FORBIDDEN, "The owner cannot leave the guild; remove it instead");
			}
			if (!remove(members, uid)) {
				throw new ApiError(FORBIDDEN, "You are not in this guild");
			}
		} else if (!contains(members, uid)) {
			if ("1".equals(g.optString("flag_private")) && !invited(g.getString("gid"), uid)) {
				throw new ApiError(FORBIDDEN, "This guild is private");
			}
			members.put(uid);
			notice(g.optString("owner"), "group", g.getString("gid"), g.optString("name"), u.optString("nickname") + " joined your guild");
		}
		return guildJson(g, u);
	}

	private JSONArray groupUsers(Request r) throws JSONException {
		JSONObject g = guild(r);
		JSONObject viewer = me(r);
		List<JSONObject> found = new ArrayList<>();
		JSONArray members = g.getJSONArray("members");
		for (int i = 0; i < members.length(); i++) {
			if (users.containsKey(members.getString(i))) {
				found.add(users.get(members.getString(i)));
			}
		}
		JSONArray out = new JSONArray();
		for (JSONObject u : page(found, r)) {
			out.put(profile(u, viewer).put("owner", u.getString("uid").equals(g.optString("owner")) ? 1 : 0));
		}
		return out;
	}

	private JSONObject appUsers(Request r) throws JSONException {
		JSONObject game = game(r);
		if (game == null) {
			throw new ApiError(BAD_REQUEST, "app_users needs appid");
		}
		JSONObject viewer = me(r);
		JSONArray out = new JSONArray();
		for (JSONObject u : page(players(game.getString("appid")), r)) {
			out.put(profile(u, viewer));
		}
		return new JSONObject().put("atten_users", out);
	}

	private List<JSONObject> players(String appid) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject u : users.values()) {
			if (u.optJSONObject("apps").has(appid)) {
				found.add(u);
			}
		}
		found.sort(Comparator.comparingInt((JSONObject u) -> u.optJSONObject("apps").optInt(appid)).reversed());
		return found;
	}

	// a game's players ranked by score, and the caller's own place
	private JSONObject appRank(Request r) throws JSONException {
		JSONObject game = game(r);
		if (game == null) {
			throw new ApiError(BAD_REQUEST, "app_users_morror needs appid or pkg");
		}
		String appid = game.getString("appid");
		JSONObject viewer = me(r);
		List<JSONObject> ranked = players(appid);
		JSONObject data = new JSONObject();
		JSONArray out = new JSONArray();
		for (JSONObject u : page(ranked, r)) {
			out.put(rankJson(u, viewer, appid, ranked.indexOf(u) + 1));
		}
		data.put("users_morror", out);
		if (viewer != null && ranked.contains(viewer)) {
			data.put("my_morror", rankJson(viewer, viewer, appid, ranked.indexOf(viewer) + 1));
		}
		return data;
	}

	private JSONObject rankJson(JSONObject u, JSONObject viewer, String appid, int rank) throws JSONException {
		int score = u.getJSONObject("apps").optInt(appid);
		return profile(u, viewer).put("name", u.optString("nickname")).put("desc", u.optString("signature"))
				.put("score", score).put("rank", rank).put("tip1", score + " pts").put("tip2", "No." + rank);
	}

	// ---- forum ---------------------------------------------------------------------------

	private JSONObject forumRead(Request r) throws JSONException {
		String qtype = str(r, "qtype");
		JSONObject viewer = me(r);
		JSONObject data = new JSONObject();
		JSONArray help = new JSONArray();
		if ("3".equals(qtype)) {
			JSONObject t = topics.get(str(r, "hid"));
			if (t == null) {
				throw new ApiError(NOT_FOUND, "No such topic");
			}
			if (viewer != null && viewer.getString("uid").equals(t.optString("uid"))) {
				t.put("seen", answersOf(t).size());
			}
			data.put("subject", topicJson(t));
			for (JSONObject a : page(answersOf(t), r)) {
				help.put(answerJson(a));
			}
		} else if ("1".equals(qtype) || "2".equals(qtype)) {
			JSONObject u = "2".equals(qtype) ? need(r) : null;
			JSONObject game = game(r);
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject t : topics.values()) {
				if ((game == null || game.getString("appid").equals(t.optString("appid")))
						&& (u == null || u.getString("uid").equals(t.optString("uid")))) {
					found.add(0, t); // newest first
				}
			}
			for (JSONObject t : page(found, r)) {
				help.put(topicJson(t));
			}
		} else {
			throw new ApiError(BAD_REQUEST, "forum needs qtype 1, 2 or 3");
		}
		return data.put("help", help);
	}

	private List<JSONObject> answersOf(JSONObject t) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject a : replies) {
			if (t.optString("hid").equals(a.optString("hid"))) {
				found.add(a);
			}
		}
		return found;
	}

	private JSONObject topicJson(JSONObject t) throws JSONException {
		JSONObject author = who(t.optString("uid"));
		JSONObject game = games.get(t.optString("appid"));
		int answers = answersOf(t).size();
		return new JSONObject().put("id", t.getString("hid")).put("appid", t.optString("appid"))
				.put("pkg", game == null ? "" : game.optString("pkg")).put("uid", t.optString("uid"))
				.put("nickname", author.optString("nickname")).put("avatar", url(author.optString("avatar")))
				.put("from", author.optString("nickname") + (game == null ? "" : " · " + game.optString("name")))
				.put("content", t.optString("content")).put("image", url(t.optString("photo")))
				.put("datetime", datetime(t)).put("answers", answers).put("new_flag", answers > t.optInt("seen") ? 1 : 0);
	}

	private JSONObject answerJson(JSONObject a) throws JSONException {
		JSONObject author = who(a.optString("uid"));
		return new JSONObject().put("id", a.getString("id")).put("hid", a.optString("hid")).put("uid", a.optString("uid"))
				.put("nickname", author.optString("nickname")).put("avatar", url(author.optString("avatar")))
				.put("content", a.optString("content")).put("image", url(a.optString("photo")))
				.put("voice", url(a.optString("voice"))).put("duration", a.optInt("duration")).put("datetime", datetime(a));
	}

	// multipart: answer=0 posts a topic (pkg, content, photo), answer=1 a reply (hid, content, photo, voice+duration)
	private JSONObject forumPost(Request r) throws JSONException {
		JSONObject u = need(r);
		String content = str(r, "content");
		String photo = r.files.containsKey("photo") ? store(r.files.get("photo")) : "";
		JSONObject help = new JSONObject();
		if ("1".equals(r.get("answer"))) {
			JSONObject t = topics.get(str(r, "hid"));
			if (t == null) {
				throw new ApiError(NOT_FOUND, "No such topic");
			}
			String voice = r.files.containsKey("voice") ? store(r.files.get("voice")) : "";
			if (content.isEmpty() && photo.isEmpty() && voice.isEmpty()) {
				throw new ApiError(BAD_REQUEST, "An answer needs text, a photo or a voice clip");
			}
			JSONObject a = new JSONObject().put("id", String.valueOf(nextId++)).put("hid", t.getString("hid"))
					.put("uid", u.getString("uid")).put("content", content).put("photo", photo).put("voice", voice)
					.put("duration", intOf(r, "duration", 0)).put("ctime", now());
			replies.add(a);
			help.put("answer", answerJson(a));
		} else {
			if (content.isEmpty() && photo.isEmpty()) {
				throw new ApiError(BAD_REQUEST, "A topic needs text or a photo");
			}
			JSONObject game = game(r);
			JSONObject t = new JSONObject().put("hid", String.valueOf(nextId++)).put("appid", game == null ? "" : game.getString("appid"))
					.put("uid", u.getString("uid")).put("content", content).put("photo", photo).put("ctime", now()).put("seen", 0);
			topics.put(t.getString("hid"), t);
			help.put("question", topicJson(t));
		}
		return new JSONObject().put("help", help);
	}

	// ---- uploads -------------------------------------------------------------------------

	private static final String[] TRANS_FIELDS = {"m", "act", "transid", "trans_type", "duration", "id", "nt", "ntn", "mt", "mtn",
			"uuid", "via", "app", "pid", "cpkg", "version", "cver", "ccode", "vername", "ver", "gprs", "token", "s11"};

	// chat photo/voice (transid) or a voice with an effect (id and an effect field); answers data.trans
	private JSONObject trans(Request r) throws JSONException {
		Upload up = r.files.containsKey("voice") ? r.files.get("voice") : r.files.get("photo");
		if (up == null) {
			throw new ApiError(BAD_REQUEST, "trans needs a photo or voice file");
		}
		String stored = store(up);
		JSONObject trans = new JSONObject().put("url", url(stored)).put("transid", str(r, "transid"))
				.put("trans_type", str(r, "trans_type")).put("duration", intOf(r, "duration", 0)).put("size", up.data.length);
		if (r.get("transid") == null) {
			String effect = "";
			for (Map.Entry<String, String> e : r.params.entrySet()) {
				if (!List.of(TRANS_FIELDS).contains(e.getKey())) {
					effect = e.getValue();
				}
			}
			JSONObject share = seed.getJSONObject("voice_share");
			trans.put("id", str(r, "id")).put("effect", effect).put("title", share.optString("title"))
					.put("description", share.optString("description")).put("dataUrl", url(stored))
					.put("lowBandUrl", url(stored)).put("musicUrl", url(stored));
		}
		return new JSONObject().put("trans", trans);
	}

	/** Keeps an uploaded file and returns its path under files/. */
	private String store(Upload up) {
		String name = up.fileName == null ? "" : up.fileName;
		int dot = name.lastIndexOf('.');
		String stored = "u" + (nextId++) + (dot >= 0 ? name.substring(dot).replaceAll("[^A-Za-z0-9.]", "") : "");
		String type = "application/octet-stream".equals(up.contentType) ? typeOf(stored) : up.contentType;
		files.put(stored, new Upload(name, type, up.data));
		return "files/" + stored;
	}

	private static String typeOf(String name) {
		String n = name.toLowerCase();
		return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
				: n.endsWith(".gif") ? "image/gif" : n.endsWith(".wav") ? "audio/wav" : n.endsWith(".mp3") ? "audio/mpeg"
				: n.endsWith(".amr") ? "audio/amr" : "application/octet-stream";
	}

	// ---- gifts, news, jokes ----------------------------------------------------------------

	private JSONObject gifts(Request r) throws JSONException {
		JSONObject labels = seed.getJSONObject("labels");
		JSONObject data = new JSONObject();
		List<JSONObject> found = new ArrayList<>();
		if ("4".equals(r.get("act"))) {
			// gifts of the games the caller plays, then (first page only) the hot ones
			JSONObject u = me(r);
			List<JSONObject> hot = new ArrayList<>();
			for (JSONObject g : gifts) {
				if (u != null && u.getJSONObject("apps").has(g.optString("appid"))) {
					found.add(g);
				}
				if (g.optInt("hot") == 1) {
					hot.add(g);
				}
			}
			data.put("playing_label", labels.optString("playing_label")).put("hot_label", labels.optString("hot_label"));
			data.put("hot", giftArray(intOf(r, "p", 0) == 0 ? hot : new ArrayList<>()));
		} else {
			JSONObject game = game(r);
			for (JSONObject g : gifts) {
				if (game == null || game.getString("appid").equals(g.optString("appid"))) {
					found.add(g);
				}
			}
		}
		return data.put("gift", giftArray(page(found, r)));
	}

	private JSONArray giftArray(List<JSONObject> list) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject g : list) {
			out.put(new JSONObject().put("id", g.getString("id")).put("type", 1).put("appid", g.optString("appid"))
					.put("name", g.optString("name")).put("desc", g.optString("desc")).put("tip", g.optString("tip"))
					.put("icon", url(g.optString("icon"))).put("status", g.optInt("status")).put("link", g.optString("link")));
		}
		return out;
	}

	private JSONObject giftNews(Request r) throws JSONException {
		List<JSONObject> found = new ArrayList<>(news);
		found.sort(Comparator.comparingLong((JSONObject n) -> n.optLong("ctime")).reversed());
		JSONArray out = new JSONArray();
		for (JSONObject n : page(found, r)) {
			out.put(new JSONObject().put("id", n.getString("id")).put("type", 1).put("appid", n.optString("appid"))
					.put("title", n.optString("title")).put("icon", url(n.optString("icon")))
					.put("summary", n.optString("summary")).put("ctime", n.optLong("ctime")));
		}
		return new JSONObject().put("news", out).put("news_label", seed.getJSONObject("labels").optString("news_label"));
	}

	JSONObject newsItem(String id) {
		for (JSONObject n : news) {
			if (n.optString("id").equals(id)) {
				return n;
			}
		}
		return null;
	}

	private Html newsPage(Request r) throws JSONException {
		JSONObject n = newsItem(str(r, "id"));
		if (n == null) {
			return new Html(StubPages.html("Not found", "<p>No such news item.</p>"));
		}
		JSONObject game = games.get(n.optString("appid"));
		return new Html(StubPages.html(n.optString("title"), "<p><small>" + StubPages.esc(game == null ? "" : game.optString("name"))
				+ "</small></p><p>" + StubPages.esc(n.optString("content")) + "</p>"));
	}

	// jj_emoji, jj_duan and jj_voice: items of a category, with the list's tips
	private JSONObject jj(Request r, List<JSONObject> all, String key, String tipsKey) throws JSONException {
		String category = str(r, "category");
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject o : all) {
			if (category.isEmpty() || "0".equals(category) || category.equals(o.optString("category"))) {
				found.add(o);
			}
		}
		JSONArray out = new JSONArray();
		for (JSONObject o : page(found, r)) {
			JSONObject item = new JSONObject().put("id", o.getString("id"));
			if (all == stickers) {
				item.put("type_id", o.optString("category")).put("thumb", url(o.optString("thumb")))
						.put("url", url(o.optString("url"))).put("prov_name", o.optString("prov_name"));
			} else if (all == voices) {
				String file = url(o.optString("file"));
				item.put("type_id", o.optString("category")).put("title", o.optString("title"))
						.put("description", o.optString("description")).put("duration", o.optInt("duration"))
						.put("data_url", file).put("low_band_data_url", file).put("music_url", file).put("low_band_url", file);
			} else {
				item.put("category", o.optString("category")).put("title", o.optString("title")).put("content", o.optString("content"));
			}
			out.put(item);
		}
		return new JSONObject().put(key, out).put("tips", seed.getJSONObject("tips").optString(tipsKey));
	}

	// ---- friends and reminders -------------------------------------------------------------

	// act 0: the caller's friends; 8: players to befriend (sharing a game first); 6: Weibo friends
	// (add_info: Weibo users already here; invite_info: the caller's weibo_friends not here yet);
	// 1: ask fid (a uid, a Weibo id here or an e-mail) to be friends, or accept fid's request; 2: unfriend
	// fid, both ways; 4: the requests waiting for the caller. Acts 1 and 2 answer success and msg.
	private JSONObject friends(Request r) throws JSONException {
		JSONObject u = need(r);
		String act = str(r, "act");
		JSONArray mine = u.getJSONArray("friends");
		JSONArray out = new JSONArray();
		if ("0".equals(act)) {
			for (int i = 0; i < mine.length(); i++) {
				if (users.containsKey(mine.getString(i))) {
					out.put(profile(users.get(mine.getString(i)), u));
				}
			}
		} else if ("8".equals(act)) {
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject x : users.values()) {
				if (x != u && !contains(mine, x.getString("uid"))) {
					found.add(x);
				}
			}
			found.sort(Comparator.comparingInt((JSONObject x) -> sharedGames(u, x)).reversed());
			for (JSONObject x : found) {
				out.put(profile(x, u));
			}
		} else if ("6".equals(act)) {
			if (!u.getJSONObject("binds").has("weibo")) {
				throw new ApiError(FORBIDDEN, "Bind Weibo first");
			}
			for (JSONObject x : users.values()) {
				String weibo = x.getJSONObject("binds").optString("weibo");
				if (x != u && !weibo.isEmpty() && !contains(mine, x.getString("uid"))) {
					out.put(profile(x, u).put("id", weibo));
				}
			}
			JSONArray invite = new JSONArray();
			JSONArray known = u.optJSONArray("weibo_friends");
			for (int i = 0; known != null && i < known.length(); i++) {
				JSONObject w = known.getJSONObject(i);
				if (boundUser("weibo", w.getString("id")) == null) {
					invite.put(new JSONObject().put("id", w.getString("id")).put("nickname", w.optString("nickname"))
							.put("avatar", url(w.optString("avatar"))).put("invite_status", weiboInvited(u, w.getString("id")) ? "1" : "0"));
				}
			}
			return new JSONObject().put("add_info", out).put("invite_info", invite);
		} else if ("4".equals(act)) {
			JSONArray asking = requests(u);
			for (int i = 0; i < asking.length(); i++) {
				if (users.containsKey(asking.getString(i))) {
					out.put(profile(users.get(asking.getString(i)), u).put("desc", "Wants to be your friend"));
				}
			}
		} else if ("1".equals(act) || "2".equals(act)) {
			JSONObject f = users.containsKey(str(r, "fid")) ? users.get(str(r, "fid")) : boundUser("weibo", str(r, "fid"));
			if (f == null) {
				f = userByEmail(str(r, "fid")); // the e-mail a profile shows as the account
			}
			if (f == null || f == u) {
				throw new ApiError(NOT_FOUND, "No such user: " + str(r, "fid"));
			}
			String fid = f.getString("uid"), name = f.optString("nickname");
			String msg;
			if ("2".equals(act)) {
				if (!remove(mine, fid)) {
					throw new ApiError(FORBIDDEN, name + " is not your friend");
				}
				remove(f.getJSONArray("friends"), u.getString("uid"));
				msg = name + " was removed from your friends";
			} else if (contains(mine, fid)) {
				throw new ApiError(FORBIDDEN, name + " is already your friend");
			} else if (remove(requests(u), fid)) {
				// accepting fid's request
				mine.put(fid);
				f.getJSONArray("friends").put(u.getString("uid"));
				msg = name + " is now your friend";
			} else if (contains(requests(f), u.getString("uid"))) {
				throw new ApiError(FORBIDDEN, "Your request to " + name + " is waiting for an answer");
			} else {
				requests(f).put(u.getString("uid"));
				msg = "Friend request sent to " + name;
			}
			return new JSONObject().put("success", 1).put("msg", msg);
		} else {
			throw new ApiError(BAD_REQUEST, "friends: unknown act " + act);
		}
		return new JSONObject().put("users", out);
	}

	// uids asking u to be friends, oldest first
	private static JSONArray requests(JSONObject u) throws JSONException {
		if (u.optJSONArray("requests") == null) {
			u.put("requests", new JSONArray());
		}
		return u.getJSONArray("requests");
	}

	private boolean weiboInvited(JSONObject u, String to) {
		for (JSONObject inv : weiboInvites) {
			if (u.optString("uid").equals(inv.optString("uid")) && to.equals(inv.optString("to"))) {
				return true;
			}
		}
		return false;
	}

	private static int sharedGames(JSONObject a, JSONObject b) {
		int n = 0;
		for (Iterator<String> it = a.optJSONObject("apps").keys(); it.hasNext();) {
			n += b.optJSONObject("apps").has(it.next()) ? 1 : 0;
		}
		return n;
	}

	private void notice(String uid, String kind, String id, String name, String msg) throws JSONException {
		for (JSONObject n : notices) {
			if (n.optString("uid").equals(uid) && n.optString("kind").equals(kind) && n.optString("id").equals(id)) {
				n.put("count", n.optInt("count") + 1).put("msg", msg);
				return;
			}
		}
		notices.add(new JSONObject().put("uid", uid).put("kind", kind).put("id", id).put("name", name).put("count", 1).put("msg", msg));
	}

	// the caller's pending notices, by kind; each is handed out once
	private JSONObject remind(Request r) throws JSONException {
		String uid = need(r).getString("uid");
		JSONObject msgcnt = new JSONObject().put("room", new JSONArray()).put("group", new JSONArray()).put("friend", new JSONArray());
		for (Iterator<JSONObject> it = notices.iterator(); it.hasNext();) {
			JSONObject n = it.next();
			if (uid.equals(n.optString("uid")) && msgcnt.has(n.optString("kind"))) {
				msgcnt.getJSONArray(n.optString("kind")).put(new JSONObject().put("id", n.optString("id"))
						.put("name", n.optString("name")).put("count", n.optInt("count")).put("msg", n.optString("msg")));
				it.remove();
			}
		}
		return new JSONObject().put("msgcnt", msgcnt);
	}

	// ---- singer board (changba_*) ----------------------------------------------------------

	private JSONObject changbaLink() throws JSONException {
		JSONObject l = seed.getJSONObject("changba_link");
		return new JSONObject().put("url", l.optString("url")).put("share_url", l.optString("share_url"))
				.put("title", l.optString("title")).put("image_url", url(l.optString("image_url")));
	}

	/** The board entry named by fids, else the caller's bound one; may be null. */
	private JSONObject self(Request r) {
		JSONObject s = singers.get(str(r, "fids"));
		JSONObject u = me(r);
		if (s == null && u != null) {
			s = singers.get(u.optString("changba_id"));
		}
		return s;
	}

	private int fans(String id) {
		int n = 0;
		for (JSONObject s : singers.values()) {
			n += contains(s.optJSONArray("follows"), id) ? 1 : 0;
		}
		return n;
	}

	private List<JSONObject> board() {
		List<JSONObject> list = new ArrayList<>(singers.values());
		list.sort(Comparator.comparingLong((JSONObject s) -> s.optLong("top_time")).reversed()
				.thenComparing(Comparator.comparingInt((JSONObject s) -> fans(s.optString("id"))).reversed()));
		return list;
	}

	private JSONObject singerJson(JSONObject s, JSONObject self) throws JSONException {
		String id = s.getString("id");
		boolean follows = self != null && contains(self.getJSONArray("follows"), id);
		boolean followed = self != null && contains(s.getJSONArray("follows"), self.getString("id"));
		return new JSONObject().put("uid", s.optString("uid")).put("nickname", s.optString("nickname"))
				.put("changba_name", s.optString("nickname")).put("avatar", url(s.optString("avatar"))).put("description", s.optString("description"))
				.put("fans_sum", fans(id)).put("follow_state", follows ? followed ? 3 : 2 : 0)
				.put("is_topped", s.optLong("top_time") > 0 ? 1 : 0).put("top_time", s.optLong("top_time"))
				.put("has_binding", s.optString("uid").isEmpty() ? 0 : 1);
	}

	// data.message: the caller's place on the board; id (the board's latest bring-to-top time) is the next load's refresh_time
	private JSONObject boardMessage(JSONObject self, String title, int status) throws JSONException {
		long latest = 0;
		for (JSONObject s : singers.values()) {
			latest = Math.max(latest, s.optLong("top_time"));
		}
		JSONObject msg = new JSONObject().put("id", String.valueOf(latest)).put("title", title).put("status", status)
				.put("pending_requests", 0).put("toast", "").put("extra", "");
		if (self != null) {
			int rank = board().indexOf(self) + 1;
			msg.put("rank", rank).put("rank_desc", "No." + rank + " of " + singers.size())
					.put("last_bring_time", self.optLong("top_time")).put("user", singerJson(self, self));
		}
		return msg;
	}

	// type 1: who follows fids (fans); type 2: whom fids follows
	private JSONObject changbaFans(Request r) throws JSONException {
		JSONObject self = self(r);
		if (self == null) {
			throw new ApiError(NOT_FOUND, "No board entry for this user");
		}
		String id = self.getString("id");
		boolean fansOf = !"2".equals(r.get("type"));
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject s : singers.values()) {
			if (fansOf ? contains(s.getJSONArray("follows"), id) : contains(self.getJSONArray("follows"), s.getString("id"))) {
				found.add(s);
			}
		}
		JSONArray out = new JSONArray();
		for (JSONObject s : page(found, r)) {
			out.put(singerJson(s, self));
		}
		String title = fansOf ? found.size() + " fans" : "Following " + found.size();
		return new JSONObject().put("message", boardMessage(self, title, found.size())).put("users", out);
	}

	private JSONObject changbaBoard(Request r) throws JSONException {
		JSONObject self = self(r);
		JSONArray out = new JSONArray();
		for (JSONObject s : page(board(), r)) {
			out.put(singerJson(s, self));
		}
		return new JSONObject().put("message", boardMessage(self, "Singer board", self == null ? 0 : fans(self.getString("id"))))
				.put("users", out);
	}

	// ---- session, profile, sign-in, feedback -----------------------------------------------

	// ends the session: its token stops working
	private JSONObject logout(Request r) throws JSONException {
		String token = r.get("token");
		boolean known = token != null && tokens.remove(token) != null;
		return new JSONObject().put("logout", known ? 1 : 0);
	}

	// act 1 keeps the push token for the device (and the user), act 2 drops it
	private JSONObject deviceToken(Request r) throws JSONException {
		JSONObject device = devices.computeIfAbsent(str(r, "uuid"), k -> new JSONObject());
		JSONObject u = me(r);
		String act = str(r, "act");
		if ("1".equals(act)) {
			if (str(r, "device_token").isEmpty()) {
				throw new ApiError(BAD_REQUEST, "device_token is empty");
			}
			device.put("device_token", str(r, "device_token"));
			if (u != null) {
				u.put("device_token", str(r, "device_token"));
			}
		} else if ("2".equals(act)) {
			device.remove("device_token");
			if (u != null) {
				u.remove("device_token");
			}
		} else {
			throw new ApiError(BAD_REQUEST, "device_token needs act 1 or 2");
		}
		return new JSONObject().put("device_token", device.optString("device_token"));
	}

	// a user by uid, or by an account bound to them (the app sends the openid as its uid)
	private JSONObject userByFid(String fid) {
		if (users.containsKey(fid)) {
			return users.get(fid);
		}
		for (JSONObject u : users.values()) {
			for (Iterator<String> it = u.optJSONObject("binds").keys(); it.hasNext();) {
				if (!fid.isEmpty() && fid.equals(u.optJSONObject("binds").optString(it.next()))) {
					return u;
				}
			}
		}
		return null;
	}

	// act 0: fid's whole profile (the caller's without fid); act 3: saves the caller's own
	private JSONObject profileCall(Request r) throws JSONException {
		String act = str(r, "act"), fid = str(r, "fid");
		if ("3".equals(act)) {
			JSONObject u = need(r);
			if (!fid.isEmpty() && userByFid(fid) != u) {
				throw new ApiError(FORBIDDEN, "You can only change your own profile");
			}
			if (str(r, "nickname").isEmpty()) {
				throw new ApiError(BAD_REQUEST, "The nickname cannot be empty");
			}
			u.put("nickname", str(r, "nickname")).put("signature", str(r, "signature"));
			if (!str(r, "avatar_url").isEmpty()) {
				u.put("avatar", str(r, "avatar_url"));
			}
			if (!str(r, "bg_img").isEmpty()) {
				u.put("background", str(r, "bg_img"));
			}
			return new JSONObject().put("profile", fullProfile(u, u));
		} else if ("0".equals(act)) {
			JSONObject viewer = fid.isEmpty() ? need(r) : me(r);
			JSONObject u = fid.isEmpty() ? viewer : userByFid(fid);
			if (u == null) {
				throw new ApiError(NOT_FOUND, "No such user");
			}
			return new JSONObject().put("profile", fullProfile(u, viewer));
		}
		throw new ApiError(BAD_REQUEST, "profile needs act 0 or 3");
	}

	// the profile page's fields: account, scores, games and guilds
	private JSONObject fullProfile(JSONObject u, JSONObject viewer) throws JSONException {
		String uid = u.getString("uid");
		String gold = String.valueOf(u.optInt("gold"));
		JSONObject o = profile(u, viewer).put("account_no", u.optString("email").isEmpty() ? uid : u.optString("email"))
				.put("score", gold).put("mf_score", gold).put("pref_value", gold)
				.put("mf_prestige", String.valueOf(u.optInt("checkin_days")));
		JSONArray games = new JSONArray(), mine = new JSONArray();
		for (Iterator<String> it = u.getJSONObject("apps").keys(); it.hasNext();) {
			JSONObject g = this.games.get(it.next());
			if (g != null) {
				games.put(appJson(g));
			}
		}
		for (JSONObject g : guilds.values()) {
			if (contains(g.getJSONArray("members"), uid)) {
				mine.put(guildJson(g, viewer));
			}
		}
		return o.put("games", games).put("guilds", mine);
	}

	// once a day per user: marks today and counts the days signed
	private JSONObject dailySign(Request r) throws JSONException {
		JSONObject u = need(r);
		String today = LocalDate.now().toString();
		boolean first = !today.equals(u.optString("sign_day"));
		if (first) {
			u.put("sign_day", today).put("sign_days", u.optInt("sign_days") + 1);
		}
		int days = u.optInt("sign_days");
		return new JSONObject().put("signed", first ? 1 : 0).put("days", days)
				.put("msg", first ? "Signed in for today (" + days + (days == 1 ? " day)" : " days)") : "You have already signed in today");
	}

	// feedback text, kept with who sent it
	private JSONObject advice(Request r) throws JSONException {
		if (str(r, "content").isEmpty()) {
			throw new ApiError(BAD_REQUEST, "The feedback is empty");
		}
		JSONObject u = me(r);
		JSONObject a = new JSONObject().put("id", String.valueOf(nextId++)).put("uid", u == null ? "" : u.getString("uid"))
				.put("uuid", str(r, "uuid")).put("content", str(r, "content")).put("ctime", now());
		advice.add(a);
		return a;
	}

	// m=bp (POST): a report text, kept as sent
	private JSONObject bp(Request r) throws JSONException {
		if (str(r, "bp").isEmpty()) {
			throw new ApiError(BAD_REQUEST, "bp is empty");
		}
		bps.add(str(r, "bp"));
		return new JSONObject().put("count", bps.size());
	}

	// an invitation to a third-party friend (ptype weibo, to = their id there)
	private JSONObject invite(Request r) throws JSONException {
		JSONObject u = need(r);
		if (str(r, "to").isEmpty() || str(r, "ptype").isEmpty()) {
			throw new ApiError(BAD_REQUEST, "invite needs ptype and to");
		}
		JSONObject inv = new JSONObject().put("uid", u.getString("uid")).put("ptype", str(r, "ptype")).put("to", str(r, "to")).put("ctime", now());
		weiboInvites.add(inv);
		return inv;
	}

	// a share to another site, recorded; answers the sharer
	private JSONObject share(Request r) throws JSONException {
		JSONObject u = me(r);
		JSONObject s = new JSONObject().put("uid", u == null ? "" : u.getString("uid"));
		for (String k : new String[] {"share_type", "ptype", "appid", "gid"}) {
			s.put(k, str(r, k));
		}
		shares.add(s.put("ctime", now()));
		JSONObject data = new JSONObject();
		if (u != null) {
			u.put("shares", u.optInt("shares") + 1);
			data.put("user", profile(u, u).put("score", String.valueOf(u.optInt("gold"))));
		}
		return data;
	}

	// ---- home, release, types ---------------------------------------------------------------

	// the menu banners by category: {id, items[{id (appid), image_url}]}
	private JSONObject home() throws JSONException {
		Map<Integer, JSONArray> byCategory = new LinkedHashMap<>();
		JSONArray banners = seed.getJSONArray("banners");
		for (int i = 0; i < banners.length(); i++) {
			JSONObject b = banners.getJSONObject(i);
			if (games.containsKey(b.optString("appid"))) {
				byCategory.computeIfAbsent(b.optInt("category"), k -> new JSONArray())
						.put(new JSONObject().put("id", b.optString("appid")).put("image_url", url(b.optString("image"))));
			}
		}
		JSONArray categories = new JSONArray();
		for (Map.Entry<Integer, JSONArray> e : byCategory.entrySet()) {
			categories.put(new JSONObject().put("id", e.getKey()).put("items", e.getValue()));
		}
		return new JSONObject().put("categories", categories);
	}

	private JSONObject release() throws JSONException {
		JSONObject rel = seed.getJSONObject("release");
		return new JSONObject().put("ver", rel.optInt("ver")).put("vername", rel.optString("vername"))
				.put("url", url(rel.optString("url"))).put("desc", rel.optString("desc"));
	}

	// the game categories, each with its number of games
	private JSONArray commonTypes() throws JSONException {
		JSONArray types = seed.getJSONArray("common_types"), out = new JSONArray();
		for (int i = 0; i < types.length(); i++) {
			String id = types.getJSONObject(i).optString("id");
			int n = 0;
			for (JSONObject g : games.values()) {
				n += id.equals(g.optString("category")) ? 1 : 0;
			}
			out.put(new JSONObject().put("id", id).put("name", types.getJSONObject(i).optString("name")).put("count", n));
		}
		return out;
	}

	private static String md5(String text) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				b.append(String.format("%02x", x));
			}
			return b.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- game detail, likes, search tags -----------------------------------------------------

	private JSONObject appDetail(Request r) throws JSONException {
		JSONObject g = game(r);
		if (g == null) {
			throw new ApiError(BAD_REQUEST, "app_detail needs appid or pkg");
		}
		String appid = g.getString("appid");
		JSONObject viewer = me(r);
		List<JSONObject> players = players(appid);
		JSONArray members = new JSONArray();
		for (JSONObject u : players.subList(0, Math.min(10, players.size()))) {
			members.put(profile(u, viewer));
		}
		JSONArray liked = g.optJSONArray("liked_by");
		return new JSONObject().put("id", appid).put("intro", g.optString("desc"))
				.put("players", players.size() + (players.size() == 1 ? " player" : " players"))
				.put("rating", g.optDouble("rating", 0)).put("like_count", liked == null ? 0 : liked.length())
				.put("members", members).put("app", appJson(g))
				.put("share", new JSONObject().put("title", g.optString("name")).put("content", g.optString("desc"))
						.put("image_url", url(g.optString("icon"))).put("url", seed.optString("app_share_url") + appid));
	}

	private JSONObject appSingle(Request r) throws JSONException {
		if (pkg(r).isEmpty()) {
			throw new ApiError(BAD_REQUEST, "app_single needs pkg");
		}
		return appJson(game(r));
	}

	// one like per user (per device for a guest)
	private JSONObject loveApp(Request r) throws JSONException {
		JSONObject g = game(r);
		if (g == null) {
			throw new ApiError(BAD_REQUEST, "love_app needs appid");
		}
		JSONObject u = me(r);
		String who = u != null ? u.getString("uid") : "device:" + str(r, "uuid");
		if (!g.has("liked_by")) {
			g.put("liked_by", new JSONArray());
		}
		JSONArray liked = g.getJSONArray("liked_by");
		boolean added = !contains(liked, who);
		if (added) {
			liked.put(who);
		}
		return new JSONObject().put("like_count", liked.length()).put("liked", added ? 1 : 0);
	}

	// hot search tags: each tag's games are those whose name, package or description hold its keyword
	private JSONArray searchTags() throws JSONException {
		JSONArray tags = seed.getJSONArray("search_tags"), out = new JSONArray();
		for (int i = 0; i < tags.length(); i++) {
			String kw = tags.getJSONObject(i).optString("keyword");
			JSONArray items = new JSONArray();
			for (JSONObject g : games.values()) {
				if ((g.optString("name") + " " + g.optString("pkg") + " " + g.optString("desc")).toLowerCase().contains(kw.toLowerCase())) {
					items.put(appJson(g));
				}
			}
			out.put(new JSONObject().put("title", tags.getJSONObject(i).optString("title")).put("keyword", kw).put("items", items));
		}
		return out;
	}

	// ---- guild search and invitations, chat rooms --------------------------------------------

	private JSONArray groupSearch(Request r) throws JSONException {
		String kw = str(r, "kw").toLowerCase();
		JSONObject viewer = me(r);
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject g : guilds.values()) {
			if (g.optString("name").toLowerCase().contains(kw)) {
				found.add(g);
			}
		}
		JSONArray out = new JSONArray();
		for (JSONObject g : page(found, r)) {
			out.put(guildJson(g, viewer));
		}
		return out;
	}

	private boolean invited(String gid, String uid) {
		for (JSONObject i : invitations) {
			if (gid.equals(i.optString("gid")) && uid.equals(i.optString("to"))) {
				return true;
			}
		}
		return false;
	}

	// opt ls_group: the caller's guilds that fid is not in; ls_friend: the caller's friends not in
	// gid (invite_status 1 once invited); invite_groups: fid into each gid of a comma list;
	// invite_users: each fid of a comma list into gid. An invitation reaches the invitee's
	// reminders and lets them join a private guild.
	private JSONArray groupInvite(Request r) throws JSONException {
		JSONObject u = need(r);
		String opt = str(r, "opt"), uid = u.getString("uid");
		JSONArray out = new JSONArray();
		if ("ls_group".equals(opt)) {
			for (JSONObject g : guilds.values()) {
				if (contains(g.getJSONArray("members"), uid) && !contains(g.getJSONArray("members"), str(r, "fid"))) {
					out.put(guildJson(g, u));
				}
			}
		} else if ("ls_friend".equals(opt)) {
			JSONObject g = guild(r);
			JSONArray friends = u.getJSONArray("friends");
			for (int i = 0; i < friends.length(); i++) {
				JSONObject f = users.get(friends.getString(i));
				if (f != null && !contains(g.getJSONArray("members"), f.getString("uid"))) {
					out.put(profile(f, u).put("invite_status", invited(g.getString("gid"), f.getString("uid")) ? "1" : "0"));
				}
			}
		} else if ("invite_groups".equals(opt) || "invite_users".equals(opt)) {
			// invite_groups: gid is a list; invite_users: fid is
			for (String gid : str(r, "gid").split(",")) {
				for (String fid : str(r, "fid").split(",")) {
					JSONObject g = guilds.get(gid.trim()), f = users.get(fid.trim());
					if (g == null || f == null) {
						throw new ApiError(NOT_FOUND, g == null ? "No such guild" : "No such user");
					}
					if (!contains(g.getJSONArray("members"), uid)) {
						throw new ApiError(FORBIDDEN, "Only members can invite to " + g.optString("name"));
					}
					if (contains(g.getJSONArray("members"), f.getString("uid")) || invited(g.getString("gid"), f.getString("uid"))) {
						continue;
					}
					JSONObject inv = new JSONObject().put("gid", g.getString("gid")).put("from", uid).put("to", f.getString("uid")).put("ctime", now());
					invitations.add(inv);
					notice(f.getString("uid"), "group", g.getString("gid"), g.optString("name"),
							u.optString("nickname") + " invited you to " + g.optString("name"));
					out.put(inv);
				}
			}
		} else {
			throw new ApiError(BAD_REQUEST, "group_invite: unknown opt " + opt);
		}
		return out;
	}

	// enters (online 1) or leaves (0) a room: a game's (chattype 1, pkg), a guild's (2, gid; the
	// first visit opens a new guild's hall) or a friend chat (3, fid). Answers the room and who is in it.
	private JSONObject chat(Request r) throws JSONException {
		JSONObject u = need(r);
		String type = str(r, "chattype"), uid = u.getString("uid"), key, jid, name;
		if ("1".equals(type)) {
			JSONObject g = game(r);
			if (g == null) {
				throw new ApiError(BAD_REQUEST, "chat needs pkg");
			}
			key = "app_" + g.getString("appid");
			jid = key + "@" + seed.optString("xmpp_conference");
			name = g.optString("name");
		} else if ("2".equals(type)) {
			JSONObject g = guild(r);
			if (!contains(g.getJSONArray("members"), uid)) {
				throw new ApiError(FORBIDDEN, "Join the guild first");
			}
			g.put("hall", 1);
			key = "group_" + g.getString("gid");
			jid = key + "@" + seed.optString("xmpp_conference");
			name = g.optString("name");
		} else if ("3".equals(type)) {
			JSONObject f = userByFid(str(r, "fid"));
			if (f == null) {
				throw new ApiError(NOT_FOUND, "No such user");
			}
			String a = uid, b = f.getString("uid");
			key = "chat_" + (a.compareTo(b) < 0 ? a + "_" + b : b + "_" + a);
			jid = b + "@" + seed.optString("xmpp_domain");
			name = f.optString("nickname");
		} else {
			throw new ApiError(BAD_REQUEST, "chat needs chattype 1, 2 or 3");
		}
		Set<String> in = rooms.computeIfAbsent(key, k -> new LinkedHashSet<>());
		if ("0".equals(str(r, "online"))) {
			in.remove(uid);
		} else {
			in.add(uid);
		}
		JSONArray people = new JSONArray();
		for (String id : in) {
			if (users.containsKey(id)) {
				people.put(profile(users.get(id), u));
			}
		}
		return new JSONObject().put("chattype", type).put("id", key).put("jid", jid).put("name", name)
				.put("online", in.size()).put("users", people);
	}

	// ---- jokes and the singer board ---------------------------------------------------------

	// jj_m names the list (jj_emoji, jj_voice, jj_duan), jj_id the item; counts one use of it
	private JSONObject jokeStatus(Request r) throws JSONException {
		String list = str(r, "jj_m");
		List<JSONObject> items = "jj_emoji".equals(list) ? stickers : "jj_voice".equals(list) ? voices : "jj_duan".equals(list) ? jokes : null;
		if (items == null) {
			throw new ApiError(BAD_REQUEST, "jj_st needs jj_m");
		}
		for (JSONObject o : items) {
			if (o.optString("id").equals(str(r, "jj_id"))) {
				o.put("uses", o.optInt("uses") + 1);
				return new JSONObject().put("jj_st", true).put("uses", o.optInt("uses"));
			}
		}
		throw new ApiError(NOT_FOUND, "No such item");
	}

	// first=1 puts the caller on the singer board (a new entry if they have none); first=0 brings
	// their entry back to the top
	private JSONObject boardTop(Request r) throws JSONException {
		JSONObject u = need(r);
		JSONObject s = singers.get(u.optString("changba_id"));
		if (s == null) {
			if (!"1".equals(r.get("first"))) {
				throw new ApiError(NOT_FOUND, "You are not on the board yet");
			}
			String id = "cb" + (nextId++);
			s = new JSONObject().put("id", id).put("uid", u.getString("uid")).put("nickname", u.optString("nickname"))
					.put("avatar", u.optString("avatar")).put("description", u.optString("signature")).put("follows", new JSONArray());
			singers.put(id, s);
			u.put("changba_id", id);
		}
		s.put("top_time", now());
		return boardMessage(s, "Singer board", fans(s.getString("id")));
	}

	// ---- read by the tests ------------------------------------------------------------------

	/** Feedback texts that reached m=advice, oldest first. */
	public synchronized List<String> adviceTexts() {
		List<String> out = new ArrayList<>();
		for (JSONObject a : advice) {
			out.add(a.optString("content"));
		}
		return out;
	}

	/** Guild invitations (m=group_invite): gid, from, to. */
	public synchronized List<JSONObject> invitations() {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject i : invitations) {
			out.add(copy(i));
		}
		return out;
	}

	/** Shares reported by m=share_3rd: uid, share_type, ptype, appid, gid. */
	public synchronized List<JSONObject> shares() {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject s : shares) {
			out.add(copy(s));
		}
		return out;
	}

	/** How many users like a game (m=love_app). */
	public synchronized int likes(String appId) {
		JSONObject g = games.get(appId);
		return g == null || g.optJSONArray("liked_by") == null ? 0 : g.optJSONArray("liked_by").length();
	}

	/** The last fix m=location stored for a device (its uuid); null if none came. */
	public synchronized JSONObject deviceLocation(String uuid) {
		JSONObject d = devices.get(uuid);
		return d == null || !d.has("location") ? null : copy(d.optJSONObject("location"));
	}

	/** A copy of a user's stored record (m=profile act 3 saves into it); null for an unknown uid. */
	public synchronized JSONObject profile(String uid) {
		return users.containsKey(uid) ? copy(users.get(uid)) : null;
	}

	private static JSONObject copy(JSONObject o) {
		try {
			return new JSONObject(o.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- for the web pages ----------------------------------------------------------------

	Map<String, JSONObject> games() {
		return games;
	}

	JSONObject user(String uid) {
		return users.get(uid);
	}

	// a user, or an empty one for an unknown id
	private JSONObject who(String uid) {
		return users.containsKey(uid) ? users.get(uid) : new JSONObject();
	}

	// ---- helpers ---------------------------------------------------------------------------

	/** files/x becomes this server's URL for x; other values stay. */
	String url(String v) {
		return v.startsWith("files/") ? root + "/" + v : v;
	}

	static String str(Request r, String name) {
		String v = r.get(name);
		return v == null ? "" : v.trim();
	}

	// pkg may arrive %-encoded once more than the query
	private static String pkg(Request r) {
		String v = str(r, "pkg");
		for (int i = 0; i < 3 && v.matches(".*%[0-9A-Fa-f]{2}.*"); i++) {
			try {
				v = URLDecoder.decode(v, "UTF-8");
			} catch (Exception e) {
				break;
			}
		}
		return v;
	}

	private static int intOf(Request r, String name, int def) {
		try {
			return Integer.parseInt(str(r, name));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	// p counts from 0; pagesize defaults to 10
	private static <T> List<T> page(List<T> list, Request r) {
		int size = Math.max(1, Math.min(100, intOf(r, "pagesize", 10)));
		int from = Math.max(0, intOf(r, "p", 0)) * size;
		return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
	}

	// ctime (seconds) as local "yyyy-MM-dd HH:mm"
	private static String datetime(JSONObject o) {
		return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(java.time.ZoneId.systemDefault())
				.format(java.time.Instant.ofEpochSecond(o.optLong("ctime")));
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static boolean contains(JSONArray a, String v) {
		for (int i = 0; i < a.length(); i++) {
			if (v.equals(a.optString(i))) {
				return true;
			}
		}
		return false;
	}

	private static boolean remove(JSONArray a, String v) {
		for (int i = 0; i < a.length(); i++) {
			if (v.equals(a.optString(i))) {
				a.remove(i);
				return true;
			}
		}
		return false;
	}

	private static void index(JSONArray a, String key, Map<String, JSONObject> into) throws JSONException {
		for (int i = 0; i < a.length(); i++) {
			into.put(a.getJSONObject(i).getString(key), a.getJSONObject(i));
		}
	}

	private static void addAll(JSONArray a, List<JSONObject> into) throws JSONException {
		for (int i = 0; i < a.length(); i++) {
			into.add(a.getJSONObject(i));
		}
	}
}
