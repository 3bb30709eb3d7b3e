package com.beldavio.wxjj.model;

import org.json.JSONObject;

/**
 * Settings the server sends with the app list answer (saved by AppHelper.saveRemoteSettings).
 */
public class RemoteSettings {
	/** Appended to the screenshot hint. */
	public String screenShotTip;

	public static RemoteSettings fromJson(JSONObject json) {
		RemoteSettings settings = new RemoteSettings();
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			settings.screenShotTip = data.optString("screenshot_tip", null);
		}
		return settings;
	}
}
