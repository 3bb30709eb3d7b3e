package com.beldavio.wxjj.utils;

import org.json.JSONObject;

/**
 * One reminder: the kind (11 room, 13 group, 15 friend messages; other kinds from the stored
 * badges), the target's id and its count.
 */
public class NotifyInfo {
	public int type;
	public String id;
	public int count;

	/**
	 * Null when json is null or has no id.
	 */
	public static NotifyInfo fromJson(JSONObject json, int type) {
		if (json == null) {
			return null;
		}
		String id = json.optString("id", null);
		if (id == null || id.length() == 0) {
			return null;
		}
		NotifyInfo info = new NotifyInfo();
		info.type = type;
		info.id = id;
		info.count = json.optInt("cnt", json.optInt("count", 0));
		return info;
	}

	/**
	 * Reads a stored entry, a JSON object with its kind under "type". Null when it isn't one.
	 */
	public static NotifyInfo parse(String text) {
		try {
			JSONObject json = new JSONObject(text);
			return fromJson(json, json.optInt("type", 0));
		} catch (Exception e) {
			return null;
		}
	}
}
