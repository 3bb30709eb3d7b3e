/*
 * Shows the signed-in user's friends in a pull-to-refresh list inside a menu page, with header
 * buttons for navigation and for adding friends. onCreateView builds the header and the adapter.
 * lazyLoad then sets up the list's labels and starts the first page-0 fetch, but only while
 * initialized is false; it runs at once when saved state is being restored. Pulls, refresh() and
 * returns from the two friend screens all go through a(...). That method starts a
 * FriendListFetchTask unless isFetching is set, and opens login instead when no user is signed in.
 */
package com.beldavio.wxjj.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.j;
import com.handmark.pulltorefresh.library.m;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.adapter.FriendsAdapter;
import com.beldavio.wxjj.activity.BaseMenuFragment;
import com.beldavio.wxjj.activity.RequestFriendsActivity;
import com.beldavio.wxjj.activity.WeiboFriendsActivity;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class MenuFriendsFragment extends BaseMenuFragment implements m {

	/**
	 * Used as the log tag for the AppHelper and LogUtil calls in this fragment.
	 */
	String tag = "com.beldavio.wxjj.activity.FriendsFragment";
	
	View rootView = null;
	
	PullToRefreshListView pullRefreshList = null;
	ListView listView = null;

	View emptyView = null;
	FriendsAdapter adapter = null;
	
	/**
	 * Raw list handed to FriendsAdapter when the adapter is made. Both are created once, so the
	 * same list and adapter serve every view recreated by onCreateView.
	 */
	ArrayList friends = null;
	
	private boolean hideBack = false;
	
	int page = 0;
	int pageSize = 10;
	/**
	 * Set to true before a(...) or reload() starts a fetch. While it is true, a(...) ignores
	 * further pulls, so a second pull during a load starts no duplicate page-0 task.
	 */
	AtomicBoolean isFetching = new AtomicBoolean(false); 
	
	/**
	 * Static handle to the live fragment: assigned in onCreateView and cleared in onDestroyView,
	 * so it is null whenever no view exists.
	 */
	public static MenuFriendsFragment instance = null; 

	public MenuFriendsFragment() {
	}

	/**
	 * With hideBack true, onCreateView makes the left header button invisible instead of wiring
	 * navigation.
	 */
	public MenuFriendsFragment(boolean hideBack) {
		this.hideBack = hideBack;
	}
	
	static final Interpolator interpolator = new LinearInterpolator();
	

	/**
	 * Both friend screens use request code 204, so onActivityResult handles a return from either
	 * one the same way.
	 */
	public void openWeiboFriends(){
		Intent intent = new Intent(this.getActivity(), WeiboFriendsActivity.class);
		startActivityForResult(intent, 204);
	}
	
	public void openRequestFriends(){
		Intent intent = new Intent(this.getActivity(), RequestFriendsActivity.class);
		startActivityForResult(intent, 204);
	}
	
	
	/**
	 * Goes through the same path as a user pull, so the isFetching guard and the login check apply
	 * here too.
	 */
	public void refresh(){
		this.a(this.pullRefreshList);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppHelper.logWithCaller(tag, "onActivityResult");
		// Coming back from the friend screens reloads the list when logged in
		if(requestCode == 204){
			// resultCode is not checked, so any return from either screen reloads the list while
			// signed in.
			boolean isLoggedIn = LoginUtils.isLoggedIn();
			if(isLoggedIn){
				this.a(this.pullRefreshList);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container,savedInstanceState);
		this.rootView = (View) inflater.inflate(R.layout.activity_friends_fragment,null);
		
		TextView tvRefresh = (TextView) this.rootView.findViewById(R.id.refresh_text);
		tvRefresh.setText(R.string.loading_friend);

		TextView tvTitle = (TextView) this.rootView.findViewById(R.id.header_center);
		TextView btnLeft = (TextView) this.rootView.findViewById(R.id.header_left);
		TextView btnRight = (TextView) this.rootView.findViewById(R.id.header_right);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(activity.getString(R.string.friTitel));
		if(hideBack){
			// INVISIBLE rather than GONE keeps the button's space, so the title stays where it
			// was.
			btnLeft.setVisibility(View.INVISIBLE);
		}else{
			btnLeft.setVisibility(View.VISIBLE);
			btnLeft.setBackgroundResource(R.drawable.header_navigation);
			btnLeft.setText("");
			btnLeft.setOnClickListener(new MenuFriendsNavClickListener(this));
		}
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setText("");
		btnRight.setBackgroundResource(R.drawable.header_add);
		btnRight.setOnClickListener(new MenuFriendsAddClickListener(this));
		// Must come after rootView is inflated, because onPrepare looks up the badge view inside
		// it.
		this.onPrepare();
		this.instance = this;
		
		// Only the first view creation builds the list and adapter; later ones reuse them, so
		// loaded friends survive view recreation.
		if(adapter==null){
			friends = new ArrayList();
			adapter = new FriendsAdapter(this.activity, friends,this.instance);
		}

		this.pullRefreshList = (PullToRefreshListView) this.rootView.findViewById(R.id.pull_refresh_list);
		this.pullRefreshList.a(this);
		
		// Get the ListView and bind it with the ListView adapter
		this.listView = this.pullRefreshList.h();
		this.listView.setAdapter(adapter);
		

		this.pullRefreshList.a(j.PULL_FROM_START);
		
		this.emptyView = inflater.inflate(R.layout.empty_friend_list, null);
		this.emptyView.setOnClickListener(new MenuFriendsLoginClickListener(this));
		
		this.flipper = (ViewFlipper) rootView.findViewById(R.id.flipper);
		this.showCategory(2);

		// On restore the page may not trigger lazy loading again, so setup and the first fetch are
		// started here instead.
		if(savedInstanceState != null)
			this.lazyLoad();
		
		return this.rootView;
	}
	
	@Override
	public void lazyLoad() {
		// The whole setup body is skipped once initialized is true, so repeated calls start no
		// extra fetches.
		if(this.initialized == false){
			super.lazyLoad();
			
			// Looked up again from rootView so this method also works when it runs on its own,
			// after the view was built.
			this.pullRefreshList = (PullToRefreshListView) this.rootView.findViewById(R.id.pull_refresh_list);
			this.pullRefreshList.a(j.PULL_FROM_START);
			this.pullRefreshList.m();
			pullRefreshList.b(true).a(activity.getString(R.string.pull_down_refresh_pull_label));
			pullRefreshList.b(true).c(activity.getString(R.string.pull_down_refresh_release_label));
			pullRefreshList.b(false).a(activity.getString(R.string.pull_up_refresh_pull_label));
			pullRefreshList.b(false).c(activity.getString(R.string.pull_up_refresh_release_label));
			
			this.pullRefreshList.b(true).b(activity.getString(R.string.loading_friend));
			this.pullRefreshList.b(false).b(activity.getString(R.string.loading_friend));

			if (NetConfig.debugMode) {
				pullRefreshList.a(activity.getResources().getDrawable(R.drawable.ico_loading2), j.PULL_FROM_START);
			}
			
			TextView tvRefresh = (TextView) this.rootView.findViewById(R.id.refresh_text);
			tvRefresh.setText(R.string.loading_friend);

			this.pullRefreshList.a(this);
			// Get the ListView and bind it with the ListView adapter
			this.listView = this.pullRefreshList.h();
			this.listView.setAdapter(adapter);
			
			// Signed in: spin the header image and fetch page 0. Signed out: show the list and
			// hide the loading header, since there is nothing to load.
			if(LoginUtils.isLoggedIn()){
				View imgRefreshHeader = this.rootView.findViewById(R.id.imgLoading);
				AppHelper.startSpinning(imgRefreshHeader);
				this.page = 0;
				FriendListFetchTask task = new FriendListFetchTask(this,page);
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
		// Failures while reading the unread count or finding the badge are only printed, so the
		// adapter is still notified below.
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
	 * Sets isFetching first so pulls are ignored while this load runs; unlike a(...), it does no
	 * login check.
	 */
	public void reload() {
		try {
			this.isFetching.set(true);

			this.page = 0;
			FriendListFetchTask task = new FriendListFetchTask(this,page);
			TaskExecutor.execute(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void a(final PullToRefreshBase refreshView) {
		// Example: a pull while isFetching is true only logs; with it false and a user signed in,
		// page resets to 0 and a new task starts.
		LogUtil.log(tag,String.format("onRefresh() isFectching= %s",isFetching));
		if(!this.isFetching.get()){
			boolean isLoggedIn = LoginUtils.isLoggedIn();
			if (!isLoggedIn) {
				if(pullRefreshList != null){
					// Signed out: the list is given back its state and the login screen opens
					// instead of a fetch.
					this.pullRefreshList.l();
				}
				LoginNavigator.openLogin((Context) activity);
			} else {
				this.isFetching.set(true);
				this.page = 0;
				FriendListFetchTask task = new FriendListFetchTask(this,page);
				TaskExecutor.execute(task);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so no static reference keeps pointing at a fragment without a view.
		this.instance = null;
	}

}
