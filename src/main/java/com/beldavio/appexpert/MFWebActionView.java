/*
 * Hosts a web page either in a floating window added through WindowManager or inside an Activity,
 * once ensureHandler has switched on activity mode. A caller builds the view with one of the show
 * overloads or createView(). These inflate the layout, pick a page kind from the title's ending
 * and wire the header. loadUrl then registers four JavaScript bridges and records lastUrl.
 * showWindow adds the root view and publishes the static instance, close removes it and clears
 * instance, and closeToParent reopens the parent view or owner that opened this one.
 */
package com.beldavio.appexpert;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldavio.wxjj.actionview.ActionView;
import com.beldavio.wxjj.actionview.SecondaryView;
import com.beldavio.wxjj.utils.APWebView;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.DeviceUtil2;
import com.beldavio.wxjj.utils.ReportUtils;

public final class MFWebActionView extends ActionView {
  Activity activity;
  MFWebActionView parentView;
  String title;
  public APWebView webView;
  WindowManager windowManager2;
  View rootView;
  SecondaryView owner;
  /**
   * When true, closeWindow goes through closeToParent, which reopens the opener; when false, it
   * closes outright and lets FloatingViewNew decide whether to reappear.
   */
  public boolean closeToHome = false;
  /**
   * Assigned by showWindow outside activity mode and reset to null by close outside activity mode.
   */
  public static MFWebActionView instance;

  /**
   * createView sets at most one of the walk, favourite, help and forget flags, testing the title's
   * ending in that order.
   */
  public boolean isWalkPage = false;
  /**
   * Filled by setShareInfo; read by setupHeader to fetch the walk header's app icon, and by
   * ShareInterface to build a share thumbnail.
   */
  String packageName;
  ProgressBar progressBar;
  
  public boolean isFavouritePage = false;
  /**
   * Switched on by ensureHandler; it makes close finish the activity and makes showWindow only
   * show the loading tip.
   */
  public boolean isActivityMode = false;
  /**
   * In the walk header, chooses the launch-app shortcut over the create-shortcut one.
   */
  public boolean isAppStart = false;
  
  public boolean isShareMode = false;
  String appTitle;
  String appDesc;
  String appUrl;
  
  public boolean isHelpPage = false;
  public boolean isForgetPage = false;
  public boolean isAwardMode = false;
  String imageUrl;

  /**
   * The superclass receives the application context, while this.context keeps the object passed
   * in; ensureHandler later casts that object to Activity.
   */
  public MFWebActionView(Context context) {
    super(context.getApplicationContext());
    this.context = context;
  }

  /**
   * Inflates the layout and configures the WebView, then builds the header. Any exception makes
   * this return null, which tells show and createView callers that building failed. For example, a
   * title ending in the walk string sets isWalkPage; a null or empty title leaves title unset, so
   * the default header shows app_name.
   */
  private View createView(String title_p) {
    View v = null;
    try {
      windowManager2 = (WindowManager) context
          .getSystemService(Context.WINDOW_SERVICE);
      rootView = LayoutInflater.from(context).inflate(R.layout.web_action, null);
      webView = (APWebView) rootView.findViewById(R.id.webview);
      webView.requestFocus(View.FOCUS_DOWN);

      if (!TextUtils.isEmpty(title_p)) {
        if (title_p.endsWith(context.getString(R.string.walk))) {
          isWalkPage = true;
        } else if (title_p.endsWith(context
            .getString(R.string.favourite))) {
          isFavouritePage = true;
        } else if (title_p.endsWith(context
            .getString(R.string.setting_help))) {
          isHelpPage = true;
        } else if (title_p.endsWith(context
            .getString(R.string.forget_title))) {
          isForgetPage = true;
        }
        title = title_p;
      }
      webView.setBackgroundColor(getContext().getResources().getColor(R.color.white_background));
      webView.getSettings().setSupportZoom(true);
      webView.getSettings().setBuiltInZoomControls(true);
      // setLayerType exists only from Honeycomb onward, hence the version check; on Jelly Bean the
      // software layer is set whatever DeviceUtil2 reports.
      if(DeviceUtil2.needsSoftwareLayer()){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
          webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
      }
      if(Build.VERSION.SDK_INT==Build.VERSION_CODES.JELLY_BEAN){
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      }
      // The view client and chrome client, the key listeners and the download listener all keep a
      // reference to this view.
      webView.setWebViewClient(new MFWebViewClient(this));
      webView.setWebChromeClient(new WebChromeProgressClient(this));
      rootView.findViewById(R.id.emptyEdit).setOnKeyListener(new WebBackKeyListener(this));
      webView.setOnKeyListener(new WebReturnKeyListener(this));
      DownloadListener downloadListener = new WebDownloadListener(this);
      webView.setDownloadListener(downloadListener);
      // Must come after the page flags and webView are set, because setupHeader reads both.
      setupHeader();
      APWebView target = webView;
      try {
        // Sends a shift key-down event to the web view
        new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0).dispatch(target);
      } catch (Exception e2) {
        e2.printStackTrace();
      }
      v = rootView;
    } catch (Exception e1) {
      e1.printStackTrace();
      v = null;
    }
    return v;
  }

  static void showShortcutCreated(MFWebActionView view) {
    view.showMessage(R.string.create_shortcut_ssucceed);
  }

  static void destroyWebView(MFWebActionView view) {
    // The cache is cleared before destroy, since a destroyed WebView may not be used afterwards.
    view.webView.clearCache(false);
    view.webView.destroy();
  }

  static void closeWindow(MFWebActionView view) {
    if (view.closeToHome) {
      view.closeToParent();
    } else {
      view.close();
      FloatingViewNew.showIfNeeded();
    }
  }

  static void showLoading(MFWebActionView view) {
    view.showTip(R.string.loading);
  }

  static void showCopied(MFWebActionView view) {
    view.showMessage(R.string.copy_to_clip);
  }

  /**
   * A field initializer, so it already exists before createView and before any bridge posts
   * runnables to it.
   */
  Handler handler2 = new WebActionHandler(this);

  /**
   * Chooses one of four header layouts (walk, help, forget or default) from the page flags. It
   * then sets the back, forward and refresh buttons from the WebView history.
   */
  final void setupHeader() {
    if (isWalkPage) {
      final View header_shortcut = rootView
          .findViewById(R.id.header_shortcut);
      TextView header_center = (TextView) rootView
          .findViewById(R.id.header_center);
      header_center.setVisibility(View.INVISIBLE);
      TextView header_left = (TextView) rootView
          .findViewById(R.id.header_left);
      TextView header_right = (TextView) rootView
          .findViewById(R.id.header_right);
      header_right.setBackgroundResource(R.drawable.selector_ico_favour);
      header_right.setOnClickListener(new WebFavouriteClickListener(this));
      header_left.setOnClickListener(new WebCloseClickListener(this));
      // A walk page that already has history hides its shortcut and favourite button. Only its
      // first page offers the app shortcut.
      if (webView.canGoBack()) {
        header_shortcut.setVisibility(View.GONE);
        header_right.setVisibility(View.INVISIBLE);
      } else {
        header_right.setVisibility(View.VISIBLE);
        ImageView header_shortcut_icon = null;
        TextView header_shortcut_text = null;
        try {
          header_shortcut.setVisibility(View.VISIBLE);
          header_shortcut_icon = (ImageView) rootView
              .findViewById(R.id.header_shortcut_icon);
          header_shortcut_text = (TextView) rootView
              .findViewById(R.id.header_shortcut_text);
          Drawable drawable = null;
          PackageManager pm = context.getPackageManager();
          // This throws when packageName is null or names a package that is not installed. The
          // catch below prints it and skips the rest of the shortcut setup.
          ApplicationInfo appInfo = pm.getApplicationInfo(
              packageName, 0);
          drawable = appInfo.loadIcon(pm);
          if (drawable != null) {
            header_shortcut_icon.setImageDrawable(drawable);
          }

          if (isAppStart) {
            header_shortcut_text.setText(R.string.act_start_app);
            header_shortcut
                .setOnClickListener(new WebShortcutLaunchClickListener(
                    this));
          } else {
            header_shortcut_text.setText(R.string.act_shortcut);
            // The icon is handed to the listener and may be null when the app has no icon.
            header_shortcut
                .setOnClickListener(new WebCreateShortcutClickListener(
                    this, drawable));
          }

        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }
    } else if (isHelpPage) {
      TextView v = (TextView) rootView.findViewById(R.id.header_center);
      TextView header_left = (TextView) rootView
          .findViewById(R.id.header_left);
      TextView header_right = (TextView) rootView
          .findViewById(R.id.header_right);
      v.setText(context.getString(R.string.setting_help));
      header_left.setBackgroundResource(R.drawable.header_return);
      header_left.setText("");
      // The help and forget headers differ only in their title text and in the listener class used
      // for back.
      header_left
          .setOnClickListener(new WebHeaderBackClickListener(this));
      header_right.setVisibility(View.INVISIBLE);
    } else if (isForgetPage) {
      TextView v = (TextView) rootView.findViewById(R.id.header_center);
      TextView header_left = (TextView) rootView
          .findViewById(R.id.header_left);
      TextView header_right = (TextView) rootView
          .findViewById(R.id.header_right);
      v.setText(context.getString(R.string.forget_title));
      header_left.setBackgroundResource(R.drawable.header_return);
      header_left.setText("");
      header_left
          .setOnClickListener(new WebTitleBackClickListener(this));
      header_right.setVisibility(View.INVISIBLE);
    } else {
      TextView v = (TextView) rootView.findViewById(R.id.header_center);
      TextView header_left = (TextView) rootView
          .findViewById(R.id.header_left);
      TextView header_right = (TextView) rootView
          .findViewById(R.id.header_right);

      // Default header: the given title if one was set, otherwise the app name.
      if (!TextUtils.isEmpty(title)) {
        v.setText(title);
      } else {
        v.setText(R.string.app_name);
      }
      v.setVisibility(View.VISIBLE);

      header_left.setBackgroundResource(R.drawable.header_return);
      header_left.setOnClickListener(new HeaderBackClickListener(this));
      header_left.setVisibility(View.VISIBLE);

      header_right.setBackgroundResource(R.drawable.selector_butn_close2);
      header_right
          .setOnClickListener(new HeaderCloseClickListener(this));
      header_right.setVisibility(View.VISIBLE);
    }
    if (rootView != null && webView != null) {
      View butn_goback = rootView.findViewById(R.id.butn_goback);
      View butn_goforward = rootView.findViewById(R.id.butn_goforward);
      View butn_refresh = rootView.findViewById(R.id.butn_refresh);
      // The enabled states are computed once for each setupHeader call, so they match the history
      // only at that moment.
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
      butn_goback.setOnClickListener(new WebBackClickListener(this));
      butn_goforward
          .setOnClickListener(new WebForwardClickListener(this));
      butn_refresh.setOnClickListener(new WebReloadClickListener(this));

    }

  }

  @Override
  public final void close() {
    try {
      if (isActivityMode) {
        if (activity != null)
          activity.finish();
      } else {
        webView.release();
        windowManager2.removeView(rootView);
        MFWebActionView.instance = null;
      }
    } catch (Exception e) {
    }
  }

  /**
   * close runs first so that this window is gone before the opener returns. showWindow(true)
   * brings the parent back without the loading tip.
   */
  final void closeToParent() {
    close();
    if (owner != null) {
      owner.addView();
    }
    if (parentView != null) {
      parentView.showWindow(true);
    }
  }

  /**
   * True only when the history entry just before the current one equals lastUrl after trimming.
   * For example, loadUrl(A) followed by a click to B gives current index 1 and entry 0 equal to A,
   * so this returns true. An exception, such as lastUrl still being null, gives false.
   */
  final boolean canGoBackToLast() {
    boolean b = false;
    try {

      WebBackForwardList list = webView.copyBackForwardList();
      if (list.getCurrentIndex() > 0) {
        String urls = list.getItemAtIndex(list.getCurrentIndex() - 1)
            .getUrl();
        if (urls.equals(lastUrl.trim())) {
          b = true;
        }
      }
    } catch (Exception e1) {
      e1.printStackTrace();
    }
    return b;
  }

  String lastUrl;

  /**
   * Settings and bridges are applied before the load so that the page can call icopy, ishare,
   * ilogin and ishowawardview. The URL is kept for canGoBackToLast.
   */
  public final void loadUrl(String url) {
    WebSettings s = webView.getSettings();
    s.setJavaScriptCanOpenWindowsAutomatically(true);
    s.setJavaScriptEnabled(true);
    s.setRenderPriority(WebSettings.RenderPriority.HIGH);
    s.setCacheMode(WebSettings.LOAD_DEFAULT);
    webView.addJavascriptInterface(new CopyInterface(this), "icopy");
    webView.addJavascriptInterface(new ShareInterface(this), "ishare");
    webView.addJavascriptInterface(new LoginInterface(this), "ilogin");
    webView.addJavascriptInterface(new ShowAwardViewInterface(this), "ishowawardview");
    webView.loadUrl(url);
    lastUrl = url;
  }

  /**
   * Call this before createView for a walk page, because setupHeader reads packageName while the
   * view is built.
   */
  public final void setShareInfo(String title, String packageName,
      String desc, String url) {
    appTitle = title;
    this.packageName = packageName;
    appDesc = desc;
    appUrl = url;
  }

  public final void setAwardMode() {
    isAwardMode = true;
  }

  public final void setShareMode() {
    isShareMode = true;
  }

  /**
   * Remembers the parent that closeToParent will show again; returns null if building failed.
   */
  public final View show(MFWebActionView view, String title_p) {
    parentView = view;
    return createView(title_p);
  }

  /**
   * Remembers the owner, whose addView closeToParent calls and whose appInfo
   * ShowAwardViewInterface may read.
   */
  public final View show(SecondaryView view, String title_p) {
    owner = view;
    return createView(title_p);
  }

  public final View createView() {
    return createView(null);
  }

  /**
   * The constructor's context must be an Activity; otherwise the cast throws ClassCastException,
   * which is not caught here.
   */
  public final void ensureHandler() {
    isActivityMode = true;
    if (isActivityMode) {
      activity = (Activity) context;
    }
  }

  /**
   * Requires a view already built by createView; otherwise rootView is null.
   */
  public final void hideTitleBar() {
    rootView.findViewById(R.id.title_bar).setVisibility(View.GONE);
  }

  /**
   * Adds a full-width bar 3 pixels high at the top left, as a child of the WebView, which uses
   * AbsoluteLayout params.
   */
  public final void addProgressBar() {
    progressBar = new ProgressBar(context, null,
        android.R.attr.progressBarStyleHorizontal);
    progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
        AbsoluteLayout.LayoutParams.FILL_PARENT, 3, 0, 0));
    webView.addView(progressBar);
  }

  @Override
  public final void show() {
    try {
      // Brings back a view that hide() left in the window.
      rootView.setVisibility(View.VISIBLE);
      // Outside activity mode this also adds rootView to the window manager and shows the loading
      // tip; any exception is only logged.
      showWindow(false);
    } catch (Exception e1) {
      AppHelper.logDebug(e1);
    }
  }

  public final void hide() {
    try {
      // GONE keeps the view in the window, so show can make it visible again.
      rootView.setVisibility(View.GONE);
    } catch (Exception e1) {
      AppHelper.logDebug(e1);
      e1.printStackTrace();
    }
  }

  public final void shareToWeixin(int scene) {
    try {
      // The int is sent as its decimal string, with "weixin" as the channel; any failure is
      // ignored.
      ReportUtils.report(context, String.valueOf(scene), "weixin", "", "", false);
    } catch (Exception e1) {
    }
  }

  /**
   * noProgress suppresses the tip only outside activity mode; in activity mode the tip always
   * shows.
   */
  private void showWindow(boolean noProgress) {
    try {
      if (isActivityMode) {
        showTip(R.string.loading);
      } else {
        windowManager2.addView(rootView, createLayoutParams());
        MFWebActionView.instance = this;
        if (!noProgress) {
          showTip(R.string.loading);
        }
      }

    } catch (Exception e1) {
      AppHelper.logDebug(e1);
      e1.printStackTrace();
    }
  }

  boolean flag = false;
  /**
   * Bundle keys shared with the messages that ShowAwardViewInterface sends to jsHandler.
   */
  String keyApp = "app";
  String keyPackage = "package";
  String keyAppId = "appid";
  /**
   * Receives the Messages that ShowAwardViewInterface.showWebView builds.
   */
  Handler jsHandler = new WebActionMessageHandler(this);
  Context context;
}
