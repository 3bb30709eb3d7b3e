/*
 * Starts VideoActivity with a StartURL extra and checks through the shadow WebView that the
 * activity loaded exactly that URL during setup.
 */
package com.beldavio.appexpert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Test
    public void playsThePageItIsStartedWith() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("StartURL", "http://127.0.0.1/files/final.html");
        // setup takes the activity through create, start and resume, so any load made in those
        // callbacks has happened before the assert.
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1/files/final.html", shadowOf(activity.webView).getLastLoadedUrl());
    }
}
