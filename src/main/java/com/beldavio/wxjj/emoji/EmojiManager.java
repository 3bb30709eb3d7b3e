package com.beldavio.wxjj.emoji;

import android.content.Context;

import com.beldavio.appexpert.R;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * The emoji the app carries: every drawable named emoji_<key>, by its key in capitals (the form
 * the [e]KEY[/e] markup uses).
 */
public final class EmojiManager {
	private static EmojiManager instance;

	public final HashMap<String, Integer> emojiMap = new HashMap<String, Integer>();

	private EmojiManager() {
		for (Field field : R.drawable.class.getFields()) {
			if (field.getName().startsWith("emoji_")) {
				try {
					emojiMap.put(field.getName().substring(6).toUpperCase(), field.getInt(null));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	public static synchronized EmojiManager getInstance(Context context) {
		if (instance == null) {
			instance = new EmojiManager();
		}
		return instance;
	}
}
