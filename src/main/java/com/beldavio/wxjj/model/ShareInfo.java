package com.beldavio.wxjj.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * What a share of a game or a guild says: title, text, image and link.
 */
public class ShareInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String title;
	public String content;
	public String imageUrl;
	public String url;

	/**
	 * Null for a null object.
	 */
	public static ShareInfo fromJson(JSONObject json) {
		if (json == null) {
			return null;
		}
		ShareInfo share = new ShareInfo();
		share.title = json.optString("title", null);
		share.content = json.optString("content", null);
		share.imageUrl = json.optString("image_url", null);
		share.url = json.optString("url", null);
		return share;
	}
}
