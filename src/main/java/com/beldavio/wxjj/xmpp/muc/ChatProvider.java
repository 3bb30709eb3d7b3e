/*
 * Serves a "chats" SQLite table as a ContentProvider. CONTENT_URI addresses the whole table (match
 * code 1) and CONTENT_URI/<id> one row (match code 2). Static helpers turn cursor rows into
 * ChatMessage objects and save, update or delete messages through the ContentResolver, filtering
 * on the logged-in uid from LoginUtils. Insert, update and delete call scheduleNotify when rows
 * change, and query attaches the requested URI to the cursors it returns. dbHelper is only set in
 * onCreate, so every CRUD method depends on that running first.
 */
package com.beldavio.wxjj.xmpp.muc;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.beldavio.appexpert.AppPaths;
import com.beldavio.wxjj.chat.ChatMessage;
import com.beldavio.wxjj.model.UserProfile;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.LoginUtils;

import java.util.ArrayList;

public class ChatProvider extends ContentProvider {

	/**
	 * insert returns this URI with the new row id appended.
	 */
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.beldavio.wxjj.provider.Chats/chats");

	private static final UriMatcher URI_MATCHER = new UriMatcher(
			UriMatcher.NO_MATCH);
	static {
		
		// Codes 1 and 2 are the cases every switch below tests; "#" only matches a numeric
		// segment.
		URI_MATCHER.addURI("com.beldavio.wxjj.provider.Chats", "chats", 1);
		URI_MATCHER.addURI("com.beldavio.wxjj.provider.Chats", "chats/#", 2);
	}

	/**
	 * Taken from ContentProvider rather than this class, so log lines carry the tag
	 * "ContentProvider".
	 */
	static final String TAG = ContentProvider.class.getSimpleName();

	private SQLiteOpenHelper dbHelper;

	/**
	 * Built with no Looper argument, so it posts to the looper of the thread that constructs the
	 * provider.
	 */
	private Handler handler = new Handler();

	private Runnable notifyRunnable = new NotifyRunnable(this);
	
	/**
	 * Time in milliseconds of the latest scheduleNotify call, whether the runnable ran then or was
	 * posted.
	 */
	long lastNotifyTime;

	//[start]utility functions
	public static ChatMessage cursorToMessage(Cursor cursor) 
	{
		 // Columns are looked up by name, so the cursor has to be on a row and include every
		 // column read here; a query feeding it needs these columns in its projection, or a null
		 // projection.
		 ChatMessage msg = new ChatMessage();
		 msg.id =cursor.getLong(cursor.getColumnIndex("_id"));
		 msg.msgId = cursor.getString(cursor.getColumnIndex("msgid"));
		 msg.category = cursor.getInt(cursor.getColumnIndex("category"));
		 msg.appId = cursor.getString(cursor.getColumnIndex("appid"));
		 msg.gid = cursor.getString(cursor.getColumnIndex("gid"));
		 msg.fid = cursor.getString(cursor.getColumnIndex("fid"));
		 msg.type = cursor.getInt(cursor.getColumnIndex("type"));
		 msg.direction = cursor.getInt(cursor.getColumnIndex("direction"));
		 msg.deliveryStatus = cursor.getInt(cursor.getColumnIndex("delivery_status"));
		 
		 msg.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
		 msg.sendUid = cursor.getString(cursor.getColumnIndex("send_uid"));
		 msg.sendId = cursor.getString(cursor.getColumnIndex("send_id"));
		 msg.sendName = cursor.getString(cursor.getColumnIndex("send_name"));
		 msg.sendDate = cursor.getLong(cursor.getColumnIndex("send_date"));
		
		 msg.receiveUid = cursor.getString(cursor.getColumnIndex("receive_uid"));
		 msg.receiveId = cursor.getString(cursor.getColumnIndex("receive_id"));
		 msg.receiveName = cursor.getString(cursor.getColumnIndex("receive_name"));
		 msg.receiveDate = cursor.getLong(cursor.getColumnIndex("receive_date"));
	
		 msg.title = cursor.getString(cursor.getColumnIndex("title"));
		 msg.message = cursor.getString(cursor.getColumnIndex("message"));
	
		 msg.urlLocal = cursor.getString(cursor.getColumnIndex("url_local"));
		 msg.urlRemote = cursor.getString(cursor.getColumnIndex("url_remote"));
		 msg.urlJump = cursor.getString(cursor.getColumnIndex("url_jump"));	 
		 msg.duration = cursor.getInt(cursor.getColumnIndex("duration"));
		 
		return msg;
	}

	public static void updateDeliveryStatus(Context context,ChatMessage msg)
	{
		// Touches only the current user's copy of the message, matched by receive_uid and msgid;
		// errors are printed and the caller learns nothing.
		try {	
			ContentValues values = new ContentValues();
			values.put("delivery_status", msg.deliveryStatus);
			String where = "receive_uid=? and msgid=?";
			String[] selectionArgs ={LoginUtils.getUid(), msg.getMsgId()};
			int retCount = context.getContentResolver().update(CONTENT_URI, values, where, selectionArgs);
			LogUtil.log(TAG, String.format("addToDB: ChatProvider updated "+retCount));
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
	}

	/**
	 * Checks for an existing row with the same receive_uid and msgid and inserts only when there
	 * is none, so saving the same message twice leaves one row.
	 */
	public static void saveMessage(Context context, ChatMessage msg,String receiveUserId) {
		String[] PROJECTION={
				"_id",				
		};
		ContentValues values = new ContentValues();
		values.put("msgid", msg.getMsgId());
		values.put("category", msg.category);
		values.put("appid", msg.appId);
		values.put("gid", msg.gid);
		values.put("fid", msg.fid);

		values.put("type", msg.type);
		values.put("direction", msg.direction);	
		values.put("delivery_status", msg.deliveryStatus);	

		values.put("avatar", msg.avatar);
		values.put("send_uid", msg.sendUid);
		values.put("send_id", msg.sendId);
		values.put("send_name", msg.sendName);
		values.put("send_date", msg.sendDate);

		values.put("title", msg.title);
		values.put("message", msg.message);
		values.put("url_local", msg.urlLocal);
		values.put("url_remote", msg.urlRemote);
		values.put("url_jump", msg.urlJump);
		values.put("duration", msg.duration);

		values.put("receive_uid", LoginUtils.getUid());
		values.put("receive_id", receiveUserId);
		values.put("receive_name", LoginUtils.getNickname());
		// Milliseconds divided by 1000, so receive_date is stored in seconds, while send_date
		// keeps whatever unit the message carries.
		values.put("receive_date", System.currentTimeMillis()/1000);	
		String where = "receive_uid=? and msgid=?";
		String[] selectionArgs ={LoginUtils.getUid(), msg.msgId};
	     Cursor cursor =null;		     
		try {
			cursor=context.getContentResolver().query(CONTENT_URI, PROJECTION, where, selectionArgs, null);
			// A null cursor falls through to the else branch, so nothing is inserted then.
			if(cursor!=null&&cursor.getCount()==0)
			{
				Uri uri = context.getContentResolver().insert(CONTENT_URI, values);
				LogUtil.log(TAG, String.format("addToDB: ChatMessage Inserted "+uri));
			}
			else
			{
				LogUtil.log(TAG, String.format("addToDB: ChatMessage exist just return"));

			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			 if(cursor!=null)
				 cursor.close();
		}
	}
	
	public static void deleteByFid(Context ctx, UserProfile usr) {
		try {
			// Stops when no user is logged in or usr has no id, so an empty value never reaches
			// either placeholder.
			if(TextUtils.isEmpty(LoginUtils.getUid())
					|| (usr==null)|| TextUtils.isEmpty(usr.userId)){
				return;
			}
			
			StringBuffer where = new StringBuffer();
			where.append("receive_uid")
				 .append("=?")
				 .append(" and ")
				 .append("fid")
				 .append("=?")
			;

			String[] selectionArgs = new String[]{
				LoginUtils.getUid(),
				usr.userId
			};
			ctx.getContentResolver().delete(
					CONTENT_URI, 
					where.toString(), 
					selectionArgs);			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}	
	//[end]
	/**
	 * Throttles change notifications: runs at once unless one ran within the last 2 seconds.
	 */
	private void scheduleNotify() {
		handler.removeCallbacks(notifyRunnable);
		long now = System.currentTimeMillis();
		// Example: a call at t runs the runnable at once; calls at t+1500 and t+1600 each remove
		// the pending post and post again, so one notification runs at t+1800.
		if(now > lastNotifyTime + 2000L){
			//no pending notifies, run immediately
			notifyRunnable.run();
		}else{
			//notify was called within 2 sec, delay for more period
			handler.postDelayed(notifyRunnable, 200L);
		}
		// Updated on both branches, so the 2-second window counts from the latest call and a
		// steady burst keeps deferring.
		lastNotifyTime = now;
		
	}

	static void logDebug(String msg) {
		// Logs only when AppPaths.debugEnabled is set.
		if(AppPaths.debugEnabled)
		Log.i(TAG, msg);
	}

	@Override
	public int delete(Uri url, String where, String[] selectionArgs) {
		int count;
		String segment;

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (URI_MATCHER.match(url)) {

		case 1: { // dir
			count = db.delete("chats", where, selectionArgs);
			break;
		}

		case 2: { // item
			// Segment 1 is the id after "chats": "chats/5" gives the segments ["chats","5"] and so
			// "_id=5".
			segment = url.getPathSegments().get(1);
			// The caller's clause is wrapped in parentheses, so "a OR b" becomes "_id=5 AND (a OR
			// b)" and cannot reach other rows.
			if(TextUtils.isEmpty(where))
				where = "_id=" + segment;
			else
				where = "_id=" + segment + " AND (" + where + ")";
			count = db.delete("chats", where, selectionArgs);

			break;
		}

		default:
			throw new IllegalArgumentException("Cannot delete from url: " + url);
		}

		// Observers are told only when rows were actually removed.
		if (count > 0) {
			scheduleNotify();
		}
		return count;
		
	}

	@Override
	public String getType(Uri url) {
		String type = null;
		switch(URI_MATCHER.match(url)){
		case 1 : 
			type ="vnd.android.cursor.dir/vnd.com.lehe.wxjj.ChatMessage";
			break;
		case 2:
			type= "vnd.android.cursor.item/vnd.com.lehe.wxjj.ChatMessage";
			break;
		default:
			throw new IllegalArgumentException("Unknown url");
		}
		return type;
	}

	@Override
	public Uri insert(Uri url, ContentValues initialValues) {
		// Only the table URI accepts inserts; an item URI throws.
		if(URI_MATCHER.match(url)!=1)
		{
			throw new IllegalArgumentException("Cannot insert into url: "+url);
		}
		ContentValues values;
		if (initialValues != null) {
			// Works on a copy, so the caller's ContentValues are left unchanged.
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}

		// Make sure the required values are present
		for (String col : (ArrayList<String>) RequiredColumns.getColumns()) {
			if (!values.containsKey(col)) {
				throw new IllegalArgumentException("Missing column: "
						+ col);
			}
		}
		boolean isReplace = false;
		// The marker key chooses between replace and insert, and it is removed so that it is not
		// written as a column.
		if ( values.containsKey("__sql_insert_or_replace__") )
		{
			isReplace = values.getAsBoolean("__sql_insert_or_replace__");
			values = new ContentValues(values);
			values.remove("__sql_insert_or_replace__");
		}
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowId;
		if ( isReplace )
		{
			// replace overwrites a row that conflicts on a constraint, where insert fails instead.
			rowId = db.replace("chats", null, values);
		}
		else
		{
			rowId = db.insert("chats", null, values);
		}
		// Both calls return -1 on failure, which is turned into an SQLException.
		if(rowId < 0){
			throw new SQLException("Failed to insert row into "+ url);
		}
		Uri uri = ContentUris.withAppendedId(CONTENT_URI, rowId);
		scheduleNotify();
		return uri;
	}

	@Override
	public boolean onCreate() {
		// Only builds the helper; the database file is opened when a method first asks for it.
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri url, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		String orderBy;
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (URI_MATCHER.match(url)) {
		case 1:
			qb.setTables("chats");
			break;

		case 2:
			qb.setTables("chats");
			// For an item URI the builder ANDs this id condition with the caller's selection.
			qb.appendWhere("_id=");
			qb.appendWhere(url.getPathSegments().get(1));
			break;

		default:
			throw new IllegalArgumentException("Unknown url " + url);
		}
		// Without a sort order, rows come back by ascending _id.
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = "_id ASC";
		}else
			 orderBy = sortOrder;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor ret = qb.query(db, projection, selection, selectionArgs, null, null,
				orderBy);
		if (ret == null) {
			if(AppPaths.debugEnabled)
			logDebug("ChatProvider.query: failed");
		} else {
			// Cursors obtained from this query are notified of changes made through this URI.
			ret.setNotificationUri(getContext().getContentResolver(), url);
		}

		return ret;

	}

	@Override
	public int update(Uri url, ContentValues values, String where, String[] whereArgs) {
		int count;
		long rowId = 0;
		int match = URI_MATCHER.match(url);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (match) {
		case 1:
			count = db.update("chats", values, where, whereArgs);
			break;

		case 2:
			// For an item URI the caller's where and whereArgs are ignored, and only the id
			// selects the row.
			rowId = Long.parseLong(url.getPathSegments().get(1));
			count = db.update("chats", values, "_id="
					+ rowId, null);
			break;

		default:
			throw new UnsupportedOperationException("Cannot update url: " + url);
		}

		// rowId stays 0 when the table URI was used.
		logDebug("*** notifyChange() rowId: " + rowId + " url " + url);
		if (count > 0) {
			scheduleNotify();
		}
		return count;
	}

}
