/*
 * Shows the card of the guild passed in the "EXTRA_GUILD" extra, and does nothing further when
 * that extra is missing. onCreate looks up the header and detail views and wires the header
 * buttons, with the edit entry shown only to owners. It then calls bindGuild, which fills the
 * text, avatar, background, member avatar strip and quit/remove button from the held guild. A
 * result for request 203 copies four edited fields into that guild and binds again. Tapping the
 * quit button opens a confirmation dialog whose OK listener depends on ownership. The progress
 * overrides keep at most one ProgressOverlayView open at a time.
 */
package com.beldavio.wxjj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavio.appexpert.ProgressOverlayView;
import com.beldavio.appexpert.R;
import com.beldavio.appexpert.ToastOverlayView;
import com.beldavio.wxjj.dialog.ConfirmDialog;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.model.UserProfile;
import com.beldavio.wxjj.share.ShareHelper;
import com.beldavio.wxjj.utils.ImageOptions;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.StatisticsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GuildCardActivity extends BaseFragmentActivity implements View.OnClickListener {

	private TextView headerCenterView;
	private TextView headerLeftView;
	private TextView headerRightView;
	private ImageView avatarView;
	private TextView idView = null;
	private TextView levelView = null;
	private TextView descView = null;
	View backgroundView;
	LinearLayout membersLayout;
	private TextView memberCountView;
	private TextView quitView;
	
	private String backgroundKey = "";
	private ProgressOverlayView loadingDialog = null;

	GuildInfo guild;
	
	/**
	 * Rebuilds the card from the guild and can run again after an edit, because removeAllViews
	 * empties the member strip before avatars are added. It needs onCreate to have looked up the
	 * header, id, level, description, avatar, background and quit views first. A null guild leaves
	 * every view as it was.
	 */
	private void bindGuild(GuildInfo guild) {
		if (guild != null) {
			this.headerCenterView.setText(this.guild.name);
			this.idView.setText(guild.id);
			this.levelView.setText(guild.level);
			this.descView.setText(guild.description);
			ImageLoader.getInstance().displayImage(LogUtil.toImageUri(guild.avatar), this.avatarView, ImageOptions.guildAvatarOptions);
			this.backgroundKey = guild.background;
			// A null or empty key falls back to "background4". That key starts with neither prefix
			// below, so it goes to ImageLoader.
			if (TextUtils.isEmpty(this.backgroundKey)) {
				this.backgroundKey = "background4";
			}
			// Keys starting with "group_1" or "group_2" use the drawables bundled with the app.
			// Any other key is passed to ImageLoader as an image URI, and the listener receives
			// the loaded image later.
			if (backgroundKey.startsWith("group_1")){
				this.backgroundView.setBackgroundResource(R.drawable.group_1);
			} else if (backgroundKey.startsWith("group_2")) {
				this.backgroundView.setBackgroundResource(R.drawable.group_2);
			} else {
				ImageLoader.getInstance().loadImage(this.backgroundKey, ImageOptions.backgroundOptions(), new GuildCardImageLoadListener(this));
			}

			// These two views are looked up on every bind rather than once in onCreate.
			this.memberCountView = (TextView) this.findViewById(R.id.tv_guild_member_count);
			this.membersLayout = (LinearLayout) this.findViewById(R.id.layout_members);
			this.membersLayout.removeAllViews();

			final List<UserProfile> members = this.guild.members;
			
			// A null or empty list hides both the count and the strip. Otherwise the count uses
			// the full list size, null entries included, while null entries get no avatar. For
			// example, three members with one null shows a count of 3, two avatars and the
			// trailing tile.
			if (members != null && !members.isEmpty()) {
				this.memberCountView.setVisibility(View.VISIBLE);
				this.membersLayout.setVisibility(View.VISIBLE);
				this.memberCountView.setText(getString(R.string.guild_card_member, this.guild.members.size()));
				for(int i = 0; i < members.size(); i++) {
					final UserProfile userProfile = members.get(i);
					if (userProfile != null){
						View v = this.getLayoutInflater().inflate(R.layout.item_member_avatar, null);
						final ImageView imageView = (ImageView) v.findViewById(R.id.avatar);
						ImageLoader.getInstance().displayImage(LogUtil.toImageUri(userProfile.avatarUrl), imageView, ImageOptions.avatarOptions);
						this.membersLayout.addView(v);
						v.setOnClickListener(new GuildCardInviteClickListener(this));
					}
				}
				// One extra tile with a fixed drawable and its own listener is appended after the
				// avatars. A shown strip therefore holds one more view than it has non-null
				// members.
				final View view = this.getLayoutInflater().inflate(R.layout.item_member_avatar, null);
				final ImageView imageView = (ImageView) view.findViewById(R.id.avatar);
				imageView.setImageResource(R.drawable.selector_butn_return_white2);
				this.membersLayout.addView(view);
				view.setOnClickListener(new GuildCardMemberClickListener(this));
				
			} else {
				this.memberCountView.setVisibility(View.GONE);
				this.membersLayout.setVisibility(View.GONE);
			}
			
			// Only joinStatus 1 shows the button, and any other value hides it. Its label follows
			// isOwner, the same test onClick uses to choose the dialog, so the text and the dialog
			// agree.
			if (guild.joinStatus == 1) {
				this.quitView.setVisibility(View.VISIBLE);
				if (this.guild.isOwner()) {
					this.quitView.setText(R.string.guild_remove_remove);
				} else {
					this.quitView.setText(R.string.guild_quit_quit);
				}
			} else {
				this.quitView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Each call builds and shows a new toast overlay with the given string resource.
	 */
	@Override
	protected final void sendResourceMessage(int resId) {
		final ToastOverlayView overlayView = new ToastOverlayView(this, getString(resId));
		overlayView.show();
	}
	
	/**
	 * Dismisses the current progress overlay without clearing the field. A later sendResourceTask
	 * dismisses that same overlay again before replacing it.
	 */
	@Override
	protected final void cancelTask() {
		if (this.loadingDialog != null) {
			this.loadingDialog.dismiss();
		}
	}
	
	/**
	 * Dismissing the previous overlay before creating the new one keeps a single progress overlay
	 * on screen.
	 */
	@Override
	protected final void sendResourceTask(int resId) {
		if (this.loadingDialog != null) {
			this.loadingDialog.dismiss();
		}
		this.loadingDialog = new ProgressOverlayView(this, getString(resId));
		this.loadingDialog.show();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 203 with RESULT_OK and non-null data is handled. Only avatar, name,
		// description and background are copied, so id, level, members and joinStatus keep their
		// current values.
		if (requestCode == 203
				&& resultCode == RESULT_OK 
				&& data != null) {
			final GuildInfo returnGuild = (GuildInfo) data.getSerializableExtra("EXTRA_GUILD");
			this.guild.avatar = returnGuild.avatar;
			this.guild.name = returnGuild.name;
			this.guild.description = returnGuild.description;
			this.guild.background = returnGuild.background;
			this.bindGuild(this.guild);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Only the quit button is handled here, and clicks on any other view are ignored.
		switch (v.getId()) {
		case R.id.tvQuit:
			// Owners get the remove dialog and everyone else gets the quit dialog. Both positive
			// listeners receive this activity twice plus the guild, and each dialog has its own
			// negative listener.
			if (this.guild.isOwner()) {
				StatisticsUtils.onEvent(this, "GuildCard_Click_butn_dismiss_guild");
				ConfirmDialog dialog = new ConfirmDialog(this);
				dialog.setPositiveButton(R.string.ok, new GuildCardRemoveClickListener(this, this, this.guild));
				dialog.setNegativeButton(R.string.cancel, new GuildCardNoopClickListener(this));
				dialog.setTitle(R.string.guild_remove_title);
				dialog.setMessage(R.string.guild_remove_message);
				dialog.show();
			} else {
				StatisticsUtils.onEvent(this, "GuildCard_Click_butn_quit_guild");
				final ConfirmDialog dialog = new ConfirmDialog(this);
				dialog.setPositiveButton(R.string.ok, new GuildCardQuitClickListener(this, this, this.guild));
				dialog.setNegativeButton(R.string.cancel, new GuildCardEmptyClickListener(this));
				dialog.setTitle(R.string.guild_quit_title);
				dialog.setMessage(R.string.guild_quit_message);
				dialog.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guild_card);
		this.guild = (GuildInfo) this.getIntent().getSerializableExtra(
				"EXTRA_GUILD");
		// Without the extra no view is looked up or bound, so onClick and bindGuild are never
		// reached through these views.
		if (this.guild != null) {
			this.headerCenterView = (TextView) this
					.findViewById(R.id.header_center);
			this.headerLeftView = (TextView) this.findViewById(R.id.header_left);
			this.headerRightView = (TextView) this
					.findViewById(R.id.header_right);
			this.headerCenterView.setVisibility(View.VISIBLE);
			this.headerCenterView.setTextColor(this.getResources().getColor(
					android.R.color.white));
			this.headerLeftView.setVisibility(View.VISIBLE);
			this.headerLeftView.setText("");
			this.headerLeftView.setBackgroundResource(R.drawable.header_return_white);
			this.headerLeftView.setOnClickListener(new GuildCardBackClickListener(this));
			// INVISIBLE rather than GONE keeps the header's right-hand space for non-owners, so
			// the centred title does not shift.
			if (this.guild.isOwner()) {
				this.headerRightView.setVisibility(View.VISIBLE);
				this.headerRightView.setText("");
				this.headerRightView.setBackgroundResource(R.drawable.header_enter);
				this.headerRightView.setOnClickListener(new GuildCardEditClickListener(this));
			} else {
				this.headerRightView.setVisibility(View.INVISIBLE);
			}
			this.avatarView = (ImageView) this.findViewById(R.id.ivAvatar);
			this.idView = (TextView) this.findViewById(R.id.tv_guild_id);
			this.levelView = (TextView) this.findViewById(R.id.tv_guild_level);
			this.descView = (TextView) this.findViewById(R.id.tv_guild_desc);
			this.backgroundView = this.findViewById(R.id.background);
			this.quitView = (TextView) this.findViewById(R.id.tvQuit);
			this.quitView.setOnClickListener(this);
			
			// Must come after every view field above is assigned, because bindGuild uses them
			// without null checks.
			this.bindGuild(this.guild);
			
			// 分享
			final GuildInfo guildInfo = this.guild;
			final View shareView = this.findViewById(R.id.shareToFriend);
			// The helper is built on the share area with the constant 6, and setShareContent runs
			// before shareGuild.
			final ShareHelper shareHelper = new ShareHelper(this, shareView, 6);
			shareHelper.setShareContent("1", null, guildInfo.id);
			shareHelper.shareGuild(guildInfo);
		}
	}
	
}
