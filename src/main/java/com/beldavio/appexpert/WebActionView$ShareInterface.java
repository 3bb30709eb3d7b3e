/*
 * JavaScript bridge registered as "ishare" that lets page script share to Weixin, show a score and
 * open a share prompt. share2mm records the click and reports the share. It uses the app's icon as
 * the thumbnail when that icon is a bitmap, shares the page, then posts a ShareRunnable to the
 * view's handler. showShare decodes its three arguments and passes them to a login prompt, then
 * stores the web view in TipsActivity.webActionView and hides it.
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

public class WebActionView$ShareInterface {
    final WebActionView ref;

    public WebActionView$ShareInterface(WebActionView parent) {
        this.ref = parent;
    }

    @JavascriptInterface
    public void share2mm(String title, String description, String url, int scene, int statId) {
        // A scene of 1 logs the friend event, and any other scene logs the second event name.
        if (scene == 1) {
            StatisticsUtils.onEvent(ref.context, "WalkActivity_Click_share_weixin_friend");
        } else {
            StatisticsUtils.onEvent(ref.context, "WalkActivity_Click_share_weixin_Friendster");
        }

        ref.shareWeixin(statId);
        Drawable drawable;
        // bmp stays null when the icon is not a BitmapDrawable or the lookup fails, and the share
        // still goes ahead with a null thumbnail.
        Bitmap bmp = null;
        try {
            PackageManager pacm = ref.context.getPackageManager();
            drawable = pacm.getApplicationInfo(ref.packageName, 0).loadIcon(pacm);
            if (drawable instanceof BitmapDrawable) {
                bmp = ((BitmapDrawable) drawable).getBitmap();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            try {
                // A failure here is ignored, so it cannot stop the share.
                AppHelper.freeMemory(ref.context, AppPaths.appVersion);
            } catch (Exception ex) {
            }

            WeixinShareHelper.shareWebpage(ref.context.getApplicationContext(), url, title,
                    description, bmp, scene);
            ref.handler3.post(new ShareRunnable(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showScore(int score) {
        try {
            // Goes through the static MenuFragment instance. If that instance is null, the
            // exception is printed.
            MenuFragment.instance.showScore();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // The arguments arrive encoded and are decoded before the tips are shown
    @JavascriptInterface
    public void showShare(String encodedTitle, String encodedContent, String encodedUrl) {
        try {
            new com.tencent.mm.a.a_2();
            String title = new String(com.tencent.mm.a.a_2.a(encodedTitle));
            new com.tencent.mm.a.a_2();
            String content = new String(com.tencent.mm.a.a_2.a(encodedContent));
            new com.tencent.mm.a.a_2();
            String link = new String(com.tencent.mm.a.a_2.a(encodedUrl));
            LoginNavigator.openLoginPrompt(this.ref.context, Boolean.valueOf(true), 16,
                    title, content, link);
            TipsActivity.webActionView = this.ref;
            this.ref.hide();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
