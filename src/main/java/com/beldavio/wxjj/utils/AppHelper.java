/*
 * Keeps the app's small persistent stores in private SharedPreferences files: remote settings, hot
 * keywords, search history, per-package app metadata, hot packages, app details, shot flags and
 * the shortcut flag. It also turns an AppInfo's feature bits into ordered display items and
 * section titles, and holds UI, network, memory-cleanup and sharing helpers. The app-metadata
 * store is the hub. updateAppMetaBiz writes one JSON entry per package key plus a long timestamp
 * key, loadAllAppMetas and loadAllAppMetasList read the entries back with filters, and
 * getGroupTitles and buildDisplayItems decide what each entry shows. Methods that take no Context
 * reach storage through GlobalApplication.instance, so it must be set before they are called.
 */
package com.beldavio.wxjj.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

import com.beldavio.appexpert.CustomActionInfo;
import com.beldavio.appexpert.FeatureFlag;
import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.AppPaths;
import com.beldavio.appexpert.R;
import com.beldavio.appexpert.ToastOverlayView;
import com.beldavio.wxjj.entity.AppDetail;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.model.HotKeywordList;
import com.beldavio.wxjj.model.RemoteSettings;
import com.beldavio.wxjj.net.NetworkState;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppHelper {
	
	/**
	 * Cache of package names that resolve the HOME intent, filled by getHomePackages and shared by
	 * getTopPackageName and freeMemory. Emptiness doubles as the "not loaded" test, so an empty
	 * query result is queried again on the next call.
	 */
	private static List homePackages = new ArrayList();

	/**
	 * Time in milliseconds of the previous isDoubleClick call, shared by every caller. Because it
	 * starts at 0, the first call sees a huge gap and returns false.
	 */
	private static Long lastClickTime = 0L;
	
	/**
	 * commit() writes synchronously. Any exception, such as a null rootObject or an unset
	 * application instance, is printed and dropped, so the caller gets no sign that nothing was
	 * stored.
	 */
	public static void saveRemoteSettings(JSONObject rootObject) {
		try {
			SharedPreferences sp = GlobalApplication.instance
					.getSharedPreferences("appexpert.pkgpref.st", Context.MODE_PRIVATE);
			sp.edit().putString("RemoteSettings", rootObject.toString())
					.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts from a default RemoteSettings so the result is never null. A missing or empty stored
	 * string, or a parse failure, leaves that default in place. Only a non-empty stored string
	 * goes through RemoteSettings.fromJson.
	 */
	public static RemoteSettings getRemoteSettings() {
		RemoteSettings rs = new RemoteSettings();
		try {
			SharedPreferences sp = GlobalApplication.instance
					.getSharedPreferences("appexpert.pkgpref.st", Context.MODE_PRIVATE);
			String jsonString = sp.getString("RemoteSettings", "");
			if (!TextUtils.isEmpty(jsonString)) {
				JSONObject jsonObject = new JSONObject(jsonString);
				rs = RemoteSettings.fromJson(jsonObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rs;
	}

	public static void saveHotList(String json) {
		Context c = GlobalApplication.instance;
		// An empty or null json is ignored rather than clearing the key, so the previously stored
		// hot list stays readable by loadHotList.
		if (c != null && !TextUtils.isEmpty(json)) {
			SharedPreferences sp = c
					.getSharedPreferences("appexpert.pkgpref.search", Context.MODE_PRIVATE);
			sp.edit().putString("hot", json).commit();
		}
	}

	/**
	 * Returns null, not an empty list, when there is no application context or nothing is stored,
	 * so callers must null-check.
	 */
	public static List loadHotList() {
		Context c = GlobalApplication.instance;
		List<HotKeywordList> hkls = null;
		if (c != null) {
			SharedPreferences sp = c
					.getSharedPreferences("appexpert.pkgpref.search", Context.MODE_PRIVATE);
			String json = sp.getString("hot", null);
			if (!TextUtils.isEmpty(json)) {
				hkls = HotKeywordList.parse(json);
			}
		}

		return hkls;
	}

	/**
	 * Joins the entries into one string with the separator literal between them, e.g. ["a","b"]
	 * becomes "a" + separator + "b". A null or empty list removes the key instead, so
	 * loadSearchHistory then returns null. Every element must be a String or the cast throws
	 * ClassCastException. An entry that itself contains the separator comes back as two entries.
	 */
	public static void saveSearchHistory(List history) {
		Context c = GlobalApplication.instance;
		if (c != null) {
			SharedPreferences sp = c
					.getSharedPreferences("appexpert.pkgpref.search", Context.MODE_PRIVATE);
			if (history != null && !history.isEmpty()) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < history.size(); i++) {
					if (i > 0) {
						sb.append("WYSPLIT");
					}
					String h = (String) history.get(i);
					sb.append(h);
				}
				sp.edit().putString("history", sb.toString()).commit();
			} else {
				sp.edit().remove("history").commit();
			}
		}
	}

	/**
	 * Reverses saveSearchHistory by splitting on the same literal, keeping the stored order.
	 * String.split drops trailing empty pieces, so an empty last entry is lost on reload.
	 */
	public static List loadSearchHistory() {
		Context c = GlobalApplication.instance;
		List<String> history = null;
		if (c != null) {
			SharedPreferences sp = c
					.getSharedPreferences("appexpert.pkgpref.search", Context.MODE_PRIVATE);
			String his = sp.getString("history", null);
			if (!TextUtils.isEmpty(his)) {
				history = new ArrayList();
				String[] arr = his.split("WYSPLIT");
				for (String h : arr) {
					history.add(h);
				}
			}
		}
		return history;
	}

	/**
	 * Takes the last segment of the URL path after splitting on either slash kind, then rebuilds
	 * name and extension from its dot-separated pieces. Example: path "/dl/app.v2.apk" gives last
	 * segment "app.v2.apk", pieces [app, v2, apk], name "app.v2", extension "apk", result
	 * "app.v2.apk". A last segment with no dot returns "". A path of only "/" splits to an empty
	 * array and also returns "".
	 */
	public static String getFileNameFromUrl(URL url) {
		String extensionSeparator = ".";
		String filename = "";
		String extension = "";

		String filePath = url.getPath();
		String[] pathContents = filePath.split("[\\\\/]");

		if (pathContents != null && pathContents.length > 0) {
			int pathContentsLength = pathContents.length;
			System.out.println("Path Contents Length: " + pathContentsLength);
			for (int i = 0; i < pathContents.length; i++) {
				System.out.println("Path " + i + ": " + pathContents[i]);
			}

			String lastPart = pathContents[pathContentsLength - 1];
			String[] lastPartContents = lastPart.split("\\" + extensionSeparator);

			if (lastPartContents != null && lastPartContents.length > 1) {
				int lastPartContentLength = lastPartContents.length;
				System.out.println("Last Part Length: " + lastPartContentLength);

				String name = "";
				for (int i = 0; i < lastPartContentLength; i++) {
					System.out.println("Last Part " + i + ": " + lastPartContents[i]);
					// Every piece but the final one goes into the name, with dots put back between
					// them but not after the last of them, so the extension separator is added
					// only once below.
					if (i < lastPartContents.length - 1) {
						name += lastPartContents[i];
						if (i < (lastPartContentLength - 2)) {
							name += extensionSeparator;
						}
					}
				}

				extension = lastPartContents[lastPartContentLength - 1];

				filename = name + extensionSeparator + extension;
				System.out.println("Name: " + name);
				System.out.println("Extension: " + extension);
				System.out.println("Filename: " + filename);

				return filename;

			} else {
				return "";
			}
		}

		return "";
	}

	/**
	 * Draws the text in place on the bitmap, which must be mutable for Canvas to accept it. Sizes
	 * scale by screen density. At density 2 the font is 32 px, the stroke 10 px, the left margin
	 * 40 px, and the baseline sits at height minus 38 (32 × 1.2 = 38.4, truncated).
	 */
	public static void drawWatermark(Context context, Bitmap bitmap, String text) {
		float scale = context.getResources().getDisplayMetrics().density;
		Canvas canvas = new Canvas(bitmap);

		int fontSize = (int) (16 * scale);

		// text color
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setARGB(210, 50, 50, 50);
		// text size in pixels
		paint.setTextSize(fontSize);
		paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
		// The first paint is a wide, dark, semi-transparent stroke that forms the outline. The
		// second paint fills the same glyphs in a lighter colour.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(scale * 5); // 描边宽度

		Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint2.setARGB(210, 180, 255, 0);
		paint2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));

		// text size in pixels
		paint2.setTextSize(fontSize);

		Rect bounds = new Rect();
		paint2.getTextBounds(text, 0, text.length(), bounds);
		int margin = (int) (20 * scale);
		int x = margin;
		int y = (int) (bitmap.getHeight() - fontSize * 1.2);

		// The stroke pass must come before the fill pass. Reversed, the wide stroke would paint
		// over the fill and hide most of it.
		canvas.drawText(text, x, y, paint); // 画图片描边部分
		canvas.drawText(text, x, y, paint2);
	}

	public static void startSpinning(View view) {
		startSpinAnimation(view);
	}

	/**
	 * Reads the default display's metrics through WindowManager, so the context must be able to
	 * supply the window service.
	 */
	public static DisplayMetrics getScreenMetrics(Context context) {
		DisplayMetrics screensize = new DisplayMetrics();
		WindowManager wm;
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(screensize);
		return screensize;
	}

	public static int dpToPx(DisplayMetrics dm, float dp) {
		// Adding 0.5 before the int cast rounds to nearest for positive values: 3 dp at density
		// 1.5 is 4.5, plus 0.5 gives 5.0, so 5 px; 10 dp at 1.5 gives exactly 15 px.
		int px = (int) (dp * dm.density + 0.5f);
		return px;
	}

	public static void stopAnimation(View view) {
		if (view != null) {
			view.clearAnimation();
		}
	}

	/**
	 * Writes one AppInfo as JSON under its package key. This is the same key space that
	 * loadAppMeta, removeAppMeta and updateAppMetaBiz use, so it replaces any existing entry for
	 * that package. A null appInfo does nothing.
	 */
	public static void saveAppMeta(Context c, AppInfo appInfo) {
		if (appInfo != null) {
			SharedPreferences sp = c.getSharedPreferences("appexpert.pkgpref.appmeta",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(appInfo.getPackageKey(), appInfo.toJson());
			editor.commit();
		}
	}

	public static boolean removeAppMeta(Context c, String pkg) {
		try {
			SharedPreferences sp = c.getSharedPreferences("appexpert.pkgpref.appmeta",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.remove(pkg);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The result is true on every path, including when the removal threw.
		return true;
	}

	/**
	 * Reads every entry in the app-metadata store except the timestamp key. It keeps parsed
	 * entries that are enabled, have non-zero flags and yield at least one group title, and tags
	 * each kept one with type 6. Returns null when there is no context or the store is empty, and
	 * an empty list when entries exist but none qualify. Order follows the map's key set, which
	 * has no defined order.
	 */
	public static ArrayList loadAllAppMetas() {
		Context c = GlobalApplication.instance;
		ArrayList<AppInfo> appInfos = null;
		if (c != null) {
			SharedPreferences sp = c.getSharedPreferences("appexpert.pkgpref.appmeta",
					Context.MODE_PRIVATE);

			if (sp.getAll() != null && !sp.getAll().isEmpty()) {
				appInfos = new ArrayList();
				Map<String, ?> apps = sp.getAll();
				Set<String> keys = apps.keySet();
				for (String key : keys) {
					// Each entry is parsed inside its own try, so one malformed value is skipped
					// without losing the rest.
					try {
						// The timestamp key holds a long written by updateAppMetaBiz. Skipping it
						// avoids a ClassCastException on the String cast below.
						if (!"ChErRY#LASTUPDATE".equals(key)) {
							String value = (String) apps.get(key);
							AppInfo appInfo = AppInfo.parse(value);
							if (appInfo != null && appInfo.enabled && appInfo.flags != 0) {
								List groupTitles = getGroupTitles(appInfo);
								if (groupTitles != null && !groupTitles.isEmpty()) {
									appInfo.type = 6;
									appInfos.add(appInfo);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		return appInfos;
	}

	/**
	 * Same filter as loadAllAppMetas but without the group-title check or the type tag. There is
	 * no per-entry try here, so one unreadable entry ends the whole call with an exception.
	 */
	public static List loadAllAppMetasList() {
		Context c = GlobalApplication.instance;
		ArrayList<AppInfo> appInfos = null;
		if (c != null) {
			SharedPreferences sp = c.getSharedPreferences("appexpert.pkgpref.appmeta",
					Context.MODE_PRIVATE);

			if (sp.getAll() != null && !sp.getAll().isEmpty()) {
				appInfos = new ArrayList();
				Map<String, ?> apps = sp.getAll();
				Set<String> keys = apps.keySet();
				for (String key : keys) {
					if (!"ChErRY#LASTUPDATE".equals(key)) {
						String value = (String) apps.get(key);
						AppInfo appInfo = AppInfo.parse(value);
						if (appInfo != null && appInfo.enabled && appInfo.flags != 0) {
							appInfos.add(appInfo);
						}
					}
				}
			}
		}

		return appInfos;
	}

	/**
	 * Builds boxed string-resource ids for section headers in a fixed order: fans board, message,
	 * guild, forum, rank, award. Flag presence comes from buildDisplayItems with no custom
	 * actions. Example: an app with only the message and forum bits set and no fans board yields
	 * [game_group_title_msg, game_group_title_forum].
	 */
	public static List getGroupTitles(AppInfo appInfo) {
		boolean msg = false, guild = false, forum = false, rank = false, award = false;
		List items = buildDisplayItems(appInfo, null);
		msg = listContainsFlag(items, FeatureFlag.F_MSG);
		guild = listContainsFlag(items, FeatureFlag.F_GUILT);
		forum = listContainsFlag(items, FeatureFlag.F_FORUM);
		rank = listContainsFlag(items, FeatureFlag.F_MEMBERRANK);
		award = listContainsFlag(items, FeatureFlag.F_AWARD);

		List titles = new ArrayList();
		if (AppInfo.hasFansBoard(appInfo)){
			titles.add(R.string.game_group_title_fans);
		}
		if (msg){
			titles.add(R.string.game_group_title_msg);
		}
		if (guild){
			titles.add(R.string.game_group_title_guild);
		}
		if (forum) {
            titles.add(R.string.game_group_title_forum);
        }
		if (rank) {
            titles.add(R.string.game_group_title_rank);
        }
		if (award) {
            titles.add(R.string.game_group_title_award);
        }

		return titles;
	}

	/**
	 * Replaces the hot-package store with the entries in data.hotpkgs. When that array is missing
	 * or empty, nothing is cleared and the old list stays. A missing "data" object throws
	 * NullPointerException, which the outer catch swallows. Returns false on every path, so the
	 * result cannot be used to detect success.
	 */
	public static boolean saveHotPackages(JSONObject jsonObject) {
		try {
			// parse json
			JSONObject data = jsonObject.optJSONObject("data");
			JSONArray hotPkgs = data.optJSONArray("hotpkgs");
			if (hotPkgs != null && hotPkgs.length() > 0) {

				Context c = GlobalApplication.instance;
				SharedPreferences sp = c.getSharedPreferences("appexpert.pkgpref.appmeta.hot",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// The clear is committed before the loop. Entries written afterwards are therefore
				// the only ones left, even if some of them fail to parse and are skipped.
				editor.clear();
				editor.commit();
				for (int i = 0; i < hotPkgs.length(); i++) {
					try {
						JSONObject obj = hotPkgs.optJSONObject(i);
						AppInfo app = AppInfo.fromJson(obj);
						if (app != null && app != null) {
							sp = c.getSharedPreferences("appexpert.pkgpref.appmeta.hot",
									Context.MODE_PRIVATE);
							editor = sp.edit();
							// Entries that share a hot key overwrite each other, so the last one
							// in the array wins.
							editor.putString(app.getHotKey(), app.toJson());
							editor.commit();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * Reads every hot-store entry and tags each parsed one with type 2. An empty store gives an
	 * empty list. Null comes back only when an exception escapes the per-entry handling, for
	 * example when the application instance is null.
	 */
	public static List loadHotAppMetas() {
		Context c = GlobalApplication.instance;
		List<AppInfo> appInfos = null;
						try{
			SharedPreferences sp = c.getSharedPreferences("appexpert.pkgpref.appmeta.hot",
					Context.MODE_PRIVATE);
							appInfos = new ArrayList();
			Map<String, ?> apps = sp.getAll();
			Set<String> keys = apps.keySet();
				for (final String key : keys) {
					try {
								String value = (String) apps.get(key);
								AppInfo appInfo = AppInfo.parse(value);
								if (appInfo != null) {
									appInfo.type = 2;
                                    appInfos.add(appInfo);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
                            }
		 }catch(Exception ee)
                    {
                        appInfos = null;
                ee.printStackTrace();
            }



		return appInfos;
	}

	/**
	 * Passes no installed-package map, so every package in the response is written; checkAll
	 * becomes resetAll.
	 */
	public static boolean updateAppMetas(JSONObject jsonObject, long installed,
			boolean checkAll) {
		return updateAppMetaBiz(jsonObject, installed, checkAll, null);
	}

	/**
	 * For each object in data.pkgs, writes a fresh AppInfo under its package key while keeping the
	 * isNew flag of any existing entry. A package with no stored entry starts as new. With
	 * resetAll, every package is processed, the timestamp key is then set to installed, and the
	 * method returns false. Without resetAll, it stops after the first package it writes and
	 * returns true only if reading it back gives lastUpdate equal to installed. An empty or
	 * missing pkgs array returns false.
	 */
	public static boolean updateAppMetaBiz(JSONObject jsonObject, long installed,
			boolean resetAll, HashMap installedPkgs) {
		boolean result = true;
		Context c = GlobalApplication.instance;
		SharedPreferences sp = c.getSharedPreferences("appexpert.pkgpref.appmeta",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		try {
			// parse json
			JSONObject data = jsonObject.optJSONObject("data");
			JSONArray pkgs = data.optJSONArray("pkgs");
			if (pkgs != null && pkgs.length() > 0) {

				for (int i = 0; i < pkgs.length(); i++) {
					try {
						JSONObject obj = pkgs.optJSONObject(i);
						String pattern = obj.optString("pkg");
						boolean needUpdate = true;
						// A null or empty map turns filtering off, so every package in the
						// response counts as installed.
						if (installedPkgs != null && !installedPkgs.isEmpty()) {
							if (installedPkgs.get(pattern) == null) {
								needUpdate = false;
							}
						}

						if (!needUpdate) {
							continue;
						}
						// The stored entry is read before the new one overwrites it. This is the
						// only way the isNew flag survives a refresh.
						AppInfo existItem = loadAppMeta(c, pattern);
						boolean isNew = true;
						if (existItem != null) {
							isNew = existItem.isNew;
						}
						AppInfo app = AppInfo.fromJson(obj);
						app.isNew = isNew;
						editor.putString(app.getPackageKey(), app.toJson());
						editor.commit();
						// only the first matching package is checked when not resetting all
						if (!resetAll) {
							// Re-reads from the store, so the comparison checks what was actually
							// committed rather than the in-memory object.
							app = loadAppMeta(c, pattern);

							if (app == null || app.lastUpdate != installed) {
                                return false;

                            }
							return result;
                        }
					} catch (Exception e) {
						// A failure on one package is logged and the loop moves on. In non-reset
						// mode that means the next package becomes the one that gets checked.
						logWithCaller("com.beldavio.wxjj", e);
					}
				}

			}
		} catch (Exception e) {
			// Failures outside the per-package handling, such as a missing "data" object, go to
			// the caller. The finally block still runs first.
			throw e;
		} finally {
			// Because this sits in finally, the timestamp is stamped in reset mode even when the
			// loop was cut short by an exception.
			if (resetAll) {
				editor.putLong("ChErRY#LASTUPDATE", installed);
				editor.commit();
			}
		}

		return false;
	}

	public static boolean listContainsFlag(List items, FeatureFlag flag) {
		boolean contains = false;
		// Enum constants are singletons, so == is enough. Null entries are skipped. Any
		// non-FeatureFlag element throws ClassCastException, and a null list throws
		// NullPointerException.
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			FeatureFlag f = (FeatureFlag) iterator.next();
			if (f != null) {
				if (f == flag) {
					contains = true;
					break;
				}
			}

		}
		return contains;
	}

	// load Appmetas
	public static AppInfo loadAppMeta(Context c, String id) {
		// Returns null for a missing, empty or unparseable entry. Asking for the timestamp key
		// throws ClassCastException inside the try, which is caught, so that also returns null.
		AppInfo appInfo = null;
		try {
			SharedPreferences sp = c.getSharedPreferences("appexpert.pkgpref.appmeta",
					Context.MODE_PRIVATE);
			String value = sp.getString(id, null);
			if (!TextUtils.isEmpty(value)) {
				appInfo = AppInfo.parse(value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return appInfo;
	}

	public static String buildNotifierKey(NotifyInfo notifier) {
		// Gives "NOTIFIER|<type>|<id>". buildNotifierId builds the same shape with the type fixed
		// to "1": key 42 gives "NOTIFIER|1|42", matching a notifier whose type prints as 1 and
		// whose id is 42.
		return "NOTIFIER" + "|" + notifier.type
				+ "|" + notifier.id;
	}

	public static String buildNotifierId(long key) {
		return "NOTIFIER" + "|" + "1" + "|"
				+ key;
	}

	/**
	 * Starts a rotation animation on the given view.
	 * 
	 * @param refreshView
	 *            the view to apply the animation
	 */
	public static void startSpinAnimation(final View refreshView) {
		// Rotates two full turns every 1200 ms about the view's own centre, at constant speed,
		// restarting forever until stopAnimation clears it. A null view is ignored.
		if (refreshView != null) {
			final Interpolator interpolator = new LinearInterpolator();
			final Animation rotateAnimation = new RotateAnimation(0.0f, 720.0f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setInterpolator(interpolator);
			rotateAnimation.setDuration(1200L);
			rotateAnimation.setRepeatMode(Animation.RESTART);
			rotateAnimation.setRepeatCount(Animation.INFINITE);
			refreshView.startAnimation(rotateAnimation);
		}
	}

	/**
	 * Flags are keyed by the caller's id in their own preferences file. isShotPending reads them
	 * back inverted.
	 */
	public static void saveShotFlag(Context context, String id, boolean shot) {
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences("appexpert.pkgpref.shot",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean(id, shot);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isShotPending(Context context, String id) {
		boolean ret = false;
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences("appexpert.pkgpref.shot",
					Context.MODE_PRIVATE);
			// An id that was never saved reads as false, so it counts as pending. On any exception
			// ret stays false, so the method reports not pending.
			boolean shot = sharedPreferences.getBoolean(id, false);
			ret = !shot;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/*
	 * 判断2次点击间连 */
	public static boolean isDoubleClick() {
		// Returns true when called within 500 ms of the previous call. Every call updates the
		// stored time, so taps 300 ms apart return false, true, true. The static field is not
		// synchronized.
		boolean flag;
		Long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime < 500) {
			lastClickTime = currentTime;
			flag = true;
		} else {
			lastClickTime = currentTime;
			flag = false;
		}
		return flag;
	}

	public static boolean ensureDirectory(String path) {
		// Returns true when the path already exists, even if it is a regular file, or when mkdirs
		// creates it. Only a failed mkdirs gives false.
		boolean bFlag = true;
		File dir = new File(path);
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				logWithCaller("com.beldavio.wxjj", "Problem creating folder " + path);
				bFlag = false;
			}
		}
		return bFlag;
	}

	public static String[] splitAksKey(String aksKey) {
		String[] aks = null;
		try {
			// Splits at the first occurrence of the marker literal into the text before it and the
			// text after it, so "<a>" + marker + "<b>" gives [a, b]. An empty input or one without
			// the marker returns null.
			if (!TextUtils.isEmpty(aksKey) && aksKey.contains("&aksjdfhuwe=")) {
				aks = new String[2];
				aks[0] = aksKey.substring(0, aksKey.indexOf("&aksjdfhuwe="));
				aks[1] = aksKey.substring(aksKey.indexOf("&aksjdfhuwe=")
						+ "&aksjdfhuwe=".length(), aksKey.length());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return aks;
	}

	public static boolean isMobileNetwork() {
		boolean ret = false;
		Context c = GlobalApplication.instance;
		// Only the MOBILE network type gives true. Every other type, including no network, falls
		// to default and gives false.
		switch (NetworkState.getNetworkType(c)) {
		case MOBILE:
			ret = true;
			break;

		default:
			break;
		}

		return ret;
	}

	public static String md5(final String s) {
		try {
			// BigInteger with signum 1 treats the digest bytes as unsigned, and %032x left-pads
			// with zeros, so the result is always 32 hex characters even when the digest starts
			// with zero bytes. getBytes uses the platform default charset, and a null input throws
			// NullPointerException uncaught.
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = s.getBytes();
			digest.update(bytes, 0, bytes.length);
			return String.format("%1$032x", new BigInteger(1, digest.digest()));
		} catch (NoSuchAlgorithmException e) {
			// shouldn't happen
			e.printStackTrace();
		}
		return null;
	}

	public static String buildOptimizeToast(Context c, Long released) {
		String s = "";
		long tm = readMemTotal();
		// released is in bytes and readMemTotal is in kB, so released is first scaled to kB.
		// Example: 104857600 bytes is 102400 kB; against 2048000 kB total, 102400 × 100 / 2048000
		// gives 5 percent. Anything that rounds down to 0 is shown as 1 percent.
		int pct = (int) (released.longValue() / 1024F * 100F / tm);
		if (pct <= 0) {
			pct = 1;
		}
		s = c.getString(R.string.toast_optimize,
				String.format("%.2f", (double) (((double) (released
						.longValue() / 1024) / 1024))), pct);
		return s;
	}

	/**
	 * Reads only the first line of /proc/meminfo, which on Linux is MemTotal in kB, and strips
	 * every non-digit: "MemTotal: 2048000 kB" becomes 2048000. Any failure returns 0.
	 */
	private static long readMemTotal() {
		long memTotal = 0;
		try {
			FileReader fr = new FileReader("/proc/meminfo");
			BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
			String str2 = localBufferedReader.readLine();
			localBufferedReader.close();

			str2 = str2.replaceAll("[^0-9]", "");
			logWithCaller("MEM", str2);
			memTotal = Long.parseLong(str2);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return memTotal;
	}

	public static boolean containsAppMeta(AppInfo appInfo) {
		// Compares against the filtered list from loadAllAppMetas. An entry that is stored but
		// disabled, has zero flags or has no group titles is therefore reported as absent.
		List origins = loadAllAppMetas();
		if (origins == null) {
			return false;
		}

		if (origins == null || origins.isEmpty()) {
			return false;
		}

		for (Iterator iterator = origins.iterator(); iterator.hasNext();) {
			AppInfo origin = (AppInfo) iterator.next();
			if (origin != null)
				if (origin.equals(appInfo)) {
					return true;
				}
		}

		return false;
	}

	public static void logWithCaller(String tag, Object content) {
		// Nothing is logged unless AppPaths.debugEnabled is set.
		if (AppPaths.debugEnabled) {
			// Prefixes the message with the method name and line number of stack frame 3. Which
			// frame that is depends on how the runtime builds the trace, and calls made through
			// logDebug add one more frame.
			String caller = Thread.currentThread().getStackTrace()[3]
					.getMethodName()
					+ "():"
					+ Thread.currentThread().getStackTrace()[3]
							.getLineNumber() + "> ";
			Log.d(tag, caller + content);
		}
	}

	public static void logDebug(Object content) {
		logWithCaller("com.beldavio.wxjj", content);
	}

	/**
	 * Comma-joins the appIds of the entries that loadAllAppMetas keeps, skipping empty ids: ids
	 * "a", "", "b" give "a,b". Returns null when no entry qualifies, and "" when entries qualify
	 * but all their ids are empty.
	 */
	public static String joinCustomKeys() {
		String custom = null;
		try {
			List metas = loadAllAppMetas();
			if (metas != null && !metas.isEmpty()) {

				StringBuffer sb = new StringBuffer();
				for (Iterator iterator = metas.iterator(); iterator.hasNext();) {
					AppInfo app = (AppInfo) iterator.next();
					if (app != null && !TextUtils.isEmpty(app.appId)) {
						// TextUtils.isEmpty reads the buffer as a CharSequence, so this is true
						// only before the first id is appended, which keeps a comma off the front.
						if (TextUtils.isEmpty(sb)) {
							sb.append(app.appId);
						} else {
							sb.append(",").append(app.appId);
						}
					}
				}

				custom = sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return custom;
	}

	/**
	 * Returns the first entry from loadAllAppMetasList that AppInfo.isEligible accepts, or null.
	 * Since the list comes from a map's key set, "first" has no stable meaning between runs.
	 */
	public static AppInfo findFirstEligibleApp() {
		AppInfo first = null;
		List installedWithMsg = AppHelper.loadAllAppMetasList();
		if (installedWithMsg != null && !installedWithMsg.isEmpty()) {
			for (int i = 0; i < installedWithMsg.size(); i++) {
				AppInfo appInfo = (AppInfo) installedWithMsg.get(i);
				if (!AppInfo.isEligible(appInfo)) {
					continue;
				}

				first = appInfo;
				break;
			}
		}

		return first;
	}

	public static PackageInfo getPackageInfo(Context c, String pkg) {
		PackageInfo info = null;
		PackageManager pm = c.getPackageManager();

		try {
			// GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but kept their
			// data. A package that cannot be found gives null after the stack trace is printed.
			info = pm.getPackageInfo(pkg, PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return info;
	}

	public static Fragment findPagerFragment(FragmentActivity activity, ViewPager pager, int position) {
		Fragment fragment;
		try {
			// tag used by FragmentPagerAdapter for its pages
			String tag = "android:switcher:" + pager.getId() + ":" + position;
			// Finds only a page the adapter has already created. Pages never instantiated, or a
			// lookup failure, give null.
			fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
		} catch (Exception e) {
			e.printStackTrace();
			fragment = null;
		}
		return fragment;
	}

	public static String getTopPackageName(Context context) {
		String topPackage = "";
		try {
			// getRunningTasks is deprecated, and on newer Android versions it lists only the
			// caller's own tasks. An empty list throws inside the try and leaves the result "".
			List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
			// the home screen does not count as a top package
			if (!getHomePackages(context).contains(tasks.get(0).topActivity.getPackageName())) {
				topPackage = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
						.getRunningTasks(1).get(0).topActivity.getPackageName();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return topPackage;
	}

	public static String wrapWith(String text, String wrapper) {
		// Both branches build the same string: wrapWith("a", "'") gives "'a'".
		return TextUtils.isEmpty(text) ? wrapper + text + wrapper : wrapper + text + wrapper;
	}

	public static void showExitMessage(Context c) {
		try {
			showMessage(c, c.getString(R.string.msg_exit_message));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void showToastSafely(Context c, String message) {
		try {
			showMessage(c, message);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void showMessage(Context c, String message) {
		try {
			// Posting to the UI thread lets Activity callers show the toast from worker threads.
			// Other contexts create the Toast directly, which needs a Looper thread; failures are
			// caught and printed.
			if (c instanceof Activity) {
				final Activity activity = (Activity) c;
				activity.runOnUiThread(new ToastRunnable(c, message));
			} else {
				Toast.makeText(c, message, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void shareImage(Context c, String filePath, String title,
			String content) {
		String title1 = title;
		Uri imageUri = Uri.parse("file://" + filePath);
		List targetedShareIntents = new ArrayList();
		Boolean b = true;
		Boolean text = false;
		Intent shareIntent = new Intent(Intent.ACTION_SEND, null);
		shareIntent.addCategory(Intent.CATEGORY_DEFAULT);

		if (text) {
			shareIntent.setType("text/plain");
		} else if (b) {
			shareIntent.setType("image/*");
		}

		List resInfo = c.getPackageManager().queryIntentActivities(shareIntent, 0);
		Boolean hasX = false;
		if (!resInfo.isEmpty()) {
			for (Iterator i = resInfo.iterator(); i.hasNext();) {
				ResolveInfo info = (ResolveInfo) i.next();
				String packageName = info.activityInfo.packageName;
				String packageName2 = info.activityInfo.applicationInfo.className;
				String packageName3 = info.activityInfo.name;
				logWithCaller("com.beldavio.wxjj", "target share packge:" + packageName);
				logWithCaller("com.beldavio.wxjj", "target share name:" + packageName2);
				if (!(packageName.contains("com.sina.weibo")
						|| packageName.contains("com.netease.wb")
						|| packageName.contains("com.kaixin001.activity")
						|| packageName.contains("com.facebook.katana")
						|| packageName.contains("com.twitter.android")
						|| packageName.contains("com.cola.twisohu")
						|| packageName.contains("com.tencent.WBlog")
						|| packageName.contains("com.qzone")
						|| packageName.contains("com.renren.mobile.android")
						|| packageName.contains("com.tencent.mm")
						|| packageName.contains("com.android.email")
						|| packageName.contains("com.android.mms")
						|| packageName.contains("com.sonyericsson.conversations") || packageName
							.contains("com.baidu.tieba")
						|| packageName.contains("com.baidu.tieba_mini"))) {
					continue;
				}

				hasX = true;
				Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
				targetedShareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				targetedShareIntent.setType("image/*");
				targetedShareIntent.putExtra(Intent.EXTRA_TEXT, content);
				targetedShareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
				targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, title1);
				targetedShareIntent.setPackage(packageName);
				targetedShareIntent.setClassName(packageName, packageName3);
				targetedShareIntents.add(targetedShareIntent);
			}

			// Handlers resolved but none matched the list, so an overlay message is shown instead
			// of a chooser.
			if (!hasX) {
				ToastOverlayView msOv = new ToastOverlayView(c, "没找到分享的应用");
				msOv.show();
			} else {
				// createChooser takes a single base intent, so the first one is removed and the
				// rest are passed as initial intents. The chooser then lists exactly the matched
				// apps, each once.
				Intent chooserIntent = Intent.createChooser((Intent) targetedShareIntents
						.remove(0), title1);
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						(Parcelable[]) targetedShareIntents.toArray(new Parcelable[] {}));
				chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					c.startActivity(chooserIntent);
				} catch (ActivityNotFoundException e) {
					ToastOverlayView msOv = new ToastOverlayView(c,
							"没找到分享的应用");
					msOv.show();
				}
			}
		}
	}

	/**
	 * Both senders use the same action. sendPackageMsr always sends MSG 2 plus the package name,
	 * so a receiver tells the two apart by the MSG value.
	 */
	public static void sendMsrBroadcast(int progress) {
		Intent intent = new Intent("com.beldavio.wxjj.action.MSR");
		intent.putExtra("MSG", progress);
		GlobalApplication.instance.sendBroadcast(intent);
	}

	public static void sendPackageMsr(String packageName) {
		Intent intent = new Intent("com.beldavio.wxjj.action.MSR");
		intent.putExtra("MSG", 2);
		intent.putExtra("PACKAGENAME", packageName);
		GlobalApplication.instance.sendBroadcast(intent);
	}

	/**
	 * Reads free memory, calls a PackageManager method named freeStorage through reflection if one
	 * exists (failures are only logged), and requests garbage collection. It then kills the
	 * background processes of every running process holding a package outside the allowed prefixes
	 * or home packages. After 500 ms it reads free memory again and returns the absolute
	 * difference in bytes. killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission.
	 */
	public static long freeMemory(Context context, String pkgName) {
		String[] allowPkgs = new String[] { pkgName, context.getPackageName(),
				"com.google", "android", "com.android", "com.tencent.mm",
				"com.sina.weibo" };
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager ama = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		ama.getMemoryInfo(mi);
		long availMemBeforeExit = mi.availMem;

		final PackageManager packageManager = context.getPackageManager();
		Method[] methods = packageManager.getClass().getDeclaredMethods();
		for (Method m : methods) {
			if (m.getName().equals("freeStorage")) {
				// 参数1：希望预留的剩余空间，参数2：通知容器
				logWithCaller("com.beldavio.wxjj", "Optimized: freeStorage");
				try {
					m.invoke(packageManager, 0L, null);
				} catch (Exception e) {
					logWithCaller("com.beldavio.wxjj",
							"Optimized: freeStorage failed due to perimssion denied");
				}
				break;
			}
		}
		// 强制释放，杀进程
		System.gc();
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> allApps = am
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : allApps) {
			// 获取应用进程下的所以包，可能有多个
			String[] pkgList = appProcess.pkgList;
			for (int j = 0; j < pkgList.length; j++) {
				boolean allow = false;
				for (int i = 0; i < allowPkgs.length; i++) {
					// Matching is by prefix, so "com.android" also covers every package whose name
					// starts with it. Example: a process whose only package matches no prefix and
					// is not a home app is killed by process name.
					if (pkgList[j].startsWith(allowPkgs[i])) {
						allow = true;
						break;
					}

					// 是桌面
					if (isHomePackage(context, pkgList[j])) {
						allow = true;
						break;
					}
				}

				if (!allow) {
					logWithCaller("com.beldavio.wxjj", "Killing " + pkgList[j]);
					am.killBackgroundProcesses(appProcess.processName);
					// The kill targets the whole process, so its remaining packages are not
					// examined.
					break;
				} else {
					logWithCaller("com.beldavio.wxjj", "Ignored Killing " + pkgList[j]);
				}

			}

		}

		try {
			// The second memory reading is taken 500 ms later; an interrupt just ends the wait
			// early.
			Thread.sleep(500L);
		} catch (InterruptedException e) {
		}
		ama.getMemoryInfo(mi);
		long availMemAfterExit = mi.availMem;
		// Math.abs makes the result positive even when free memory dropped during the run.
		long released = Math.abs(availMemAfterExit - availMemBeforeExit);
		logWithCaller("com.beldavio.wxjj", "Optimized : before " + availMemBeforeExit
				+ ", after " + availMemAfterExit + ", diff=" + released);
		return released;
	}

	private static boolean isHomePackage(Context context, String pkgName) {
		List<String> list = getHomePackages(context);
		return list.contains(pkgName);
	}

	private static List getHomePackages(Context context) {
		// Callers get the shared cached list itself, not a copy, and the fill is not synchronized.
		if (homePackages != null && !homePackages.isEmpty()) {
			return homePackages;
		}

		PackageManager pm = context.getPackageManager();

		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);

		for (ResolveInfo resolveInfo : resolveInfos) {
			homePackages.add(resolveInfo.activityInfo.packageName);
		}

		return homePackages;
	}

	public static boolean hasFlag(AppInfo pkg, FeatureFlag flag) {
		boolean exist = false;
		// Tests the bit at the flag's ordinal position, not flag.mask. For ordinal 3 the mask is
		// 8, and flags 0b1010 give 8 & 10 = 8 > 0, so true. Reordering FeatureFlag constants
		// changes which stored bit this reads.
		if (pkg != null && flag != null && (pkg.flags & (1L << flag.ordinal())) > 0) {
			exist = true;
		}

		return exist;
	}

	public static boolean isCustomFlag(FeatureFlag flag) {
		boolean custom = false;
		// Relies on F_CUSTOM0 through F_CUSTOM15 being declared together; both ends are inclusive.
		// A null flag throws NullPointerException.
		if (flag.ordinal() >= FeatureFlag.F_CUSTOM0.ordinal()
				&& flag.ordinal() <= FeatureFlag.F_CUSTOM15.ordinal()) {
			custom = true;
		}

		return custom;
	}

	/**
	 * A flag is shown only when its mask is present both in the allowed set and in pkg.flags. The
	 * allowed set adds the masks of all flags declared before F_CUSTOM0 plus every positive
	 * custom-action bitMask; addition matches a bitwise OR only while those masks are distinct
	 * bits. With null actions, only the built-in masks count. A null pkg throws
	 * NullPointerException.
	 */
	public static List buildDisplayItems(AppInfo pkg, List actions) {
		List flags = new ArrayList();
		long current = pkg.flags;
		long validBitFlags = 0;
		for (FeatureFlag flag : FeatureFlag.values()) {
			if (flag.ordinal() < FeatureFlag.F_CUSTOM0.ordinal()) {
				validBitFlags += flag.mask;
			}
		}

		if (actions != null && actions.size() > 0) {
			for (Iterator iterator = actions.iterator(); iterator.hasNext();) {
				CustomActionInfo action = (CustomActionInfo) iterator.next();
				System.out.println("mask=" + action.bitMask);
				if (action.bitMask > 0) {
					validBitFlags += action.bitMask;
				}
			}
		}

		FeatureFlag[] values = FeatureFlag.values();
		FeatureFlag off = null;
		FeatureFlag msg = null;
		FeatureFlag guild = null;
		FeatureFlag forum = null;
		FeatureFlag walkthru = null;
		FeatureFlag dailySign = null;

		// Message, guild, forum, walkthrough, optimize and daily-sign are held back so they can be
		// placed at fixed positions; every other matching flag keeps enum order.
		for (FeatureFlag flag : values) {
			long c = validBitFlags & current & flag.mask;
			if (c != 0) {
				if (flag == FeatureFlag.F_OPTIMIZE) {
					off = flag;
					continue;
				}

				if (flag == FeatureFlag.F_MSG) {
					msg = flag;
					continue;
				}

				if (flag == FeatureFlag.F_GUILT) {
					guild = flag;
					continue;
				}

				if (flag == FeatureFlag.F_FORUM) {
					forum = flag;
					continue;
				}

				if (flag == FeatureFlag.F_WALKTHROUGH) {
					walkthru = flag;
					continue;
				}

				if (flag == FeatureFlag.F_DAILYSIGN) {
					dailySign = flag;
					continue;
				}
				flags.add(flag);
			}
		}

		// Each held-back flag is inserted at index 0 in reverse, so the front ends up as message,
		// guild, forum, walkthrough. Optimize and daily-sign go last, and a fans board goes before
		// everything. Example: message, forum, optimize and one other flag X give [message, forum,
		// X, optimize].
		if (walkthru != null) {
			flags.add(0, walkthru);
		}

		if (forum != null) {
			flags.add(0, forum);
		}

		if (guild != null) {
			flags.add(0, guild);
		}

		if (msg != null) {
			flags.add(0, msg);
		}

		if (off != null) {
			flags.add(off);
		}

		if (dailySign != null) {
			flags.add(dailySign);
		}

		if (AppInfo.hasFansBoard(pkg)) {
			flags.add(0, FeatureFlag.F_CHANGBA_BOARD);
		}

		return flags;
	}

	/**
	 * Returns null for invalid or null JSON, and also when there are no actions, because
	 * parseActions returns null for an empty result.
	 */
	public static List parseActionsFromString(String extraString) {
		List actions = null;
		try {
			JSONObject jsonObject = new JSONObject(extraString);
			actions = parseActions(jsonObject);
		} catch (Exception e) {
		}

		return actions;
	}

	/**
	 * Each element of "actions" maps bit to bitMask, url_base to biz, name to title and islogin to
	 * summary; absent fields become 0 or "". A non-object element gives a null obj, which throws
	 * and is skipped. A null jsonObject is caught by the outer handler, so the result is null
	 * rather than an empty list.
	 */
	public static List parseActions(JSONObject jsonObject) {
		List actions = new ArrayList();
		try {
			JSONArray jsonArray = jsonObject.optJSONArray("actions");
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						JSONObject obj = jsonArray.optJSONObject(i);
						CustomActionInfo action = new CustomActionInfo();
						action.bitMask = obj.optLong("bit");
						action.icon = obj.optString("icon");
						action.biz = obj.optString("url_base");
						action.title = obj.optString("name");
						action.summary = obj.optString("islogin");
						actions.add(action);
					} catch (Exception e) {
						logWithCaller("com.beldavio.wxjj", e);
					}
				}

			}
		} catch (Exception e) {
		}

		return actions.isEmpty() ? null : actions;
	}

	public static void saveAppDetail(AppInfo mAppInfo, String string) {
		Context c = GlobalApplication.instance;
		// The raw string is stored unparsed under the package key; an empty string is ignored, and
		// mAppInfo must not be null.
		if (c != null && !TextUtils.isEmpty(string)) {
			SharedPreferences sp = c.getSharedPreferences("appexpert.pkgpref.app.detail",
					Context.MODE_PRIVATE);
			sp.edit().putString(mAppInfo.getPackageKey(), string).commit();
		}

	}

	/**
	 * Returns null when there is no context, no AppInfo, no stored string, or when AppDetail.parse
	 * throws.
	 */
	public static AppDetail loadAppDetail(AppInfo packageinfo) {
		AppDetail appDetail = null;
		Context c = GlobalApplication.instance;
		if (c != null && packageinfo != null) {
			SharedPreferences sp = c.getSharedPreferences("appexpert.pkgpref.app.detail",
					Context.MODE_PRIVATE);
			String string = sp.getString(packageinfo.getPackageKey(), null);
			if (!TextUtils.isEmpty(string)) {
				try {
					appDetail = AppDetail.parse(string);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return appDetail;
	}

	public static HashMap getInstalledPackageMap(Context context) {
		// Maps each installed package name to itself. updateAppMetaBiz checks only key presence in
		// its installedPkgs filter, so this shape fits that use.
		HashMap pakages = new HashMap();
		PackageManager packageManager = context.getPackageManager();
		List packageInfos = packageManager.getInstalledPackages(0);
		for (int i = 0; i < packageInfos.size(); i++) {
			PackageInfo pkg = (PackageInfo) packageInfos.get(i);
			pakages.put(pkg.packageName, pkg.packageName);
		}

		return pakages;
	}

	public static boolean checkShortcutCreated() {
		SharedPreferences sp = GlobalApplication.instance.getSharedPreferences("appexpert.pkgpref.shortcut",
				Context.MODE_PRIVATE);
		// Works as test-and-set: it returns the previous value and always stores true, so the
		// first call returns false and every later call returns true.
		boolean isCreate = sp.getBoolean("iscreate", false);
		sp.edit().putBoolean("iscreate", true).commit();

		return isCreate;
	}

	public static int getQuietHourFlag() {
		// Returns 0 for hours 0 to 8 and 22 to 24 inclusive, and 1 otherwise: hour 8 gives 0, 9
		// gives 1, 21 gives 1, 22 gives 0. If TimeUtil.getHour throws, the result stays 1.
		int flag = 1;
		try {
			int hour = TimeUtil.getHour();
			if (hour >= 0 && hour <= 8) {
				flag = 0;
			}

			if (hour >= 22 && hour <= 24) {
				flag = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return flag;
	}

}
