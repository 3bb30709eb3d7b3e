package com.beldavio.wxjj.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.beldavio.appexpert.AppPaths;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.net.DataException;
import com.beldavio.wxjj.net.NetworkFailureException;
import com.beldavio.wxjj.net.ServerException;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Logging plus the small text, image-address and device helpers the screens share.
 */
public final class LogUtil {
	public static final String TAG = "wxjj";

	/** Prefix for image paths the server gives without a host. */
	public static String imageHost = "http://files.host.example/";

	public static void log(String tag, CharSequence msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void debug(String tag, CharSequence msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String msg) {
		debug(TAG, msg);
	}

	public static void logError(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}

	public static void logRequest(HttpUriRequest request) {
		log("HTTP", request.getMethod() + " " + request.getURI());
	}

	/**
	 * The server's own message when it sent one, a network text when the network failed, else
	 * the caller's text.
	 */
	public static String getErrorMessage(Context context, Throwable error, int resId) {
		for (Throwable t = error; t != null; t = t.getCause()) {
			if (t instanceof ServerException) {
				String msg = ((ServerException) t).getErrorMessage();
				if (!TextUtils.isEmpty(msg)) {
					return msg;
				}
			} else if (t instanceof DataException) {
				if (!TextUtils.isEmpty(t.getMessage())) {
					return t.getMessage();
				}
			} else if (t instanceof NetworkFailureException) {
				return context.getString(R.string.network_unavailable);
			}
		}
		return context.getString(resId);
	}

	/**
	 * Fills the view's own text, used as a format, with args.
	 */
	public static void setFormatArgs(TextView view, String[] args) {
		view.setText(String.format(view.getText().toString(), (Object[]) args));
	}

	/**
	 * Trims blanks, full-width ones included, from both ends. Null stays null.
	 */
	public static String trim(String text) {
		if (text == null) {
			return null;
		}
		return text.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
	}

	public static boolean isUrl(String text) {
		return text != null && (text.startsWith("http://") || text.startsWith("https://"));
	}

	/**
	 * An address the image loader can open: one with a scheme stays, a file path becomes a
	 * file:// address, and a server path gets imageHost in front.
	 */
	public static String toImageUri(String path) {
		if (TextUtils.isEmpty(path) || path.contains("://")) {
			return path;
		}
		if (path.startsWith("/")) {
			return "file://" + path;
		}
		return imageHost + path;
	}

	/**
	 * The last part of an address's path, without its query.
	 */
	public static String getFileName(String url) {
		String name = url;
		int q = name.indexOf('?');
		if (q >= 0) {
			name = name.substring(0, q);
		}
		return name.substring(name.lastIndexOf('/') + 1);
	}

	/**
	 * Where a downloaded copy of url is kept.
	 */
	public static String getLocalPath(String url) {
		return AppPaths.rootDir + "jiajia/download/" + getFileName(url);
	}

	public static int dpToPx(Context context, float dp) {
		return AppHelper.dpToPx(context.getResources().getDisplayMetrics(), dp);
	}

	public static void hideSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showSoftInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	public static void copyToClipboard(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText(text);
	}

	/**
	 * Opens the app's page in the market app.
	 */
	public static void rateApp(Activity activity, String packageName) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + packageName)));
	}

	/**
	 * Puts a launcher shortcut to the walkthrough page of packageName, named after that app.
	 */
	public static void createShortcut(Context context, String packageName, String versionCode,
			String versionName, Drawable icon) {
		Intent target = new Intent();
		target.setClassName(context, "com.beldavio.wxjj.activity.WalkActivity");
		target.setAction(Intent.ACTION_MAIN);
		target.putExtra("EXTRA_MSG_PACKAGE", packageName);
		target.putExtra("EXTRA_MSG_VER", versionCode);
		target.putExtra("EXTRA_MSG_VERNAME", versionName);
		target.putExtra("EXTRA_MSG_FROM_SHORTCUT", 1);
		String name = packageName;
		try {
			name = context.getPackageManager().getApplicationLabel(
					context.getPackageManager().getApplicationInfo(packageName, 0)).toString();
		} catch (Exception e) {
		}
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
		shortcut.putExtra("duplicate", false);
		if (icon != null) {
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, toBitmap(icon));
		}
		context.sendBroadcast(shortcut);
	}

	private static Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
