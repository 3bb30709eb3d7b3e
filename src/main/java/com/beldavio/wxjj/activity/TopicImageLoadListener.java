/*
 * Sets the bitmap passed to its three-argument callback on the image view given at construction,
 * as long as it is not null. All its other callbacks have empty bodies.
 */
package com.beldavio.wxjj.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

final class TopicImageLoadListener
  implements com.c.a.b.a.e
{
  final NewTopicActivity activity;
  final ImageView imageView;
  
  TopicImageLoadListener(NewTopicActivity paramNewTopicActivity, ImageView paramImageView)
  {
    this.activity = paramNewTopicActivity;
    this.imageView = paramImageView;
  }
  
  @Override
  public final void a() {}
  
  @Override
  public final void a(View paramView) {}
  
  @Override
  public final void a(String paramString, View paramView, Bitmap paramBitmap)
  {
    // A null bitmap leaves whatever the image view already shows.
    if (paramBitmap != null) {
      this.imageView.setImageBitmap(paramBitmap);
    }
  }
  
  @Override
  public final void b() {}
}
