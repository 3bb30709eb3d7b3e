/*
 * Shows a user profile screen in one of three modes taken from an intent extra: "myProfile" is
 * editable (avatar, nickname, signature, background), while "otherProfile" and "changbaProfile"
 * are read-only and offer friend, message, game and guild actions. onCreate wires the views,
 * prefills them from the stored login user and starts a ProfileFetchTask with operation "0"; its
 * listener hands the result to showProfile, which stores it in profileData and fills the screen.
 * hasChanges compares the edited fields against profileData, and submitProfile sends them back
 * with operation "3". Picked or photographed images go through request codes 201 or 200, then a
 * crop (207), then an ImageUploadTask.
 */
package com.beldavio.wxjj.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.ToastOverlayView;
import com.beldavio.wxjj.chat.ChatMessage;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.dialog.CameraLauncher;
import com.beldavio.wxjj.dialog.ConfirmDialog;
import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.entity.BoardItem;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.model.UserProfile;
import com.beldavio.wxjj.task.FriendActionTask;
import com.beldavio.wxjj.task.ProfileFetchTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.ChangbaPrefs;
import com.beldavio.wxjj.utils.ImageOptions;
import com.beldavio.wxjj.utils.ImageUrlUtils;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.SdCardUtils;
import com.beldavio.wxjj.utils.ToastUtils;
import com.beldavio.wxjj.utils.views.BorderImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * Most fields are package-private or reached through static helpers taking the activity, so the
 * listener and task callback classes can read and change this screen's state.
 */
public class ProfileActivity extends BaseFragmentActivity {
	
	ImageView avatarView;
	EditText nicknameEdit;
	TextView accountNoView;
	TextView scoreView;
	TextView prestigeView;
	EditText signatureEdit;
	Button okButton;
	Button deleteMessageButton;
	Button deleteFriendButton;
	View changbaNameLayout;
	View respondRateLayout;
	Button changbaButton;
	
	private LinearLayout gradeIconLayout;
	LinearLayout gamesIconLayout;  
	private LinearLayout unionIconLayout;
	private LinearLayout backgroundIconLayout;
	private FrameLayout customViewLayout;
	
	BorderImageView userBg1View;
	BorderImageView userBg2View;
	BorderImageView customBgView;
	
	/**
	 * Account whose profile is fetched; when null no fetch starts, so profileData stays null.
	 */
	String accountId;
	/**
	 * Last profile returned by the server; the baseline hasChanges compares edits against. It
	 * stays null until the fetch completes.
	 */
	UserProfile profileData;

	String activityClassName = "com.beldavio.wxjj.activity.ProfileActivity";
	/**
	 * Stays empty in the code shown here; when it is non-empty, saveLocalAccount copies it and
	 * croppedPicturePath into the login user's custom background fields.
	 */
	String backgroundUrl = "";
	/**
	 * Set from the crop result (request 207) to the path of the cropped image file.
	 */
	String croppedPicturePath = "";
	/**
	 * Compared only against "myProfile", "otherProfile" and "changbaProfile"; onCreate overwrites
	 * this default with the intent extra.
	 */
	String profileMode = "myProfile";
	/**
	 * Current avatar URL, filled from the login user or by loadAvatar; sent as the fourth argument
	 * of the save task and checked by hasChanges.
	 */
	String avatarUrl = "";
	/**
	 * Background identifier chosen in showProfile: either a remote URL or a built-in name such as
	 * "userbg_1.jpg". It is sent as the sixth save argument.
	 */
	String backgroundName = "";
	
	/**
	 * Passed to the crop step; after cropping, 1 shows progress on the avatar's "sending" view and
	 * any other value uses "backgroundsending".
	 */
	int photoType;
    /**
     * Photo file handed to the camera by takeCamera and read back when request 200 returns.
     */
    private File cameraFile = null;
    /**
     * When false, submitProfile refuses to save and shows an "uploading" toast instead.
     */
    boolean isReady = true;
	
    
	/**
	 * Builds the screen in three steps: bind views and hide whatever the current mode should not
	 * show, prefill the fields from locally stored login data so they are not blank while loading,
	 * then start the server fetch.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);

		accountId = getIntent().getStringExtra(
				"EXTRA_ACCOUNT_ID");

		profileMode = getIntent().getStringExtra(
				"EXTRA_MY_PROFILE");

		TextView headerCenterView = (TextView) findViewById(R.id.header_center);
		TextView headerLeftView = (TextView) findViewById(R.id.header_left);
		TextView headerRightView = (TextView) findViewById(R.id.header_right);

		headerCenterView.setVisibility(View.VISIBLE);
		headerCenterView.setTextColor(getResources().getColor(
				android.R.color.white));
		headerCenterView.setText(getString(R.string.prof_title));

		headerLeftView.setVisibility(View.VISIBLE);
		headerLeftView.setBackgroundResource(R.drawable.header_return_white);
		headerLeftView.setText("");
		headerLeftView.setOnClickListener(new ProfileBackClickListener(this));

		headerRightView.setVisibility(View.INVISIBLE);

		avatarView = (ImageView) findViewById(R.id.ivAvatar);
		nicknameEdit = (EditText) findViewById(R.id.edtNickname);
		accountNoView = (TextView) findViewById(R.id.edtNo);
		scoreView = (TextView) findViewById(R.id.tvScore);
		prestigeView = (TextView) findViewById(R.id.tvPrestige);
		signatureEdit = (EditText) findViewById(R.id.edtSignature);
		okButton = (Button) findViewById(R.id.btnOk);
		deleteMessageButton = (Button) findViewById(R.id.btnDeleMessage);
		deleteFriendButton = (Button) findViewById(R.id.btnDeleFriend);
		// Changba name and response-rate rows start hidden; showProfile makes them visible only
		// when the fetched data has values.
		changbaNameLayout = findViewById(R.id.inclChangbaName);
		respondRateLayout = findViewById(R.id.inclRespondRate);
		changbaButton = (Button) findViewById(R.id.btnToChangba);
		gradeIconLayout = (LinearLayout) findViewById(R.id.layoutgradeico);
		gamesIconLayout = (LinearLayout) findViewById(R.id.layoutGamesico);
		unionIconLayout = (LinearLayout) findViewById(R.id.layoutUnionico);
		backgroundIconLayout = (LinearLayout) findViewById(R.id.layoutBackgroundico);
		customViewLayout = (FrameLayout) findViewById(R.id.layoutCustomView);
		userBg1View = (BorderImageView)findViewById(R.id.Userbg1);
		userBg2View = (BorderImageView)findViewById(R.id.Userbg2);
		customBgView = (BorderImageView)findViewById(R.id.customView);
		
		// Both flags must be set for the mf variant: the score title is relabelled and the extra
		// prestige row is shown.
		if(NetConfig.mfChannel && NetConfig.mfScoreEnabled){
			TextView mfTitle = (TextView) findViewById(R.id.tvScoreTitle);
			View mfScoreLayout = findViewById(R.id.incl_mf_Prestige);
			mfTitle.setText(R.string.prof_mf_score);
			mfScoreLayout.setVisibility(View.VISIBLE);
		}

		// Only your own avatar can be tapped to change it; the 1 passed here differs from the 0
		// that showProfile later gives the avatar row.
		if (profileMode.equals("myProfile")) {
			avatarView.setOnClickListener(new AvatarClickListener(this, 1));
		}
		nicknameEdit.setOnClickListener(new NicknameClickListener(this));
		signatureEdit.setOnClickListener(new ProfileSignatureClickListener(this));
		// Each built-in background thumbnail carries its full-size file name as its tag, and the
		// small asset version is what gets displayed.
		userBg1View.setTag("userbg_1.jpg");
		ImageLoader.getInstance().displayImage("assets://userbg_1_small.jpg", userBg1View, ImageOptions.backgroundThumb);
		userBg1View.setOnClickListener(new ProfileBackground1ClickListener(this));
		userBg2View.setTag("userbg_2.jpg");
		ImageLoader.getInstance().displayImage("assets://userbg_2_small.jpg", userBg2View, ImageOptions.backgroundThumb);
		userBg2View.setOnClickListener(new ProfileBackground2ClickListener(this));
		// The custom background thumbnail appears only when the login user has a stored local file
		// path. Its tag holds the remote URL of that custom image.
		if (profileMode.equals("myProfile")) {
			if (LoginUtils.getLoginUser() != null
					&& !TextUtils.isEmpty(LoginUtils.getLoginUser().customBackgroundPath)) {
				customBgView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(Uri.fromFile(new File(LoginUtils.getLoginUser().customBackgroundPath)).toString(), customBgView, ImageOptions.backgroundThumb);
				customBgView.setTag(LoginUtils.getLoginUser().customBackgroundUrl);
			}
			customBgView.setOnClickListener(new CustomBackgroundClickListener(this));
		}
		findViewById(R.id.addView).setOnClickListener(new BackgroundClickListener(this, (byte) 0));

		// Viewing someone else hides the nickname, avatar and background editing rows with their
		// divider lines.
		if (profileMode.equals("otherProfile")||profileMode.equals("changbaProfile")) {
			findViewById(R.id.layoutNickName).setVisibility(View.GONE);
			findViewById(R.id.layoutModiAvatar).setVisibility(View.GONE);
			findViewById(R.id.include_background).setVisibility(View.GONE);
			findViewById(R.id.line_nickname).setVisibility(View.GONE);
			findViewById(R.id.line_modify_avatar).setVisibility(View.GONE);
			findViewById(R.id.line_grade).setVisibility(View.GONE);
		}
		if (profileMode.equals("otherProfile")||profileMode.equals("changbaProfile")) {
			findViewById(R.id.layoutModiAvatar).setVisibility(View.GONE);
			findViewById(R.id.include_background).setVisibility(View.GONE);
			findViewById(R.id.line_modify_avatar).setVisibility(View.GONE);
			findViewById(R.id.line_grade).setVisibility(View.GONE);
		}

		if (profileMode.equals("myProfile")) {
			findViewById(R.id.scoreArrow).setVisibility(View.VISIBLE);
			findViewById(R.id.layoutScore).setOnClickListener(new PermissionRequestClickListener(this));
		}

		// These action buttons stay hidden until showProfile knows the mode and the friendship
		// relation.
		okButton.setVisibility(View.GONE);
		deleteMessageButton.setVisibility(View.GONE);
		deleteFriendButton.setVisibility(View.GONE);
		changbaButton.setVisibility(View.GONE);

		// Hides every score, game, guild and account-number row when game info is switched off.
		if (NetConfig.hideGameInfo) {
			findViewById(R.id.layoutScore).setVisibility(View.GONE);
			findViewById(R.id.scoreline).setVisibility(View.GONE);
			
			findViewById(R.id.playGames).setVisibility(View.GONE);
			findViewById(R.id.guild).setVisibility(View.GONE);
			findViewById(R.id.layoutWanyouNo).setVisibility(View.GONE);
		}

		// 显示个人信息
		if (profileMode.equals("myProfile")) {
			// Prefill from the cached login user; the fetched profile later overwrites these.
			// Setting avatarUrl here lets showProfile skip reloading an unchanged avatar.
			if(LoginUtils.getLoginUser() != null){
				if(!TextUtils.isEmpty(LoginUtils.getAvatar())){
					avatarUrl = LoginUtils.getAvatar();

					ImageLoader.getInstance().displayImage(LogUtil.toImageUri(LoginUtils.getAvatar()),avatarView,ImageOptions.avatarOptions);
				}
				if(!TextUtils.isEmpty(LoginUtils.getNickname())){
					nicknameEdit.setText(LoginUtils.getNickname());
				}
				if(!TextUtils.isEmpty(LoginUtils.getLoginUser().background)){
					loadBackground(LoginUtils.getLoginUser().background);
				}
				if(!TextUtils.isEmpty(LoginUtils.getAccountNo())){
					accountNoView.setText(LoginUtils.getAccountNo());
				}

				if (NetConfig.hideGameInfo) {
				} else {
					// In the mf variant the score shows "0" until the fetch returns the real
					// value; otherwise the cached score from ChangbaPrefs is shown.
					if (NetConfig.mfChannel&&NetConfig.mfScoreEnabled) {
						scoreView.setText("0");
					} else if (!TextUtils.isEmpty(ChangbaPrefs.getScore())) {
						scoreView.setText(ChangbaPrefs.getScore());
					}
				}
			}
		}
			
		// The task takes six string slots: operation, account id, nickname, avatar URL, signature
		// and background. A fetch passes "0" and leaves the last four empty, matching the layout
		// submitProfile uses with "3".
		if (accountId != null) {
			TaskExecutor.execute(new ProfileFetchTask(getApplicationContext(), new ProfileTaskListener(this, "0")), new String[]{"0", accountId, "", "", "", ""});
		}
	}

	/**
	 * Takes over Back: in your own profile with unsaved edits it asks whether to save; otherwise
	 * it closes. Returning true stops the default Back handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if (profileMode.equals("myProfile") && hasChanges()){
				initHandler();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Empties the row and puts back a single 40dp gray add button with a 5dp left margin, so any
	 * icons added afterwards appear to its right. callbackAction tells the button's listener what
	 * kind of item to add.
	 */
	final void addAddButton(LinearLayout parentLayout, String callbackAction) {
		parentLayout.removeAllViews();

		DisplayMetrics sortLayoutDm = AppHelper
				.getScreenMetrics(getApplicationContext());

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				AppHelper.dpToPx(sortLayoutDm, 40.0f),
				AppHelper.dpToPx(sortLayoutDm, 40.0f));

		lp.setMargins(AppHelper.dpToPx(sortLayoutDm, 5.0f), 0, 0, 0);

		ImageView v = new ImageView(this);
		v.setImageResource(R.drawable.selector_butn_add_gray);
		v.setOnClickListener(new AddMediaClickListener(this, callbackAction));
		parentLayout.addView(v, lp);
	}

	/**
	 * Callback target of the fetch task; a null profile is ignored. It stores the profile as the
	 * hasChanges baseline, then fills fields, background, action buttons, game icons and guild
	 * icons according to profileMode.
	 */
	static void showProfile(ProfileActivity activity, UserProfile profile) {
		if (profile != null) {
			activity.profileData = profile;
			// The avatar is reloaded when viewing someone else, when no local avatar exists, or
			// when the server's URL differs. Example: own profile, local and server both "a.png",
			// so no reload takes place.
			if (!TextUtils.isEmpty(profile.avatarUrl) && (!activity.profileMode.equals("myProfile")
					|| LoginUtils.getAvatar() == null || !profile.avatarUrl.equals(LoginUtils.getAvatar()))) {
				activity.loadAvatar(profile.avatarUrl);
			}
			if (!TextUtils.isEmpty(profile.accountNo)) {
				activity.accountNoView.setText(profile.accountNo);
			}
			if (!NetConfig.hideGameInfo) {
				if (NetConfig.mfChannel && NetConfig.mfScoreEnabled) {
					if (!TextUtils.isEmpty(profile.mfScore)) {
						activity.scoreView.setText(profile.mfScore);
					}
					if (!TextUtils.isEmpty(profile.mfPrestige)) {
						activity.prestigeView.setText(profile.mfPrestige);
					}
				} else if (!TextUtils.isEmpty(profile.score)) {
					activity.scoreView.setText(profile.score);
				}
			}
			// Your own nickname goes into the editable field; another user's nickname replaces the
			// header title.
			if (activity.profileMode.equals("myProfile")) {
				if (profile.nickname != null) {
					activity.nicknameEdit.setText(profile.nickname);
				}
			} else if (profile.nickname != null) {
				((TextView) activity.findViewById(R.id.header_center)).setText(profile.nickname);
			}
			// profileData was just set to profile, so this checks the same changbaInfo. The
			// fans-sum text is filled whatever hideGameInfo says, but its row visibility is not
			// changed here.
			if (activity.profileData.changbaInfo != null) {
				BoardItem changbaInfo = profile.changbaInfo;
				if (!TextUtils.isEmpty(changbaInfo.changbaName) && !NetConfig.hideGameInfo) {
					activity.changbaNameLayout.setVisibility(View.VISIBLE);
					((EditText) activity.findViewById(R.id.edtChangbaName)).setText(changbaInfo.changbaName);
				}
				if (!TextUtils.isEmpty(changbaInfo.fansPercent) && !NetConfig.hideGameInfo) {
					activity.respondRateLayout.setVisibility(View.VISIBLE);
					((EditText) activity.findViewById(R.id.edtFansPercent)).setText(changbaInfo.fansPercent);
				}
				if (!TextUtils.isEmpty(changbaInfo.fansSum)) {
					((EditText) activity.findViewById(R.id.edtFansSum)).setText(changbaInfo.fansSum);
				}
			}
			// Other users' signatures are made non-focusable so they cannot be edited. An empty
			// signature shows a placeholder string for them.
			if (!TextUtils.isEmpty(profile.signature)) {
				if (!activity.profileMode.equals("otherProfile") && !activity.profileMode.equals("changbaProfile")) {
					activity.signatureEdit.setText(profile.signature);
				} else {
					activity.signatureEdit.setText(profile.signature);
					activity.signatureEdit.setFocusable(false);
					activity.signatureEdit.setFocusableInTouchMode(false);
				}
			} else if (activity.profileMode.equals("otherProfile") || activity.profileMode.equals("changbaProfile")) {
				activity.signatureEdit.setText(R.string.prof_intrInfo1);
				activity.signatureEdit.setFocusable(false);
				activity.signatureEdit.setFocusableInTouchMode(false);
			}
			// Own profile: a URL means a custom background, and an existing local copy at
			// customBackgroundPath is used directly instead of downloading. Otherwise the name
			// selects built-in image 2 by prefix, with image 1 as the fallback. An empty
			// background also falls back to image 1 and leaves backgroundName unchanged.
			if (!TextUtils.isEmpty(profile.background)) {
				if (activity.profileMode.equals("myProfile")) {
					if (LogUtil.isUrl(profile.background)) {
						if (LoginUtils.getLoginUser() != null
								&& !TextUtils.isEmpty(LoginUtils.getLoginUser().customBackgroundPath)) {
							if (SdCardUtils.exists(LoginUtils.getLoginUser().customBackgroundPath)) {
								activity.findViewById(R.id.Profilebackground).setBackgroundDrawable(
										Drawable.createFromPath(LoginUtils.getLoginUser().customBackgroundPath));
							} else {
								activity.loadBackground(profile.background);
								ImageLoader.getInstance().displayImage(profile.background, activity.customBgView, ImageOptions.backgroundThumb);
							}
						} else {
							activity.loadBackground(profile.background);
							activity.customBgView.setTag(profile.background);
							if (activity.customBgView.getVisibility() == View.INVISIBLE) {
								activity.customBgView.setVisibility(View.VISIBLE);
							}
							ImageLoader.getInstance().displayImage(profile.background, activity.customBgView, ImageOptions.backgroundThumb);
						}
						activity.backgroundName = profile.background;
						activity.highlightBackground(activity.customBgView);
					} else if (profile.background.startsWith("userbg_2.jpg")) {
						activity.highlightBackground(activity.userBg2View);
						activity.backgroundName = "userbg_2.jpg";
						activity.findViewById(R.id.Profilebackground).setBackgroundResource(R.drawable.userbg_2);
					} else {
						activity.highlightBackground(activity.userBg1View);
						activity.backgroundName = "userbg_1.jpg";
						activity.findViewById(R.id.Profilebackground).setBackgroundResource(R.drawable.userbg_1);
					}
				} else if (LogUtil.isUrl(profile.background)) {
					activity.loadBackground(profile.background);
				} else if (profile.background.equals("userbg_2.jpg")) {
					activity.findViewById(R.id.Profilebackground).setBackgroundResource(R.drawable.userbg_2);
				} else {
					activity.findViewById(R.id.Profilebackground).setBackgroundResource(R.drawable.userbg_1);
				}
			} else {
				activity.findViewById(R.id.Profilebackground).setBackgroundResource(R.drawable.userbg_1);
			}
			if (activity.profileMode.equals("myProfile")) {
				activity.okButton.setVisibility(View.VISIBLE);
				activity.okButton.setOnClickListener(new SaveClickListener(activity));
				activity.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.layoutModiAvatar).setOnClickListener(new AvatarClickListener(activity, 0));
			} else {
				activity.deleteMessageButton.setVisibility(View.VISIBLE);
				activity.deleteMessageButton.setOnClickListener(new AddMsgClickListener(activity));
				activity.deleteFriendButton.setVisibility(View.VISIBLE);
				activity.deleteFriendButton.setOnClickListener(new DeleteFriendClickListener(activity));
				// Relation "1" keeps the message and delete buttons. Any other non-empty relation
				// swaps them for a green add-friend button in the header. An empty relation, or a
				// profile whose number equals your own, hides both buttons.
				if (!TextUtils.isEmpty(profile.relation) && !profile.accountNo.equals(LoginUtils.getAccountNo())) {
					if (profile.relation.equals(String.valueOf(1))) {
						activity.findViewById(R.id.header_right).setVisibility(View.INVISIBLE);
					} else {
						activity.deleteFriendButton.setVisibility(View.GONE);
						activity.deleteMessageButton.setVisibility(View.GONE);
						TextView addFriendView = (TextView) activity.findViewById(R.id.header_right);
						addFriendView.setVisibility(View.VISIBLE);
						addFriendView.setBackgroundResource(R.drawable.selector_butn_green);
						addFriendView.setText(R.string.prof_addFriend);
						addFriendView.setTextColor(activity.getResources().getColor(android.R.color.white));
						addFriendView.setTextSize(14.0f);
						addFriendView.setOnClickListener(new AddFriendClickListener(activity));
					}
				} else {
					activity.deleteFriendButton.setVisibility(View.GONE);
					activity.deleteMessageButton.setVisibility(View.GONE);
				}
			}
			// Each game becomes a 40dp icon that shows the gray add image until its icon loads,
			// tagged with its appId. Icons can be tapped to open game details only when viewing
			// another user; in your own profile the add button comes first.
			if (profile.games != null) {
				ArrayList games = profile.games;
				if (activity.profileMode.equals("myProfile")) {
					activity.addAddButton(activity.gamesIconLayout, "game");
				}
				DisplayMetrics sortLayoutDm = AppHelper.getScreenMetrics(activity.getApplicationContext());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						AppHelper.dpToPx(sortLayoutDm, 40.0f),
						AppHelper.dpToPx(sortLayoutDm, 40.0f));
				lp.setMargins(AppHelper.dpToPx(sortLayoutDm, 5.0f), 0, 0, 0);
				for (int i = 0; i < games.size(); ++i) {
					ImageView v = new ImageView(activity);
					v.setImageResource(R.drawable.selector_butn_add_gray);
					v.setScaleType(ScaleType.CENTER_CROP);
					activity.gamesIconLayout.addView(v, lp);
					if (games.get(i) != null) {
						AppInfo game = (AppInfo) games.get(i);
						if (game.iconUrl != null) {
							ImageLoader.getInstance().displayImage(game.iconUrl, v, ImageOptions.iconOptions);
						}
						if (game.appId != null) {
							v.setTag(game.appId);
						}
						if (activity.profileMode.equals("otherProfile") || activity.profileMode.equals("changbaProfile")) {
							v.setOnClickListener(new GameDetailClickListener(activity, game));
						}
					}
				}
			} else if (activity.profileMode.equals("myProfile")) {
				activity.addAddButton(activity.gamesIconLayout, "game");
			} else if (activity.profileMode.equals("otherProfile") || activity.profileMode.equals("changbaProfile")) {
				activity.findViewById(R.id.line_background).setVisibility(View.GONE);
				activity.findViewById(R.id.playGames).setVisibility(View.GONE);
			}
			if (activity.profileMode.equals("changbaProfile")) {
				BoardItem changbaInfo = profile.changbaInfo;
				activity.changbaButton.setVisibility(View.VISIBLE);
				activity.changbaButton.setOnClickListener(new ProfileLinkClickListener(activity, changbaInfo));
			}
			// A null guild list hides the guild row; an empty list is left to showUnionIcons,
			// which returns without changing the row.
			if (profile.guilds != null) {
				activity.showUnionIcons(profile.guilds);
			} else {
				activity.findViewById(R.id.line_playgame).setVisibility(View.GONE);
				activity.findViewById(R.id.guild).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Static entry point so outside listener classes can reach the private highlightBackground.
	 */
	static void highlightBackgroundOf(ProfileActivity activity, BorderImageView background) {
		activity.highlightBackground(background);
	}
	
	/**
	 * Clears the borders on the two built-in thumbnails and, if visible, on the custom one, then
	 * marks the chosen thumbnail with a 3px opaque green border. Because of this at most one
	 * thumbnail is highlighted.
	 */
	private void highlightBackground(BorderImageView background) {
		userBg1View.setBorderWidth(0);
		userBg1View.setBorderColor(0);
		userBg1View.invalidate();
		userBg2View.setBorderWidth(0);
		userBg2View.setBorderColor(0);
		userBg2View.invalidate();
		if (customBgView.getVisibility() == View.VISIBLE) {
			customBgView.setBorderWidth(0);
			customBgView.setBorderColor(0);
			customBgView.invalidate();
		}
		background.setBorderWidth(3);
		background.setBorderColor(0xff00ff00);
		background.invalidate();
	}
	
	/**
	 * Rebuilds the guild row with one 40dp icon per entry, each showing a placeholder until its
	 * avatar loads. Icons open a guild card only when viewing another user.
	 */
	private void showUnionIcons(final ArrayList unionList) {
		if (unionList == null || unionList.size() == 0) {
			return;
		}
		unionIconLayout.removeAllViews();

		DisplayMetrics sortLayoutDm = AppHelper.getScreenMetrics(getApplicationContext());

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				AppHelper.dpToPx(sortLayoutDm, 40.0f),
				AppHelper.dpToPx(sortLayoutDm, 40.0f));
		lp.setMargins(AppHelper.dpToPx(sortLayoutDm, 5.0f), 0, 0, 0);

		for (int i = 0; i < unionList.size(); ++i) {
			ImageView v = new ImageView(this);
			v.setImageResource(R.drawable.selector_butn_add_gray);
			v.setScaleType(ScaleType.CENTER_CROP);
			unionIconLayout.addView(v, lp);
			if (unionList.get(i) != null && ((GuildInfo)unionList.get(i)).avatar != null) {
				ImageLoader.getInstance().displayImage(((GuildInfo)unionList.get(i)).avatar, v, ImageOptions.guildIconOptions);
			}
			
			if (profileMode.equals("otherProfile")||profileMode.equals("changbaProfile")) {
				final GuildInfo guildInfo = ((GuildInfo) unionList.get(i));
				v.setOnClickListener(new GuildCardClickListener(this, guildInfo));
			}
		}
	}

	/**
	 * Rewrites the stored login user using the nickname from the edit field and the avatar and
	 * background returned by the server. In the mf channel the scores are saved on the account;
	 * otherwise the score is saved to ChangbaPrefs. The user is cleared and then saved again so
	 * the stored copy is replaced.
	 */
	static void saveAccountFromProfile(ProfileActivity activity, UserProfile profile) {
		LoginUser account = LoginUtils.getLoginUser();
		account.nickname = activity.nicknameEdit.getText().toString();
		account.avatar = profile.avatarUrl;
		account.background = profile.background;
		if (NetConfig.mfChannel) {
			account.mfScore = profile.mfScore;
			account.mfPrestige = profile.mfPrestige;
		} else {
			ChangbaPrefs.saveScore(profile.score);
		}
		LoginUtils.clearCurrentUser();
		LoginUtils.saveLoginUser(account);
	}

	/**
	 * Checks, in order: an upload still running, then unsaved changes, then the no-change case.
	 * Only the second case sends operation "3" with nickname, avatarUrl, signature and
	 * backgroundName.
	 */
	static void submitProfile(ProfileActivity activity) {
		if (!activity.isReady) {
			ToastUtils.show(activity.getApplicationContext(), R.string.guild_add_isuploading);
		} else if (activity.hasChanges()) {
			TaskExecutor.execute(new ProfileFetchTask(activity.getApplicationContext(), new ProfileTaskListener(activity, "3")),
					new String[]{"3", activity.accountId, activity.nicknameEdit.getText().toString(), activity.avatarUrl,
					activity.signatureEdit.getText().toString(), activity.backgroundName});
		} else {
			ToastUtils.show(activity.getApplicationContext(),
					activity.getResources().getString(R.string.prof_NoChange));
		}
	}

	/**
	 * Sends the account id and operation string to the friend task; it does nothing when the id is
	 * empty.
	 */
	static void deleteFriend(ProfileActivity activity, String operation) {
		if (!TextUtils.isEmpty(activity.accountId)) {
			TaskExecutor.execute(new FriendActionTask(activity.getApplicationContext(), new FriendActionTaskListener(activity, activity, operation)),
					new String[]{activity.accountId, operation});
		}
	}

	/**
	 * Returns false until a profile has been fetched. It then checks background, avatar, nickname
	 * and signature in that order and reports true at the first difference. Example:
	 * profileData.nickname "Ann" and field "Anna" gives true. A null field in profileData never
	 * equals the local string, so it also counts as changed.
	 */
	final Boolean hasChanges() {
		if (profileData == null) {
			return false;
		}

		if (!backgroundName.equals(profileData.background))
			return true;
		if (!avatarUrl.equals(profileData.avatarUrl)) {
			return true;
		} else if (!nicknameEdit.getText().toString()
				.equals(profileData.nickname)) {
			return true;
		} else if (!signatureEdit.getText().toString()
				.equals(profileData.signature)) {
			return true;
		}

		return false;
	}

	/**
	 * Records the URL so the new avatar counts as a change and is sent by submitProfile; empty
	 * URLs are ignored.
	 */
	final void loadAvatar(String url) {
		if (!TextUtils.isEmpty(url)) {
			avatarUrl = url;
			ImageLoader.getInstance().displayImage(LogUtil.toImageUri(url), avatarView, ImageOptions.avatarOptions);
		}
	}

	/**
	 * Unlike saveAccountFromProfile, this stores the locally edited values. The custom background
	 * fields are overwritten only when backgroundUrl is non-empty.
	 */
	static void saveLocalAccount(ProfileActivity activity) {
		LoginUser account = LoginUtils.getLoginUser();
		account.nickname = activity.nicknameEdit.getText().toString();
		account.avatar = activity.avatarUrl;
		account.background = activity.backgroundName;
		if (!TextUtils.isEmpty(activity.backgroundUrl)) {
			account.customBackgroundUrl = activity.backgroundUrl;
			account.customBackgroundPath = activity.croppedPicturePath;
		}
		LoginUtils.clearCurrentUser();
		LoginUtils.saveLoginUser(account);
	}
	
	/**
	 * Loads the image in the background using the background-sized URL;
	 * BackgroundImageLoadingListener applies the result. A null URL is skipped, but an empty one
	 * is still requested.
	 */
	final void loadBackground(String url) {
		if (url != null) {
			ImageLoader.getInstance().loadImage(ImageUrlUtils.toBackgroundUrl(url), ImageOptions.backgroundOptions(), new BackgroundImageLoadingListener(this));
		}
	}
	
	/**
	 * Asks about unsaved edits: Save commits them, Exit closes the dialog and finishes the
	 * activity.
	 */
	public final void initHandler(){
		ConfirmDialog leaveAppDialog = new ConfirmDialog(this);
		leaveAppDialog.setTitle(R.string.hint);
		leaveAppDialog.setMessage(R.string.hintinfo);
		leaveAppDialog.setPositiveButton(R.string.save, new ProfileCommitClickListener(this));
		leaveAppDialog.setNegativeButton(R.string.exit, new DialogCloseAndFinishClickListener(this, leaveAppDialog));
		leaveAppDialog.show();
	}
	
	/**
	 * Shows a string resource as a ToastOverlayView.
	 */
	@Override
	protected final void sendResourceMessage(int msg){
		ToastOverlayView o = new ToastOverlayView(this, getString(msg));
		o.show();
	}
	
	public final void showGotoChangbaDialog(String target) {
		ConfirmDialog gotoDialog = new ConfirmDialog(this);
		gotoDialog.setTitle(R.string.game_config_push_open);
		gotoDialog.setMessage(R.string.gotoChangbainfo);
		gotoDialog.setPositiveButton(R.string.ok, new ReturnToBoardsClickListener(this, target));
		gotoDialog.setNegativeButton(R.string.cancel, new DialogHideClickListener(this, gotoDialog));
		gotoDialog.show();
	}
	
	/**
	 * Requires an SD card. The created file is kept in cameraFile so that the 200 result can crop
	 * it; if no file can be created, nothing is launched.
	 */
	public final void takeCamera() {
		if (!SdCardUtils.isAvailable()) {
			sendResourceMessage(R.string.sdcard_not_available_image);
		} else {
			File photo = TransparentActivity.createPhotoFile();
			if (photo != null) {
				cameraFile = photo;
				CameraLauncher.launch(this, photo);
			}
		}
	}
	
	/**
	 * A non-empty operation means deleting a friend and gets that prompt; an empty one gets the
	 * delete-messages prompt. The window type is set to system alert before showing. Cancel has no
	 * listener and simply dismisses.
	 */
	public final void showDeleteDialog(final String operation) {
		ConfirmDialog deleDialog = new ConfirmDialog(this);
		deleDialog.getWindow().setType(LayoutParams.TYPE_SYSTEM_ALERT);
		if (!TextUtils.isEmpty(operation)) {
			deleDialog.setMessage(R.string.prof_delePrompt);
		} else {
			deleDialog.setMessage(R.string.prof_deleMsgPrompt);
		}
		deleDialog.setPositiveButton(R.string.ok, new DeleteFriendDialogClickListener(this, deleDialog, operation));
		deleDialog.setNegativeButton(R.string.cancel, null);
		deleDialog.show();
	}
	
	/**
	 * Runs the image flow: gallery (201) or camera (200) leads to the crop screen, and the crop
	 * result (207) starts an upload. Requests 201 and 207 check only for non-null data, not
	 * resultCode.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 201 && data != null) {
			Uri localUri = data.getData();
			if (localUri != null) {
				try {
					String absPath;
					// A URI with an authority is resolved through the content resolver's "_data"
					// column to a file path, closing the cursor in finally. A URI without one is
					// taken as a plain file path.
					if (!TextUtils.isEmpty(localUri.getAuthority())) {
						Cursor cursor = getContentResolver().query(localUri, new String[]{"_data" }, null, null, null);
						if (cursor == null) {
							return;
						}
				        try {
				        	cursor.moveToFirst();
				        	absPath = cursor.getString(cursor.getColumnIndex("_data"));
				        } finally {
				        	cursor.close();
				        }
				     } else {
				    	absPath = localUri.getPath();
				     }
					LogUtil.debug("gallery photo is " + absPath);
					LoginNavigator.startCrop(this, absPath, photoType);
				} catch (Exception exception) {
					LogUtil.logError(exception);
				}
			}
		} else if (requestCode == 200 && resultCode == RESULT_OK && cameraFile != null){
			LogUtil.debug("camera photo is " + cameraFile.getAbsolutePath());
			LoginNavigator.startCrop(this, cameraFile.getAbsolutePath(), photoType);
		} else if (requestCode == 207 && data != null) {
			// The cropped file is wrapped as a type-2 ChatMessage with a file URI so
			// ImageUploadTask can send it. photoType decides which progress view is shown.
			String absPath = data.getStringExtra("EXTRA_CROP_IMAGE");
			if (!TextUtils.isEmpty(absPath)) {
				croppedPicturePath = absPath;
				LogUtil.debug("updatePicture photo is " + absPath);
				File originPhoto = new File(absPath);
				if (!TextUtils.isEmpty(originPhoto.getAbsolutePath())) {
					ChatMessage cle3 = new ChatMessage();
					cle3.type = 2;
					cle3.urlLocal = Uri.fromFile(originPhoto).toString();
					if(photoType == 1){
						TaskExecutor.execute(new ImageUploadTask(this, cle3,findViewById(R.id.sending)));
					}else{
						TaskExecutor.execute(new ImageUploadTask(this, cle3,findViewById(R.id.backgroundsending)));
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Scrolls the page back to the top each time the screen resumes.
	 */
	@Override
	protected void onResume() {
		((ScrollView) findViewById(R.id.middle)).smoothScrollTo(0, 0);
		super.onResume();
	}
}
