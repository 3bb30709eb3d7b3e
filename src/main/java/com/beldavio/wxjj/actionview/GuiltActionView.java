package com.beldavio.wxjj.actionview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.activity.ChatActivity;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.task.TaskExecutor;

import java.util.ArrayList;

/**
 * Floating window with the guilds of the panel's game (m=group_ls). A tap on a joined guild opens
 * its chat; on any other it joins (GuildJoinTask), which then opens the chat. Back returns to the
 * panel.
 */
public final class GuiltActionView extends ActionView {
	public static GuiltActionView instance = null;

	final Context context;
	SecondaryView listener;
	AppInfo app;
	TextView emptyText;
	final ArrayList<GuildInfo> guilds = new ArrayList<GuildInfo>();
	ArrayAdapter<String> adapter;

	public GuiltActionView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Builds the window for the panel's game and starts loading its guilds. Runs before open().
	 */
	public final void attach(SecondaryView view) {
		listener = view;
		app = view != null ? view.appInfo : null;
		View root = inflateView(R.layout.guilt_action);
		((TextView) root.findViewById(R.id.header_center)).setText(R.string.guilt);
		TextView back = (TextView) root.findViewById(R.id.header_left);
		back.setBackgroundResource(R.drawable.header_return);
		back.setText("");
		back.setOnClickListener(new GuiltBackClickListener(this));
		emptyText = (TextView) root.findViewById(R.id.empty);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		ListView list = (ListView) root.findViewById(R.id.listview);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new GuildRowClickListener(this));
		TaskExecutor.execute(new GuildListTask(this));
	}

	/** Called by GuildListTask with the guilds it read, or null on a failure. */
	final void setGuilds(ArrayList<GuildInfo> list) {
		guilds.clear();
		adapter.clear();
		if (list != null) {
			guilds.addAll(list);
		}
		for (GuildInfo guild : guilds) {
			adapter.add(guild.joinStatus == 1 ? context.getString(R.string.guild_joined_mark, guild.name) : guild.name);
		}
		adapter.notifyDataSetChanged();
		emptyText.setText(list == null ? R.string.loadingFail : R.string.guild_list_empty);
		emptyText.setVisibility(guilds.isEmpty() ? View.VISIBLE : View.GONE);
	}

	final void onGuildClick(GuildInfo guild) {
		if (guild.joinStatus == 1) {
			Intent intent = new Intent(context, ChatActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("EXTRA_OBJECT", guild);
			ChatActivity.pendingData = null;
			context.startActivity(intent);
			dismiss();
		} else {
			TaskExecutor.execute(new GuildJoinTask(this, context, guild));
		}
	}

	/** Back: this window goes and the panel comes back. */
	final void goBack() {
		dismiss();
		if (listener != null) {
			listener.addView();
		}
	}

	@Override
	public final void addView() {
		super.addView();
		instance = this;
	}

	@Override
	public final void removeView() {
		super.removeView();
		instance = null;
	}
}
