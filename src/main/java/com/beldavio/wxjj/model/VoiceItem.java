package com.beldavio.wxjj.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A voice joke (m=jj_voice): its sound file (dataUrl, with a low-band copy), the page it links
 * to, and the category it is filed under.
 */
public class VoiceItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String categoryId;
	public String title;
	public String description;
	/** Seconds. */
	public int duration;
	public String dataUrl;
	public String lowBandDataUrl;
	public String musicUrl;
	public String lowBandUrl;

	/**
	 * One of data.emoji[]; null for a null object.
	 */
	public static VoiceItem fromJson(JSONObject json) {
		if (json == null) {
			return null;
		}
		VoiceItem item = new VoiceItem();
		item.id = json.optString("id", null);
		item.categoryId = json.optString("type_id", null);
		item.title = json.optString("title", null);
		item.description = json.optString("description", null);
		item.duration = json.optInt("duration");
		item.dataUrl = json.optString("data_url", null);
		item.lowBandDataUrl = json.optString("low_band_data_url", null);
		item.musicUrl = json.optString("music_url", null);
		item.lowBandUrl = json.optString("low_band_url", null);
		return item;
	}
}
