/*
 * Builds a read-only profile screen for another user and starts loading its data. ensureHandler
 * inflates the layout, wires the header buttons and hides the editing rows and action buttons. If
 * setUserId was called first, it also runs a ProfileFetchTask whose ProfileLoadCallback fills the
 * widgets later. That callback and ProfileBackgroundLoader write the package-private fields
 * directly, so those fields are state shared across this package. The callback calls
 * showUnionIcons once data arrives.
 */
package com.beldavio.wxjj.actionview;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.model.UserProfile;
import com.beldavio.wxjj.dialog.ConfirmDialog;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.task.ProfileFetchTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public final class ProfileActionView extends ActionView {

	/**
	 * These package-private views are filled by ProfileLoadCallback after the fetch; they stay
	 * null until ensureHandler has run.
	 */
	TextView noView;
	TextView scoreView;
	TextView prestigeView;
	EditText signatureView;
	private EditText nicknameView;
	ImageView avatarView;

	LinearLayout gamesLayout;
	private LinearLayout unionLayout;

	Button deleteMessageButton;
	Button deleteFriendButton;

	View changbaNameView;
	View respondRateView;
	Button toChangbaButton;

	private Button okButton;

	/**
	 * Set by ProfileLoadCallback on a successful load with action "0"; null before that.
	 */
	UserProfile profileInfo;

	/**
	 * Must be set before ensureHandler, otherwise no fetch is started.
	 */
	String userId;

	/**
	 * Starts false in the constructor, and while false ProfileLoadCallback never shows
	 * toChangbaButton, even when the profile has changbaInfo.
	 */
	Boolean changbaEnabled;

	/**
	 * Used as the log tag by ProfileBackgroundLoader.
	 */
	String TAG2 = "com.beldavio.wxjj.activity.ProfileActivity";

	public ProfileActionView(Context context) {
		super(context);
		changbaEnabled = false;

		current = this;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Creates every view reference that showUnionIcons, showDeleteDialog and the callbacks use, so
	 * those must not run before it; to get a fetch, call setUserId first.
	 */
	public final void ensureHandler() {
		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);

		inflateView(R.layout.activity_profile);

		final TextView headerCenter = (TextView) contentView
				.findViewById(R.id.header_center);

		final TextView headerLeft = (TextView) contentView
				.findViewById(R.id.header_left);

		final TextView headerRight = (TextView) contentView
				.findViewById(R.id.header_right);

		headerCenter.setVisibility(View.VISIBLE);
		headerCenter.setTextColor(getResources().getColor(
				android.R.color.white));
		headerCenter.setText(getString2(R.string.prof_title));

		headerLeft.setVisibility(View.VISIBLE);
		headerLeft.setBackgroundResource(R.drawable.header_return_white);
		headerLeft.setText("");
		headerLeft.setOnClickListener(new BackClickListener(this));

		// Hidden until the profile loads; ProfileLoadCallback then shows it and sets an add-friend
		// or chat label from the relation field.
		headerRight.setVisibility(View.INVISIBLE);
		headerRight.setBackgroundResource(R.drawable.selector_butn_green);
		headerRight.setTextColor(getResources().getColor(
				android.R.color.white));
		headerRight.setTextSize(14F);
		headerRight.setOnClickListener(new AddFriendClickListener(this));

		avatarView = (ImageView) contentView.findViewById(R.id.ivAvatar);
		nicknameView = (EditText) contentView.findViewById(R.id.edtNickname);
		noView = (TextView) contentView.findViewById(R.id.edtNo);

		scoreView = (TextView) contentView.findViewById(R.id.tvScore);
		prestigeView = (TextView) contentView.findViewById(R.id.tvPrestige);
		signatureView = (EditText) contentView
				.findViewById(R.id.edtSignature);
		okButton = (Button) contentView.findViewById(R.id.btnOk);
		deleteMessageButton = (Button) contentView.findViewById(R.id.btnDeleMessage);
		deleteFriendButton = (Button) contentView.findViewById(R.id.btnDeleFriend);
		gamesLayout = (LinearLayout) contentView
				.findViewById(R.id.layoutGamesico);
		unionLayout = (LinearLayout) contentView
				.findViewById(R.id.layoutUnionico);
		changbaNameView = contentView.findViewById(R.id.inclChangbaName);
		respondRateView = contentView.findViewById(R.id.inclRespondRate);
		toChangbaButton = (Button) contentView.findViewById(R.id.btnToChangba);

		// Editing rows and all four buttons start hidden; ProfileLoadCallback re-shows only the
		// buttons that fit the loaded relation and the changba settings.
		contentView.findViewById(R.id.layoutNickName).setVisibility(View.GONE);
		contentView.findViewById(R.id.layoutModiAvatar).setVisibility(
				View.GONE);

		contentView.findViewById(R.id.include_background).setVisibility(
				View.GONE);

		contentView.findViewById(R.id.line_nickname).setVisibility(View.GONE);
		contentView.findViewById(R.id.line_modify_avatar).setVisibility(
				View.GONE);
		contentView.findViewById(R.id.line_grade).setVisibility(View.GONE);

		okButton.setVisibility(View.GONE);
		deleteMessageButton.setVisibility(View.GONE);
		deleteFriendButton.setVisibility(View.GONE);
		toChangbaButton.setVisibility(View.GONE);

		// The relabelled score row and the prestige row appear only when both flags are set,
		// matching the branch in ProfileLoadCallback that fills mfScore and mfPrestige.
		if (NetConfig.debugMode && NetConfig.skipLogin) {
			TextView scoreTitleView = (TextView) contentView.findViewById(R.id.tvScoreTitle);
			View scoreLayout = contentView.findViewById(R.id.incl_mf_Prestige);
			scoreTitleView.setText(getString2(R.string.prof_mf_score));
			scoreLayout.setVisibility(View.VISIBLE);
		}

		if (userId != null) {
			// Action "0" makes ProfileLoadCallback fill the screen on success and close the view
			// on error or cancel.
			TaskExecutor.execute(new ProfileFetchTask(getContext(), new ProfileLoadCallback(this, "0")), "0", userId, "", "", "", "");
		}
	}

	/**
	 * Returns at once on null or empty input. Otherwise it clears the layout, then adds one 40dp
	 * square placeholder with a 5dp left margin for each entry, and loads the guild avatar over it
	 * where one is present.
	 */
	void showUnionIcons(ArrayList<GuildInfo> unions) {
		if (unions == null || unions.size() == 0) {
			return;
		}
		unionLayout.removeAllViews();
		DisplayMetrics outMetrics = AppHelper.getScreenMetrics(getContext());
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(AppHelper.dpToPx(outMetrics, 40.0F),
				AppHelper.dpToPx(outMetrics, 40.0F));
		param.setMargins(AppHelper.dpToPx(outMetrics, 5.0F), 0, 0, 0);
		for (int i = 0; i < unions.size(); i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setImageResource(R.drawable.selector_butn_add_gray);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			unionLayout.addView(imageView, param);
			// Null entries and null avatars keep the gray placeholder, so the layout always holds
			// exactly unions.size() icons.
			if (unions.get(i) != null) {
				if (unions.get(i).avatar != null) {
					ImageLoader.getInstance().displayImage(unions.get(i).avatar, imageView,
							ImageOptions.guildIconOptions);
				}
			}
		}
	}

	/**
	 * A non-empty relation gets the delete-friend prompt, and an empty or null relation gets the
	 * delete-messages prompt. The relation is passed on to DeleteConfirmListener, which handles
	 * OK; Cancel has no listener and only dismisses.
	 */
	public final void showDeleteDialog(String relation) {
		final ConfirmDialog dialog = new ConfirmDialog(this.getContext());
		dialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		if (!TextUtils.isEmpty(relation)) {
			dialog.setMessage(R.string.prof_delePrompt);
		} else {
			dialog.setMessage(R.string.prof_deleMsgPrompt);
		}
		dialog.setPositiveButton(R.string.ok,
				new DeleteConfirmListener(this, dialog, relation));
		dialog.setNegativeButton(R.string.cancel, null);
		dialog.show();
	}

}
