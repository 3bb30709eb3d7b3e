package com.beldavio.wxjj.entity;

import org.json.JSONObject;

/**
 * A text joke (m=jj_duan): its text and the link a tap opens.
 */
public class JokeItem {
	public String id;
	public String content;
	public String link;

	/**
	 * One of data.duan[]; null for a null object.
	 */
	public static JokeItem fromJson(JSONObject json) {
		if (json == null) {
			return null;
		}
		JokeItem item = new JokeItem();
		item.id = json.optString("id", null);
		item.content = json.optString("content", null);
		item.link = json.optString("link", null);
		return item;
	}
}
