package com.beldavio.wxjj.model;

import org.json.JSONObject;

/**
 * An answer to a forum question: text, a picture or a voice clip. Before it is sent, imageUrl
 * and voicePath hold local files.
 */
public class HelpAnswer {
	/** The question's id. */
	public String topicId;
	public String text;
	public String imageUrl;
	public String voicePath;
	public int voiceDuration;
	public String userId;
	public String nickname;
	public String avatarUrl;
	public String datetime;

	/**
	 * One of data.help[] or data.help.answer; null for a null object.
	 */
	public static HelpAnswer fromJson(JSONObject json) {
		if (json == null) {
			return null;
		}
		HelpAnswer answer = new HelpAnswer();
		answer.topicId = json.optString("hid", null);
		answer.text = json.optString("content", null);
		answer.imageUrl = json.optString("image", null);
		answer.voicePath = json.optString("voice", null);
		answer.voiceDuration = json.optInt("duration");
		answer.userId = json.optString("uid", null);
		answer.nickname = json.optString("nickname", null);
		answer.avatarUrl = json.optString("avatar", null);
		answer.datetime = json.optString("datetime", null);
		return answer;
	}
}
