/*
 * Creates a new guild or edits an existing one. mode is "1" when no guild arrives in the intent
 * and "3" when one does, and it decides which form rows are visible. The avatar or background
 * image is picked by camera or gallery, then scaled, rotated by the orientation BitmapUtils reads,
 * saved to a fresh file and uploaded by a PictureSendTask. pickSource records which of the two
 * images the upload is for. The background can also be one of two built-in images, named
 * group_1.jpg or group_2.jpg, or an image that ImageLoader fetches by name. Saving checks the
 * form, builds a GuildInfo holding only the changed fields and runs a GuildSubmitTask;
 * finishWithGuild returns a guild to the caller under EXTRA_GUILD. guild, app, mode and the
 * pending photo file are kept across re-creation through the saved state bundle.
 */
package com.beldavio.wxjj.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.InstalledAppInfo;
import com.beldavio.appexpert.ProgressOverlayView;
import com.beldavio.appexpert.R;
import com.beldavio.appexpert.ToastOverlayView;
import com.beldavio.wxjj.chat.ChatMessage;
import com.beldavio.wxjj.dialog.CameraLauncher;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.BitmapUtils;
import com.beldavio.wxjj.utils.ImageOptions;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.SdCardUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class GuildAddActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView avatarView;

    private ImageView backgroundView;

    private TextView guildGameText = null;

    private EditText nameInput = null;

    private EditText descInput = null;

    private String mode;

    /**
     * After onCreate this is never null: it holds the guild from the intent or saved state, or an
     * empty GuildInfo for a new guild, so saveGuild compares against guild fields without a null
     * check.
     */
    GuildInfo guild;

    private AppInfo app;

    /**
     * Either the name of a built-in background, or any other value, which refreshBackground passes
     * to ImageLoader as the image to load.
     */
    String backgroundName = "";

    String avatarUrl = "";

    private ProgressOverlayView loadingDialog = null;

    /**
     * Holds the camera target file between pickPhoto and the result with request code 200, and is
     * kept in the saved state so it survives re-creation while the camera is open.
     */
    private File photoFile = null;

    private int pickSource = 0; // 0=群头像，1=群背景

    /**
     * saveGuild refuses to submit while either this flag or saving is true; neither is set in this
     * class.
     */
    boolean uploading;

    boolean saving;

    /**
     * Shows the current avatarUrl in ivAvatar after passing it through LogUtil.toImageUri.
     */
    final void initHandler() {
        ImageLoader.getInstance().displayImage(LogUtil.toImageUri(this.avatarUrl), (ImageView)findViewById(R.id.ivAvatar),
                ImageOptions.screenSize);
    }

    /**
     * Returns RESULT_OK with the guild under EXTRA_GUILD, the same key onCreate reads from its
     * intent, and then closes the screen.
     */
    static void finishWithGuild(GuildAddActivity activity, GuildInfo guild) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_GUILD", guild);
        activity.setResult(RESULT_OK, intent);
        activity.finish();
    }

    /**
     * A null app is ignored, so the app and label chosen earlier stay in place.
     */
    private void setApp(AppInfo app) {
        if (app != null) {
            this.app = app;
            this.guildGameText.setText(this.app.name);
        }
    }

    /**
     * 头像和背景图片处理
     * 
     * @param photoFile
     */
    private void processPhoto(File photoFile) {
        // Passed to BitmapUtils.decodeFile as the width used when decoding the picked photo.
        int width = 480;

        File output = TransparentActivity.createPhotoFile();
        int orientation = BitmapUtils.getOrientation(photoFile);
        Bitmap bitmap = BitmapUtils.decodeFile(photoFile, width);
        // The bitmap is rotated by the orientation read from the source file before it is saved,
        // so the uploaded copy is upright.
        Bitmap rotated = BitmapUtils.rotate(bitmap, orientation);

        BitmapUtils.saveBitmap(rotated, output);

        // After it has been written to output, the rotated bitmap is released at once rather than
        // left for the garbage collector.
        if (rotated != null && !rotated.isRecycled()) {
            rotated.recycle();
        }

        ChatMessage message = new ChatMessage();
        // The message carries the image type, which of the two images it targets, and the local
        // file URI of the processed copy for PictureSendTask.
        message.type = 2;
        message.imageTarget = pickSource; // 0=群头像，1=群背景
        message.urlLocal = Uri.fromFile(output).toString();

        // Each target gets its own progress view. Only the background shows the local file at once
        // as a preview while it uploads.
        if (message.imageTarget == 0) {
            TaskExecutor.execute(new PictureSendTask(this, message, findViewById(R.id.sending)));
        } else {
            TaskExecutor.execute(new PictureSendTask(this, message, findViewById(R.id.sendingBackground)));
            ImageView ivBackground = (ImageView)findViewById(R.id.ivBackground);
            ImageLoader.getInstance().displayImage(message.urlLocal, ivBackground, ImageOptions.screenSize);

        }
    }

    final void refreshBackground() {
        // An empty name falls back to the first built-in background, so backgroundName is non-null
        // after this runs, which saveGuild's equals call relies on.
        if (TextUtils.isEmpty(backgroundName)) {
            backgroundName = "group_1.jpg";
        }

        // uncheck all background
        findViewById(R.id.ivBackground).setSelected(false);
        findViewById(R.id.pic1).setSelected(false);
        findViewById(R.id.pic2).setSelected(false);

        // Names are matched by prefix, so "group_1.jpg" selects the first built-in background. Any
        // name that matches neither prefix is treated as an image location and loaded
        // asynchronously, and the load result goes to GuildAddImageLoadListener.
        if (backgroundName.startsWith("group_1")) {
            findViewById(R.id.pic1).setSelected(true);
            findViewById(R.id.background).setBackgroundResource(R.drawable.group_1);
        } else if (backgroundName.startsWith("group_2")) {
            findViewById(R.id.pic2).setSelected(true);
            findViewById(R.id.background).setBackgroundResource(R.drawable.group_2);
        } else {
            ImageLoader.getInstance().loadImage(backgroundName, ImageOptions.defaultOptions(), new GuildAddImageLoadListener(this));
        }
    }

    /**
     * pick photo from gallery or camera.
     * 
     * @param photoSource 0=群头像，1=群背景
     */
    private void pickPhoto(int photoSource) {
        // pickSource is recorded before the SD card check, so processPhoto later knows whether the
        // photo is for the avatar or the background.
        pickSource = photoSource;

        if (!SdCardUtils.isAvailable()) {
            sendResourceMessage(R.string.sdcard_not_available_image);
        } else {
            File file = TransparentActivity.createPhotoFile();
            // If no file could be created, nothing is launched and photoFile keeps its previous
            // value.
            if (file != null) {
                this.photoFile = file;
                CameraLauncher.launch(this, file);
            }
        }
    }

    final void saveGuild() {
        // The checks run in this order, and only the first failing one is reported: busy, no app,
        // no avatar, empty name.
        if (this.uploading || this.saving) {
            sendResourceMessage(R.string.guild_add_isuploading);
        } else if (this.app == null) {
            sendResourceMessage(R.string.guild_add_app_empty);
        } else if (TextUtils.isEmpty(this.avatarUrl)) {
            sendResourceMessage(R.string.guild_add_avatar_empty);
        } else {
            String name = nameInput.getText().toString();
            if (TextUtils.isEmpty(name)) {
                sendResourceMessage(R.string.guild_add_name_empty);
            } else {
                // Only changed fields are filled in. For example, when an existing guild named A
                // has only its description edited, changes holds id, app, description and
                // installedApp, while name stays unset. For a new guild every field is set because
                // guild.name and the others start empty.
                GuildInfo changes = new GuildInfo();

                changes.app = this.app;

                if (this.guild != null) {
                    changes.id = this.guild.id;
                }
                if (this.guild == null || !name.equals(this.guild.name)) {
                    changes.name = name;
                }

                String desc = descInput.getText().toString();
                if (this.guild == null || !desc.equals(this.guild.description)) {
                    changes.description = desc;
                }

                if (this.guild == null || !this.avatarUrl.equals(this.guild.avatar)) {
                    changes.avatar = this.avatarUrl;
                }

                if (this.guild == null || !this.backgroundName.equals(this.guild.background)) {
                    changes.background = this.backgroundName;
                }

                // Package details are looked up by the chosen app's package name through the
                // application's package manager and sent with the submission.
                changes.installedApp = new InstalledAppInfo(GlobalApplication.instance.getPackageManager(),
                        AppHelper.getPackageInfo(GlobalApplication.instance, this.app.packageName));

                // do upload.
                TaskExecutor.execute(new GuildSubmitTask(this, this, changes));
            }
        }
    }

    @Override
    protected final void sendResourceMessage(int message) {
        new ToastOverlayView(this, getString(message)).show();
    }

    /**
     * Shows an upload error from PictureSendTask.
     */
    final void showError(String message) {
        new ToastOverlayView(this, message).show();
    }

    @Override
    protected final void cancelTask() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected final void sendResourceTask(int message) {
        // Any overlay already showing is dismissed first, so at most one progress overlay from
        // this method is on screen.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        loadingDialog = new ProgressOverlayView(this, getString(message));
        loadingDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 201 && data != null) { // photo in gallery
            if (Activity.RESULT_OK == resultCode) {
                Uri selectedImageUri = data.getData();

                if (selectedImageUri != null) {
                    try {
                        String selectedImagePath = null;
                        // A URI with an authority is resolved to a file path by querying its DATA
                        // column; one without an authority is taken as a plain path.
                        String authority = selectedImageUri.getAuthority();
                        if (!TextUtils.isEmpty(authority)) {
                            String[] proj = {MediaColumns.DATA};
                            Cursor cursor = getContentResolver().query(selectedImageUri, proj, null, null, null);
                            // When the query gives no cursor, the method returns here, and
                            // super.onActivityResult is not called.
                            if (cursor == null) {
                                return;
                            }

                            try {
                                int column_index = cursor.getColumnIndex(MediaColumns.DATA);
                                cursor.moveToFirst();
                                selectedImagePath = cursor.getString(column_index);
                            } finally {
                                cursor.close();
                            }
                        } else {
                            selectedImagePath = selectedImageUri.getPath();
                        }

                        this.photoFile = new File(selectedImagePath);
                        LogUtil.log("gallery photo is " + this.photoFile);
                        processPhoto(this.photoFile);

                    } catch (Exception e) {
                        LogUtil.logError(e);
                    }
                }
            }
        } else if (requestCode == 200 && resultCode == Activity.RESULT_OK) { // photo from camera
            // Uses the file chosen in pickPhoto, or the one restored from the saved state, as the
            // camera output.
            LogUtil.log("camera photo is " + photoFile.getAbsolutePath());
            processPhoto(photoFile);
        } else if (requestCode == 206 && resultCode == RESULT_OK) {
            // Request code 206 is the one onClick uses to open GuildAppsActivity; a null selected
            // app leaves the current app unchanged.
            AppInfo app = (AppInfo)data.getSerializableExtra(GuildAppsActivity.EXTRA_SELECTED_APP);
            setApp(app);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_guild_game:
                StatisticsUtils.onEvent(this, "GuildAdd_Click_butn_select_game");
                startActivityForResult(new Intent(this, GuildAppsActivity.class), 206);
                break;
            case R.id.ivAvatar:
                StatisticsUtils.onEvent(this, "GuildAdd_Click_butn_update_image");
                pickPhoto(0);
                break;
            case R.id.ivBackground:
                StatisticsUtils.onEvent(this, "GuildEdit_Click_update_background");
                pickPhoto(1);
                break;
            case R.id.save:
                StatisticsUtils.onEvent(this, "GuildAdd_Click_butn_save");
                // Without a login, saving is deferred to LoginNavigator with a GuildAddHandler
                // instead of running saveGuild directly.
                if (!LoginUtils.isLoggedIn()) {
                    LoginNavigator.startLogin(this, new GuildAddHandler(this));
                } else {
                    saveGuild();
                }
                break;
            case R.id.pic1:
                StatisticsUtils.onEvent(this, "GuildEdit_Click_background1");
                backgroundName = "group_1.jpg";
                refreshBackground();
                break;
            case R.id.pic2:
                StatisticsUtils.onEvent(this, "GuildEdit_Click_background2");
                backgroundName = "group_2.jpg";
                refreshBackground();
                break;
            default:
                refreshBackground();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guild_add);

        if (savedInstanceState != null) {
            // A restored instance reads its values back from the saved state rather than the
            // intent, and falls back to "1" (new guild) if the mode key is missing.
            this.mode = savedInstanceState.getString("mode", "1");
            this.guild = (GuildInfo)savedInstanceState.getSerializable("guild");
            this.app = (AppInfo)savedInstanceState.getSerializable("app");
            this.photoFile = (File)savedInstanceState.getSerializable("file");
        } else {
            this.guild = (GuildInfo)getIntent().getSerializableExtra("EXTRA_GUILD");
            this.app = (AppInfo)getIntent().getSerializableExtra("EXTRA_APP");
            if (this.guild == null) {
                this.mode = "1";
            } else {
                this.mode = "3";
            }
        }

        // An empty GuildInfo stands in for a new guild so the rest of setup can read its fields.
        if (this.guild == null) {
            this.guild = new GuildInfo();
        }
        // An app passed explicitly takes priority and is stored into the guild; otherwise the
        // guild's own app becomes the current one.
        if (this.app != null) {
            this.guild.app = this.app;
        } else {
            this.app = this.guild.app;
        }

        TextView mViewTitle = (TextView)findViewById(R.id.header_center);
        TextView mViewLeft = (TextView)findViewById(R.id.header_left);
        TextView mViewRight = (TextView)findViewById(R.id.header_right);
        mViewTitle.setVisibility(View.VISIBLE);
        if ("1".equals(this.mode)) {
            mViewTitle.setText(getString(R.string.guild_add_title));
        } else {
            mViewTitle.setText(getString(R.string.guild_edit_title));
        }
        mViewTitle.setTextColor(getResources().getColor(android.R.color.white));
        mViewLeft.setVisibility(View.VISIBLE);
        mViewLeft.setText("");
        mViewLeft.setBackgroundResource(R.drawable.header_return_white);
        mViewLeft.setOnClickListener(new GuildAddBackClickListener(this));

        mViewRight.setVisibility(View.INVISIBLE);
        mViewRight.setText("");
        mViewRight.setOnClickListener(new GuildAddEmptyClickListener(this));

        guildGameText = (TextView)findViewById(R.id.tv_guild_game);
        nameInput = (EditText)findViewById(R.id.et_guild_name);
        descInput = (EditText)findViewById(R.id.et_guild_desc);

        avatarView = (ImageView)findViewById(R.id.ivAvatar);
        backgroundView = (ImageView)findViewById(R.id.ivBackground);

        findViewById(R.id.ll_guild_game).setOnClickListener(this);
        avatarView.setOnClickListener(this);
        backgroundView.setOnClickListener(this);

        findViewById(R.id.pic1).setOnClickListener(this);
        findViewById(R.id.pic2).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);

        // A new guild shows only the avatar, name and game rows. Editing hides the game picker, so
        // the app cannot be changed, and shows description and background instead.
        if ("1".equals(mode)) {
            findViewById(R.id.ll_guild_avatar).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_guild_name).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_guild_desc).setVisibility(View.GONE);
            findViewById(R.id.ll_guild_background).setVisibility(View.GONE);
            findViewById(R.id.ll_guild_game).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_guild_name).setBackgroundResource(R.drawable.shape_item_bottom);
        } else {
            findViewById(R.id.ll_guild_avatar).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_guild_name).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_guild_desc).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_guild_background).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_guild_game).setVisibility(View.GONE);
            findViewById(R.id.ll_guild_name).setBackgroundResource(R.drawable.shape_item_center);
        }

        // guild was made non-null above, so the form, the avatar and the background are always
        // filled from it. The background is reset to the first built-in image if the guild has
        // none.
        if (guild != null) {
            nameInput.setText(guild.name);
            descInput.setText(guild.description);
            this.backgroundName = guild.background;
            this.avatarUrl = guild.avatar;

            initHandler();
            refreshBackground();
        }

        if (app != null) {
            guildGameText.setText(app.name);
        }

        // Sets the game label again from the final app; a null app leaves it as it was.
        setApp(this.app);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys match the ones onCreate reads back. avatarUrl and backgroundName are not
        // stored, so after re-creation they are rebuilt from the saved guild.
        outState.putString("mode", mode);
        outState.putSerializable("guild", guild);
        outState.putSerializable("app", app);
        outState.putSerializable("file", this.photoFile);

        super.onSaveInstanceState(outState);
    }
}
