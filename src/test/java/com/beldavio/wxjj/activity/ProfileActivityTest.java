/*
 * Robolectric tests of the profile screen, run as user 10001 after a login against a local stub
 * server in setUp. Each test opens the screen with an account id and a mode extra, myProfile or
 * otherProfile, and waits for profileData to arrive. On the user's own profile, the tests edit
 * fields, press ok or back, and check what the server's store holds afterwards. The avatar test
 * walks the whole chain: chooser dialog, gallery result, CropImageActivity and its result, upload,
 * then save. On other users' profiles, they check the links to games and guilds, friend requests,
 * deleting a friend and deleting local chat history in ChatProvider.
 */
package com.beldavio.wxjj.activity;

import static com.beldavio.appexpert.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.LoginUtils;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    private StubServer server;
    private String apiBase;

    @Before
    public void setUp() throws Exception {
        // Saved before startServer, so tearDown can restore the static base URL.
        apiBase = NetConfig.apiBaseUrl;
        server = TestHost.startServer();
        // Every test runs as 10001, so myProfile here always means 10001's profile.
        TestHost.login(server, "10001");
    }

    @After
    public void tearDown() {
        server.stop();
        NetConfig.apiBaseUrl = apiBase;
        LoginUtils.clearCurrentUser();
    }

    /** The profile as LoginNavigator.openProfile opens it, once the server's answer shows. */
    private ProfileActivity open(String uid, String mode) throws Exception {
        Intent intent = new Intent().putExtra("EXTRA_ACCOUNT_ID", uid).putExtra("EXTRA_MY_PROFILE", mode);
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        // profileData being set is the sign the server answered; the unknown-user test builds the
        // screen itself and waits for it to finish, since its load fails.
        waitFor(() -> activity.profileData != null);
        return activity;
    }

    private JSONObject stored() {
        // Reads 10001's profile from the server's store, to check what a save actually sent.
        return server.getStore().profile("10001");
    }

    @Test
    public void myProfileShowsTheServersProfile() throws Exception {
        ProfileActivity activity = open("10001", "myProfile");
        assertEquals("Demo", activity.nicknameEdit.getText().toString());
        assertEquals("Playing every night", activity.signatureEdit.getText().toString());
        assertEquals("demo@example.com", activity.accountNoView.getText().toString());
        assertEquals("100", activity.scoreView.getText().toString());
        // the add button, then the two games
        assertEquals(3, activity.gamesIconLayout.getChildCount());
        // The one child is 10001's single guild, the kind of row that opens GuildCardActivity in a
        // later test.
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.layoutUnionico)).getChildCount());
    }

    @Test
    public void editsAndABuiltInBackgroundAreSaved() throws Exception {
        ProfileActivity activity = open("10001", "myProfile");
        activity.nicknameEdit.setText("Demo Two");
        activity.signatureEdit.setText("Now on weekends");
        activity.userBg2View.performClick();
        // The background is stored as the file name userbg_2.jpg, and LoginUtils must also hold
        // the new nickname, so the rest of the app sees it without a new login.
        activity.okButton.performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("Demo Two", stored().getString("nickname"));
        assertEquals("Now on weekends", stored().getString("signature"));
        assertEquals("userbg_2.jpg", stored().getString("background"));
        assertEquals("Demo Two", LoginUtils.getNickname());
    }

    @Test
    public void saveWithoutChangesSendsNothing() throws Exception {
        ProfileActivity activity = open("10001", "myProfile");
        // With nothing edited, ok only shows a no-change toast and keeps the screen open; the idle
        // lets that toast appear before it is read.
        activity.okButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.prof_NoChange), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedSaveKeepsTheScreenOpen() throws Exception {
        ProfileActivity activity = open("10001", "myProfile");
        // An empty nickname counts as a change, but the save fails, so the toast is prof_saveFail
        // rather than prof_NoChange and the store still says Demo.
        activity.nicknameEdit.setText("");
        activity.okButton.performClick();
        waitFor(() -> activity.getString(R.string.prof_saveFail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.prof_saveFail), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("Demo", stored().getString("nickname"));
    }

    @Test
    public void anUnknownUserCannotBeLoadedAndTheScreenCloses() {
        Intent intent = new Intent().putExtra("EXTRA_ACCOUNT_ID", "99999").putExtra("EXTRA_MY_PROFILE", "otherProfile");
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        // Account 99999 is unknown to the server; the load fails, a loadingFail toast shows and
        // the screen finishes on its own.
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.loadingFail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backWithChangesAsksToSaveFirst() throws Exception {
        ProfileActivity activity = open("10001", "myProfile");
        activity.signatureEdit.setText("Changed");
        // With an unsaved signature, the back key opens a confirm dialog instead of finishing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming saves before closing, which the stored signature then shows.
        dialog.findViewById(R.id.dialog_positive).performClick();
        waitFor(activity::isFinishing);
        assertEquals("Changed", stored().getString("signature"));
    }

    @Test
    public void aGalleryPhotoIsCroppedUploadedAndSavedAsTheAvatar() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ProfileActivity activity = open("10001", "myProfile");
        activity.avatarView.performClick();
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        // Item 1 of the chooser list is the gallery choice, as the ACTION_PICK intent that follows
        // confirms.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File photo = new File(activity.getCacheDir(), "picked.png");
        // A real 300 by 200 PNG is written with ImageIO, so the crop step has an actual image file
        // to load.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(300, 200, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        // receiveResult feeds the gallery's answer back as an activity result, after which the
        // profile starts the cropper.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));

        Intent cropIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), cropIntent.getComponent().getClassName());
        // The cropper is built from the very intent the profile started, so it gets the same
        // extras.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.btnCropSave).performClick();
        waitFor(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The result names a file path in EXTRA_CROP_IMAGE, and that file must be non-empty.
        assertTrue(new File(shadowOf(crop).getResultIntent().getStringExtra("EXTRA_CROP_IMAGE")).length() > 0);

        String before = activity.avatarUrl;
        shadowOf(activity).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        // Waits until isReady is true and avatarUrl differs from before, so ok is pressed only
        // after the cropped image has gone through.
        waitFor(() -> activity.isReady && !activity.avatarUrl.equals(before));
        activity.okButton.performClick();
        waitFor(activity::isFinishing);
        String avatar = stored().getString("avatar");
        assertEquals(activity.avatarUrl, avatar);
        // The stored avatar must be the new URL the screen received, which contains /files/.
        assertTrue(avatar.contains("/files/"));
    }

    @Test
    public void anotherUsersGamesAndGuildsOpenTheirPages() throws Exception {
        ProfileActivity activity = open("10003", "otherProfile");
        assertEquals("Max", ((TextView) activity.findViewById(R.id.header_center)).getText().toString());
        activity.gamesIconLayout.getChildAt(0).performClick();
        Intent[] started = new Intent[1];
        // The game page starts asynchronously, and getNextStartedActivity removes what it returns,
        // so the poll keeps the first non-null intent in a one-element array that the lambda can
        // write to.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        Intent game = started[0];
        assertEquals(GameIntroActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("1001", ((AppInfo) game.getSerializableExtra("EXTRA_APP")).appId);
        ((android.view.ViewGroup) activity.findViewById(R.id.layoutUnionico)).getChildAt(0).performClick();
        // The guild row opens GuildCardActivity with no wait, unlike the game icon above.
        assertEquals(GuildCardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFriendsLocalChatHistoryIsDeletedAfterAConfirm() throws Exception {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        com.beldavio.wxjj.chat.ChatMessage msg = new com.beldavio.wxjj.chat.ChatMessage();
        msg.msgId = "p1";
        msg.category = 3;
        msg.fid = "10002";
        msg.direction = 1;
        // A message for fid 10002 is saved under user 10001 before the profile opens, so there is
        // history to delete.
        com.beldavio.wxjj.xmpp.muc.ChatProvider.saveMessage(app, msg, "10001");
        assertEquals(1, chatRows(app));
        ProfileActivity activity = open("10002", "otherProfile");
        // The delete-history button must show for 10002, who now has local history with 10001.
        assertEquals(android.view.View.VISIBLE, activity.deleteMessageButton.getVisibility());
        activity.deleteMessageButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // The toast marks the delete as finished, and only then is the row count checked.
        waitFor(() -> activity.getString(R.string.prof_deleteSucc).equals(
                ShadowToast.getTextOfLatestToast()));
        assertEquals(0, chatRows(app));
    }

    @Test
    public void anotherUserIsAskedToBeAFriend() throws Exception {
        ProfileActivity activity = open("10003", "otherProfile");
        TextView add = (TextView) activity.findViewById(R.id.header_right);
        assertEquals(activity.getString(R.string.prof_addFriend), add.getText().toString());
        add.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Friend request sent to Max", ShadowToast.getTextOfLatestToast());
        // 10003's request list keeps the entry it already had, 10004, and gains 10001 at the end.
        assertEquals("[\"10004\",\"10001\"]", server.getStore().profile("10003").getJSONArray("requests").toString());
    }

    @Test
    public void aFriendIsDeletedAfterAConfirm() throws Exception {
        ProfileActivity activity = open("10002", "otherProfile");
        activity.deleteFriendButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // Both sides lose the friendship: 10001's and 10002's friends lists are both empty
        // afterwards.
        assertEquals(0, stored().getJSONArray("friends").length());
        assertEquals(0, server.getStore().profile("10002").getJSONArray("friends").length());
    }

    private static int chatRows(android.content.Context app) {
        // try-with-resources closes the cursor when the count returns; the query matches fid 10002
        // only, with no filter on the owning user.
        try (android.database.Cursor c = app.getContentResolver().query(
                com.beldavio.wxjj.xmpp.muc.ChatProvider.CONTENT_URI, null, "fid=?", new String[] { "10002" }, null)) {
            return c.getCount();
        }
    }
}
