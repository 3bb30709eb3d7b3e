/*
 * Shows a web page inside a header-and-toolbar layout, either added to the window manager as an
 * overlay or hosted by an activity once ensureHandler has switched on activity mode. A caller
 * constructs it and calls showFromView, showFromAction or inflateView, which inflate the layout
 * and pick a header mode from the title's suffix. It then calls loadUrl, which configures the web
 * view and registers the icopy, ishare and ilogin JavaScript bridges, and finally open, which adds
 * the view to the window. The static instance field tracks the overlay currently in the window;
 * dismiss clears it, and dismissAll shows the caller again. Bridge methods are called on a
 * JavaScript thread and hand UI work to handler3 as runnables.
 */
package com.beldavio.appexpert;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.wxjj.actionview.ActionView;
import com.beldavio.wxjj.actionview.SecondaryView;
import com.beldavio.wxjj.activity.MenuFragment;
import com.beldavio.wxjj.activity.TipsActivity;
import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.share.WeixinShareHelper;
import com.beldavio.wxjj.utils.APWebView;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.DeviceUtil2;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.ReportUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;

public final class WebActionView extends ActionView {
    /**
     * Read by closeView: when true, closing re-shows the caller through dismissAll; otherwise the
     * floating view is brought back instead.
     */
    public boolean floatingMode = false;
    String title;
    /**
     * Header mode flags. Each createView call sets at most one of isWalk, isFavourite,
     * isSettingHelp and isForgetPage. updateHeader tests isWalk, then isSettingHelp, then
     * isForgetPage, so isFavourite gets the default header.
     */
    public boolean isWalk = false;
    public boolean isFavourite = false;
    /**
     * Set only by ensureHandler; switches dismiss and showView from window-manager calls to the
     * hosting activity.
     */
    public boolean isActivityMode = false;
    public boolean isStartAppMode = false;
    public boolean isClosed = false;
    public boolean isSettingHelp = false;
    public boolean isForgetPage = false;
    public boolean isPending = false;
    /**
     * The URL last passed to loadUrl; reloadWithToken compares its token-appended form against it.
     */
    String url;
    String appId;
    /**
     * Used for the shortcut icon in updateHeader and the share thumbnail in share2mm. Only
     * setShareData sets it, so it must be called before createView for the walk header to find an
     * icon.
     */
    String packageName;
    String shareTitle;
    String shareDesc;
    public APWebView webView;
    View rootView;
    boolean isRunning = false;
    Activity activity;
    /**
     * Callers recorded by showFromAction and showFromView; dismissAll re-shows whichever one is
     * set.
     */
    SecondaryView parentAction;
    WebActionView parentView;
    /**
     * Obtained in createView; showView adds rootView through it and dismiss removes it again.
     */
    WindowManager windowManager3;
    /**
     * A Handler built without a looper binds to the constructing thread's looper, so the
     * constructor must run on a looper thread; the bridges post UI work here.
     */
    Handler handler3 = new WebHandler(this);

    /**
     * The overlay most recently added by showView; dismiss clears it only while it still points at
     * this view.
     */
    public static WebActionView instance = null;

    /**
     * The context as passed in, kept because super receives the application context; ensureHandler
     * casts this one to Activity.
     */
    Context context;

    /**
     * Wires the header buttons for the current mode, then sets the toolbar from the web view's
     * history. The enabled states reflect history only at call time, and createView calls this
     * once, after the flags and web view are set.
     */
    void updateHeader() {
        if (isWalk) {
            View butn_header_shortcut = rootView.findViewById(R.id.header_shortcut);
            TextView header_center = (TextView) rootView.findViewById(R.id.header_center);
            header_center.setVisibility(View.INVISIBLE);
            TextView header_left = (TextView) rootView.findViewById(R.id.header_left);
            TextView header_right = (TextView) rootView.findViewById(R.id.header_right);
            header_right.setBackgroundResource(R.drawable.selector_ico_favour);
            header_right.setOnClickListener(new FavouriteClickListener(this));
            header_left.setOnClickListener(new WebHeaderBackThreeListener(this));
            // With back history, walk mode hides the shortcut and favourite buttons; they appear
            // only on the first page.
            if (webView.canGoBack()) {
                butn_header_shortcut.setVisibility(View.GONE);
                header_right.setVisibility(View.INVISIBLE);
            } else {
                header_right.setVisibility(View.VISIBLE);

                // If loading the icon throws, for example because packageName names no installed
                // package, the exception is logged and the shortcut keeps whatever text and
                // listener it already had.
                try {
                    butn_header_shortcut.setVisibility(View.VISIBLE);
                    ImageView shortcutIcon = (ImageView) rootView.findViewById(R.id.header_shortcut_icon);
                    TextView shortcutText = (TextView) rootView.findViewById(R.id.header_shortcut_text);
                    PackageManager pacm = context.getPackageManager();
                    Drawable icon = pacm.getApplicationInfo(packageName, 0).loadIcon(pacm);
                    if (icon != null) {
                        shortcutIcon.setImageDrawable(icon);
                    }
                    // isStartAppMode comes from enableStartAppMode, which must run before
                    // createView for this branch to be taken.
                    if (isStartAppMode) {
                        shortcutText.setText(R.string.act_start_app);
                        butn_header_shortcut.setOnClickListener(new ShortcutStartListener(this));
                    } else {
                        shortcutText.setText(R.string.act_shortcut);
                        butn_header_shortcut.setOnClickListener(new ShortcutDialogClickListener(this, icon));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else if (isSettingHelp) {
            TextView header_center = (TextView) rootView.findViewById(R.id.header_center);
            TextView header_left = (TextView) rootView.findViewById(R.id.header_left);
            TextView header_right = (TextView) rootView.findViewById(R.id.header_right);
            header_center.setText(context.getString(R.string.setting_help));
            header_left.setBackgroundResource(R.drawable.header_return);
            header_left.setText("");
            header_left.setOnClickListener(new WebHeaderBackOneListener(this));
            header_right.setVisibility(View.INVISIBLE);
        } else if (isForgetPage) {
            TextView header_center = (TextView) rootView.findViewById(R.id.header_center);
            TextView header_left = (TextView) rootView.findViewById(R.id.header_left);
            TextView header_right = (TextView) rootView.findViewById(R.id.header_right);
            header_center.setText(context.getString(R.string.forget_title));
            header_left.setBackgroundResource(R.drawable.header_return);
            header_left.setText("");
            header_left.setOnClickListener(new WebHeaderBackTwoListener(this));
            header_right.setVisibility(View.INVISIBLE);
        } else {
            TextView header_center = (TextView) rootView.findViewById(R.id.header_center);
            TextView header_left = (TextView) rootView.findViewById(R.id.header_left);
            TextView header_right = (TextView) rootView.findViewById(R.id.header_right);
            if (!TextUtils.isEmpty(title)) {
                header_center.setText(title);
            } else {
                header_center.setText(R.string.app_name);
            }
            header_center.setVisibility(View.VISIBLE);
            header_left.setBackgroundResource(R.drawable.header_return);
            header_left.setOnClickListener(new WebHeaderBackListener(this));
            header_left.setVisibility(View.VISIBLE);

            header_right.setBackgroundResource(R.drawable.selector_butn_close2);
            header_right.setOnClickListener(new WebCloseClickListener2(this));
            header_right.setVisibility(View.VISIBLE);
        }


        if (rootView != null && webView != null) {
            View butn_goback = rootView.findViewById(R.id.butn_goback);
            View butn_goforward = rootView.findViewById(R.id.butn_goforward);
            View butn_refresh = rootView.findViewById(R.id.butn_refresh);

            // Back and forward are enabled only when the web view has history in that direction;
            // refresh is always wired.
            if (webView.canGoBack()) {
                butn_goback.setEnabled(true);
            } else {
                butn_goback.setEnabled(false);
            }

            if (webView.canGoForward()) {
                butn_goforward.setEnabled(true);
            } else {
                butn_goforward.setEnabled(false);
            }

            butn_goback.setOnClickListener(new WebBackClickListener2(this));

            butn_goforward.setOnClickListener(new WebForwardClickListener2(this));

            butn_refresh.setOnClickListener(new WebReloadClickListener2(this));
        }
    }

    /**
     * Inflates the layout and configures the web view and header; returns null if any step throws.
     * Example: if the title ends with the text of R.string.walk, isWalk is set, and the first
     * matching suffix wins.
     */
    private View createView(String urlOrTitle) {
        try {
            windowManager3 = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            rootView = LayoutInflater.from(context).inflate(R.layout.web_action, null);

            webView = (APWebView) rootView.findViewById(R.id.webview);
            webView.requestFocus(View.FOCUS_DOWN);

            if (!TextUtils.isEmpty(urlOrTitle)) {
                if (urlOrTitle.endsWith(context.getString(R.string.walk))) {
                    isWalk = true;
                } else if (urlOrTitle.endsWith(context.getString(R.string.favourite))) {
                    isFavourite = true;
                } else if (urlOrTitle.endsWith(context.getString(R.string.setting_help))) {
                    isSettingHelp = true;
                } else if (urlOrTitle.endsWith(context.getString(R.string.forget_title))) {
                    isForgetPage = true;
                }
                // The title is stored even when no suffix matches; the default header shows it, or
                // app_name when it is empty.
                title = urlOrTitle;
            }

            webView.setBackgroundColor(getContext().getResources().getColor(R.color.white_background));

            // setLayerType exists only from Honeycomb on, hence the version check; on API 16 a
            // software layer is used regardless of DeviceUtil2.
            if (DeviceUtil2.needsSoftwareLayer()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            }
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            webView.setWebViewClient(new WebPageClient(this));

            webView.setWebChromeClient(new WebProgressClient(this));

            // Key listeners go on both emptyEdit and the web view, so key handling applies
            // whichever of the two has focus.
            this.rootView.findViewById(R.id.emptyEdit).setOnKeyListener(new WebKeyBackListener(this));
            webView.setOnKeyListener(new WebBackKeyListener2(this));
            webView.setDownloadListener(new WebDownloadListener2(this));

            // Must follow the flag and web view setup above, since updateHeader reads both.
            updateHeader();
            APWebView localAPWebView = this.webView;
            // Dispatches a left shift key event to the web view
            try {
                KeyEvent localKeyEvent = new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
                localKeyEvent.dispatch(localAPWebView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return rootView;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public WebActionView(Context c) {
        // The view itself runs on the application context while the original is kept in the
        // context field.
        super(c.getApplicationContext());
        context = c;
    }

    public View showFromView(WebActionView caller, String urlOrTitle) {
        // Recording the caller is what lets dismissAll re-show it later.
        parentView = caller;
        return createView(urlOrTitle);
    }

    public View showFromAction(SecondaryView caller, String urlOrTitle) {
        parentAction = caller;
        return createView(urlOrTitle);
    }

    final void dismissAll() {
        // dismiss runs first, then the parent is restored. parentView.showView(true) re-adds the
        // parent's rootView to the window and makes it the instance again without a loading tip.
        dismiss();
        if (parentAction != null) {
            parentAction.addView();
        }
        if (parentView != null) {
            parentView.showView(true);
        }
    }

    static void showShortcutCreated(WebActionView view) {
        view.showMessage(R.string.create_shortcut_ssucceed);
    }

    static void destroyWebView(WebActionView view) {
        // clearCache(false) clears only the in-memory cache and leaves disk files; destroy must
        // come last because the web view is unusable afterwards.
        view.webView.clearCache(false);
        view.webView.destroy();
    }

    // In floating mode the caller is shown again, otherwise the floating view is brought back
    static void closeView(WebActionView view) {
        if (view.floatingMode) {
            view.dismissAll();
        } else {
            view.dismiss();
            FloatingViewNew.showIfNeeded();
        }
    }

    static void showLoading(WebActionView view) {
        view.showTip(R.string.loading);
    }

    static void showCopied(WebActionView view) {
        view.showMessage(R.string.copy_to_clip);
    }

    // Reloads the url when appending the login token changes it
    static void reloadWithToken(WebActionView view) {
        // Example: url "h/p?a=1" with a logged-in token "T" becomes "h/p?a=1&token=T", which
        // differs, so it loads. If url already has "token=" or no user is logged in, both strings
        // are equal and nothing happens.
        String tokenUrl = appendToken(view.url);
        if (!TextUtils.isEmpty(tokenUrl) && !TextUtils.isEmpty(view.url) && !tokenUrl.equals(view.url)) {
            view.webView.clearHistory();
            view.webView.loadUrl(tokenUrl);
        }
    }

    public View inflateView(String urlOrTitle) {
        return createView(urlOrTitle);
    }

    public void ensureHandler() {
        // Activity mode is set unconditionally, so context must be an Activity or the cast throws
        // ClassCastException.
        isActivityMode = true;
        if (isActivityMode) {
            activity = (Activity) context;
        }
    }

    @Override
    public void dismiss() {
        // Every exception is swallowed, including removeView of a root view that was never added.
        try {
            if (isActivityMode) {
                if (activity != null) {
                    activity.finish();
                }
            } else {
                this.webView.release();
                this.windowManager3.removeView(this.rootView);
                // A view opened from this one (favourites) stays the current one.
                if (WebActionView.instance == this) {
                    WebActionView.instance = null;
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * showTip is inverted: open passes false and gets the loading tip, while dismissAll passes
     * true and suppresses it. In activity mode the tip is always shown and nothing is added to the
     * window.
     */
    private void showView(boolean showTip) {
        try {
            if (isActivityMode) {
                showTip(R.string.loading);
            } else {
                windowManager3.addView(rootView, createLayoutParams());
                WebActionView.instance = this;
                if (!showTip) {
                    showTip(R.string.loading);
                }
            }
        } catch (Exception ex) {
            AppHelper.logDebug(ex);
            ex.printStackTrace();
        }
    }

    @Override
    public void open() {
        try {
            showView(false);
        } catch (Exception ex) {
            AppHelper.logDebug(ex);
        }
    }

    public void shareWeixin(int type) {
        try {
            // The share type is reported as a string; any failure is ignored so sharing goes on.
            ReportUtils.report(context, String.valueOf(type), "weixin", "", "", false);
        } catch (Exception ex) {
        }
    }

    /**
     * Example: "p?x=1&token=&y=2" becomes "p?x=1&y=2" after the replace, which has no "token=", so
     * a logged-in user's token is appended: "p?x=1&y=2&token=T". An empty "?token=&" or a trailing
     * "&token=" is not removed and blocks the append.
     */
    static String appendToken(String loadUrl) {
        if (TextUtils.isEmpty(loadUrl)) {
            return loadUrl;
        }

        String tips1 = "&token=&";
        String tips2 = "token=";

        try {
            // replaceAll takes a regex, but '&' and '=' have no special meaning there, so the
            // pattern matches literally.
            loadUrl = loadUrl.replaceAll(tips1, "&");

            if (!loadUrl.contains(tips2)) {
                LoginUser user = LoginUtils.getLoginUser();
                if (user != null && !TextUtils.isEmpty(user.token)) {
                    loadUrl = loadUrl + (loadUrl.contains("?") ? "&" : "?") + "token=" + user.token;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return loadUrl;
    }

    public void setShareData(String appId, String packageName, String title, String desc) {
        this.appId = appId;
        this.packageName = packageName;
        this.shareTitle = title;
        this.shareDesc = desc;
    }

    public void enableStartAppMode() {
        isStartAppMode = true;
    }

    public void loadUrl(String loadUrl) {
        // Needs webView from createView. Each call registers the three bridges again under the
        // same names; currentUrl and url both take the untouched loadUrl.
        WebSettings localWebSettings = this.webView.getSettings();
        localWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        localWebSettings.setJavaScriptEnabled(true);
        localWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        localWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.addJavascriptInterface(new CopyInterface(this), "icopy");
        this.webView.addJavascriptInterface(new ShareInterface(this), "ishare");
        this.webView.addJavascriptInterface(new LoginInterface(this), "ilogin");
        webView.loadUrl(loadUrl);
        currentUrl = loadUrl;
        url = loadUrl;
    }

    String currentUrl;

    /**
     * True when the history entry just before the current one equals the trimmed currentUrl; for
     * history [A, B] at index 1 with currentUrl "A ", it returns true. A null currentUrl throws,
     * which is logged and yields false.
     */
    final boolean isPreviousUrl() {
        try {
            WebBackForwardList list = webView.copyBackForwardList();
            if (list.getCurrentIndex() > 0
                    && list.getItemAtIndex(list.getCurrentIndex() - 1).getUrl().equals(currentUrl.trim())) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public void hide() {
        // Only toggles visibility; the view stays in the window, so show can restore it, as after
        // showShare has hidden it.
        try {
            rootView.setVisibility(View.GONE);
        } catch (Exception ex) {
            AppHelper.logDebug(ex);
            ex.printStackTrace();
        }
    }

    public void show() {
        try {
            rootView.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            AppHelper.logDebug(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Exposed to page scripts as icopy; copyTo only logs an event and posts CopyRunnable to
     * handler3, so the copy runs on the handler's thread.
     */
    public static class CopyInterface {
        final WebActionView ref;

        public CopyInterface(WebActionView parent) {
            ref = parent;
        }

        @JavascriptInterface
        public void copyTo(String copyContent) {
            StatisticsUtils.onEvent(ref.context, "WalkActivity_Click_copy");
            try {

                ref.handler3.post(new CopyRunnable(this, copyContent));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static class LoginInterface {
        final WebActionView ref;

        public LoginInterface(WebActionView parent) {
            ref = parent;
        }

        @JavascriptInterface
        public void login() {
            StatisticsUtils.onEvent(ref.context, "WalkActivity_Click_login");
            LoginNavigator.startLogin(ref.context, new LoginHandler(this));

            if (!ref.isActivityMode) {
                ref.handler3.post(new LoginRunnable(this));
            }
        }
    }

    public static class ShareInterface {
        final WebActionView ref;

        public ShareInterface(WebActionView parent) {
            this.ref = parent;
        }

        @JavascriptInterface
        public void share2mm(String title, String description, String url, int scene, int statId) {
            if (scene == 1) {
                StatisticsUtils.onEvent(ref.context, "WalkActivity_Click_share_weixin_friend");
            } else {
                StatisticsUtils.onEvent(ref.context, "WalkActivity_Click_share_weixin_Friendster");
            }

            ref.shareWeixin(statId);
            Drawable drawable;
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
                    // A freeMemory failure is ignored so the share still proceeds.
                    AppHelper.freeMemory(ref.context, AppPaths.appVersion);
                } catch (Exception ex) {
                }

                WeixinShareHelper.shareWebpage(ref.context.getApplicationContext(), url, title,
                        description, bmp, scene);
                // ShareRunnable is posted only if shareWebpage returned without throwing.
                ref.handler3.post(new ShareRunnable(this));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @JavascriptInterface
        public void showScore(int score) {
            try {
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
                // The decoded bytes become Strings through the platform default charset.
                String title = new String(com.tencent.mm.a.a_2.a(encodedTitle));
                new com.tencent.mm.a.a_2();
                String content = new String(com.tencent.mm.a.a_2.a(encodedContent));
                new com.tencent.mm.a.a_2();
                String link = new String(com.tencent.mm.a.a_2.a(encodedUrl));
                LoginNavigator.openLoginPrompt(this.ref.context, Boolean.valueOf(true), 16,
                        title, content, link);
                // This view is handed to TipsActivity and hidden only after all three decodes and
                // the prompt succeed; a failure leaves it visible.
                TipsActivity.webActionView = this.ref;
                this.ref.hide();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
