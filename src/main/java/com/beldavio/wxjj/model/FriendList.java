package com.beldavio.wxjj.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A friends answer (m=friends): the users it lists.
 */
public class FriendList {
	public ArrayList<UserProfile> users;

	/**
	 * data.users[]; null for a null object.
	 */
	public static FriendList fromJson(JSONObject data) {
		if (data == null) {
			return null;
		}
		FriendList list = new FriendList();
		list.users = new ArrayList<UserProfile>();
		addUsers(list.users, data.optJSONArray("users"), null);
		return list;
	}

	/**
	 * The Weibo friends answer (act 6): data.add_info[] (friends already here, to add) and
	 * data.invite_info[] (friends to invite). Each group that has users starts with a header row
	 * whose nickname is the group's name; its users carry the name as type.
	 */
	public static FriendList fromAlternateJson(JSONObject data) {
		if (data == null) {
			return null;
		}
		FriendList list = new FriendList();
		list.users = new ArrayList<UserProfile>();
		addGroup(list.users, data.optJSONArray("add_info"), "add_info");
		addGroup(list.users, data.optJSONArray("invite_info"), "invite_info");
		return list;
	}

	private static void addGroup(ArrayList<UserProfile> users, JSONArray array, String group) {
		if (array == null || array.length() == 0) {
			return;
		}
		users.add(UserProfile.createHeader(group));
		addUsers(users, array, group);
	}

	private static void addUsers(ArrayList<UserProfile> users, JSONArray array, String type) {
		if (array == null) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			UserProfile user = UserProfile.fromJson(array.optJSONObject(i));
			if (user != null) {
				user.type = type;
				users.add(user);
			}
		}
	}
}
