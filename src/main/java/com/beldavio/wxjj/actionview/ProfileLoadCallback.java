/*
 * Receives the result of the profile fetch that ProfileActionView starts, and writes it into that
 * view's widgets. Only action "0" fills the screen: it stores the UserProfile, then sets avatar,
 * account number, scores, title, signature, changba rows, background, relation-dependent header
 * and buttons, game icons and guild icons. On error or cancel, action "0" shows a load failure and
 * closes the view, and other actions show a save failure and leave it open. onStart shows a
 * loading tip that every completion path dismisses.
 */
package com.beldavio.wxjj.actionview;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.entity.BoardItem;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.model.UserProfile;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.task.BaseTask;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.ImageOptions;
import com.beldavio.wxjj.utils.ImageUrlUtils;
import com.beldavio.wxjj.utils.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

final class ProfileLoadCallback extends BaseTask {
	
	final ProfileActionView profileView;
	
	private String action;

	public ProfileLoadCallback(ProfileActionView profileActionView, String action) {
		profileView = profileActionView;
		this.action = action;
	}

	public void onStart() {
		super.onStart();
		profileView.sendTip(profileView.getString2(R.string.loading));
	}

	public void onSuccess(Object object) {
		super.onSuccess(object);
		profileView.dismissTip();
		// For any action other than "0", success only dismisses the tip and the result is ignored.
		if (object == null || !this.action.equals("0")) {
			return;
		}
		UserProfile profileInfo = (UserProfile) object;
		if (profileInfo == null) {
			return;
		}
		profileView.profileInfo = profileInfo;
		if (!TextUtils.isEmpty(profileInfo.avatarUrl)) {
			String avatarUrl = profileInfo.avatarUrl;
			if (!TextUtils.isEmpty(avatarUrl)) {
				String avatarUrlStr = LogUtil.toImageUri(avatarUrl);
				ImageLoader.getInstance().displayImage(avatarUrlStr, profileView.avatarView, ImageOptions.avatarOptions);
			}
		}
		if (!TextUtils.isEmpty(profileInfo.accountNo)) {
			profileView.noView.setText(profileInfo.accountNo);
		}
		// Scores stay untouched while NetConfig.showHint is set. With both debug flags on, the mf
		// values fill the score and prestige views that ensureHandler relabelled; otherwise only
		// the plain score is written.
		if (!NetConfig.showHint) {
			if (NetConfig.debugMode && NetConfig.skipLogin) {
				if (!TextUtils.isEmpty(profileInfo.mfScore)) {
					profileView.scoreView.setText(profileInfo.mfScore);
				}
				if (!TextUtils.isEmpty(profileInfo.mfPrestige)) {
					profileView.prestigeView.setText(profileInfo.mfPrestige);
				}
			} else if (!TextUtils.isEmpty(profileInfo.score)) {
				profileView.scoreView.setText(profileInfo.score);
			}
		}
		// Any non-null title replaces the prof_title header text, even an empty one.
		if (profileInfo.title != null) {
			TextView headerView = (TextView) profileView.contentView.findViewById(R.id.header_center);
			headerView.setText(profileInfo.title);
		}
		// Both branches make the EditText non-focusable so it reads as plain text; an empty
		// signature shows the fixed prof_intrInfo1 text instead.
		if (!TextUtils.isEmpty(profileInfo.signature)) {
			profileView.signatureView.setText(profileInfo.signature);
			profileView.signatureView.setFocusable(false);
			profileView.signatureView.setFocusableInTouchMode(false);
		} else {
			profileView.signatureView.setText(R.string.prof_intrInfo1);
			profileView.signatureView.setFocusable(false);
			profileView.signatureView.setFocusableInTouchMode(false);
		}
		// Each changba row becomes visible only when its own field is non-empty; fansSum is
		// written without changing any visibility.
		if (profileInfo.changbaInfo != null) {
			BoardItem changbaInfo = profileInfo.changbaInfo;
			if (!TextUtils.isEmpty(changbaInfo.changbaName)) {
				profileView.changbaNameView.setVisibility(View.VISIBLE);
				EditText tvChangbaName = (EditText) profileView.contentView.findViewById(R.id.edtChangbaName);
				tvChangbaName.setText(changbaInfo.changbaName);
			}
			if (!TextUtils.isEmpty(changbaInfo.fansPercent)) {
				profileView.respondRateView.setVisibility(View.VISIBLE);
				EditText respondRateView = (EditText) profileView.contentView.findViewById(R.id.edtFansPercent);
				respondRateView.setText(changbaInfo.fansPercent);
			}
			if (!TextUtils.isEmpty(changbaInfo.fansSum)) {
				EditText fansSumView = (EditText) profileView.contentView.findViewById(R.id.edtFansSum);
				fansSumView.setText(changbaInfo.fansSum);
			}
		}
		String backgroundName;
		// A URL is loaded asynchronously through ProfileBackgroundLoader. The plain name
		// "userbg_2.jpg" picks the bundled userbg_2, while any other name or an empty value falls
		// back to userbg_1, so "userbg_3.jpg" shows userbg_1.
		if (!TextUtils.isEmpty(profileInfo.background)) {
			if (LogUtil.isUrl(profileInfo.background)) {
				String backgroundPath =  profileInfo.background;
				if (backgroundPath != null) {
					String backgroundUrl = ImageUrlUtils.toBackgroundUrl(backgroundPath);
					ImageLoader.getInstance().loadImage(backgroundUrl, ImageOptions.backgroundOptions(), new ProfileBackgroundLoader(profileView, backgroundPath));
				}
			} else {
				backgroundName =  profileInfo.background;
				if (backgroundName.equals("userbg_2.jpg")) {
					profileView.contentView.findViewById(R.id.Profilebackground).setBackgroundResource(R.drawable.userbg_2);
				} else {
					profileView.contentView.findViewById(R.id.Profilebackground).setBackgroundResource(R.drawable.userbg_1);
				}
			}
		} else {
			profileView.contentView.findViewById(R.id.Profilebackground).setBackgroundResource(R.drawable.userbg_1);
		}
		
		TextView headerRightView = (TextView) profileView.contentView.findViewById(R.id.header_right);
		// Relation "1" counts as an existing friend: the header button reads as chat and both
		// delete buttons appear. Any other non-empty value offers add friend, and an empty
		// relation keeps the header button hidden.
		if (!TextUtils.isEmpty(profileInfo.relation)) {
			headerRightView.setVisibility(View.VISIBLE);
			if (profileInfo.relation.equals(String.valueOf(1))) {
				headerRightView.setText(R.string.prof_chatFriend);
				profileView.deleteMessageButton.setVisibility(View.VISIBLE);
				profileView.deleteMessageButton.setOnClickListener(new AddMessageClickListener(profileView));
				profileView.deleteFriendButton.setVisibility(View.VISIBLE);
				profileView.deleteFriendButton.setOnClickListener(new DeleteFriendClickListener(profileView));
			} else {
				headerRightView.setText(R.string.prof_addFriend);
			}
		} else {
			headerRightView.setVisibility(View.INVISIBLE);
		}
		// Only a null list hides the games row and its divider; an empty list leaves them visible
		// with no icons.
		if (profileInfo.games == null) {
			profileView.contentView.findViewById(R.id.line_background).setVisibility(View.GONE);
			profileView.contentView.findViewById(R.id.playGames).setVisibility(View.GONE);
		} else {
			ArrayList<AppInfo> gameIcons = profileInfo.games;
			DisplayMetrics outMetrics = AppHelper.getScreenMetrics(profileView.getContext());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(AppHelper.dpToPx(outMetrics, 40.0F), AppHelper.dpToPx(outMetrics, 40.0F));
			param.setMargins(AppHelper.dpToPx(outMetrics, 5.0F), 0, 0, 0);
			// Each entry gets a 40dp gray placeholder with a 5dp left margin, the remote icon when
			// iconUrl is set, and appId as the view tag when present.
			for (int index = 0; index < gameIcons.size(); index++) {
				ImageView icon = new ImageView(profileView.getContext());
				icon.setImageResource(R.drawable.selector_butn_add_gray);
				icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
				profileView.gamesLayout.addView(icon, param);
				if (gameIcons.get(index) != null) {
					AppInfo appInfo = (AppInfo) gameIcons.get(index);
					if (appInfo.iconUrl != null) {
						ImageLoader.getInstance().displayImage(appInfo.iconUrl, icon, ImageOptions.iconOptions);
					}
					if (appInfo.appId != null) {
						icon.setTag(appInfo.appId);
					}
				}
			}
		}
		// Guild icons go through showUnionIcons; only a null list hides the guild row together
		// with the line_playgame divider.
		if (profileInfo.guilds != null) {
			ArrayList<GuildInfo> unions = profileInfo.guilds;
			profileView.showUnionIcons(unions);
		} else {
			profileView.contentView.findViewById(R.id.line_playgame).setVisibility(View.GONE);
			profileView.contentView.findViewById(R.id.guild).setVisibility(View.GONE);
		}
		// The changba link button needs both changbaEnabled on the view and changbaInfo in the
		// profile.
		if (profileView.changbaEnabled && profileInfo.changbaInfo != null) {
			BoardItem changbaInfo = profileInfo.changbaInfo;
			profileView.toChangbaButton.setVisibility(View.VISIBLE);
			profileView.toChangbaButton.setOnClickListener(new ProfileLinkClickListener(profileView, changbaInfo));
		}
	}

	/**
	 * For the initial load, closing the view keeps an unfilled profile from staying on screen.
	 */
	public void onError(Throwable throwable) {
		super.onError(throwable);
		this.profileView.dismissTip();
		if (this.action.equals("0")) {
			this.profileView.sendMessage(this.profileView.getResources().getString(R.string.loadingFail));
			this.profileView.close();
		} else {
			this.profileView.sendMessage(this.profileView.getResources().getString(R.string.prof_saveFail));
		}
	}

	/**
	 * Cancel gets the same messages and closing behaviour as an error.
	 */
	public void onCancel() {
		super.onCancel();
		this.profileView.dismissTip();
		if (this.action.equals("0")) {
			this.profileView.sendMessage(this.profileView.getResources().getString(R.string.loadingFail));
			this.profileView.close();
		} else {
			this.profileView.sendMessage(this.profileView.getResources().getString(R.string.prof_saveFail));
		}
	}
}
