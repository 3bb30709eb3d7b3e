/*
 * Stand-in for the app's API server: the web-page methods (strategy, recommend, video, gold,
 * trade, strategy_fav_all) that WebViews open, built as plain HTML from the store's data.
 */
package com.beldavio.stubserver;

import com.beldavio.stubserver.StubServer.ApiError;
import com.beldavio.stubserver.StubServer.Html;
import com.beldavio.stubserver.StubServer.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StubPages {
	private StubPages() {
	}

	static Html page(String m, StubStore store, Request r) throws JSONException {
		JSONObject game;
		try {
			game = store.game(r);
		} catch (ApiError unknownGame) {
			game = null;
		}
		StringBuilder b = new StringBuilder();
		String title;
		switch (m) {
		case "strategy":
			title = (game == null ? "" : game.optString("name") + " ") + "guides";
			if (game == null) {
				b.append("<p>No such game.</p>");
			} else {
				articles(b, game, "strategies");
			}
			break;
		case "strategy_fav_all":
			// every guide, the given game's first
			title = "All guides";
			List<JSONObject> order = new ArrayList<>(store.games().values());
			if (game != null) {
				order.remove(game);
				order.add(0, game);
			}
			for (JSONObject g : order) {
				b.append("<h2>").append(esc(g.optString("name"))).append("</h2>");
				articles(b, g, "strategies");
			}
			break;
		case "recommend":
			// games of the same category first
			title = "Recommended games";
			List<JSONObject> picks = new ArrayList<>();
			for (JSONObject g : store.games().values()) {
				if (g != game && game != null && g.optString("category").equals(game.optString("category"))) {
					picks.add(g);
				}
			}
			for (JSONObject g : store.games().values()) {
				if (g != game && !picks.contains(g)) {
					picks.add(g);
				}
			}
			b.append("<ul>");
			for (JSONObject g : picks) {
				JSONObject app = store.appJson(g);
				b.append("<li><img src=\"").append(esc(app.optString("icon"))).append("\" width=\"32\"> <b>")
						.append(esc(app.optString("name"))).append("</b> ").append(esc(app.optString("desc")))
						.append(" (").append(app.optInt("players")).append(" players)</li>");
			}
			b.append("</ul>");
			break;
		case "video":
			title = (game == null ? "" : game.optString("name") + " ") + "videos";
			JSONArray videos = game == null ? new JSONArray() : game.optJSONArray("videos");
			b.append("<ul>");
			for (int i = 0; i < videos.length(); i++) {
				JSONObject v = videos.getJSONObject(i);
				b.append("<li><a href=\"").append(esc(v.optString("url"))).append("\">").append(esc(v.optString("title"))).append("</a></li>");
			}
			b.append(videos.length() == 0 ? "<li>No videos yet.</li>" : "").append("</ul>");
			break;
		case "trade":
			title = (game == null ? "" : game.optString("name") + " ") + "market";
			JSONArray trades = game == null ? new JSONArray() : game.optJSONArray("trades");
			b.append("<ul>");
			for (int i = 0; i < trades.length(); i++) {
				JSONObject t = trades.getJSONObject(i);
				JSONObject seller = store.user(t.optString("seller"));
				b.append("<li>").append(esc(t.optString("title"))).append(": ").append(t.optInt("price")).append(" gold, from ")
						.append(esc(seller == null ? "?" : seller.optString("nickname"))).append("</li>");
			}
			b.append(trades.length() == 0 ? "<li>Nothing for sale.</li>" : "").append("</ul>");
			break;
		default: // gold
			title = "My gold";
			JSONObject u = store.me(r);
			if (u == null) {
				b.append("<p>Log in to see your gold.</p>");
			} else {
				b.append("<p>").append(esc(u.optString("nickname"))).append(" has <b>").append(u.optInt("gold"))
						.append("</b> gold.</p><p>Days checked in: ").append(u.optInt("checkin_days")).append("</p>");
			}
			break;
		}
		return new Html(html(title, b.toString()));
	}

	private static void articles(StringBuilder b, JSONObject game, String key) throws JSONException {
		JSONArray list = game.optJSONArray(key);
		for (int i = 0; i < list.length(); i++) {
			JSONObject a = list.getJSONObject(i);
			b.append("<h3>").append(esc(a.optString("title"))).append("</h3><p>").append(esc(a.optString("content"))).append("</p>");
		}
		if (list.length() == 0) {
			b.append("<p>No guides yet.</p>");
		}
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
				+ esc(title) + "</h1>" + body + "</body></html>";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
