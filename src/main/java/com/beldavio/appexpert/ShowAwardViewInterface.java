/*
 * Turns a page's showWebView call into a Message for the view's jsHandler, and ignores a null
 * cityCode. Type 0 sends what 0 with an AppInfo under keyApp. Type 1 sends what 1 with the
 * cityCode under keyAppId and a package name under keyPackage. Any other type sends nothing.
 */
package com.beldavio.appexpert;

import android.webkit.JavascriptInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.beldavio.wxjj.model.AppInfo;

public class ShowAwardViewInterface {

  final MFWebActionView webActionView;

  public ShowAwardViewInterface(final MFWebActionView mfv) {
    this.webActionView = mfv;
  }

  @JavascriptInterface
  public void showWebView(String cityCode, String packageName, int type) {
    if (cityCode != null) {
      Message msg = new Message();
      Bundle b = new Bundle();
      if (type == 0) {
        AppInfo app = new AppInfo();
        app.name = cityCode;
        app.packageName = packageName;
        msg.what = 0;
        b.putSerializable(webActionView.keyApp, app);
        msg.setData(b);
        webActionView.jsHandler.sendMessage(msg);
      }
      if (type == 1) {
        if (TextUtils.isEmpty(packageName)) {
          // An empty package falls back to the owner's app, so this path needs a view opened with
          // show(SecondaryView, ...).
          packageName = webActionView.owner.appInfo.packageName;
        }
        msg.what = 1;
        b.putString(webActionView.keyAppId, cityCode);
        b.putString(webActionView.keyPackage, packageName);
        msg.setData(b);
        webActionView.jsHandler.sendMessage(msg);
      }
    }
  }

}
