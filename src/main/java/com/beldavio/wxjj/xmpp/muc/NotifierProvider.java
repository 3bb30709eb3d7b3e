package com.beldavio.wxjj.xmpp.muc;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.model.UserProfile;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.NotifyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Unread counts and badges. Chat unread counts are the received messages in ChatProvider newer
 * than the last time the user read that room, on joining it or while it is shown (kept in the "notifier" prefs); ChatProvider's
 * change notice also goes to CONTENT_URI, which the menus, tabs and the floating window observe.
 * Other badges are counts per (kind, id): kinds 1-5 the jiajia tabs (1 expression, 2 voice joke,
 * 3 colorful, 4 joke, 5 voice changer), KIND_FANS new fans, KIND_BRING_TOP friends' bring-top,
 * KIND_RECOMMEND player recommendations. A query on CONTENT_URI lists the chat counts (kind 1 game
 * room, 2 guild, 3 friend, as in ChatMessage.category).
 */
public class NotifierProvider extends ContentProvider {
	public static final String AUTHORITY = "com.beldavio.wxjj.provider.Notifier";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/notify");

	static final int KIND_FANS = 6;
	public static final int KIND_BRING_TOP = 7;
	static final int KIND_RECOMMEND = 8;

	private static final String PREFS = "notifier";
	/** "kind:id" to count, for the badges that aren't chat messages. */
	private static final Map<String, Integer> badges = new ConcurrentHashMap<String, Integer>();
	/**
	 * The user's friends (ids), guild rooms (jids) and game rooms, as last loaded by the menus;
	 * XmppService watches the rooms among them.
	 */
	static volatile String userIds = "";
	static volatile String groupJids = "";
	static volatile List rooms = new ArrayList();

	// [start] chat unread counts
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static String column(int category) {
		return category == 1 ? "appid" : category == 2 ? "gid" : "fid";
	}

	/**
	 * Received messages of one room (category 1 game, 2 guild, 3 friend) after its last join.
	 */
	static int unread(Context context, int category, String id) {
		String uid = LoginUtils.getUid();
		if (context == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(id)) {
			return 0;
		}
		long lastRead = prefs(context).getLong(category + ":" + id, 0L);
		String where = "receive_uid=? and direction=1 and category=? and " + column(category)
				+ "=? and receive_date>?";
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ChatProvider.CONTENT_URI,
					new String[] { "_id" }, where,
					new String[] { uid, String.valueOf(category), id, String.valueOf(lastRead) },
					null);
			return cursor == null ? 0 : cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Unread counts of every room of one category (0 for all), by "category:id".
	 */
	static HashMap<String, Integer> unreadByRoom(Context context, int category) {
		HashMap<String, Integer> result = new HashMap<String, Integer>();
		String uid = LoginUtils.getUid();
		if (context == null || TextUtils.isEmpty(uid)) {
			return result;
		}
		SharedPreferences prefs = prefs(context);
		String where = "receive_uid=? and direction=1"
				+ (category > 0 ? " and category=?" : "");
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ChatProvider.CONTENT_URI,
					new String[] { "category", "appid", "gid", "fid", "receive_date" }, where,
					category > 0 ? new String[] { uid, String.valueOf(category) } : new String[] { uid }, null);
			while (cursor != null && cursor.moveToNext()) {
				int cat = cursor.getInt(0);
				String id = cat == 1 ? cursor.getString(1) : cat == 2 ? cursor.getString(2)
						: cursor.getString(3);
				if (TextUtils.isEmpty(id) || (cat == 1 && !TextUtils.isEmpty(cursor.getString(2)))) {
					continue;
				}
				String key = cat + ":" + id;
				if (cursor.getLong(4) > prefs.getLong(key, 0L)) {
					Integer n = result.get(key);
					result.put(key, n == null ? 1 : n + 1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	private static int sum(Map<String, Integer> map) {
		int total = 0;
		for (Integer n : map.values()) {
			total += n;
		}
		return total;
	}

	/** Marks a room read up to now and tells the observers. */
	static void markRead(Context context, int category, String id) {
		if (context == null || TextUtils.isEmpty(id)) {
			return;
		}
		prefs(context).edit().putLong(category + ":" + id, System.currentTimeMillis() / 1000L)
				.commit();
		notifyChanged(context);
	}

	public static int getUnreadCount(Context context, AppInfo app) {
		return app == null ? 0 : unread(context, 1, app.appId);
	}

	public static int getUnreadCount(Context context, GuildInfo guild) {
		return guild == null ? 0 : unread(context, 2, guild.id);
	}

	public static NotifyInfo getGameNotify(Context context, AppInfo app) {
		return toInfo(11, app == null ? null : app.appId, getUnreadCount(context, app));
	}

	public static NotifyInfo getUserNotify(Context context, UserProfile user) {
		return toInfo(15, user == null ? null : user.userId,
				user == null ? 0 : unread(context, 3, user.userId));
	}

	private static NotifyInfo toInfo(int type, String id, int count) {
		NotifyInfo info = new NotifyInfo();
		info.type = type;
		info.id = id;
		info.count = count;
		return info;
	}

	public static int getGameBadgeCount(Context context) {
		return sum(unreadByRoom(context, 1));
	}

	public static int getGuildBadgeCount(Context context) {
		return sum(unreadByRoom(context, 2));
	}

	public static int getFriendsBadgeCount(Context context) {
		return sum(unreadByRoom(context, 3));
	}

	public static void notifyAppJoined(Context context, AppInfo app) {
		if (app != null) {
			markRead(context, 1, app.appId);
		}
	}

	public static void notifyJoined(Context context, GuildInfo guild) {
		if (guild != null) {
			markRead(context, 2, guild.id);
		}
	}

	public static void notifyJoined(Context context, UserProfile user) {
		if (user != null) {
			markRead(context, 3, user.userId);
		}
	}

	/**
	 * Unread chat messages plus every other badge: what the menu buttons show.
	 */
	public static int getTotalUnreadCount() {
		return sum(unreadByRoom(GlobalApplication.instance, 0)) + sum(badges);
	}

	// [end]

	// [start] other badges
	public static HashMap<String, Integer> getCounts(int kind) {
		HashMap<String, Integer> result = new HashMap<String, Integer>();
		String prefix = kind + ":";
		for (Map.Entry<String, Integer> e : badges.entrySet()) {
			if (e.getKey().startsWith(prefix)) {
				result.put(e.getKey().substring(prefix.length()), e.getValue());
			}
		}
		return result;
	}

	public static int getBadgeCount(int kind) {
		return sum(getCounts(kind));
	}

	/** Tab badges of the jiajia screen, kinds 1 to 5. */
	public static HashMap<Integer, Integer> getBadgeCounts() {
		HashMap<Integer, Integer> result = new HashMap<Integer, Integer>();
		for (int kind = 1; kind <= 5; kind++) {
			result.put(kind, getBadgeCount(kind));
		}
		return result;
	}

	public static int getNewFansCount() {
		return getBadgeCount(KIND_FANS);
	}

	public static int getWalkBadgeCount(Context context) {
		return getBadgeCount(KIND_RECOMMEND);
	}

	/** Clears one item's badge, e.g. when its category is opened. */
	public static void clearCount(int kind, String id) {
		if (badges.remove(kind + ":" + id) != null) {
			notifyChanged(GlobalApplication.instance);
		}
	}

	private static void clearKind(int kind) {
		boolean changed = false;
		for (String key : new ArrayList<String>(badges.keySet())) {
			if (key.startsWith(kind + ":")) {
				badges.remove(key);
				changed = true;
			}
		}
		if (changed) {
			notifyChanged(GlobalApplication.instance);
		}
	}

	public static void onCategoryClick() {
		clearKind(3);
	}

	/** The fans list was seen. */
	public static void clearCache() {
		clearKind(KIND_FANS);
	}

	public static void onFriendBringTop() {
		clearKind(KIND_BRING_TOP);
	}

	public static void clearRecommendBadge(Context context) {
		clearKind(KIND_RECOMMEND);
	}
	// [end]

	public static void setUserIds(String ids) {
		userIds = ids == null ? "" : ids;
		XmppService.watch();
	}

	public static void setGroupJids(String jids) {
		groupJids = jids == null ? "" : jids;
		XmppService.watch();
	}

	public static void setRooms(List appMetas) {
		rooms = appMetas == null ? new ArrayList() : appMetas;
		XmppService.watch();
	}

	public static void notifyChanged(Context context) {
		if (context != null) {
			context.getContentResolver().notifyChange(CONTENT_URI, null);
		}
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	/**
	 * Rows (kind, id, count) of the rooms with unread chat messages.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "kind", "id", "count" });
		for (Map.Entry<String, Integer> e : unreadByRoom(getContext(), 0).entrySet()) {
			int colon = e.getKey().indexOf(':');
			cursor.addRow(new Object[] { Integer.valueOf(e.getKey().substring(0, colon)),
					e.getKey().substring(colon + 1), e.getValue() });
		}
		cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd.com.beldavio.wxjj.notify";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("read only");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read only");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read only");
	}
}
