package com.beldavio.wxjj.model;

import com.beldavio.wxjj.entity.BoardItem;

import org.json.JSONObject;

/**
 * The head of a fans-board page (data.message): the user's own place on the board and the
 * page's paging cursor, title and notices.
 */
public class ForumInfo {
	/** Cursor for the next page. */
	public String id;
	public String title;
	public int status;
	public int rank;
	public String rankDesc;
	public String lastBringTime;
	public int pendingRequests;
	public String toastMessage;
	public String extra;
	/** The user's own board entry. */
	public BoardItem userInfo;

	/**
	 * Null for a null object.
	 */
	public static ForumInfo fromJson(JSONObject json) {
		if (json == null) {
			return null;
		}
		ForumInfo info = new ForumInfo();
		info.id = json.optString("id", null);
		info.title = json.optString("title", null);
		info.status = json.optInt("status");
		info.rank = json.optInt("rank");
		info.rankDesc = json.optString("rank_desc", null);
		info.lastBringTime = json.optString("last_bring_time", null);
		info.pendingRequests = json.optInt("pending_requests");
		info.toastMessage = json.optString("toast", null);
		info.extra = json.optString("extra", null);
		info.userInfo = BoardItem.fromUserJson(json.optJSONObject("user"));
		return info;
	}
}
