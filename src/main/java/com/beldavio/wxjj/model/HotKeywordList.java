package com.beldavio.wxjj.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A group of hot search tags (m=game_search_kw): its title, the keyword its header searches
 * for, and its games.
 */
public class HotKeywordList {
	public String title;
	public String keyword;
	public List<AppInfo> items;

	/**
	 * The whole answer, data[]; null when it isn't JSON.
	 */
	public static List<HotKeywordList> parse(String response) {
		try {
			JSONArray data = new JSONObject(response).getJSONArray("data");
			List<HotKeywordList> lists = new ArrayList<HotKeywordList>();
			for (int i = 0; i < data.length(); i++) {
				JSONObject json = data.optJSONObject(i);
				if (json == null) {
					continue;
				}
				HotKeywordList list = new HotKeywordList();
				list.title = json.optString("title", null);
				list.keyword = json.optString("keyword", null);
				list.items = new ArrayList<AppInfo>();
				JSONArray games = json.optJSONArray("items");
				if (games != null) {
					for (int j = 0; j < games.length(); j++) {
						AppInfo game = AppInfo.fromJson(games.optJSONObject(j));
						if (game != null) {
							list.items.add(game);
						}
					}
				}
				lists.add(list);
			}
			return lists;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
