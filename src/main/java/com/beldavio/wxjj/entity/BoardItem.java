package com.beldavio.wxjj.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Changba user on the fans board (fans, follows, the board list) or the Changba part of a
 * profile. Two items are equal when they are the same user.
 */
public class BoardItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String userId;
	public String nickname;
	public String avatarUrl;
	public String description;
	/** 0/1 not followed, 2 followed, 3 following each other. */
	public int followState;
	public boolean hasBinding;
	public boolean isTopped;
	public boolean selfBringTop;
	public boolean top;

	public String changbaName;
	public String fansPercent;
	public String fansSum;
	/** Link of the Changba page: its target, title and url. */
	public String target;
	public String title;
	public String url;

	/**
	 * One of data.users[]; null for a null object.
	 */
	public static BoardItem fromUserJson(JSONObject json) {
		if (json == null) {
			return null;
		}
		BoardItem item = new BoardItem();
		item.userId = json.optString("uid", null);
		item.nickname = json.optString("nickname", null);
		item.avatarUrl = json.optString("avatar", null);
		item.description = json.optString("description", null);
		item.followState = json.optInt("follow_state");
		item.hasBinding = json.optInt("has_binding") == 1;
		item.isTopped = json.optInt("is_topped") == 1;
		item.changbaName = json.optString("changba_name", null);
		item.fansPercent = json.optString("fans_percent", null);
		item.fansSum = json.optString("fans_sum", null);
		item.target = json.optString("target", null);
		item.title = json.optString("title", null);
		item.url = json.optString("url", null);
		return item;
	}

	/**
	 * The user the Changba SDK reports as signed in.
	 */
	public static BoardItem fromUserInfo(com.changba.b.a_2 info) {
		BoardItem item = new BoardItem();
		item.userId = info.userid;
		item.nickname = info.nickname;
		return item;
	}

	/**
	 * The user as JSON text, in the keys fromUserJson reads.
	 */
	public String toRequestString() {
		JSONObject json = new JSONObject();
		try {
			json.put("uid", userId);
			json.put("nickname", nickname);
			json.put("avatar", avatarUrl);
			json.put("description", description);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof BoardItem)) {
			return false;
		}
		String other = ((BoardItem) o).userId;
		return userId != null && userId.equals(other);
	}

	@Override
	public int hashCode() {
		return userId == null ? 0 : userId.hashCode();
	}
}
