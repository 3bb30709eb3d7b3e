/*
 * Puts a finished download into the ImageView captured at construction and ignores the view
 * argument the loader passes. A null bitmap leaves that view unchanged. Only the completion
 * callback does anything, so failed or cancelled loads leave the view as it was.
 */
package com.beldavio.wxjj.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Image load listener for a topic image. Only onLoadingComplete acts; the other
 * callbacks are empty.
 */
final class TopicImageLoadListener
  implements ImageLoadingListener
{
  final NewTopicActivity activity;
  final ImageView imageView;
  
  TopicImageLoadListener(NewTopicActivity paramNewTopicActivity, ImageView paramImageView)
  {
    this.activity = paramNewTopicActivity;
    this.imageView = paramImageView;
  }
  
  @Override
  public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
  
  @Override
  public final void onLoadingStarted(String imageUri, View view) {}
  
  @Override
  public final void onLoadingComplete(String imageUri, View view, Bitmap paramBitmap)
  {
    if (paramBitmap != null) {
      this.imageView.setImageBitmap(paramBitmap);
    }
  }
  
  @Override
  public final void onLoadingCancelled(String imageUri, View view) {}
}
