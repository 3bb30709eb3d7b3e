package com.beldavio.wxjj.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.beldavio.wxjj.actionview.ActionView;
import com.beldavio.wxjj.activity.TransparentActivity;

/**
 * Lets the user pick a picture from the gallery. TransparentActivity hosts the pick and hands
 * the picture to the floating view or screen that asked.
 */
public final class ImagePicker {
	/** Request code TransparentActivity expects the gallery's answer under. */
	public static final int REQUEST_PICK = 201;

	/**
	 * For a floating view.
	 */
	public static void pick(Context context, ActionView target) {
		TransparentActivity.actionViewTarget = target;
		start(context);
	}

	/**
	 * For a screen.
	 */
	public static void pick(Context context, Activity source) {
		TransparentActivity.sourceActivity = source;
		start(context);
	}

	/**
	 * Opens the gallery from host, which gets the answer under REQUEST_PICK.
	 */
	public static void pick(Activity host) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		host.startActivityForResult(intent, REQUEST_PICK);
	}

	private static void start(Context context) {
		Intent intent = new Intent(context, TransparentActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
