/*
 * Receives package toggle broadcasts and passes them to an ImageGridAdapter. It reads a package
 * name and a boolean toggle from the intent and forwards both to togglePackage.
 */
package com.beldavio.wxjj.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.beldavio.wxjj.adapter.ImageGridAdapter;

final class PackageToggleReceiver extends BroadcastReceiver {
   ImageGridAdapter callback;
   final MenuGameFragment fragment;

   public PackageToggleReceiver(MenuGameFragment extFragment, ImageGridAdapter paramCallback) {
      this.callback = null;
      this.fragment = extFragment;
      this.callback = paramCallback;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      String pkg = intent.getStringExtra("EXTRA_MSG_PACKAGE");
      // A missing toggle extra counts as true. A null or empty package name is ignored, so
      // togglePackage only ever sees a non-empty name.
      boolean toggle = intent.getBooleanExtra("EXTRA_MSG_TOGGLE", true);
      if(!TextUtils.isEmpty(pkg)) {
         this.callback.togglePackage(pkg, toggle);
      }

   }
}
