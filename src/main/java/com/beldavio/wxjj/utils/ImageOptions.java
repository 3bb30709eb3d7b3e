/*
 * Each option set comes from build, which uses one placeholder for the loading, empty-URI and
 * failure states and caches in memory and on disk. ARGB_8888 keeps alpha for avatars and icons.
 * RGB_565 uses 2 bytes per pixel instead of 4 for pictures and backgrounds.
 */
package com.beldavio.wxjj.utils;

import android.graphics.Bitmap;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.net.NetConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * The image loader's display options per kind of picture, each with its own placeholder, and the
 * target sizes of full-screen loads.
 */
public final class ImageOptions {

	public static final DisplayImageOptions avatarOptions = build(R.drawable.img_default_avatar,
			Bitmap.Config.ARGB_8888);
	public static final DisplayImageOptions guildAvatarOptions = build(
			R.drawable.img_default_guild, Bitmap.Config.ARGB_8888);
	/**
	 * An alias: guild icons and guild avatars share one option object.
	 */
	public static final DisplayImageOptions guildIconOptions = guildAvatarOptions;
	public static final DisplayImageOptions iconOptions = build(R.drawable.img_default_icon,
			Bitmap.Config.ARGB_8888);
	public static final DisplayImageOptions pictureOptions = build(
			R.drawable.img_default_picture, Bitmap.Config.RGB_565);
	public static final DisplayImageOptions backgroundThumb = build(
			R.drawable.img_default_background, Bitmap.Config.RGB_565);

	/** Full-screen target size. */
	public static final ImageSize screenSize = new ImageSize(NetConfig.screenWidth, NetConfig.screenHeight);

	/**
	 * Built with the same arguments as backgroundThumb but as a separate instance, which
	 * backgroundOptions returns.
	 */
	private static final DisplayImageOptions background = build(
			R.drawable.img_default_background, Bitmap.Config.RGB_565);
	private static final DisplayImageOptions defaults = build(R.drawable.img_default_picture,
			Bitmap.Config.ARGB_8888);

	private static DisplayImageOptions build(int placeholder, Bitmap.Config config) {
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder).showImageOnFail(placeholder)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(config).build();
	}

	public static DisplayImageOptions backgroundOptions() {
		return background;
	}

	public static DisplayImageOptions defaultOptions() {
		return defaults;
	}

	/**
	 * Target size of a picture loaded for a small view: a quarter of the screen's width.
	 */
	public static ImageSize quarterScreenSize() {
		// Integer division then a floor of 1: a width of 1080 gives 270, while a width of 0 to 3
		// gives 1 instead of an empty size.
		int side = Math.max(1, NetConfig.screenWidth / 4);
		return new ImageSize(side, side);
	}
}
