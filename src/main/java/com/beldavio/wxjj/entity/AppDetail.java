/*
 * Builds a game's detail from the raw app_detail response text. Plain fields are read with opt
 * defaults, share and members go through the ShareInfo and UserProfile readers, and any parse
 * failure is printed and yields null.
 */
package com.beldavio.wxjj.entity;

import com.beldavio.wxjj.model.ShareInfo;
import com.beldavio.wxjj.model.UserProfile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A game's detail page (m=app_detail): introduction, players, rating, likes, some members and
 * what sharing the game says.
 */
public class AppDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String intro;
	public String players;
	public float rating;
	public int likeCount;
	public List<UserProfile> members;
	public ShareInfo share;

	/**
	 * The whole app_detail answer as stored; null when it has no data.
	 */
	public static AppDetail parse(String response) {
		try {
			// A missing or non-object data gives null here, so parse returns null rather than an
			// empty detail; text that isn't JSON throws into the catch.
			JSONObject data = new JSONObject(response).optJSONObject("data");
			if (data == null) {
				return null;
			}
			AppDetail detail = new AppDetail();
			detail.id = data.optString("id", null);
			detail.intro = data.optString("intro", null);
			detail.players = data.optString("players", null);
			// An absent or non-numeric rating reads as 0.
			detail.rating = (float) data.optDouble("rating", 0);
			detail.likeCount = data.optInt("like_count");
			detail.share = ShareInfo.fromJson(data.optJSONObject("share"));
			JSONArray users = data.optJSONArray("members");
			// members stays null when the array is absent, while an empty array gives an empty
			// list; null results from UserProfile.fromJson are dropped.
			if (users != null) {
				detail.members = new ArrayList<UserProfile>();
				for (int i = 0; i < users.length(); i++) {
					UserProfile user = UserProfile.fromJson(users.optJSONObject(i));
					if (user != null) {
						detail.members.add(user);
					}
				}
			}
			return detail;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
