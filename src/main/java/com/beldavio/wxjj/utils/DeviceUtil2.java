package com.beldavio.wxjj.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.beldavio.appexpert.AppPaths;

import org.json.JSONObject;

/**
 * Facts about the device.
 */
public final class DeviceUtil2 {

	/**
	 * Device id, maker, model, system version and screen size.
	 */
	public static JSONObject getDeviceInfo(Context context) {
		JSONObject info = new JSONObject();
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			info.put("uuid", AppPaths.deviceId);
			info.put("brand", Build.BRAND);
			info.put("model", Build.MODEL);
			info.put("os", Build.VERSION.RELEASE);
			info.put("sdk", Build.VERSION.SDK_INT);
			info.put("width", dm.widthPixels);
			info.put("height", dm.heightPixels);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Web views draw wrongly on the hardware layer of Android 3.0 to 4.0.
	 */
	public static boolean needsSoftwareLayer() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
	}
}
