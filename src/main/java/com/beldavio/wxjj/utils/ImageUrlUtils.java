package com.beldavio.wxjj.utils;

/**
 * Addresses of profile backgrounds.
 */
public final class ImageUrlUtils {

	/**
	 * The built-in backgrounds ("userbg_1.jpg", "userbg_2.jpg") come from the assets; any other
	 * value is an image address.
	 */
	public static String toBackgroundUrl(String background) {
		if (background != null && background.startsWith("userbg_")) {
			return "assets://" + background;
		}
		return LogUtil.toImageUri(background);
	}
}
