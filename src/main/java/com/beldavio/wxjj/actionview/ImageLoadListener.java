/*
 * Image-loader callback created by QuestionView.setImage. Only the three-argument a(String, View,
 * Bitmap) acts: it puts a non-null bitmap on the image button it holds. The other callbacks do
 * nothing.
 */
package com.beldavio.wxjj.actionview;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

final class ImageLoadListener implements com.c.a.b.a.e {
  final QuestionView owner;
  final ImageView imageView;
  
  ImageLoadListener(QuestionView questionview, ImageView imageview) {
    owner = questionview;
    imageView = imageview;
  }

  @Override
  public final void a() {
  }

  @Override
  public final void a(View view) {
  }

  @Override
  public final void a(String s, View view, Bitmap bitmap) {
    if (bitmap!=null) {
      imageView.setImageBitmap(bitmap);
    }
  }

  @Override
  public final void b() {
  }
}
