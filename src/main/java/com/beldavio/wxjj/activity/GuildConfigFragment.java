/*
 * Side panel for a guild that shows its name, id, level and a per-guild push notification switch.
 * Its rows open the guild card or the member list. The guild given to the constructor is also
 * stored in the arguments under "guild", and onCreateView always reads it back from there. Push
 * state lives in PushSettings keyed by guild id. togglePush flips that state and rebinds, and
 * bindGuild stores a "1"/"0" tag that onClick uses to decide whether to ask before switching.
 * Share results reach the ShareHelper through onActivityResult once onCreateView has built it.
 */
package com.beldavio.wxjj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.dialog.ConfirmDialog;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.share.ShareHelper;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.PushSettings;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.StatisticsUtils;

public class GuildConfigFragment extends Fragment implements View.OnClickListener {

	static final String TAG = GuildConfigFragment.class.getSimpleName();
	/**
	 * Set in onCreateView to the fragment whose view was created most recently.
	 */
	public static GuildConfigFragment instance = null;
	private GuildInfo guild;
	/**
	 * Captured in onAttach, and used by bindGuild and the push dialog for strings and as the
	 * dialog context.
	 */
	Activity activity;
	ShareHelper shareHelper = null;
	private TextView pushView;
	private TextView pushTagView;
	private TextView nameView;
	private View cardView;
	private View memberView;
	private TextView idView;
	private TextView levelView;
	
	public GuildConfigFragment(GuildInfo guild) {
		super();
		this.guild = guild;
		// The arguments keep it for the fragment that the system makes again with no guild.
		Bundle arguments = new Bundle();
		arguments.putSerializable("guild", guild);
		this.setArguments(arguments);
	}

	/**
	 * Used when the framework creates the fragment again. The guild then comes from the arguments
	 * stored by the other constructor.
	 */
	public GuildConfigFragment() {
	}

	
	/**
	 * Reads the stored setting, writes its negation and rebinds, so the icon, text and tag follow.
	 * For example, enabled true is stored as false and the tag becomes "0".
	 */
	final void togglePush() {
		boolean pushToggled = !PushSettings.isGuildPushEnabled(this.guild.id);
		PushSettings.setGuildPushEnabled(guild.id, pushToggled);
		this.bindGuild(this.guild);
	}
	
	/**
	 * Needs onCreateView's views and onAttach's activity to be set. The push line formats
	 * guild_config_push with the open or close label.
	 */
	private void bindGuild(GuildInfo guild) {
		if (guild != null) {
			this.nameView.setText(guild.name);
			this.idView.setText(guild.id);
			this.levelView.setText(guild.level);
			boolean pushToggled = PushSettings.isGuildPushEnabled(guild.id);
			// "1" while push is on, so turning it off asks first (onClick)
			pushView.setTag(pushToggled ? "1" : "0");
			if (pushToggled) {
				pushView.setBackgroundResource(R.drawable.ico_choose_p);
				pushTagView.setText(getString(R.string.guild_config_push, this.activity.getString(R.string.toggle_open)));
			} else {
				pushView.setBackgroundResource(R.drawable.ico_choose);
				pushTagView.setText(getString(R.string.guild_config_push, this.activity.getString(R.string.toggle_close)));
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is forwarded to the share helper once it exists. It stays null until
		// onCreateView runs.
		super.onActivityResult(requestCode, resultCode, data);
		AppHelper.logWithCaller(TAG, (Object) "onActivityResult");
		if (this.shareHelper != null) {
			AppHelper.logWithCaller(TAG, (Object) "loginCallBack");
			this.shareHelper.handleActivityResult(requestCode, resultCode, data);
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_guild_push:// 消息通知
			// With no tag, which only happens before any bind, the switch toggles without asking.
			// Otherwise tag "1" (on) asks for confirmation and leaves the switching to the OK
			// listener, while "0" switches on at once.
			if (this.pushView.getTag() == null) {
				this.togglePush();
			} else {
				final boolean toPush = 1 == Integer.parseInt(this.pushView
						.getTag().toString());
				if (toPush) {
					final ConfirmDialog dialog = new ConfirmDialog(this.activity);
					dialog.setPositiveButton(R.string.ok, new GuildConfigCloseClickListener(this));
					// A null negative listener means cancel only closes the dialog, leaving push
					// unchanged.
					dialog.setNegativeButton(R.string.cancel, null);
					dialog.setMessage(this.activity.getApplicationContext().getResources().getString(R.string.guild_push_close));
					dialog.show();
				} else {
					StatisticsUtils.onEvent(getActivity(), "GuildChatsidebar_Click_open_push");
					this.togglePush();
				}
			}
			break;
		case R.id.ll_guild_card:// 社团名片
			StatisticsUtils.onEvent(getActivity(), "GuildChatsidebar_Click_wanyou_card");
			LoginNavigator.showGuildCard(this.getActivity(), this.guild);
			break;
		// The name and the card row both open the same guild card and differ only in the
		// statistics event they send.
		case R.id.tv_guild_name:
			StatisticsUtils.onEvent(getActivity(), "GuildChatsidebar_Click__wanyou_name");
			LoginNavigator.showGuildCard(this.getActivity(), this.guild);
			break;
		case R.id.ll_guild_member:// 社团成员
			StatisticsUtils.onEvent(getActivity(), "GuildChatsidebar_Click_all_member");
			// Opens the member list with the constant 1, null, and the current guild.
			LoginNavigator.openGuildMembers(this.getActivity(), 1, null, this.guild);
			break;
		default:
			break;
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The guild is taken from the arguments, replacing whatever the constructor put in the
		// field.
		this.guild = (GuildInfo) this.getArguments().getSerializable("guild");
		final View view = inflater.inflate(R.layout.guild_config, null);
		this.nameView = (TextView) view.findViewById(R.id.tv_guild_name);
		this.idView = (TextView) view.findViewById(R.id.tv_guild_id);
		this.levelView = (TextView) view.findViewById(R.id.tv_guild_level);
		this.cardView = view.findViewById(R.id.ll_guild_card);
		this.memberView = view.findViewById(R.id.ll_guild_member);
		this.pushView = (TextView) view.findViewById(R.id.tv_guild_push);
		this.pushTagView = (TextView) view.findViewById(R.id.tv_guild_push_tag);
		this.nameView.setOnClickListener(this);
		this.pushView.setOnClickListener(this);
		this.cardView.setOnClickListener(this);
		this.memberView.setOnClickListener(this);
		this.bindGuild(this.guild);
		final GuildInfo guild = this.guild;
		final View shareView = view.findViewById(R.id.shareToFriend);
		final TextView friendsView = (TextView) shareView.findViewById(R.id.tvFriends);
		friendsView.setVisibility(View.VISIBLE);
		// The friends entry is made visible and given its own listener before the ShareHelper,
		// built with the constant 5, is attached to the same share area.
		friendsView.setOnClickListener(new GuildConfigShareClickListener(this, guild));
		this.shareHelper = new ShareHelper(this.getActivity(), shareView, 5);
		this.shareHelper.setShareContent("", null, guild.id);
		this.shareHelper.shareGuild(guild);
		// The static reference is stored only once the view and helper are ready.
		instance = this;
		return view;
	}

}
