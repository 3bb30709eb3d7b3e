/*
 * Exposes sharing actions to page scripts. share2mm logs and reports the share, builds a thumbnail
 * from the icon of the view's packageName, shares the page through WeixinShareHelper, and then
 * posts a WebShareRunnable to handler2. showScore asks MenuFragment's instance to show the score.
 * showShare converts its three strings, opens a login prompt with them, and hides the web view.
 */
package com.beldavio.appexpert;

import android.webkit.JavascriptInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.beldavio.wxjj.activity.MenuFragment;
import com.beldavio.wxjj.activity.TipsActivity;
import com.beldavio.wxjj.share.WeixinShareHelper;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.StatisticsUtils;

public class ShareInterface {

  final MFWebActionView webActionView;

  public ShareInterface(final MFWebActionView mfv) {
    this.webActionView = mfv;
  }

  @JavascriptInterface
  public void share2mm(final String webUrl, final String subject, String desc,
      int scene, final int type) {
    // A scene of 1 logs the friend event; any other value logs the other share event.
    if (scene == 1) {
      StatisticsUtils.onEvent(webActionView.context,
          "WalkActivity_Click_share_weixin_friend");
    } else {
      StatisticsUtils.onEvent(webActionView.context,
          "WalkActivity_Click_share_weixin_Friendster");
    }
    // Reports type, not scene.
    webActionView.shareToWeixin(type);
    Bitmap thumbBitmap = null;
    try {
      PackageManager mPm = webActionView.context.getPackageManager();
      Drawable icon = mPm.getApplicationInfo(webActionView.packageName, 0)
          .loadIcon(mPm);
      // Only a BitmapDrawable gives a thumbnail. Otherwise, or when the package lookup fails,
      // thumbBitmap stays null and the share still goes ahead.
      if (icon instanceof BitmapDrawable) {
        thumbBitmap = ((BitmapDrawable) icon).getBitmap();
      }
    } catch (Exception e1) {
      e1.printStackTrace();
    }
    try {
      try {
        // A failure here is ignored so that the share still runs.
        AppHelper.freeMemory(webActionView.context, AppPaths.appVersion);
      } catch (Exception e1) {
      }
      WeixinShareHelper.shareWebpage(webActionView.context
          .getApplicationContext(), webUrl, subject, desc, thumbBitmap, scene);
      webActionView.handler2.post(new WebShareRunnable(this));
    } catch (Exception e1) {
      e1.printStackTrace();
    }
  }

  @JavascriptInterface
  public void showScore(final int beans) {
    try {
      MenuFragment.instance.showScore();
    } catch (Exception e1) {
      e1.printStackTrace();
    }
  }

  @JavascriptInterface
  public void showShare(String paramTitle, String paramDesc, String paramURL) {
    try {
      // Each argument goes through a new a_2 instance's a() and is rebuilt as a String before it
      // is passed on.
      String shareTitle = new String(new com.tencent.mm.a.a_2().a(paramTitle));
      String shareDesc = new String(new com.tencent.mm.a.a_2().a(paramDesc));
      String shareLink = new String(new com.tencent.mm.a.a_2().a(paramURL));
      LoginNavigator.openLoginPrompt(webActionView.context, true, 16, shareTitle,
          shareDesc, shareLink);
      // The view is stored in TipsActivity's static field and then hidden, which leaves it in the
      // window while the prompt is shown.
      TipsActivity.mfWebActionView = webActionView;
      webActionView.hide();
    } catch (Exception e1) {
      e1.printStackTrace();
    }

  }
}
