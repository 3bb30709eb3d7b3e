/*
 * Screen that shows a strategy web page in a WebActionView, set up from the intent's extras. A URL
 * from the intent is used as given. Without one, a signed URL is built for either the favourites
 * list or the strategy page. A set Mofang flag replaces either URL with the Mofang strategy URL.
 * Page start and page end are reported to statistics on resume and on pause.
 */
package com.beldavio.wxjj.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.WebActionView;
import com.beldavio.wxjj.share.MofangUrls;
import com.beldavio.wxjj.net.ApiClient;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.StatisticsUtils;

/**
 * 如何玩
 */
public class WalkActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int type = getIntent().getIntExtra("EXTRA_MSG_WEB_TYPE", 0);
        String packageName = getIntent().getStringExtra("EXTRA_MSG_PACKAGE");
        String verCode = getIntent().getStringExtra("EXTRA_MSG_VER");
        String verName = getIntent().getStringExtra("EXTRA_MSG_VERNAME");
        int fromShortcut = getIntent().getIntExtra("EXTRA_MSG_FROM_SHORTCUT", 0);
        String url = getIntent().getStringExtra("EXTRA_MSG_URL");
        String appId = getIntent().getStringExtra("EXTRA_MSG_APPID");
        String set_Mofang = getIntent().getStringExtra("EXTRA_MOFANG_GONGLUE");

        String title = null;
        // A URL passed in leaves title null, so the view is inflated without a title set here.
        if (TextUtils.isEmpty(url)) {
            // Type 1 selects the favourites endpoint. Type 0, which is the default, and any other
            // value select the strategy endpoint.
            if (type == 1) {
                url = ApiClient.buildSignedUrl("strategy_fav_all",
                        appId, packageName, verCode, verName);
                title = getString(R.string.favourite);
            } else {
                url = ApiClient.buildSignedUrl("strategy",
                        appId, packageName, verCode,
                        verName);
                title = getString(R.string.walk);
            }
        }

        // Only the exact string "1" turns this on. It overrides any URL chosen above, including
        // one from the intent.
        if (!TextUtils.isEmpty(set_Mofang) && set_Mofang.equals(String.valueOf(1))) {
            url = MofangUrls.buildStrategyUrl(appId);
        }

        WebActionView view = new WebActionView(this);
        view.ensureHandler();
        // A shortcut flag of 1 switches the view into its start-app mode.
        if (fromShortcut == 1)
            view.enableStartAppMode();
        view.setShareData(appId, packageName, verCode, verName);
        View rootView = view.inflateView(title);
        view.loadUrl(url);
        view.open();

        AppHelper.logDebug("url:" + url);

        setContentView(rootView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd(this, getClass().getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart(this, getClass().getName());
    }
}
