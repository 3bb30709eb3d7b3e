package com.beldavio.wxjj.model;

import org.json.JSONObject;

/**
 * A gift in the gift lists. type 1 is a gift row; 2 (a section title) and 3 (a notice) are
 * labels made by create, showing name.
 */
public class AwardItem {
	public int type;
	public String id;
	public String name;
	public String desc;
	public String tip;
	public String iconUrl;
	/** 3: the tip is shown in green. */
	public int status;
	public String link;

	public static AwardItem create(int type, String name) {
		AwardItem item = new AwardItem();
		item.type = type;
		item.name = name;
		return item;
	}

	/**
	 * One of data.gift[]; null for a null object.
	 */
	public static AwardItem fromJson(JSONObject json) {
		if (json == null) {
			return null;
		}
		AwardItem item = new AwardItem();
		item.type = 1;
		item.id = json.optString("id", null);
		item.name = json.optString("name", null);
		item.desc = json.optString("desc", null);
		item.tip = json.optString("tip", null);
		item.iconUrl = json.optString("icon", null);
		item.status = json.optInt("status");
		item.link = json.optString("link", null);
		return item;
	}
}
