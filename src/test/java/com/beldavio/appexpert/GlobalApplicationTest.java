/*
 * Checks the state GlobalApplication.onCreate leaves behind on the application Robolectric
 * creates, and that releaseMainHandler clears the static main handler.
 */
package com.beldavio.appexpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.preference.PreferenceManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalApplicationTest {

    @Test
    public void onCreateSetsUpTheAppWideState() {
        // Nothing is set up: Robolectric has already created the manifest's application and run
        // onCreate, so the cast holds only if that class is GlobalApplication.
        GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
        assertSame(app, GlobalApplication.instance);
        assertSame(app, GlobalApplication.appContext);
        assertSame(app, GlobalApplication.context);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertNotNull(AppPaths.deviceId);
        // The device ID must also be saved under the DeviceID key in the default preferences.
        assertEquals(AppPaths.deviceId, PreferenceManager.getDefaultSharedPreferences(app).getString("DeviceID", null));
        assertTrue(ImageLoader.getInstance().isInited());
        assertSame(ImageLoader.getInstance().getDiskCache(), GlobalApplication.discCache);
        assertNotNull(app.locationClient);
        assertNotNull(app.handler);
    }

    @Test
    public void releaseMainHandlerDropsTheLoginRelay() {
        // Any non-null Handler works; the test only checks that it becomes null.
        GlobalApplication.mainHandler = new Handler();
        GlobalApplication.releaseMainHandler();
        assertNull(GlobalApplication.mainHandler);
    }
}
