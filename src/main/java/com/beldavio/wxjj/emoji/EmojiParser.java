/*
 * Turns [e]KEY[/e] markup into inline pictures. Each key is upper-cased and looked up in the
 * EmojiManager map, and a known key's drawable is laid as an ImageSpan over its whole markup,
 * leaving the characters unchanged.
 */
package com.beldavio.wxjj.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the [e]KEY[/e] markup in text as the emoji_<key> pictures, at the text's height.
 * Unknown keys stay as written.
 */
public final class EmojiParser {
	/**
	 * Lazy match, so two marks in one string give two keys, not one match spanning both.
	 */
	private static final Pattern MARK = Pattern.compile("\\[e\\](.+?)\\[/e\\]");

	public static CharSequence parse(String text, Context context) {
		if (text == null) {
			return null;
		}
		SpannableStringBuilder sb = new SpannableStringBuilder(text);
		Matcher m = MARK.matcher(text);
		// Pixel size for 20 dp; at density 2.0 that is 40 px, used for both width and height.
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		while (m.find()) {
			Integer resId = EmojiManager.getInstance(context).emojiMap.get(m.group(1).toUpperCase());
			if (resId == null) {
				continue;
			}
			Drawable d = context.getResources().getDrawable(resId);
			d.setBounds(0, 0, size, size);
			sb.setSpan(new ImageSpan(d), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return sb;
	}
}
