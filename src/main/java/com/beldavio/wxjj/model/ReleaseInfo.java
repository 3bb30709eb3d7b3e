package com.beldavio.wxjj.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The newest release of the app (m=release_info): its version, download url and notes.
 */
public class ReleaseInfo {
	public int versionCode;
	public String versionName;
	public String url;
	public String description;

	/**
	 * The whole answer; null when it has no data.
	 */
	public static ReleaseInfo parse(String response) throws JSONException {
		JSONObject data = new JSONObject(response).optJSONObject("data");
		if (data == null) {
			return null;
		}
		ReleaseInfo info = new ReleaseInfo();
		info.versionCode = data.optInt("ver");
		info.versionName = data.optString("vername", null);
		info.url = data.optString("url", null);
		info.description = data.optString("desc", null);
		return info;
	}
}
