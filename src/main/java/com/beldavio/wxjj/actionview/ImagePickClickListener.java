/*
 * Image button toggle. With no image chosen (imagePath null or empty), it opens ImagePicker with
 * the view as target and dismisses the window. With an image chosen, it clears it through
 * ensureHandler().
 */
package com.beldavio.wxjj.actionview;

import android.text.TextUtils;
import android.view.View;

import com.beldavio.wxjj.utils.ImagePicker;

final class ImagePickClickListener implements View.OnClickListener {
  final QuestionView owner;
  ImagePickClickListener(QuestionView questionview) {
    owner = questionview;
  }

  @Override
  public final void onClick(View view) {
    if(TextUtils.isEmpty(owner.imagePath)) {
      ImagePicker.pick(owner.context, owner);
      owner.dismiss();
    } else {
      owner.ensureHandler();
    }
  }
}
