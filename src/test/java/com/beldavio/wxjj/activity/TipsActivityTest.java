/*
 * Tests the tips dialog in its two modes, chosen by the EXTRA_SCORE boolean. start builds the
 * activity by class name with that flag and with EXTRA_ISSOMETYPE_SHARE set to 3. Score mode shows
 * the share button and closes from tvClose. The other mode shows the newcomer text and closes from
 * tipOk.
 */
package com.beldavio.wxjj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.beldavio.appexpert.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tips dialog: the score tips (from the side menu's score) with sharing, and the newcomer tip. */
@RunWith(RobolectricTestRunner.class)
public class TipsActivityTest {

    private static TipsActivity start(boolean scoreMode) {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), TipsActivity.class.getName())
                .putExtra("EXTRA_SCORE", scoreMode).putExtra("EXTRA_ISSOMETYPE_SHARE", 3);
        return Robolectric.buildActivity(TipsActivity.class, intent).setup().get();
    }

    @Test
    public void scoreTipsOfferSharingAndClose() {
        TipsActivity tips = start(true);
        assertEquals("Play better together", ((TextView) tips.findViewById(R.id.tipTitle)).getText().toString());
        assertEquals(View.VISIBLE, tips.findViewById(R.id.shareToFriend).getVisibility());
        tips.findViewById(R.id.tvClose).performClick();
        assertTrue(tips.isFinishing());
    }

    @Test
    public void newcomerTipShowsUntilOk() {
        TipsActivity tips = start(false);
        assertEquals(tips.getString(R.string.new_comer), ((TextView) tips.findViewById(R.id.tipTitle)).getText().toString());
        // Only the start of the content is matched, so the rest of the newcomer text can change
        // without failing the test.
        assertTrue(((TextView) tips.findViewById(R.id.tipContent)).getText().toString().startsWith("Tap the floating icon"));
        tips.findViewById(R.id.tipOk).performClick();
        assertTrue(tips.isFinishing());
    }
}
