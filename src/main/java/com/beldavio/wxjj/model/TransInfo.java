package com.beldavio.wxjj.model;

import org.json.JSONObject;

/**
 * An uploaded file (m=trans answer, data.trans): its url on the server, and on the sending side
 * the message it belongs to and the local file.
 */
public class TransInfo {
	public String url;
	/** Id of the message the upload belongs to. */
	public String localId;
	public String localPath;
	public String extra;

	public static TransInfo parse(JSONObject json) {
		TransInfo info = new TransInfo();
		info.url = json.optString("url", null);
		return info;
	}
}
