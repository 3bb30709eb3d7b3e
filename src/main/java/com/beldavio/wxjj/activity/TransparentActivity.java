/*
 * Runs as a short-lived screen that opens an image picker when created and finishes once the
 * result is handled. On a result with request code 201 it scales and rotates the chosen picture,
 * saves it to a new file, and hands that file's path to the action view or activity held in the
 * static fields, chosen by concrete type. Every path through onActivityResult then reshows the
 * action view, clears both statics and finishes. The two file helpers build timestamped paths
 * under the external storage directory.
 */
package com.beldavio.wxjj.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.beldavio.wxjj.actionview.ActionDialog;
import com.beldavio.wxjj.actionview.ActionView;
import com.beldavio.wxjj.actionview.ChatActionView;
import com.beldavio.wxjj.actionview.QuestionView;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.BitmapUtils;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.ImagePicker;
import com.beldavio.wxjj.utils.StatisticsUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * choose image or take photo screenshot etc.
 * on create and then finish
 */
public class TransparentActivity extends BaseActivity {
    /**
     * Read and cleared in onActivityResult; when both are null, a picked image is not processed.
     */
    public static Activity sourceActivity;
    public static ActionView actionViewTarget;

    /**
     * Builds a path of the form <external storage>/appexpert/screen/pic_<yyyy-MM-dd_HH.mm.ss>.jpg
     * and creates the directory if missing, but not the file. Two calls within the same second
     * return the same path.
     */
    public static File initHandler() {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd_HH.mm.ss"); // time format
        StringBuilder sb = new StringBuilder();
        File sdCardDir = Environment.getExternalStorageDirectory();// sdcard
        String fileName = sdCardDir.getAbsoluteFile()
                + "/appexpert/screen/";
        File filePath = new File(fileName);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        sb.append(filePath.getAbsolutePath()).append("/pic_")
                .append(formatter.format(new Date()))
                .append(".jpg");
        File imageFile = new File(sb.toString());
        return imageFile;
    }

    /**
     * Same scheme under appexpert/photo; onActivityResult saves the processed copy of each picked
     * image to a path made here.
     */
    public static File createPhotoFile() {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd_HH.mm.ss"); // time format
        StringBuilder sb = new StringBuilder();
        File sdCardDir = Environment.getExternalStorageDirectory();// SD card
        String fileName = sdCardDir.getAbsoluteFile()
                + "/appexpert/photo/";
        File filePath = new File(fileName);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        sb.append(filePath.getAbsolutePath()).append("/pic_")
                .append(formatter.format(new Date()))
                .append(".jpg");
        File imageFile = new File(sb.toString());
        return imageFile;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The picker opens at once, and its result comes back through onActivityResult.
        ImagePicker.pick(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 201 with non-null data is processed; anything else, including a null
        // result, goes straight to reshowing the target and finishing.
        if (requestCode == 201 && data != null) {
            try {
                Uri uri = data.getData();
                if (uri != null) {
                    try {
                        // Returning here still runs the finally block below, which finishes the
                        // activity.
                        if (TransparentActivity.actionViewTarget == null && TransparentActivity.sourceActivity == null) {
                            return;
                        }

                        String photoPath = null;

                        // A URI with an authority is resolved through the content resolver's DATA
                        // column; one without is used directly as a file path.
                        if (!TextUtils.isEmpty(uri.getAuthority())) {
                            Cursor cursor = getContentResolver().query(uri,
                                    new String[]{MediaStore.Images.Media.DATA}, null,
                                    null, null);
                            if (null == cursor) {
                                return;
                            }
                            try {
                                cursor.moveToFirst();
                                photoPath = cursor.getString(cursor
                                        .getColumnIndex(MediaStore.Images.Media.DATA));
                            } finally {
                                cursor.close();
                            }
                        } else {
                            photoPath = uri.getPath();
                        }
                        // Only the extensions png, jpg, jpeg and bmp pass, compared in lower case.
                        // For example, photo.JPG gives .jpg and passes, while a name with no dot
                        // broadcasts code 15 and returns.
                        if (!TextUtils.isEmpty(photoPath)) {
                            String file = new File(photoPath).getName();
                            int pos = file.lastIndexOf(".");
                            String ext = pos < 0 ? null : file.substring(pos, file.length()).toLowerCase();
                            if (TextUtils.isEmpty(ext)) {
                                ext = null;
                            }

                            if (ext == null || !(ext.equals(".png") || ext.equals(".jpg") || ext.equals(".jpeg") || ext.equals(".bmp"))) {
                                AppHelper.sendMsrBroadcast(15);
                                return;
                            }
                        }
                        // The original is decoded with BitmapUtils.decodeFile and 480, rotated by
                        // its orientation and saved to a new photo-directory file. The bitmap is
                        // recycled afterwards, and the source file is left in place.
                        File oFile = new File(photoPath);
                        File dFile = createPhotoFile();

                        int rotation = BitmapUtils.getOrientation(oFile);
                        Bitmap bitmap = BitmapUtils.decodeFile(oFile, 480);
                        bitmap = BitmapUtils.rotate(bitmap, rotation);
                        BitmapUtils.saveBitmap(bitmap, dFile);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }

                        LogUtil.log("gallery photo is " + photoPath);

                        // Each target receives the new file's path, not the original; an action
                        // view and a source activity can both be set, and both are served.
                        if (TransparentActivity.actionViewTarget != null) {
                            if (TransparentActivity.actionViewTarget instanceof ChatActionView) {
                                ChatActionView view = (ChatActionView) TransparentActivity.actionViewTarget;
                                view.sendImageFile(dFile.toString());
                                StatisticsUtils.onEvent(this, "Chat_View_Send_Photo");
                            } else if (TransparentActivity.actionViewTarget instanceof QuestionView) {
                                QuestionView view = (QuestionView) TransparentActivity.actionViewTarget;
                                view.setImage(dFile.toString());
                            } else if (TransparentActivity.actionViewTarget instanceof ActionDialog) {
                                ActionDialog view = (ActionDialog) TransparentActivity.actionViewTarget;
                                view.setImage(dFile.toString());
                            }
                        }
                        if (TransparentActivity.sourceActivity != null) {
                            Activity activity1 = TransparentActivity.sourceActivity;
                            if (TransparentActivity.sourceActivity instanceof NewTopicActivity) {
                                NewTopicActivity view = (NewTopicActivity) TransparentActivity.sourceActivity;
                                view.setImage(dFile.toString());
                            }
                            if (TransparentActivity.sourceActivity instanceof TopicDetailActivity) {
                                TopicDetailActivity view = (TopicDetailActivity) TransparentActivity.sourceActivity;
                                view.setImage(dFile.toString());
                            }
                        }
                    } catch (Exception e) {
                        // Errors are only logged; the finally block still restores the target and
                        // finishes.
                        LogUtil.logError(e);
                    }
                }
            } finally {
                // Reshows the action view, using attachToWindow or show by its type, then clears
                // both statics so a later pick cannot reach an old requester.
                if (TransparentActivity.actionViewTarget != null) {
                    if (TransparentActivity.actionViewTarget instanceof ChatActionView) {
                        ChatActionView view = (ChatActionView) TransparentActivity.actionViewTarget;
                        view.attachToWindow();
                    } else if (TransparentActivity.actionViewTarget instanceof QuestionView) {
                        QuestionView view = (QuestionView) TransparentActivity.actionViewTarget;
                        view.show();
                    } else if (TransparentActivity.actionViewTarget instanceof ActionDialog) {
                        ActionDialog view = (ActionDialog) TransparentActivity.actionViewTarget;
                        view.show();
                    }
                }
                TransparentActivity.sourceActivity = null;
                TransparentActivity.actionViewTarget = null;
                AppHelper.logDebug("finish");
                finish();
            }
        } else {
            // Same cleanup as the finally block above, for results that are not processed.
            if (TransparentActivity.actionViewTarget != null) {
                if (TransparentActivity.actionViewTarget instanceof ChatActionView) {
                    ChatActionView view = (ChatActionView) TransparentActivity.actionViewTarget;
                    view.attachToWindow();
                } else if (TransparentActivity.actionViewTarget instanceof QuestionView) {
                    QuestionView view = (QuestionView) TransparentActivity.actionViewTarget;
                    view.show();
                } else if (TransparentActivity.actionViewTarget instanceof ActionDialog) {
                    ActionDialog view = (ActionDialog) TransparentActivity.actionViewTarget;
                    view.show();
                }
            }
            TransparentActivity.sourceActivity = null;
            TransparentActivity.actionViewTarget = null;
            AppHelper.logDebug("finish");
            finish();
        }
    }
}
