/*
 * Tests the floating-window settings screen, which lists each kept game with a toggle. keepGame
 * stores one game's metadata through AppHelper with its floating flag. startAndFindGameRow builds
 * the screen and returns child 1 of layout_content. savedFloating reads the flag back from the
 * first stored game. No server is involved: state lives in AppHelper storage and in the broadcasts
 * recorded by the application's shadow.
 */
package com.beldavio.wxjj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.utils.AppHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The floating-window setting: one toggle per game the app keeps. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void keepGame(boolean floating) throws Exception {
        // The floating flag is stored as 1 or 0 in the JSON, while flags is 1 for every game kept
        // here.
        AppHelper.saveAppMeta(app, AppInfo.fromJson(new JSONObject().put("appid", "1001").put("name", "Tank Battle")
                .put("pkg", "com.example.tankbattle").put("flags", 1).put("floating", floating ? 1 : 0)));
    }

    /** The settings screen as LoginNavigator.openFloatingSetting starts it; its first game row. */
    private View startAndFindGameRow() {
        Intent intent = new Intent().setClassName(app, SettingActivity.class.getName());
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        ViewGroup content = activity.findViewById(R.id.layout_content);
        // Index 1 is the first game row when a game is kept. With no game it is the view that
        // holds the empty hint, as the first test expects.
        return content.getChildAt(1);
    }

    private static boolean savedFloating() {
        // Assumes at least one stored game, since get(0) on an empty list throws
        // IndexOutOfBoundsException.
        List games = AppHelper.loadAllAppMetasList();
        return ((AppInfo) games.get(0)).floatingEnabled;
    }

    @Test
    public void withoutGamesTheHintShows() {
        TextView hint = startAndFindGameRow().findViewById(R.id.empty);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(app.getString(R.string.noPlayingGameGotoAdd), hint.getText().toString());
    }

    @Test
    public void turningOnSavesAndTellsTheFloatingWindow() throws Exception {
        keepGame(false);
        View row = startAndFindGameRow();
        assertEquals("Tank Battle", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.toggle).performClick();
        // Idling the main looper lets the work queued by the click run before the saved flag and
        // the broadcast are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(savedFloating());
        // Only the most recent broadcast is checked, taken as the last element of the recorded
        // list.
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.beldavio.wxjj.action.TOGGLE_APP", sent.getAction());
        assertEquals("com.example.tankbattle", sent.getStringExtra("EXTRA_MSG_PACKAGE"));
        assertTrue(sent.getBooleanExtra("EXTRA_MSG_TOGGLE", false));
    }

    @Test
    public void turningOffAsksFirst() throws Exception {
        keepGame(true);
        View toggle = startAndFindGameRow().findViewById(R.id.toggle);
        // Turning off opens a confirm dialog that names the game. The negative button leaves the
        // saved flag on; after a second click, only the positive button turns it off.
        toggle.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString().contains("Tank Battle"));
        dialog.findViewById(R.id.dialog_negative).performClick();
        assertTrue(savedFloating());
        toggle.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(savedFloating());
    }
}
