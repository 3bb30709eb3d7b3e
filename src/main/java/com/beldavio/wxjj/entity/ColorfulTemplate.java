package com.beldavio.wxjj.entity;

import java.util.ArrayList;

/**
 * A picture card template (from the config): type 0 draws the text on the template's image, 1 on
 * a plain card, 2 makes a sticker; a group (groupType 1) holds its templates in children.
 */
public class ColorfulTemplate {
	public String id;
	public int type;
	public int groupType;
	public ArrayList<ColorfulTemplate> children;
	public int maxLength;
	public String buttonLabel;
	public String imageUrl;
}
