/*
 * Holds process-wide static configuration: storage paths built once at class load from the
 * external storage root, plus mutable identity and version fields. initDeviceId fills the client
 * package, version name and version code from the PackageManager, then sets deviceId. It prefers a
 * value cached in the default SharedPreferences, and otherwise hashes the Settings.Secure Android
 * ID and caches that hash. deviceId stays null until initDeviceId has run, so callers must run it
 * first.
 */
package com.beldavio.appexpert;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.beldavio.wxjj.utils.AppHelper;

public final class AppPaths {

    /**
     * Evaluated once when the class loads; iconDir and screenshotDir extend this path, which ends
     * with a slash.
     */
    public static final String rootDir = Environment.getExternalStorageDirectory()
            + "/appexpert/";
    public static final String iconDir = rootDir + "icons/";
    public static final String screenshotDir = rootDir + "screenshots/";

    public static String channel = "wanyou";
    public static String appId = "";
    public static String appVersion = "";
    public static String appVersionName = "";
    public static String userName;
    public static boolean debugEnabled;
    public static String deviceId = null;
    // The app's own package and version, sent with every API call (pid, cpkg, cver, ccode).
    public static String productId = "";
    public static String clientPackage = "";
    public static String clientVersionName = "";
    public static int clientVersionCode;

    public static int pendingType;

    /**
     * If the package lookup throws, the three client fields keep their previous values and the
     * device ID is still resolved.
     */
    public static void initDeviceId(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            clientPackage = info.packageName;
            clientVersionName = info.versionName;
            clientVersionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String strDeviceId = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("DeviceID", null);
        // A fresh read happens only when nothing is cached, so once stored the ID stays the same
        // across launches even if the Android ID changes.
        if (strDeviceId == null) {
            strDeviceId = readAndroidId(context);
            // A null hash is not cached, so the next call tries again.
            if (strDeviceId != null) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                        .edit();
                editor.putString("DeviceID", strDeviceId);
                // commit writes synchronously, so the value is persisted before deviceId is
                // assigned.
                editor.commit();
            }
        }
        if (strDeviceId != null) {
            deviceId = strDeviceId;
        } else {
            // This fallback keeps deviceId non-null after this method returns.
            deviceId = "UNKNOWN";
        }
    }

    /**
     * Returns whatever AppHelper.md5 yields for the Android ID; the method locks on the class.
     */
    private static synchronized String readAndroidId(final Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return AppHelper.md5(androidId);
    }
}
