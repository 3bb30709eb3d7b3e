/*
 * Callback for one Universal Image Loader request: when a load completes with a bitmap, it puts
 * that bitmap into the ImageView given at construction. Start, failure and cancellation do
 * nothing, so the view keeps whatever it showed before.
 */
package com.beldavio.wxjj.actionview;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class ImageLoadListener implements ImageLoadingListener {
  final QuestionView owner;
  final ImageView imageView;
  
  ImageLoadListener(QuestionView questionview, ImageView imageview) {
    owner = questionview;
    imageView = imageview;
  }

  @Override
  public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
  }

  @Override
  public final void onLoadingStarted(String imageUri, View view) {
  }

  @Override
  public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
    // A null bitmap is skipped, so the earlier image stays in place rather than being cleared.
    if (bitmap!=null) {
      imageView.setImageBitmap(bitmap);
    }
  }

  @Override
  public final void onLoadingCancelled(String imageUri, View view) {
  }
}
