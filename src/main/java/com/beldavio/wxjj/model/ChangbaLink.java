/*
 * Holds a shared Changba link's url, share url, title and picture, each null when its key is
 * absent.
 */
package com.beldavio.wxjj.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The link a Changba bring-to-top shares (data.changba_link).
 */
public class ChangbaLink implements Serializable {
	private static final long serialVersionUID = 1L;

	public String url;
	public String shareUrl;
	public String title;
	public String imageUrl;

	/**
	 * json must not be null: a null argument throws a NullPointerException at the first optString.
	 */
	public static ChangbaLink fromJson(JSONObject json) {
		ChangbaLink link = new ChangbaLink();
		link.url = json.optString("url", null);
		link.shareUrl = json.optString("share_url", null);
		link.title = json.optString("title", null);
		link.imageUrl = json.optString("image_url", null);
		return link;
	}
}
