package com.beldavio.wxjj.chat;

/**
 * An entry of the chat's attach panel (picture, screenshot): its title and icon.
 */
public class RichItem {
	public String title;
	public int iconRes;
}
