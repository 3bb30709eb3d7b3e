package com.beldavio.wxjj.xmpp.muc;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The chat message store: one table "chats", one row per message and per logged-in receiver
 * (receive_uid). Dates are in seconds.
 */
final class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "chats.db";
	private static final int DATABASE_VERSION = 1;

	DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE chats ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "msgid TEXT,"
				+ "category INTEGER,"
				+ "appid TEXT,"
				+ "gid TEXT,"
				+ "fid TEXT,"
				+ "type INTEGER,"
				+ "direction INTEGER,"
				+ "delivery_status INTEGER,"
				+ "avatar TEXT,"
				+ "send_uid TEXT,"
				+ "send_id TEXT,"
				+ "send_name TEXT,"
				+ "send_date INTEGER,"
				+ "receive_uid TEXT,"
				+ "receive_id TEXT,"
				+ "receive_name TEXT,"
				+ "receive_date INTEGER,"
				+ "title TEXT,"
				+ "message TEXT,"
				+ "url_local TEXT,"
				+ "url_remote TEXT,"
				+ "url_jump TEXT,"
				+ "duration INTEGER)");
		db.execSQL("CREATE INDEX chats_receiver ON chats (receive_uid, msgid)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS chats");
		onCreate(db);
	}
}
