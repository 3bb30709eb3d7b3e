/*
 * Builds a two-tab forum screen with a wall list and a mine list. Each list sits in its own
 * pull-to-refresh view and has its own adapter, backing item list, page counter and AtomicBoolean
 * fetch flag. init must run before createView, because createView inflates with the inflater and
 * reads strings from the context that init stores. The refresh listeners and load-more adapters
 * share the page and flag fields: they start a fetch only while the flag is false, and they set
 * the flag before the task is queued. refresh reloads the wall from page 0, and reloads the mine
 * list only when the user is logged in.
 */
package com.beldavio.wxjj.utils.award;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.model.TopicItem;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.LoginUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class ForumFragment2 {

	/**
	 * Log tag shared by the adapters and refresh listeners of this screen.
	 */
	static final String TAG = ForumFragment2.class.getSimpleName();
	
    /**
     * A single linear interpolator reused by both adapters' spin animations.
     */
    static final Interpolator interpolator = new LinearInterpolator();
    
    Context context;
    LayoutInflater inflater;
    
    View rootView;
    View listsLayout;
    View wallLayout;
    View mineLayout;
    
    View newTopicButton;
    private RadioGroup radioGroup;
    RadioButton qaButnWall;
    RadioButton qaButnMine;
    
    View emptyWall;
    PullToRefreshListView wallRefreshList;
    ListView wallListView;
    WallListAdapter wallAdapter = null;
    ArrayList wallItems = null;
    /**
     * Index of the last wall page requested, starting at 0. Load-more increments it before
     * fetching, and a refresh sets it back to 0.
     */
    int wallPage = 0;
    /**
     * True while a wall fetch is running. The refresh listener and load-more start a fetch only
     * when it is false; refresh() sets it directly.
     */
    AtomicBoolean wallFetching = new AtomicBoolean(false);
    
    View emptyMine;
    PullToRefreshListView mineRefreshList;
    ListView mineList;
    MineLoadAdapter mineAdapter = null;
    ArrayList mineItems = null;
    int minePage = 0;
    AtomicBoolean mineFetching = new AtomicBoolean(false);
    
    AppInfo forumInfo;
	ItemClickCallback callback;
    
	/**
	 * Takes no arguments; init supplies the context and AppInfo afterwards.
	 */
	public ForumFragment2() {
		
	}

	/**
	 * Requires init to have run. Adapters and item lists are created only while null, so calling
	 * this again reuses the existing items with the newly inflated views.
	 */
	public final View createView() {

		rootView = inflater.inflate(R.layout.fragment_forum, null);
		listsLayout = rootView.findViewById(R.id.layout_lists);
		wallLayout = rootView.findViewById(R.id.layout_wall);
		mineLayout = rootView.findViewById(R.id.layout_mine);
		
		newTopicButton = rootView.findViewById(R.id.butn_new_topic);
        // The new-topic button may be missing from the layout; the radio group and buttons below
        // are used without a null check.
        if(newTopicButton!=null ){
        	newTopicButton.setOnClickListener(
        			new NewTopicClickListener(this));
        }
		
        qaButnMine = (RadioButton) rootView.findViewById(R.id.qa_butn_mine);
        qaButnWall = (RadioButton) rootView.findViewById(R.id.qa_butn_wall);
		
        radioGroup = (RadioGroup) rootView.findViewById(R.id.group);
		radioGroup.setOnCheckedChangeListener(
				new WallMineCheckListener(this));
		
		qaButnMine.setOnClickListener(
				new MineButtonClickListener(this));
		
		emptyWall = inflater.inflate(
				R.layout.empty_forum_wall, null);
		emptyMine = inflater.inflate(
				R.layout.empty_forum_mine, null);
		
		if (wallAdapter == null) {
			wallItems = new ArrayList();
    		wallAdapter = new WallListAdapter(this, wallItems);
    		wallAdapter.reset();
    		wallAdapter.prepare();
    	}
    	wallRefreshList = (PullToRefreshListView) rootView
    			.findViewById(R.id.pull_refresh_list_wall);
    	wallRefreshList.setOnRefreshListener(wallRefreshListener);
    	wallListView = wallRefreshList.h();
    	wallListView.setAdapter(wallAdapter);
    	// Both lists refresh only by pulling from the start; further pages are requested through
    	// the adapters' cacheInBackground.
    	wallRefreshList.setMode(
    			PullToRefreshBase.Mode.PULL_FROM_START);

    	if (mineAdapter == null) {
			mineItems = new ArrayList();
    		mineAdapter = new MineLoadAdapter(this, mineItems);
    		mineAdapter.reset();
    		mineAdapter.prepare();
    	}
    	mineRefreshList = (PullToRefreshListView) rootView
    			.findViewById(R.id.pull_refresh_list_mine);
    	mineRefreshList.setOnRefreshListener(mineRefreshListener);
    	mineList = mineRefreshList.h();
    	mineList.setAdapter(mineAdapter);
    	mineRefreshList.setMode(
    			PullToRefreshBase.Mode.PULL_FROM_START);
    	
		wallRefreshList.b(true).b(context.getString(R.string.loading_topic_wall));
		wallRefreshList.b(false).b(context.getString(R.string.loading_topic_wall));
		// In debug mode the pull indicator uses a different loading drawable.
		if(NetConfig.debugMode) {
			wallRefreshList.setLoadingDrawable(context.getResources()
					.getDrawable(R.drawable.ico_loading2), 
					PullToRefreshBase.Mode.PULL_FROM_START);
		}
		// Both layouts contain a view with the id refresh_text, so each lookup is scoped to its
		// own layout.
		TextView refreshText = (TextView) wallLayout
				.findViewById(R.id.refresh_text);
		refreshText.setText(R.string.loading_topic_wall);
		
		mineRefreshList.b(true).b(context.getString(R.string.loading_topic_mine));
		mineRefreshList.b(false).b(context.getString(R.string.loading_topic_mine));
		if(NetConfig.debugMode) {
			mineRefreshList.setLoadingDrawable(context.getResources()
					.getDrawable(R.drawable.ico_loading2), 
					PullToRefreshBase.Mode.PULL_FROM_START);
		}
		refreshText = (TextView) mineLayout.findViewById(R.id.refresh_text);
		refreshText.setText(R.string.loading_topic_mine);
		
		return rootView;
	}

    /**
     * These are field initializers, so the listeners exist once the object is constructed, before
     * createView registers them.
     */
    PullToRefreshBase.OnRefreshListener wallRefreshListener = new WallRefreshListener(this);

    PullToRefreshBase.OnRefreshListener mineRefreshListener = new MineRefreshListener(this);

    /**
     * Must run before createView, which needs this context and inflater.
     */
    public final void init(Context cont, AppInfo appInfo) {
    	context = cont;
    	inflater = LayoutInflater.from(context);
    	forumInfo = appInfo;
    }
	
    /**
     * Inserts the same topic at the head of both lists and redraws both adapters; a null topic is
     * ignored. createView must have run first, since the item lists are created there.
     */
    public final void prependTopic(TopicItem topic) {
    	
    	if(topic != null) {
        	
    		this.wallItems.add(0, topic);
        	this.mineItems.add(0, topic);
        	
        	wallAdapter.notifyDataSetChanged();
        	mineAdapter.notifyDataSetChanged();
    	}
    }

	public final void setCallback(final ItemClickCallback callback) {

		this.callback = callback;
	}
	
	/**
	 * Always restarts the wall from page 0 and queues its fetch. The mine list is reloaded only
	 * for a logged-in user; otherwise it keeps its current items.
	 */
	public final void refresh() {

		AppHelper.startSpinning(wallLayout
				.findViewById(R.id.imgLoading));
		wallFetching.set(true);
		wallAdapter.reset();
		wallPage = 0;
		TaskExecutor.execute(new FetchWallPageTask(this, 
				wallAdapter, wallPage));
		
		if(LoginUtils.isLoggedIn()){
			AppHelper.startSpinning(mineLayout
					.findViewById(R.id.imgLoading));
			mineFetching.set(true);
			mineAdapter.reset();
			minePage = 0;
			TaskExecutor.execute(new FetchMinePageTask(this, 
					mineAdapter, minePage));			
		}
		
		// The wall layout is moved to the front, and postInvalidate asks the container to redraw.
		wallLayout.bringToFront();
		listsLayout.postInvalidate();
	}
	
}
