/*
 * Shows a game's intro page from the app and detail passed in the intent, finishing at once if
 * either is missing. onCreate binds the views, fills them through refreshViews, sets up sharing in
 * initHandler, and may start a detail reload whose callback receives the activity. refreshViews
 * clears the avatar row before filling it, so calling it again does not duplicate avatars. The
 * push, like and download actions live in setPushEnabled, sendLike and startDownload.
 */
package com.beldavio.wxjj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.entity.AppDetail;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.model.UserProfile;
import com.beldavio.wxjj.task.DetailLoadTask;
import com.beldavio.wxjj.task.LikeTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.share.ShareHelper;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.ConfigManager;
import com.beldavio.wxjj.utils.DownloadTask;
import com.beldavio.wxjj.utils.ImageOptions;
import com.beldavio.wxjj.utils.PushSettings;
import com.beldavio.wxjj.utils.StatisticsUtils;

import java.util.List;

public class GameIntroActivity extends BaseFragmentActivity {
	static final String TAG = GameIntroActivity.class.getSimpleName();

	AppInfo app = null;
	AppDetail detail = null;
	/**
	 * Set from EXTRA_ISMINE, false when absent; together with the app meta check it decides
	 * whether the push row is shown.
	 */
	boolean isMine;

	ImageView background;
	View introLayout;
	View introDesc;
	TextView intro;
	View moreButton;
	TextView player;
	RatingBar ratingBar;
	ImageView pushIcon;
	TextView pushTag;
	TextView memberText;
	LinearLayout membersLayout;
	View likeButton;
	View downloadButton;
	View pushLayout;

	// 分享
	private View shareButton;
	/**
	 * Built in initHandler and null until then.
	 */
	public ShareHelper shareHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_intro);

		AppInfo app = (AppInfo) getIntent().getSerializableExtra("EXTRA_APP");
		AppDetail detail = (AppDetail) getIntent().getSerializableExtra("EXTRA_APP_DETAIL");

		// Both extras are required; if either is null the activity finishes before any view is
		// bound.
		if (app == null || detail == null) {
			finish();
		} else {
			this.app = app;
			this.detail = detail;
			this.isMine = getIntent().getBooleanExtra("EXTRA_ISMINE", false);

			TextView header_center = (TextView) findViewById(R.id.header_center);
			TextView header_left = (TextView) findViewById(R.id.header_left);
			TextView header_right = (TextView) findViewById(R.id.header_right);

			header_center.setVisibility(View.VISIBLE);
			header_center.setText(app.name);
			if (NetConfig.debugMode) {
				// Outside debug mode the layout's own title color stays.
				header_center.setTextColor(getResources().getColor(R.color.white));
			}
			header_left.setVisibility(View.VISIBLE);
			if (NetConfig.debugMode) {
				header_left.setBackgroundResource(R.drawable.header_return_white);
			} else {
				header_left.setBackgroundResource(R.drawable.header_return);
			}
			header_left.setText("");
			header_left.setOnClickListener(new GameIntroBackListener(this));
			// The right header slot keeps its space but shows nothing.
			header_right.setVisibility(View.INVISIBLE);

			background = (ImageView) findViewById(R.id.background);

			introLayout = findViewById(R.id.layout_intro);
			introDesc = findViewById(R.id.intro_desc);
			intro = (TextView) findViewById(R.id.intro);
			moreButton = findViewById(R.id.butn_more);
			player = (TextView) findViewById(R.id.player);
			ratingBar = (RatingBar) findViewById(R.id.rating_bar);
			pushIcon = (ImageView) findViewById(R.id.push);
			pushTag = (TextView) findViewById(R.id.push_tag);
			memberText = (TextView) findViewById(R.id.member_text);
			membersLayout = (LinearLayout) findViewById(R.id.layout_members);
			likeButton = findViewById(R.id.butn_like);
			downloadButton = findViewById(R.id.butn_download);
			pushLayout = findViewById(R.id.layout_push);

			refreshViews();

			// Must run after detail is set.
			initHandler();

			// The reload runs only when the caller asks for it; the detail from the intent stays
			// on screen in the meantime.
			boolean shouldQuery = getIntent().getBooleanExtra("EXTRA_GET_DETAIL", false);
			if (shouldQuery) {
				TaskExecutor.execute(new DetailLoadTask(this, new GameIntroCallback(this)), new AppInfo[]{app});
			}
		}
	}

	// 初始化其他的界面元素
	final void initHandler() {
		// The share id comes from detail.id; link, text, title and image are set only when the
		// detail carries share info, otherwise only the content set above remains and a line is
		// logged.
		shareButton = (View) findViewById(R.id.shareToFriend);
		shareHelper = new ShareHelper(this, shareButton, 7);
		shareHelper.setShareContent("1", detail != null ? detail.id : null, null);
		ShareHelper sh = shareHelper;
		AppDetail appDetail = detail;
		if (appDetail != null && appDetail.share != null) {
			sh.setShareInfo(appDetail.share.url, appDetail.share.content, appDetail.share.title, appDetail.share.imageUrl);
		} else {
			AppHelper.logWithCaller(sh.logTag, "guild or guild.share is null");
		}
	}

	// 刷新界面
	final void refreshViews() {
		// 小区推送
		if (isMine && AppHelper.containsAppMeta(app)) {
			pushLayout.setVisibility(View.VISIBLE);
		} else {
			pushLayout.setVisibility(View.GONE);
		}

		// 游戏信息
		if (app == null || detail == null) {
			// Without an app or detail only the push row above is updated.
			return;
		}

		// 背景
		if (!TextUtils.isEmpty(app.backgroundUrl) && !NetConfig.debugMode) {
			// Skipped in debug mode or when there is no background URL.
			ImageLoader.getInstance().loadImage(app.backgroundUrl, ImageOptions.backgroundOptions(), new GameIntroImageListener(this));
		}

		// A null or empty intro hides the description label, the text and the more button
		// together.
		if (TextUtils.isEmpty(detail.intro)) {
			introDesc.setVisibility(View.GONE);
			intro.setVisibility(View.GONE);
			moreButton.setVisibility(View.GONE);
		} else {
			// 介绍
			intro.setText(detail.intro);
			introDesc.setVisibility(View.VISIBLE);
			intro.setVisibility(View.VISIBLE);

			// Queued on the view's UI thread, so it runs after this pass, once the new text is in
			// place.
			intro.post(new GameIntroLineCountRunnable(this));
		}

		// 玩家数量
		player.setText(detail.players);

		// 评分
		ratingBar.setRating(detail.rating);

		// 推送
		memberText.setText(R.string.intro_member);
		// Icon and label follow the stored setting, not a field of this screen.
		if (PushSettings.isPushEnabled(app.appId)) {
			pushIcon.setImageResource(R.drawable.ico_choose_p);
			pushTag.setText(getString(R.string.intro_push, getString(R.string.toggle_open)));
		} else {
			pushIcon.setImageResource(R.drawable.ico_choose);
			pushTag.setText(getString(R.string.intro_push, getString(R.string.toggle_close)));
		}
		pushIcon.setOnClickListener(new GuildPushClickListener(this));

		likeButton.setOnClickListener(new LikeClickListener(this));

		// 下载
		int download = ConfigManager.getInstance(GlobalApplication.instance).downloadButtonFlag;
		// Any one of three conditions hides the button: flag 0, no download URL, or app meta
		// present; flag 1 with a URL and no meta shows it and attaches its click listener.
		if (download == 0 || TextUtils.isEmpty(app.downloadUrl) || AppHelper.containsAppMeta(app)) {
			downloadButton.setVisibility(View.GONE);
		} else {
			downloadButton.setVisibility(View.VISIBLE);
			downloadButton.setOnClickListener(new DownClickListener(this));
		}

		// 成员头像
		membersLayout.removeAllViews();
		// Old avatars are removed first, so a repeated refresh does not add a second set; with no
		// members the row stays empty.
		List members = detail.members;
		if (members == null || members.isEmpty()) {
			return;
		}
		for (int i = 0; i < members.size(); i++) {
			UserProfile user = (UserProfile) members.get(i);
			// Null entries are skipped, so the row can hold fewer avatars than members.size().
			if (user != null) {
				// Each avatar view is inflated without a parent and gets the same click listener.
				View v = getLayoutInflater().inflate(R.layout.item_member_avatar, null);

				ImageView avatar = (ImageView) v.findViewById(R.id.avatar);
				ImageLoader.getInstance().displayImage(user.avatarUrl, avatar, ImageOptions.avatarOptions);
				membersLayout.addView(v);
				v.setOnClickListener(new AllMemberClickListener(this));
			}
		}
	}

	// 切换推送开关并更新显示
	void setPushEnabled(boolean enabled) {
		PushSettings.setPushEnabled(app.appId, enabled);
		// The stored value is read back, so the icon, label and statistics event follow what
		// PushSettings holds rather than the argument alone.
		if (PushSettings.isPushEnabled(app.appId)) {
			pushIcon.setImageResource(R.drawable.ico_choose_p);
			pushTag.setText(getString(R.string.intro_push, getString(R.string.toggle_open)));
			StatisticsUtils.onEvent(this, "GameIntro_Click_header_butn_pushMsg_open");
		} else {
			pushIcon.setImageResource(R.drawable.ico_choose);
			pushTag.setText(getString(R.string.intro_push, getString(R.string.toggle_close)));
			StatisticsUtils.onEvent(this, "GameIntro_Click_header_butn_pushMsg_close");
		}
	}

	/**
	 * Static entry for code that holds the activity; it forwards to startDownload.
	 */
	static void down(GameIntroActivity activity) {
		activity.startDownload();
	}

	// 点赞
	void sendLike() {
		// The like task is started and the new count shown at once without waiting for a reply, so
		// a likeCount of 41 shows 42; the listener is then swapped, so later taps reach
		// LikedClickListener instead of sending another like.
		TaskExecutor.execute(new LikeTask(this), new String[]{app.appId});
		sendMessage(getString(R.string.intro_like_count, Integer.valueOf(detail.likeCount + 1)));
		likeButton.setOnClickListener(new LikedClickListener(this));
	}

	// 下载游戏
	void startDownload() {
		// Without a download URL nothing happens; otherwise the URL and the app name go to the
		// download task in that order.
		if (!TextUtils.isEmpty(app.downloadUrl)) {
			TaskExecutor.execute(new DownloadTask(this), new String[]{app.downloadUrl, app.name});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppHelper.logWithCaller(TAG, "onActivityResult");
		// shareHelper is null only when onCreate returned before initHandler ran; such results are
		// then only logged.
		if (shareHelper != null) {
			AppHelper.logWithCaller(TAG, "loginCallBack");
			shareHelper.handleActivityResult(requestCode, resultCode, data);
		}
	}
}
