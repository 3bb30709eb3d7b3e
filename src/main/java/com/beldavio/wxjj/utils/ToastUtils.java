/*
 * Every variant posts its work to a Handler on the main looper, so any thread may call it. The int
 * and context-less overloads all end in show(Context, String); the context-less ones use the
 * application instance. showToast builds its own view instead.
 */
package com.beldavio.wxjj.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldavio.appexpert.GlobalApplication;

/**
 * Short toasts, shown on the main thread whichever thread asks.
 */
public final class ToastUtils {

	public static void show(final Context context, final String text) {
		// A new Handler is made per call, and the toast appears only after the caller returns,
		// even on the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void show(Context context, int resId) {
		// The string is resolved on the calling thread, before posting.
		show(context, context.getString(resId));
	}

	public static void show(String text) {
		show(GlobalApplication.instance, text);
	}

	public static void show(int resId) {
		show(GlobalApplication.instance, resId);
	}

	/**
	 * A toast with an icon beside the text; title is read out as the toast's description.
	 */
	public static void showToast(final Context context, final int duration, final int iconRes,
			final String title, final String text) {
		// duration goes straight to Toast.setDuration, so it takes Toast.LENGTH_SHORT or
		// LENGTH_LONG.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				LinearLayout layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				// Dark grey at 0xCC alpha, about 80% opaque; the paddings below are raw pixels,
				// not dp.
				layout.setBackgroundColor(0xCC333333);
				layout.setPadding(16, 12, 16, 12);
				layout.setContentDescription(title);
				ImageView icon = new ImageView(context);
				icon.setImageResource(iconRes);
				layout.addView(icon);
				TextView textView = new TextView(context);
				textView.setText(text);
				textView.setTextColor(0xFFFFFFFF);
				textView.setPadding(12, 0, 0, 0);
				layout.addView(textView);
				// No gravity is set, so the toast shows at the default position.
				Toast toast = new Toast(context);
				toast.setDuration(duration);
				toast.setView(layout);
				toast.show();
			}
		});
	}
}
