package com.beldavio.wxjj.chat;

/**
 * An entry of the side menu: its title, icon and page index.
 */
public class MenuItemData {
	public String title;
	public int iconRes;
	public int index;

	public MenuItemData(String title, int iconRes) {
		this.title = title;
		this.iconRes = iconRes;
	}
}
