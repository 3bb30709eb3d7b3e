// Stand-in for the Changba SDK's EnvironmentChecker (sign-in SDK, not served): whether the device
// can take the voice files, that is, whether the external storage is mounted.
package com.changba.utils;

import android.content.Context;
import android.os.Environment;

public class EnvironmentChecker {

    public static boolean isReady(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
