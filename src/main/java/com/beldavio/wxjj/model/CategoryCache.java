package com.beldavio.wxjj.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.beldavio.appexpert.GlobalApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The menu banners (m=home): for each category id, its entries. The answer's data is kept as
 * text in the "appexpert.pkgpref.home" preferences; two caches are equal when that text is.
 */
public class CategoryCache {
	private static final String PREFS = "appexpert.pkgpref.home";
	private static final String KEY = "home";

	public HashMap<Integer, List<AppEntry>> categories = new HashMap<Integer, List<AppEntry>>();
	private String json;

	/**
	 * data: {"categories": [{"id": int, "items": [{"id", "image_url"}]}]}. Null for a null
	 * object.
	 */
	public static CategoryCache fromJson(JSONObject data) {
		if (data == null) {
			return null;
		}
		CategoryCache cache = new CategoryCache();
		cache.json = data.toString();
		JSONArray groups = data.optJSONArray("categories");
		if (groups != null) {
			for (int i = 0; i < groups.length(); i++) {
				JSONObject group = groups.optJSONObject(i);
				if (group == null) {
					continue;
				}
				List<AppEntry> entries = new ArrayList<AppEntry>();
				JSONArray items = group.optJSONArray("items");
				if (items != null) {
					for (int j = 0; j < items.length(); j++) {
						JSONObject item = items.optJSONObject(j);
						if (item != null) {
							AppEntry entry = new AppEntry();
							entry.id = item.optString("id", null);
							entry.imageUrl = item.optString("image_url", null);
							entries.add(entry);
						}
					}
				}
				cache.categories.put(group.optInt("id"), entries);
			}
		}
		return cache;
	}

	/**
	 * The saved cache, or null when none is saved.
	 */
	public static CategoryCache load() {
		try {
			String text = prefs().getString(KEY, null);
			return text == null ? null : fromJson(new JSONObject(text));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void save(CategoryCache cache) {
		if (cache != null && cache.json != null) {
			prefs().edit().putString(KEY, cache.json).commit();
		}
	}

	private static SharedPreferences prefs() {
		return GlobalApplication.instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof CategoryCache)) {
			return false;
		}
		String other = ((CategoryCache) o).json;
		return json != null && json.equals(other);
	}

	@Override
	public int hashCode() {
		return json == null ? 0 : json.hashCode();
	}
}
