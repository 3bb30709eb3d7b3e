package com.beldavio.wxjj.model;

import java.io.Serializable;

/**
 * A banner entry of a menu category: the game it opens and its picture.
 */
public class AppEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String imageUrl;
}
