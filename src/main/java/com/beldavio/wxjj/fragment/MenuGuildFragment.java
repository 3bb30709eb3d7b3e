/*
 * Lists guilds in a pull-to-refresh list. A pull from the top reloads page 0, and b() loads the
 * next page. A header row opens guild creation and a button opens search. Setup mirrors the friend
 * list: onCreateView builds the header and adapter, and lazyLoad wires the list and starts the
 * first fetch once per fragment. The instance is retained across activity recreation, so the
 * adapter and guild list persist. When a guild-creation screen (request 203) returns OK with an
 * EXTRA_GUILD, a dialog asks whether to open the new guild now or later.
 */
package com.beldavio.wxjj.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment.SavedState;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.j;
import com.handmark.pulltorefresh.library.n;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.activity.BaseMenuFragment;
import com.beldavio.wxjj.dialog.ConfirmDialog;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class MenuGuildFragment extends BaseMenuFragment implements n {

	/**
	 * Simple class name, used as the log tag.
	 */
	final static String TAG = MenuGuildFragment.class.getSimpleName();
	
	View rootView = null;
	
	PullToRefreshListView pullRefreshList = null;
	ListView listView = null;
	
	View emptyView = null;
	
	private boolean hideBack = false;

	/**
	 * Only null is ever assigned here, so onCreateView always takes the branch that shows the
	 * header and the add-guild row.
	 */
	AppInfo guild = null;
	GuildAdapter adapter = null;
	/**
	 * Raw list shared with GuildAdapter. It is created together with the adapter and kept across
	 * view recreation.
	 */
	ArrayList guilds = null;
	
	/**
	 * Current page: a() resets it to 0 and b() increments it, so each pull-up asks for the page
	 * after the last one requested.
	 */
	int page = 0;
	int pageSize = 20;
	AtomicBoolean isFetching = new AtomicBoolean(false); 
	
	/**
	 * Points at the live fragment from onCreateView until onDestroyView.
	 */
	public static MenuGuildFragment instance = null; 
	
	static final Interpolator interpolator = new LinearInterpolator();
	
	public MenuGuildFragment() {
	}

	public MenuGuildFragment(boolean hideBack) {
		this.hideBack = hideBack;
		this.guild = null;
	}

	/**
	 * Asks whether to open the guild that was just joined now or later.
	 */
	static void showGuildAddSucceedDialog(MenuGuildFragment fragment, GuildInfo guildInfo) {
		// Both buttons receive the fragment and the joined guild, so either choice can act on that
		// guild.
		ConfirmDialog dialog = new ConfirmDialog(fragment.activity);
		dialog.setPositiveButton(R.string.guild_add_succeed_now, new GuildInviteClickListener(fragment, guildInfo));
		dialog.setNegativeButton(R.string.guild_add_succeed_later, new GuildChatClickListener(fragment, guildInfo));
		dialog.setTitle(R.string.guild_caption);
		dialog.show();
	}
	
	/**
	 * Asks the server, off the UI thread, to open the hall of a guild still waiting for one.
	 */
	final void requestCreateGuild(GuildInfo guildInfo) {
		TaskExecutor.execute(new GuildHallTask(activity, null), guildInfo);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Retaining the instance keeps fields such as adapter, guilds and page when the activity
		// is recreated.
		this.setRetainInstance(true);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container,savedInstanceState);
		this.rootView = (View) inflater.inflate(R.layout.guild_list, null);
		
		instance = this;
		
		// With no guild set, the header and the add-guild row are shown; otherwise both are
		// hidden.
		if(this.guild == null ){
			this.rootView.findViewById(R.id.header).setVisibility(View.VISIBLE);
			this.rootView.findViewById(R.id.addguild).setVisibility(View.VISIBLE);
		}else{
			this.rootView.findViewById(R.id.header).setVisibility(View.GONE);
			this.rootView.findViewById(R.id.addguild).setVisibility(View.GONE);
		}
		
		TextView tvTitle = (TextView) this.rootView.findViewById(R.id.header_center);
		TextView btnLeft = (TextView) this.rootView.findViewById(R.id.header_left);
		TextView btnRight = (TextView) this.rootView.findViewById(R.id.header_right);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(activity.getString(R.string.guild_title));
		if(this.hideBack){
			btnLeft.setVisibility(View.INVISIBLE);
		}else{
			btnLeft.setVisibility(View.VISIBLE);
			btnLeft.setBackgroundResource(R.drawable.header_navigation);
			btnLeft.setText("");
			btnLeft.setOnClickListener(new GuildHeaderNavClickListener(this));
		}
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setText("");
		btnRight.setBackgroundResource(R.drawable.header_find);
		btnRight.setOnClickListener(new GuildSearchClickListener(this));
		this.onPrepare();
		
		// Reuses the list-row holder for the add-guild row: a tap opens creation, the time is
		// hidden and the icon becomes an add button.
		GuildViewHolder header = new GuildViewHolder(this,this.rootView);
		header.container.setOnClickListener(new GuildCreateClickListener(this));
		
		this.rootView.findViewById(R.id.tvGamePreffix).setVisibility(View.GONE);
		
		header.time.setVisibility(View.GONE);
		header.icon.setImageResource(R.drawable.selector_butn_add_white);

		// Built once; later view recreations keep the same adapter and list.
		if(adapter == null){
			guilds = new ArrayList();
			adapter = new GuildAdapter(this,this.activity,guilds);
		}
		
		// Kept as a field so a() and b() can hide it before each fetch.
		this.emptyView = inflater.inflate(R.layout.empty_guild_list, null);
		this.flipper = (ViewFlipper) rootView.findViewById(R.id.flipper);
		this.showCategory(1);
		
		// A restore runs setup and the first fetch at once, rather than waiting for lazy loading.
		if(savedInstanceState != null)
			this.lazyLoad();
		
		return this.rootView;
	}
	
	@Override
	public void lazyLoad() {
		// Runs only while initialized is false, so one fragment starts at most one initial fetch
		// through here.
		if(this.initialized == false){
			super.lazyLoad();
			
			this.pullRefreshList = (PullToRefreshListView) this.rootView.findViewById(R.id.pull_refresh_list);

			this.pullRefreshList.a(j.PULL_FROM_START);
			this.pullRefreshList.m();
			
			pullRefreshList.b(true).a(activity.getString(R.string.pull_down_refresh_pull_label));
			pullRefreshList.b(true).c(activity.getString(R.string.pull_down_refresh_release_label));
			pullRefreshList.b(false).a(activity.getString(R.string.pull_up_refresh_pull_label));
			pullRefreshList.b(false).c(activity.getString(R.string.pull_up_refresh_release_label));
			
			this.pullRefreshList.b(true).b(activity.getString(R.string.loading_guild));
			this.pullRefreshList.b(false).b(activity.getString(R.string.loading_guild));

			if (NetConfig.debugMode) {
				pullRefreshList.a(activity.getResources().getDrawable(R.drawable.ico_loading2), j.PULL_FROM_START);
			}
			TextView tvRefresh = (TextView) this.rootView.findViewById(R.id.refresh_text);
			tvRefresh.setText(R.string.loading_guild);
			
			this.pullRefreshList.a(this);
			// Get the ListView and bind it with the ListView adapter
			this.listView = this.pullRefreshList.h();
			this.listView.setAdapter(adapter);
			
			// Signed in: spin the header and fetch page 0. Signed out: show the list and hide the
			// loading header.
			if(LoginUtils.isLoggedIn()){
				View imgRefreshHeader = this.rootView.findViewById(R.id.imgLoading);
				AppHelper.startSpinning(imgRefreshHeader);
				this.page = 0;
				GuildFetchTask task = new GuildFetchTask(this,page);
				TaskExecutor.execute(task);
			}else{
				
				this.pullRefreshList.setVisibility(View.VISIBLE);
				this.listView.setVisibility(View.VISIBLE);
				
				View refreshHeader = this.rootView.findViewById(R.id.com_refresh_header);
				refreshHeader.setVisibility(View.GONE);
				
			}
		}
		
	}

	/**
	 * Updates the unread badge and refreshes the list.
	 */
	@Override
	protected void onPrepare() {
		// A failed unread lookup is only printed; the adapter is still notified afterwards.
		try {
			int unreadCount = NotifierProvider.getTotalUnreadCount();
			if (unreadCount > 0) {
				View view = this.rootView.findViewById(R.id.menu_badge);
				view.setVisibility(View.VISIBLE);
			} else {
				View view = this.rootView.findViewById(R.id.menu_badge);
				view.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * Pull from the top. Example: after three pull-ups page is 3; this resets it to 0 and fetches
	 * from the start, unless a fetch is already marked running.
	 */
	@Override
	public void a() {
		LogUtil.log(TAG,String.format("onRefresh() isFectching= %s",isFetching));
		if(!this.isFetching.get()){
			boolean isLoggedIn = LoginUtils.isLoggedIn();
			if (!isLoggedIn) {
				if(pullRefreshList != null){
					// Signed out: the list is given back its state and login opens instead of a
					// fetch.
					this.pullRefreshList.l();
				}
				LoginNavigator.openLogin((Context) activity);
			} else {
				this.isFetching.set(true);
				this.emptyView.setVisibility(View.GONE);
				this.page = 0;
				GuildFetchTask task = new GuildFetchTask(this,page);
				TaskExecutor.execute(task);
			}
		}
	}

	/** After a login: the list set up on the page is fetched again through the pull handler. */
	@Override
	public void refresh() {
		// pullRefreshList is only set by lazyLoad, so before lazyLoad has run this call does
		// nothing.
		if (pullRefreshList != null) {
			a();
		}
	}

	/**
	 * Pull-up for the next page, with no login check. Example: page 0 becomes 1, so the task asks
	 * for page 1; the next pull-up asks for page 2.
	 */
	@Override
	public void b() {
		LogUtil.log(TAG,String.format("onRefresh() isFectching= %s",isFetching));
		if(!this.isFetching.get()){
			this.isFetching.set(true);
			this.emptyView.setVisibility(View.GONE);
			this.page = this.page + 1;
			GuildFetchTask task = new GuildFetchTask(this,page);
			TaskExecutor.execute(task);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from request 208 or 203 acts on the list; other codes fall through to
		// the superclass.
		if(requestCode == 208 || requestCode == 203){
			if (resultCode == Activity.RESULT_OK) {
				if(this.pullRefreshList != null ){
					this.pullRefreshList.n();
				}
				// a guild was just created: invite friends into it now, or later
				if (requestCode == 203 && data != null && data.getSerializableExtra("EXTRA_GUILD") != null) {
					// Reads the serialized guild again and casts it to GuildInfo for the dialog.
					showGuildAddSucceedDialog(this, (GuildInfo) data.getSerializableExtra("EXTRA_GUILD"));
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void setInitialSavedState(SavedState state) {
		super.setInitialSavedState(state);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so the static field no longer holds a fragment whose view is gone.
		this.instance = null;
	}
}
