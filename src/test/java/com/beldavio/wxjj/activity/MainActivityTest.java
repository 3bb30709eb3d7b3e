package com.beldavio.wxjj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.beldavio.wxjj.net.NetConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void restoreShowHint() {
        NetConfig.showHint = true;
    }

    private static MainActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        MainActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void launcherOpensTheJiajiaHome() {
        Intent next = shadowOf(launch()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.beldavio.wxjj.activity.JiajiaMenuActivity", next.getComponent().getClassName());
    }

    @Test
    public void launcherOpensTheGameHomeWithoutShowHint() {
        NetConfig.showHint = false;
        Intent next = shadowOf(launch()).getNextStartedActivity();
        assertEquals("com.beldavio.wxjj.activity.MenuActivity", next.getComponent().getClassName());
    }

    @Test
    public void closeMainBroadcastFinishesIt() {
        MainActivity activity = launch();
        assertFalse(activity.isFinishing());
        activity.sendBroadcast(new Intent("com.beldavio.wxjj.action.CloseMain"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
