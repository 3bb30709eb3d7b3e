package com.beldavio.wxjj.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A forum question: what the list and the detail page show, and what a new question sends
 * (content, imagePath, and topicId, the package name of the game it is asked about).
 */
public class TopicItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String content;
	public String nickname;
	public String from;
	/** 1: not yet read. */
	public int newFlag;
	public String imageUrl;
	public String imagePath;
	public String topicId;
	public String appId;

	/**
	 * One of data.help[], data.subject or data.help.question; null for a null object.
	 */
	public static TopicItem fromJson(JSONObject json) {
		if (json == null) {
			return null;
		}
		TopicItem item = new TopicItem();
		item.id = json.optString("id", null);
		item.content = json.optString("content", null);
		item.nickname = json.optString("nickname", null);
		item.from = json.optString("from", null);
		item.newFlag = json.optInt("new_flag");
		item.imageUrl = json.optString("image", null);
		return item;
	}
}
