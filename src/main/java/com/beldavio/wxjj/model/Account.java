package com.beldavio.wxjj.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A converted voice clip as the server returns it, shared to WeChat as music.
 */
public class Account {
	public String dataUrl;
	public String lowBandUrl;
	public String musicUrl;
	public String title;
	public String description;

	/**
	 * The upload answer's data.trans.
	 */
	public static Account parse(String response) throws JSONException {
		JSONObject trans = new JSONObject(response).getJSONObject("data").getJSONObject("trans");
		Account account = new Account();
		account.dataUrl = trans.optString("dataUrl", null);
		account.lowBandUrl = trans.optString("lowBandUrl", null);
		account.musicUrl = trans.optString("musicUrl", null);
		account.title = trans.optString("title", null);
		account.description = trans.optString("description", null);
		return account;
	}
}
