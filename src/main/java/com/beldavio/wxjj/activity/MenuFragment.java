/*
 * Builds the sliding menu list: a header with the signed-in user's name, score or money and
 * prestige, avatar and background, above six menu rows whose set depends on NetConfig.showHint.
 * onCreateView inflates the header, picks the starting row from saved state or NetConfig flags and
 * registers a content observer on NotifierProvider.CONTENT_URI. onActivityCreated then builds the
 * rows and at once switches the host activity to the chosen page through switchContent.
 * updateHeader runs on every onResume and redraws the header from LoginUtils; the static instance
 * field holds the fragment from onCreateView until its view or the fragment is destroyed.
 */
package com.beldavio.wxjj.activity;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.MenuItemData;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.task.ProfileFetchTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.ImageOptions;
import com.beldavio.wxjj.utils.ImageUrlUtils;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.ChangbaPrefs;
import com.beldavio.wxjj.utils.views.CustomImageView;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MenuFragment extends ListFragment{

	private ImageView avatarView;
    private TextView nameText;
	private TextView scoreText;
	private TextView loginText;
	private TextView moneyText;
	private TextView prestigeText;
	/**
	 * Raw list of MenuItemData; a row's position in it is the pager page index handed to the host
	 * activity.
	 */
	private ArrayList items;

    private CustomImageView bgView;

    public static MenuFragment instance = null;

    Activity activity;
    MenuItemAdapter adapter;

    /**
     * Index into items of the page shown at start; saved under "position" and range-checked in
     * onActivityCreated.
     */
    int selectedPosition = 0;
    /**
     * Registered in onCreateView and unregistered in onDestroyView, so it lives as long as the
     * view.
     */
    private ContentObserver observer = new MenuDataObserver(this);
    Handler handler = new Handler();
    static final String TAG = MenuFragment.class.getSimpleName();

    // Forwards the chosen menu item to whichever menu activity hosts this fragment
    static void switchContent(MenuFragment fragment, MenuItemData item) {
        // Does nothing until onAttach has set activity, and hosts other than the two menu
        // activities ignore the item.
        if (fragment.activity != null) {
            if (fragment.activity instanceof MenuActivity) {
                ((MenuActivity) fragment.activity).selectMenuItem(item);
            }
            if (fragment.activity instanceof JiajiaMenuActivity) {
                ((JiajiaMenuActivity) fragment.activity).selectMenuItem(item);
            }
        }
    }

    /**
     * Logged out, only the login text is shown, and the avatar and background go back to defaults.
     * The avatar tag is cleared so the next login reloads the image. Logged in, the name is set
     * and, unless showHint is on, either money and prestige (debugMode with skipLogin) or the
     * stored score are shown.
     */
    public final void updateHeader() {
        if (LoginUtils.isLoggedIn()) {
            LoginUser user = LoginUtils.getLoginUser();
            this.loginText.setVisibility(View.GONE);
            this.nameText.setVisibility(View.VISIBLE);
            if(!NetConfig.showHint){
                if (NetConfig.debugMode && NetConfig.skipLogin) {
                    this.scoreText.setVisibility(View.GONE);
                    this.moneyText.setVisibility(View.VISIBLE);
                    this.prestigeText.setVisibility(View.VISIBLE);
                    // Any failure reading the user fields or strings is swallowed, leaving the
                    // texts as they were.
                    try {
                        if (!TextUtils.isEmpty(user.mfPrestige)) {
                            this.prestigeText.setText(getString(R.string.menu_mf_prestige) + " "
                                    + user.mfPrestige);
                        }

                        if (!TextUtils.isEmpty(user.mfScore)) {
                            this.moneyText.setText(getString(R.string.menu_mf_money) + " "
                                    + user.mfScore);
                        }
                    } catch (Exception e) {
                    }
                }else{
                    this.moneyText.setVisibility(View.GONE);
                    this.prestigeText.setVisibility(View.GONE);
                    this.scoreText.setVisibility(View.VISIBLE);
                    this.showScore();
                }
            }
            nameText.setText(user.nickname);

            // The avatar URL is kept as the view's tag, so the image is loaded only when the URL
            // differs; a resume with the same avatar skips displayImage.
            if (!TextUtils.isEmpty(user.avatar)) {
                if (this.avatarView.getTag() != null) {
                    if (!this.avatarView.getTag().toString().equals(user.avatar)) {
                        ImageLoader.getInstance().displayImage(LogUtil.toImageUri(user.avatar), avatarView, ImageOptions.avatarOptions);
                    }
                } else {
                    ImageLoader.getInstance().displayImage(LogUtil.toImageUri(user.avatar), this.avatarView, ImageOptions.avatarOptions);
                }
                this.avatarView.setTag(user.avatar);
            }

            // A URL background is loaded through ImageUrlUtils; a value starting with userbg_2.jpg
            // uses the bundled userbg_2 drawable; anything else, null included, falls back to
            // userbg_1.
            if (!TextUtils.isEmpty(user.background) && LogUtil.isUrl(user.background)) {
                ImageLoader.getInstance().displayImage(ImageUrlUtils.toBackgroundUrl(user.background), this.bgView, ImageOptions.backgroundOptions());
            } else if (user.background != null && !user.background.startsWith("userbg_1.jpg")
                    && user.background.startsWith("userbg_2.jpg")) {
                this.bgView.setImageResource(R.drawable.userbg_2);
            } else {
                this.bgView.setImageResource(R.drawable.userbg_1);
            }
        } else {
            this.loginText.setVisibility(View.VISIBLE);
            this.nameText.setVisibility(View.GONE);
            this.scoreText.setVisibility(View.GONE);
            this.moneyText.setVisibility(View.GONE);
            this.prestigeText.setVisibility(View.GONE);
            this.avatarView.setImageResource(R.drawable.icon_picture2);
            this.avatarView.setTag(null);
            this.loginText.setOnClickListener(new MenuAvatarSettingClickListener(
                    this));
            this.bgView.setImageResource(R.drawable.userbg_1);
        }
        this.bgView.invalidate();
    }

    /**
     * Fetches the profile of LoginUtils.getUid() in the background; MenuRequestCallback, built
     * with flag 0, receives the result.
     */
    public final void loadUserInfo() {
        TaskExecutor.execute(
                new ProfileFetchTask(activity,
                        new MenuRequestCallback(this, (byte) 0)), "0",
                LoginUtils.getUid(), "", "", "", "");
    }

    /**
     * Leaves the text unchanged when no score is stored; a stored "120" shows as the score label,
     * a space, then 120.
     */
    public final void showScore() {
        String score = ChangbaPrefs.getScore();
        if (!TextUtils.isEmpty(score)) {
            String fscore = this.activity.getResources().getString(R.string.score) + " " + score;
            this.scoreText.setText(fscore);
        }
    }

    /**
     * Runs after onAttach and onCreateView, so activity is set and the header views exist.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtil.log(TAG, "Fragment-->onActivityCreted");

        super.onActivityCreated(savedInstanceState);

        // populate the list with data

        items = new ArrayList();

        // Both branches add exactly six rows, which MenuActivity relies on when it forwards
        // activity results to page 5, the last row.
        if(NetConfig.showHint){
            items.add(new MenuItemData(activity.getString(R.string.menu_expression),
                    R.drawable.menu_expression));
            items.add(new MenuItemData(activity.getString(R.string.menu_changer),
                    R.drawable.menu_jiajia_voice_changer));
            items.add(new MenuItemData(activity.getString(R.string.menu_voice_joke),
                    R.drawable.menu_voice_joke));
            items.add(new MenuItemData(activity.getString(R.string.menu_colorful),
                    R.drawable.menu_colorful));
            items.add(new MenuItemData(activity.getString(R.string.menu_joke),
                    R.drawable.menu_joke));
            items.add(new MenuItemData(activity.getString(R.string.menu_jiajia_setting),
                    R.drawable.menu_jiajia_setting));
        }else{
            items.add(new MenuItemData(activity.getString(R.string.menu_game),
                    R.drawable.menu_game));
            items.add(new MenuItemData(
                    activity.getString(R.string.menu_union),
                    R.drawable.menu_guild));
            items.add(new MenuItemData(activity
                    .getString(R.string.menu_friend), R.drawable.menu_friend));
            items.add(new MenuItemData(activity
                    .getString(R.string.menu_walkthrough), R.drawable.menu_walkthrough));
            items.add(new MenuItemData(activity.getString(R.string.menu_gift),
                    R.drawable.menu_gift));
            items.add(new MenuItemData(activity
                    .getString(R.string.menu_setting), R.drawable.menu_setup));
        }

        adapter = new MenuItemAdapter(this, activity, items);

        setListAdapter(adapter);

        // Clamps a stale position: a saved 7 with six rows becomes 0. The NetConfig overrides 3
        // and 1 are both in range.
        if (selectedPosition < 0 || (selectedPosition > adapter.getCount() - 1)) {
            selectedPosition = 0;
        }

        // The home opens on the selected row's page.
        MenuItemData item = (MenuItemData) items.get(selectedPosition);
        // Only the start row gets its index here; switchContent hands it to selectMenuItem, which
        // uses it as the pager position.
        item.index = selectedPosition;
        switchContent(this, item);
    }

    @Override
      public void onAttach(Activity activity) {
          super.onAttach(activity);

          // Kept for switchContent, the row labels and showScore, and for registering the content
          // observer.
          this.activity = activity;
      }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.log(TAG, "Fragment-->onCreateView");

        // The saved position is read first, then fromPhone forces 3 or, failing that, shareEnabled
        // forces 1, so those flags win over saved state.
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("position");
        }
        if(NetConfig.fromPhone){
            selectedPosition = 3;
        }else if(NetConfig.shareEnabled){
            selectedPosition = 1;
        }
        // Added to the ListView as a header, so ListView positions run one ahead of positions in
        // items.
        View header = inflater.inflate(R.layout.menu_head, null);
        header.findViewById(R.id.userFront).bringToFront();
        this.nameText = (TextView) header.findViewById(R.id.name);
        this.scoreText = (TextView) header.findViewById(R.id.score);
        this.loginText = (TextView) header.findViewById(R.id.login);
        this.moneyText = (TextView) header.findViewById(R.id.mf_money);
        this.prestigeText = (TextView) header.findViewById(R.id.mf_prestige);
        this.avatarView = (ImageView) header.findViewById(R.id.avatar);
        this.bgView = (CustomImageView) header.findViewById(R.id.userBg);
        this.avatarView
                .setOnClickListener(new MenuAvatarClickListener(this));
        // With showHint the score is hidden and no header listeners are set. With debugMode and
        // skipLogin, money and prestige get their own listeners; otherwise score and name do.
        if(NetConfig.showHint){
            this.scoreText.setVisibility(View.GONE);
        }else{
            if(NetConfig.debugMode && NetConfig.skipLogin){
                this.scoreText.setVisibility(View.GONE);

                this.moneyText.setVisibility(View.VISIBLE);
                this.prestigeText.setVisibility(View.VISIBLE);
                this.moneyText.setOnClickListener(new MenuPromptClickListener(this));
                this.prestigeText.setOnClickListener(new MenuDialogClickListener(this));
            }else{
                this.scoreText.setOnClickListener(new MenuTipClickListener(this));
                this.nameText.setOnClickListener(new MenuHintClickListener(this));
            }
        }
        // Cleared again in both onDestroyView and onDestroy.
        instance = this;
        View view = inflater.inflate(R.layout.menu_list, null);
        ListView frag = (ListView) view.findViewById(android.R.id.list);
        frag.addHeaderView(header);

        // Skipped when activity is null; any registration failure is printed and ignored.
        try {
            if (activity != null) {
                activity.getContentResolver().registerContentObserver(
                        NotifierProvider.CONTENT_URI, true, observer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            if (activity != null) {
                activity.getContentResolver().unregisterContentObserver(
                        observer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        instance = null;
    }

    @Override
    public void onResume() {
        LogUtil.log(TAG, "Fragment-->onResume");
        // Refreshed on every resume, so a login or logout done on another screen shows up when the
        // menu returns.
        updateHeader();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        AppHelper.logDebug("onSaveInstanceState:" + this.getClass().getName());
        // Read back in onCreateView, where NetConfig flags may still override it.
        outState.putInt("position", selectedPosition);
        super.onSaveInstanceState(outState);
    }

}
