/*
 * Serializable snapshot of one installed package's label, package name and version. The
 * constructor fills it from a PackageManager lookup, and toJson writes it out under the short keys
 * pkg, name, vername and ver.
 */
package com.beldavio.appexpert;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class InstalledAppInfo implements Serializable {
    public String appName = "";
    public String packageName = "";
    public String versionName = "";
    public int versionCode = 0;

    /**
     * The label lookup uses the trimmed package name and runs first, so if it throws, every field
     * keeps its default (empty strings and 0).
     */
    public InstalledAppInfo(PackageManager pm, PackageInfo info) {
        try {
            ApplicationInfo ai = pm.getApplicationInfo(info.packageName.trim(), 0);
            appName = pm.getApplicationLabel(ai).toString();
            packageName = info.packageName;
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A JSONException leaves only the keys put before it, so the result may be partial, but it is
     * never null.
     */
    public final String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("pkg", packageName);
            json.put("name", appName);
            json.put("vername", versionName);
            json.put("ver", versionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
