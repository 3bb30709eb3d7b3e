package com.beldavio.wxjj.widget.popup;

/**
 * One entry of an ActionMenu: its id, title and icon address.
 */
public class ActionItem {
	public final int actionId;
	public final String title;
	public final String iconUrl;
	public boolean selected;

	public ActionItem(int actionId, String title, String iconUrl) {
		this.actionId = actionId;
		this.title = title;
		this.iconUrl = iconUrl;
	}
}
