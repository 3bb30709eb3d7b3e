/*
 * Builds and shows a floating panel of action buttons for one app, attached straight to the
 * WindowManager. show creates the instance, inflates the layout, wires its listeners, lays the
 * actions out in rows of columns buttons, marks badges through refreshButtons and only then
 * attaches the view with addView. The listener classes share context, appInfo, appDetail and
 * currentTask with this class, and the back key, key events and the closing methods all go through
 * ensureHandler. The static instance points at the panel currently attached and is cleared when
 * that panel is removed.
 */
package com.beldavio.wxjj.actionview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beldavio.appexpert.ActionHandler;
import com.beldavio.appexpert.InstalledAppInfo;
import com.beldavio.appexpert.AppPaths;
import com.beldavio.appexpert.CustomActionInfo;
import com.beldavio.appexpert.CustomActionManager;
import com.beldavio.appexpert.FeatureFlag;
import com.beldavio.appexpert.FloatingViewNew;
import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.utils.APButton;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.ChangbaPrefs;
import com.beldavio.wxjj.utils.ImageOptions;
import com.beldavio.wxjj.utils.NotifyInfo;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public final class SecondaryView extends ActionView {
    /**
     * Set by addView once the panel is attached and reset by removeView only while it still points
     * at this panel, so removing an older panel cannot clear a newer one.
     */
    public static SecondaryView instance;
    WindowManager windowManager9;
    View rootView;
    LinearLayout actionsFrame;
    LinearLayout currentRow;
    EditText emptyEdit;
    /**
     * Buttons per row; show starts a new row whenever the count of placed buttons is a multiple of
     * this, so with 4 the fifth button opens the second row.
     */
    int columns = 4;
    public List actions = null;//可执行基本操作列表
    ActionHandler currentTask = null;
    /**
     * Sized to the action count but filled only for actions that got a button, at that button's
     * position, so trailing slots can stay null, for example when a custom action lacks an icon.
     */
    APButton[] buttons = null;// 操作面板上的按钮数组
    public Context context;
    public AppInfo appInfo;// 当前应用信息
    public InstalledAppInfo appDetail;//应用详细信息


    /**
     * Builds the action list only when appInfo is given, then reads the installed package's
     * details; any exception is printed and leaves later fields unset, which is why show checks
     * appDetail for null.
     */
    private SecondaryView(Context context, AppInfo appInfo) {
        super(context);

        try {
            this.context = context;
            this.appInfo = appInfo;

            if (appInfo != null) {
                actions = AppHelper.buildDisplayItems(appInfo, CustomActionManager.customActions);
            }

            appDetail = new InstalledAppInfo(GlobalApplication.instance.getPackageManager(),
                    AppHelper.getPackageInfo(GlobalApplication.instance, appInfo.packageName));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates a new panel and brings it up in a fixed order: buttons are built before
     * refreshButtons reads them, and the view is attached before the back key listener is set. Any
     * exception is printed and the panel may then not appear.
     */
    public static void show(Context context, AppInfo appInfo) {
        SecondaryView view = new SecondaryView(context, appInfo);


        try {
            view.windowManager9 = (WindowManager) view.context.getSystemService(Context.WINDOW_SERVICE);
            view.rootView = LayoutInflater.from(view.context).inflate(R.layout.actions, null);
            view.actionsFrame = (LinearLayout) view.rootView.findViewById(R.id.actionsFrame);
            view.emptyEdit = (EditText) view.rootView.findViewById(R.id.emptyEdit);

            if (view.appInfo != null) {
                RadioGroup radios = (RadioGroup) view.rootView.findViewById(R.id.radioFloating);
                // The saved mode is applied before the listener is set, so this initial selection
                // does not reach RadioCheckListener.
                if (ChangbaPrefs.isChatMode(view.context, view.appInfo)) {
                    radios.check(R.id.radioChat);
                } else {
                    radios.check(R.id.radioIcon);
                }

                radios.setOnCheckedChangeListener(new RadioCheckListener(view));
            }

            if (view.appDetail != null && !TextUtils.isEmpty(view.appDetail.appName)) {
                ((TextView) view.rootView.findViewById(R.id.textView1)).setText(view.appDetail.appName);
            }
            view.rootView.findViewById(R.id.window).setOnClickListener(new DismissClickListener(view));

            view.rootView.findViewById(R.id.panel).setOnClickListener(new PanelClickListener(view));

            view.rootView.findViewById(R.id.butn_close).setOnClickListener(new CloseClickListener2(view));

            view.rootView.findViewById(R.id.setting).setOnClickListener(new SettingClickListener(view));
            //have actions, display buttons
            try {
                if (view.actions != null && view.actions.size() > 0) {

                    AppHelper.logDebug(view.actions.size() + " actions found");

                    view.buttons = new APButton[view.actions.size()];

                    // Counts placed buttons rather than actions; it picks both the slot in buttons
                    // and the moment a new row starts.
                    int index = 0;
                    for (FeatureFlag actionInteger : (List<FeatureFlag>) view.actions) {

                        // With columns 4, index values 0 and 4 each start a row, so six placed
                        // buttons fill one row of four and one of two.
                        if (index % view.columns == 0) {
                            view.currentRow = new LinearLayout(view.context);
                            view.actionsFrame.addView(view.currentRow);
                        }

                        // The cell is inflated against the current row for its layout parameters
                        // but added to the row only once it has a button.
                        View cellView = LayoutInflater.from(view.context).inflate(R.layout.action_button, view.currentRow, false);
                        APButton hitaraButton = (APButton) cellView.findViewById(R.id.button);
                        TextView textView = (TextView) cellView.findViewById(R.id.text);
                        ImageView imageView = (ImageView) cellView.findViewById(R.id.foreground);

                        // Built-in features get a fixed icon and label; any other flag falls to
                        // the default branch.
                        switch (actionInteger) {
                            case F_WALKTHROUGH: {
                                imageView.setImageResource(R.drawable.butn_strategy);
                                textView.setText(R.string.walk);
                                break;
                            }
                            case F_VIDEO: {
                                imageView.setImageResource(R.drawable.butn_video);
                                textView.setText(R.string.video);
                                break;
                            }
                            case F_RECOMMEND:// 推荐
                            {
                                imageView.setImageResource(R.drawable.butn_good);
                                textView.setText(R.string.recommend);
                                break;
                            }
                            case F_TRADE: {
                                imageView.setImageResource(R.drawable.butn_trade);
                                textView.setText(R.string.trade);
                                break;
                            }
                            case F_FORUM: {
                                imageView.setImageResource(R.drawable.butn_ask);
                                textView.setText(R.string.help);
                                break;
                            }
                            case F_SHARE: {
                                imageView.setImageResource(R.drawable.butn_screenshot);
                                textView.setText(R.string.screenshot);
                                break;
                            }
                            case F_GUILT: {
                                imageView.setImageResource(R.drawable.butn_youxiqun);
                                textView.setText(R.string.guilt);
                                break;
                            }
                            case F_GOLD: {
                                imageView.setImageResource(R.drawable.butn_golden);
                                textView.setText(R.string.gold);
                                break;
                            }
                            case F_DAILYSIGN: {
                                imageView.setImageResource(R.drawable.butn_qiandao);
                                textView.setText(R.string.dailysign);
                                break;
                            }
                            case F_AWARD: {
                                imageView.setImageResource(R.drawable.butn_gift);
                                textView.setText(R.string.award);
                                break;
                            }
                            case F_OPTIMIZE: {
                                imageView.setImageResource(R.drawable.butn_kill);
                                textView.setText(R.string.optimize);
                                break;
                            }
                            case F_CHANGBA_BOARD: {
                                imageView.setImageResource(R.drawable.butn_hufen2);
                                textView.setText(R.string.changba_board);
                                break;
                            }

                            case F_MSG: {
                                imageView.setImageResource(R.drawable.butn_chat2);
                                textView.setText(R.string.msg);
                                break;
                            }
                            //no builtin features available
                            default: {
                                // A custom flag gets a button only when its registered entry has
                                // both an icon and a title; otherwise continue skips the action
                                // without placing a cell or advancing index.
                                if (AppHelper.isCustomFlag(actionInteger)) {//自定义操作
                                    CustomActionInfo customInfo = CustomActionManager.findActionFor(actionInteger);
                                    AppHelper.logDebug("Add button for custom feature of: " + customInfo);

                                    if (customInfo != null && !TextUtils.isEmpty(customInfo.icon) && !TextUtils.isEmpty(customInfo.title)) {

                                        String title = customInfo.title;
                                        if (TextUtils.isEmpty(title)) {
                                            title = view.context.getString(R.string.other);
                                        }
                                        textView.setText(title);

                                        try {
                                            String icon = customInfo.icon;
                                            // Only the part after the last slash names the cached
                                            // file: an icon of "icons/star.png" is looked up as
                                            // "star.png" in AppPaths.iconDir, decoded from disk if
                                            // present, and otherwise loaded from the full icon
                                            // string by ImageLoader.
                                            String iconFile = icon.substring(icon.lastIndexOf('/') + 1, icon.length());
                                            iconFile = AppPaths.iconDir + iconFile;
                                            if (new File(iconFile).exists()) {
                                                Bitmap bitmap = BitmapFactory.decodeFile(iconFile);
                                                imageView.setImageDrawable(new BitmapDrawable(view.getResources(), bitmap));
                                            } else {
                                                ImageLoader.getInstance().displayImage(customInfo.icon, imageView, ImageOptions.screenSize);
                                            }
                                        } catch (Exception ex) {
                                            // An icon failure is only logged; the button keeps its
                                            // title and is still placed.
                                            AppHelper.logDebug("icon error:" + ex);
                                        }
                                    } else {
                                        continue;
                                    }

                                    break;
                                }
                                // neither built-in nor custom: no button
                                hitaraButton = null;
                            }
                        }

                        // Flags that are neither built-in nor custom reach here with a null button
                        // and are dropped.
                        if (hitaraButton != null) {

                            // The feature drives the unread check in refreshButtons, while the tag
                            // carries the same flag that refreshButtons and ButtonClickListener
                            // turn into a badge key.
                            hitaraButton.setFeature(actionInteger);

                            hitaraButton.setOnClickListener(new ButtonClickListener(view, actionInteger));

                            hitaraButton.setOnKeyListener(new ButtonKeyListener(view));

                            view.buttons[index] = hitaraButton;

                            view.currentRow.addView(cellView);

                            hitaraButton.setTag(actionInteger);

                            index++;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Badges are decided before the panel is attached, from unread counts and stored
            // notices.
            view.refreshButtons();

            view.addView();

            // Back key presses on emptyEdit close the panel through BackKeyListener3.
            view.emptyEdit.setOnKeyListener(new BackKeyListener3(view));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 消息按钮气泡
    private void refreshButtons() {
        // A message button shows a badge when NotifierProvider reports unread items for this app;
        // any other button, or a message button with none unread, shows one only if its stored
        // notice is non-empty and NotifyInfo.parse accepts it.
        try {
            if (buttons != null && buttons.length != 0) {
                Object[] allButtons = buttons;
                int count = allButtons.length;

                for (int index = 0; index < count; ++index) {
                    // Null slots come from actions that got no button and are skipped.
                    Object button = allButtons[index];
                    if (button != null) {

                        // 有新消息
                        if (((APButton) button).getFeature() == FeatureFlag.F_MSG &&
                                NotifierProvider.getUnreadCount(GlobalApplication.instance, appInfo) > 0) {
                            ((APButton) button).showBadge();
                            continue;
                        }

                        FeatureFlag pref = (FeatureFlag) ((APButton) button).getTag();
                        // One preferences file per package, keyed by the md5 of the flag's mask;
                        // ButtonClickListener removes this same key, so a tap clears exactly the
                        // notice read here.
                        String storeKey = "appexpert.pkgpref." + AppHelper.md5(appInfo.packageName);
                        SharedPreferences preferences = context.getSharedPreferences(storeKey, Context.MODE_PRIVATE);
                        String stored = preferences.getString(AppHelper.md5(String.valueOf(pref.mask)), null);
                        if (!TextUtils.isEmpty(stored) && NotifyInfo.parse(stored) != null) {
                            ((APButton) button).showBadge();
                        }
                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Closes this panel and then lets FloatingViewNew decide whether to show itself again; errors
     * from either step are printed, not thrown.
     */
    public final void ensureHandler() {
        try {
            removeView();
            FloatingViewNew.showIfNeeded();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // An action that ends here (login asked, activity opened, optimizing done) closes the panel the
    // same way.
    public final void closeAll() {
        ensureHandler();
    }

    public final void execute() {
        ensureHandler();
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Any key event reaching the panel closes it before normal dispatch continues.
        ensureHandler();
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void removeView() {
        try {
            // A failure, such as the view not being attached, is ignored and then leaves instance
            // as it was; otherwise instance is cleared only while it still refers to this panel.
            windowManager9.removeView(rootView);
            if (instance == this) instance = null;
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void addView() {
        try {
            // Detaching first means calling addView on a panel already shown re-adds it rather
            // than failing; the error when it is not attached is ignored.
            windowManager9.removeView(rootView);
        } catch (Exception ignored) {
        }
        try {
            // instance is set only after the view is actually added, so a failed attach leaves it
            // unchanged.
            windowManager9.addView(rootView, createLayoutParams());
            instance = this;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
