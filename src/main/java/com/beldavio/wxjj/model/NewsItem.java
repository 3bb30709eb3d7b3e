package com.beldavio.wxjj.model;

import org.json.JSONObject;

/**
 * A game news item. type 1 is a news row; 2 (a section title) and 3 (a notice) are labels made
 * by create, showing title.
 */
public class NewsItem {
	public int type;
	public String id;
	public String title;
	public String summary;
	public String iconUrl;

	public static NewsItem create(int type, String title) {
		NewsItem item = new NewsItem();
		item.type = type;
		item.title = title;
		return item;
	}

	/**
	 * One of data.news[]; null for a null object.
	 */
	public static NewsItem fromJson(JSONObject json) {
		if (json == null) {
			return null;
		}
		NewsItem item = new NewsItem();
		item.type = 1;
		item.id = json.optString("id", null);
		item.title = json.optString("title", null);
		item.summary = json.optString("summary", null);
		item.iconUrl = json.optString("icon", null);
		return item;
	}
}
