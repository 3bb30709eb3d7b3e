/*
 * Stateless static checks; a read-only mount makes isAvailable false.
 */
package com.beldavio.wxjj.utils;

import android.os.Environment;

import java.io.File;

/**
 * External storage checks.
 */
public final class SdCardUtils {

	public static boolean isAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean exists(String path) {
		return path != null && new File(path).exists();
	}
}
