/*
 * Keeps the custom-action list in the static customActions, loaded from preferences by the
 * constructor and replaced from server JSON by saveCustomActions. When the stored last-update time
 * is absent or more than a day old, the constructor starts fetchMetaData, whose result comes back
 * through AppListCallback into processJson; otherwise it only retries the icon download. Both
 * process methods parse a response, store app metas, custom actions, remote settings and hot
 * packages, then broadcast ATTENTION_APP.
 */
package com.beldavio.appexpert;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.baidu.location.e;
import com.beldavio.wxjj.task.MetaDataTaskFactory;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.StatisticsUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class CustomActionManager {
    /**
     * Raw list of CustomActionInfo shared by all callers; it stays null until the constructor or a
     * newer cf version assigns a parsed list, and it is replaced whole rather than edited.
     */
    public static List customActions;

    static {
        customActions = null;
    }

    public CustomActionManager() {
        long ms = 0;
        long timeDiff = 0;

        try {
            GlobalApplication app = GlobalApplication.instance;

            final SharedPreferences internalPref = app.getSharedPreferences("appexpert.pkgpref.appmeta", Context.MODE_PRIVATE);
            // The last-update time lives in a different preferences file from the cached actions;
            // 0 means it was never recorded.
            ms = internalPref.getLong("ChErRY#LASTUPDATE", 0);

            final SharedPreferences prefs = app.getSharedPreferences("appexpert.pkgpref.cf", Context.MODE_PRIVATE);
            String jsonVal = prefs.getString("CustomActionsJson", null);

            customActions = AppHelper.parseActionsFromString(jsonVal);

            timeDiff = System.currentTimeMillis() - ms;
            AppHelper.logDebug("lastUpdate=" + ms + ", diff=" + timeDiff);

            // refresh meta data when never fetched or older than one day
            if (ms == 0 || timeDiff > (1 * 24 * 3600 * 1000)) {
                AppHelper.logDebug(timeDiff + " ms since last update, download meta data again. ");

                fetchMetaData();

                // Only on the refresh path, a non-null location client gets a new option object;
                // e() runs when c() is false, then c() is checked again and b() runs only if it is
                // now true, steps the log lines call start and request.
                e locClient = app.locationClient;
                Log.i(GlobalApplication.logTag, String.format("setLocationOption"));
                if (locClient != null) {
                    com.baidu.location.k option = new com.baidu.location.k();
                    option.a();
                    option.a("bd09ll");
                    option.c("com.baidu.location.service_v2.9");
                    option.e();
                    option.b("all");
                    option.b();
                    option.c();
                    option.d();
                    option.f();
                    locClient.a(option);
                }
                if (locClient != null && !locClient.c()) {
                    Log.i(GlobalApplication.logTag, String.format("startLocation"));
                    locClient.e();
                }

                if (locClient != null && locClient.c()) {
                    Log.i(GlobalApplication.logTag, String.format("requestLocation"));
                    locClient.b();
                } else {
                    Log.d(GlobalApplication.logTag, "0 locClient is null or not started");
                }
            } else {
                retryIconDownload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan that returns the first action whose bitMask equals flag.mask exactly, or null
     * for a null, empty or unmatched list; for F_MSG (64), bitMask 192 does not match.
     */
    public static CustomActionInfo findActionFor(FeatureFlag flag) {
        CustomActionInfo result = null;
        if (customActions != null && !customActions.isEmpty()) {
            List actions = customActions;
            Iterator iterator = actions.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                CustomActionInfo c = (CustomActionInfo) iterator.next();
                if (c.bitMask != flag.mask)
                    continue;
                result = c;
                break;
            } while (true);
        }
        return result;
    }

    public static void fetchMetaData() {
        try {
            // The task reports back through AppListCallback, which hands a non-empty result to
            // processJson; the statistics event is logged only when a task was created.
            MetaDataTaskFactory factory = MetaDataTaskFactory.create(GlobalApplication.instance, new AppListCallback());
            if (factory != null) {
                StatisticsUtils.onEvent(GlobalApplication.instance, "Api_App_All");
                TaskExecutor.execute((AsyncTask) factory, new Object[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void processJson(String jsonString) {
        long ms = System.currentTimeMillis();
        try {
            JSONObject jsonObj = new JSONObject(jsonString);

            AppHelper.updateAppMetas(jsonObj, ms, true);
            // saveCustomActions rethrows its failures, such as a response without data or cf, so
            // the later saves and the broadcast are skipped and the exception is printed below.
            saveCustomActions(jsonObj);
            AppHelper.saveRemoteSettings(jsonObj);
            AppHelper.saveHotPackages(jsonObj);

            Intent attentionApp = new Intent("com.beldavio.wxjj.action.ATTENTION_APP");
            GlobalApplication.instance.sendBroadcast(attentionApp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void processJsonWithParams(String jsonString, HashMap map) {
        long ms = System.currentTimeMillis();
        try {
            JSONObject jsonObj = new JSONObject(jsonString);

            AppHelper.updateAppMetaBiz(jsonObj, ms, true, map);
            saveCustomActions(jsonObj);
            AppHelper.saveRemoteSettings(jsonObj);
            AppHelper.saveHotPackages(jsonObj);

            Intent attentionApp = new Intent("com.beldavio.wxjj.action.ATTENTION_APP");
            GlobalApplication.instance.sendBroadcast(attentionApp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void saveCustomActions(JSONObject json) {
        try {
            SharedPreferences customActionPref = GlobalApplication.instance.getSharedPreferences("appexpert.pkgpref.cf", Context.MODE_PRIVATE);
            SharedPreferences.Editor customActionEditor = customActionPref.edit();
            // A version never stored reads as -1, and optInt gives 0 for a missing cf_ver, so the
            // first cf received is saved; with 3 stored, cf_ver 4 parses, stores and downloads,
            // while cf_ver 3 only retries icons.
            int currentVer = customActionPref.getInt("CustomActionsVersion", -1);

            JSONObject dataObj = json.optJSONObject("data");
            JSONObject cf = dataObj.optJSONObject("cf");
            try {
                int newVer = cf.optInt("cf_ver");

                if (newVer > currentVer) {
                    customActions = AppHelper.parseActions(cf);
                    customActionEditor.putInt("CustomActionsVersion", newVer);
                    // Version and JSON go into one synchronous commit, so the JSON the constructor
                    // reads back matches the stored version.
                    customActionEditor.putString("CustomActionsJson", cf.toString());
                    customActionEditor.commit();

                    downloadIcons();
                } else {
                    retryIconDownload();
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Exception e) {
            throw e;
        }
    }

    private static void retryIconDownload() {
        try {
            AppHelper.logDebug("Try to retry download custom action icons...");
            downloadIcons();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the icon of each action in list order into one array and runs a single
     * IconDownloadTask over all of them; nothing happens while customActions is null.
     */
    private static void downloadIcons() {
        if (customActions != null) {
            String[] icons = new String[customActions.size()];
            for (int i = 0; i < customActions.size(); i++) {
                CustomActionInfo info = (CustomActionInfo) customActions.get(i);
                icons[i] = info.icon;
            }
            TaskExecutor.execute(new IconDownloadTask(), icons);
        }
    }
}
