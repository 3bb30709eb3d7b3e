package com.beldavio.appexpert;

import android.provider.Settings;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Gives the Robolectric host device the ANDROID_ID that every real device has, before the
 * application is created (GlobalApplication derives the app's device id from it).
 */
public class DeviceIdPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "robolectric-host");
    }
}
