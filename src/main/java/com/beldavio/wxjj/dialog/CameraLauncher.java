/*
 * Shows a two-item MenuDialog; choosing an item starts either the camera or the gallery picker for
 * a result, and the answer reaches the activity's onActivityResult under REQUEST_CAMERA or
 * REQUEST_GALLERY.
 */
package com.beldavio.wxjj.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.beldavio.appexpert.R;

import java.io.File;

/**
 * Asks whether to take a photo or pick one. The camera writes into the given file and answers
 * request 200; the gallery answers request 201 with the picked image's Uri.
 */
public final class CameraLauncher {

    public static final int REQUEST_CAMERA = 200;
    public static final int REQUEST_GALLERY = 201;

    private CameraLauncher() {
    }

    public static void launch(final Activity activity, final File file) {
        MenuDialog dialog = new MenuDialog(activity, new String[] {
                activity.getString(R.string.camera_take_photo),
                activity.getString(R.string.camera_pick_gallery) });
        dialog.setOnItemClickListener(new ItemActionCallback() {
            @Override
            public void onItemClick(int index) {
                // Index 0 is the first label, taking a photo; any other index opens the gallery.
                if (index == 0) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes into this file rather than returning the image, so the
                    // caller must keep the same File to read after REQUEST_CAMERA.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    activity.startActivityForResult(intent, REQUEST_CAMERA);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    activity.startActivityForResult(intent, REQUEST_GALLERY);
                }
            }
        });
        dialog.show();
    }
}
