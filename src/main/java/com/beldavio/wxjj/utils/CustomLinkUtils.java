package com.beldavio.wxjj.utils;

import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

/**
 * Makes the web addresses in a text view tappable; a tap opens the page in the app.
 */
public final class CustomLinkUtils {

	public static void linkify(TextView view) {
		Linkify.addLinks(view, Linkify.WEB_URLS);
		if (!(view.getText() instanceof Spannable)) {
			return;
		}
		Spannable text = (Spannable) view.getText();
		for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
			final String url = span.getURL();
			int start = text.getSpanStart(span);
			int end = text.getSpanEnd(span);
			text.removeSpan(span);
			text.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					LoginNavigator.openUrl(widget.getContext(), url);
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
}
