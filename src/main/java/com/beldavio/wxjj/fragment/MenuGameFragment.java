package com.beldavio.wxjj.fragment;

import android.content.IntentFilter;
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
import com.beldavio.wxjj.activity.BaseMenuFragment;
import com.beldavio.wxjj.adapter.ImageGridAdapter;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Games tab. Unlike the friends and guild tabs, it fetches in onCreateView and does not check
 * login.
 */
public class MenuGameFragment extends BaseMenuFragment implements m {

	static final String TAG = MenuGameFragment.class.getSimpleName();
	View rootView = null;
	
	PullToRefreshListView pullRefreshList = null;
	ListView listView = null;
	GameListAdapter adapter = null;
	
	ArrayList games = null;
	
	private boolean hideBack = false;
	
	int page = 0;
	int pageSize = 10;
	/**
	 * Only the pull handler reads and sets this. The fetch started in onCreateView does not set
	 * it.
	 */
	AtomicBoolean isFetching = new AtomicBoolean(false);
	
	MenuGameRefreshReceiver attentionReceiver;
	PackageToggleReceiver toggleReceiver;
	
	LayoutInflater inflater;

	public MenuGameFragment() {
	}

	public MenuGameFragment(boolean hideBack) {
		this.hideBack = hideBack;
	}
	
	static final Interpolator interpolator = new LinearInterpolator();
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container,savedInstanceState);
		this.inflater = inflater;
		this.rootView = (View) inflater.inflate(R.layout.menu_game,null);
		
		// Removes any toggle receiver left over from an earlier view before the new view is built.
		this.unregisterToggleReceiver();
		
		TextView tvTitle = (TextView) this.rootView.findViewById(R.id.header_center);
		TextView btnLeft = (TextView) this.rootView.findViewById(R.id.header_left);
		TextView btnRight = (TextView) this.rootView.findViewById(R.id.header_right);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(activity.getString(R.string.header_title_games));
		if(this.hideBack){
			btnLeft.setVisibility(View.INVISIBLE);
		}else{
			btnLeft.setVisibility(View.VISIBLE);
			btnLeft.setBackgroundResource(R.drawable.header_navigation);
			btnLeft.setText("");
			btnLeft.setOnClickListener(new MenuGameNavClickListener(this));
		}
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setText("");
		btnRight.setBackgroundResource(R.drawable.header_find);
		btnRight.setOnClickListener(new MenuGameSearchClickListener(this));
		this.onPrepare();
		
		// The adapter survives a recreated view, so init runs only when it is first built.
		if(adapter==null){
			games = new ArrayList();
			adapter = new GameListAdapter(this,games);
			adapter.prepare();
		}

		this.pullRefreshList = (PullToRefreshListView) this.rootView.findViewById(R.id.pull_refresh_list);
		this.pullRefreshList.a(this);
		
		// Get the ListView and bind it with the ListView adapter
		this.listView = this.pullRefreshList.h();
		this.listView.setAdapter(adapter);
		
		this.pullRefreshList.a(j.PULL_FROM_START);
		this.pullRefreshList.b(true).b(activity.getString(R.string.loading_game));
		this.pullRefreshList.b(false).b(activity.getString(R.string.loading_game));

		if (NetConfig.debugMode) {
			pullRefreshList.a(activity.getResources().getDrawable(R.drawable.ico_loading2), j.PULL_FROM_START);
		}
		
		TextView tvRefresh = (TextView) this.rootView.findViewById(R.id.refresh_text);
		tvRefresh.setText(R.string.loading_game);
		
		View imgRefreshHeader = this.rootView.findViewById(R.id.imgLoading);
		AppHelper.startSpinning(imgRefreshHeader);
		// The adapter is reset before every first-page fetch, both here and in the pull handler.
		adapter.reset();
		this.page = 0;
		GameListFetchTask task = new GameListFetchTask(this,adapter,page);
		TaskExecutor.execute(task);
	
		// Registered once per view. onDestroyView unregisters it and sets it to null, so the next
		// onCreateView registers it again.
		if(this.attentionReceiver == null){
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.beldavio.wxjj.action.ATTENTION_APP");
			attentionReceiver = new MenuGameRefreshReceiver(this);
			this.activity.registerReceiver(attentionReceiver, filter);
		}
		
		this.flipper = (ViewFlipper) rootView.findViewById(R.id.flipper);
		this.showCategory(0);
		
		return this.rootView;
	}

	/**
	 * Updates the unread badge and refreshes the list.
	 */
	@Override
	protected void onPrepare() {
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

	@Override
	public void a(final PullToRefreshBase refreshView) {
		LogUtil.log(TAG,String.format("onRefresh() isFectching= %s",isFetching));
		if(!this.isFetching.get()){
			this.isFetching.set(true);
			adapter.reset();
			this.page = 0;
			GameListFetchTask task = new GameListFetchTask(this,adapter,page);
			TaskExecutor.execute(task);
		}
	}
	
	/**
	 * The receiver is kept in toggleReceiver so that unregisterToggleReceiver can remove it later.
	 */
	public void registerToggleReceiver(ImageGridAdapter adapter){
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.beldavio.wxjj.action.TOGGLE_APP");
		this.toggleReceiver = new PackageToggleReceiver(this,adapter);
		this.activity.registerReceiver(toggleReceiver,filter);
	}
	
	/**
	 * Does nothing when no receiver is held. Setting the field to null makes a second call do
	 * nothing as well.
	 */
	public void unregisterToggleReceiver(){
		if(this.toggleReceiver != null){
			this.activity.unregisterReceiver(this.toggleReceiver);
			this.toggleReceiver = null; 
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Both receivers are removed together with the view, because they were registered on the
		// activity.
		if (this.attentionReceiver != null) {
			this.activity.unregisterReceiver(this.attentionReceiver);
			this.attentionReceiver = null;
		}
		this.unregisterToggleReceiver();
	}
}
