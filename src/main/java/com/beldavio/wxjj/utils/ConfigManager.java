package com.beldavio.wxjj.utils;

import android.content.Context;

import com.beldavio.wxjj.entity.Channel;
import com.beldavio.wxjj.entity.ColorfulTemplate;
import com.beldavio.wxjj.model.VoiceEffectItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The app's settings and content lists, read once from the asset "config.json": default share
 * and tip texts, download flags, the bring-to-top interval (ms), the jiajia categories and the
 * voice effects. A missing key leaves its default (empty, 0, or a list without entries).
 */
public final class ConfigManager {
	private static ConfigManager instance;

	public String defaultTitle;
	public String defaultContent;
	public String defaultMessage;
	public String newComerTip;
	public int downloadDialogFlag;
	public int downloadButtonFlag;
	public long bringTopInterval;
	public String followTip;
	/** The colorful page's tip. */
	public String tips;
	/** The app's own share page: title, url, desc. */
	public String title;
	public String url;
	public String desc;
	/** 1: a colorful card is shared as a link, not as a picture. */
	public int shareMode;
	public String inviteTitle;
	public String inviteContent;
	public String inviteUrl;
	public String inviteImageUrl;
	public String shareTitle;
	public String shareContent;
	public String shareUrl;
	public String shareImageUrl;

	private JSONObject json = new JSONObject();

	private ConfigManager(Context context) {
		String text = FileUtils.readAsset(context, "config.json");
		if (text != null) {
			try {
				json = new JSONObject(text);
			} catch (Exception e) {
				LogUtil.logError(e);
			}
		}
		defaultTitle = json.optString("defaultTitle");
		defaultContent = json.optString("defaultContent");
		defaultMessage = json.optString("defaultMessage");
		newComerTip = json.optString("newComerTip");
		downloadDialogFlag = json.optInt("downloadDialogFlag");
		downloadButtonFlag = json.optInt("downloadButtonFlag");
		bringTopInterval = json.optLong("bringTopInterval");
		followTip = json.optString("followTip");
		tips = json.optString("tips");
		title = json.optString("title");
		url = json.optString("url");
		desc = json.optString("desc");
		shareMode = json.optInt("shareMode");
		inviteTitle = json.optString("inviteTitle");
		inviteContent = json.optString("inviteContent");
		inviteUrl = json.optString("inviteUrl");
		inviteImageUrl = json.optString("inviteImageUrl");
		shareTitle = json.optString("shareTitle");
		shareContent = json.optString("shareContent");
		shareUrl = json.optString("shareUrl");
		shareImageUrl = json.optString("shareImageUrl");
	}

	public static synchronized ConfigManager getInstance(Context context) {
		if (instance == null) {
			instance = new ConfigManager(context.getApplicationContext());
		}
		return instance;
	}

	private ArrayList<Channel> channels(String key) {
		ArrayList<Channel> list = new ArrayList<Channel>();
		JSONArray array = json.optJSONArray(key);
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			Channel channel = new Channel();
			channel.id = o.optString("id");
			channel.name = o.optString("name");
			list.add(channel);
		}
		return list;
	}

	/** The expression groups; id "-1" is the user's saved expressions. */
	public ArrayList<Channel> getExpressionGroups() {
		return channels("expressionGroups");
	}

	public ArrayList<Channel> getJokeChannels() {
		return channels("jokeChannels");
	}

	/** The voice joke categories. */
	public ArrayList<Channel> getChannels() {
		return channels("voiceChannels");
	}

	/**
	 * The voice changer's effects, in the order of its buttons: tempo change in percent, pitch
	 * and highest pitch in semitones.
	 */
	public ArrayList<VoiceEffectItem> getVoiceItems() {
		ArrayList<VoiceEffectItem> list = new ArrayList<VoiceEffectItem>();
		JSONArray array = json.optJSONArray("voiceItems");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			VoiceEffectItem item = new VoiceEffectItem();
			item.id = o.optString("id");
			item.name = o.optString("name");
			item.modeId = o.optString("modeId");
			item.tempo = o.optString("tempo", "0");
			item.pitch = o.optString("pitch", "0");
			item.maxPitch = o.optString("maxPitch", "0");
			list.add(item);
		}
		return list;
	}

	/**
	 * The picture card templates; a group (groupType 1) lists its own under "children".
	 */
	public ArrayList<ColorfulTemplate> getTemplates() {
		return templates(json.optJSONArray("templates"));
	}

	private static ArrayList<ColorfulTemplate> templates(JSONArray array) {
		ArrayList<ColorfulTemplate> list = new ArrayList<ColorfulTemplate>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			ColorfulTemplate template = new ColorfulTemplate();
			template.id = o.optString("id");
			template.type = o.optInt("type");
			template.groupType = o.optInt("groupType");
			template.children = templates(o.optJSONArray("children"));
			template.maxLength = o.optInt("maxLength");
			template.buttonLabel = o.optString("buttonLabel");
			template.imageUrl = o.optString("imageUrl");
			list.add(template);
		}
		return list;
	}
}
