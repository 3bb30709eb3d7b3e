package com.beldavio.wxjj.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.wxjj.entity.JokeItem;
import com.beldavio.wxjj.model.EmojiInfo;
import com.beldavio.wxjj.model.VoiceItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The jiajia tabs' local rows: the first page of each category as last fetched (saveJokes) and the
 * user's saved expressions and voice jokes, filed under their category id. Each row keeps its item
 * as JSON, by kind (emoji, duan, voice) and category, in the order saved.
 */
public final class JokeDao {
	private static final String TABLE = "jiajia_items";
	private static final String KIND_EMOJI = "emoji";
	private static final String KIND_DUAN = "duan";
	private static final String KIND_VOICE = "voice";

	private static JokeDao instance;

	private final SQLiteOpenHelper helper;

	private JokeDao(Context context) {
		helper = new SQLiteOpenHelper(context, "jiajia.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT, "
						+ "category TEXT, item_id TEXT, data TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				db.execSQL("DROP TABLE IF EXISTS " + TABLE);
				onCreate(db);
			}
		};
	}

	public static synchronized JokeDao getInstance() {
		if (instance == null) {
			instance = new JokeDao(GlobalApplication.instance);
		}
		return instance;
	}

	/** The stored expressions of a category. */
	public static ArrayList<EmojiInfo> getExpressions(String category) {
		ArrayList<EmojiInfo> list = new ArrayList<EmojiInfo>();
		for (JSONObject o : getInstance().query(KIND_EMOJI, category)) {
			EmojiInfo emoji = new EmojiInfo();
			emoji.id = o.optString("id", null);
			emoji.typeId = o.optString("type_id", null);
			emoji.thumb = o.optString("thumb", null);
			emoji.url = o.optString("url", null);
			emoji.provName = o.optString("prov_name", null);
			list.add(emoji);
		}
		return list;
	}

	/** The stored text jokes of a category. */
	public static ArrayList<JokeItem> queryJokes(String category) {
		ArrayList<JokeItem> list = new ArrayList<JokeItem>();
		for (JSONObject o : getInstance().query(KIND_DUAN, category)) {
			list.add(JokeItem.fromJson(o));
		}
		return list;
	}

	/** The stored voice jokes of a category. */
	public static ArrayList<VoiceItem> queryByCategory(String category) {
		ArrayList<VoiceItem> list = new ArrayList<VoiceItem>();
		for (JSONObject o : getInstance().query(KIND_VOICE, category)) {
			list.add(VoiceItem.fromJson(o));
		}
		return list;
	}

	/**
	 * Replaces the stored rows of the category with the list (EmojiInfo, JokeItem or VoiceItem).
	 * An empty or null list leaves them.
	 */
	public static void saveJokes(Context context, String category, List list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		JokeDao dao = getInstance();
		String kind = kindOf(list.get(0));
		SQLiteDatabase db = dao.helper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(TABLE, "kind=? AND category=?", new String[] { kind, category });
			for (Object item : list) {
				JSONObject json = toJson(item);
				insert(db, kind, category, json.optString("id", null), json);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Files the expression under its typeId; an earlier copy there is replaced. */
	public static void saveExpression(EmojiInfo expression) {
		getInstance().saveOne(KIND_EMOJI, expression.typeId, expression);
	}

	/** Files the voice joke under its categoryId; an earlier copy there is replaced. */
	public static void save(VoiceItem item) {
		getInstance().saveOne(KIND_VOICE, item.categoryId, item);
	}

	private synchronized void saveOne(String kind, String category, Object item) {
		JSONObject json = toJson(item);
		String id = json.optString("id", null);
		SQLiteDatabase db = helper.getWritableDatabase();
		if (id != null) {
			db.delete(TABLE, "kind=? AND category=? AND item_id=?", new String[] { kind, category, id });
		}
		insert(db, kind, category, id, json);
	}

	private static void insert(SQLiteDatabase db, String kind, String category, String id, JSONObject json) {
		ContentValues values = new ContentValues();
		values.put("kind", kind);
		values.put("category", category);
		values.put("item_id", id);
		values.put("data", json.toString());
		db.insert(TABLE, null, values);
	}

	private synchronized List<JSONObject> query(String kind, String category) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[] { "data" },
				"kind=? AND category=?", new String[] { kind, String.valueOf(category) }, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				try {
					rows.add(new JSONObject(cursor.getString(0)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} finally {
			cursor.close();
		}
		return rows;
	}

	private static String kindOf(Object item) {
		if (item instanceof EmojiInfo) {
			return KIND_EMOJI;
		}
		if (item instanceof VoiceItem) {
			return KIND_VOICE;
		}
		return KIND_DUAN;
	}

	/** The item under the keys its fromJson reads (the server's names). */
	private static JSONObject toJson(Object item) {
		JSONObject o = new JSONObject();
		try {
			if (item instanceof EmojiInfo) {
				EmojiInfo e = (EmojiInfo) item;
				o.put("id", e.id).put("type_id", e.typeId).put("thumb", e.thumb).put("url", e.url)
						.put("prov_name", e.provName);
			} else if (item instanceof VoiceItem) {
				VoiceItem v = (VoiceItem) item;
				o.put("id", v.id).put("type_id", v.categoryId).put("title", v.title)
						.put("description", v.description).put("duration", v.duration)
						.put("data_url", v.dataUrl).put("low_band_data_url", v.lowBandDataUrl)
						.put("music_url", v.musicUrl).put("low_band_url", v.lowBandUrl);
			} else if (item instanceof JokeItem) {
				JokeItem j = (JokeItem) item;
				o.put("id", j.id).put("content", j.content).put("link", j.link);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}
}
