package com.beldavio.wxjj.model;

/**
 * An expression picture (m=jj_emoji): its category, thumbnail, image and provider name.
 */
public class EmojiInfo {
	public String id;
	public String typeId;
	public String thumb;
	public String url;
	public String provName;
}
