/*
 * Shows voice jokes for one channel at a time: a grid of channel buttons split into ViewPager
 * pages with dot indicators, above a pull-to-refresh list. The list is filled from rows cached in
 * the local database, or by a VoiceJokeLoadTask when the cache is empty. onCreateView builds the
 * header, and loadContent does the one-time setup: it reads the channels, picks the current one,
 * builds the adapter and the button pages, and starts a load if needed. onRefresh and refreshJokes
 * reload the list; isFetching stops pulls from overlapping, and loadTask holds the one live task.
 * The static helpers take the fragment as an argument and share an item, download its voice file,
 * or open the item menu.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.activity.BaseMenuFragment;
import com.beldavio.wxjj.entity.Channel;
import com.beldavio.wxjj.model.VoiceItem;
import com.beldavio.wxjj.db.JokeDao;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.share.WeixinShareHelper;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.ButtonViewFactory;
import com.beldavio.wxjj.utils.ConfigManager;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.StatisticsUtils;
import com.beldavio.wxjj.utils.media.OnStopListener;
import com.beldavio.wxjj.utils.audio.ViewCache;
import com.beldavio.wxjj.dialog.MenuDialog;
import com.beldavio.wxjj.utils.DownloadTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class VoiceJokeFragment extends BaseMenuFragment implements PullToRefreshBase.OnRefreshListener, OnStopListener {
	static final String TAG = VoiceJokeFragment.class.getSimpleName();
    /**
     * Static, so the prompt text is shared by every instance; loadContent and refreshJokes
     * overwrite it.
     */
    public static String description = "";
    /**
     * Chooses the header layout: a close button when true, a menu button and unread badge when
     * false.
     */
    boolean isTopLevel = false;
	public VoiceJokeFragment(){
	}
	/**
	 * With this constructor autoLoad ends false, so onCreateView does not load and loadContent
	 * must be called later.
	 */
	public VoiceJokeFragment(boolean flag, SlidingMenu slidingMenu){
		this.isTopLevel = flag;
		this.autoLoad = true;
		this.slidingMenu = slidingMenu;
		this.autoLoad = false;
	}
	/**
	 * Share mode is always top level; shareBundle is passed to the share helper when an item is
	 * picked.
	 */
	public VoiceJokeFragment(boolean isShareMode, Bundle bundle, boolean autoload){
		this.isTopLevel = true;
		this.isShareMode = isShareMode;
		this.shareBundle = bundle;
		this.autoLoad = autoload;
	}
	LayoutInflater inflater;
	static final Interpolator interpolator = new LinearInterpolator();
	PullToRefreshListView refreshList;
	ViewCache backgroundMode;
	ListView listView;
	View emptyView;
	VoiceJokeListAdapter listAdapter = null;
	/**
	 * Rows read from the database for the current channel and given to the adapter; refreshJokes
	 * clears it when the database has none.
	 */
	ArrayList cachedList = null;
	TextView showPrompt;
	/**
	 * Holds only real channel buttons, in channel order, so index 0 is the first channel; filler
	 * buttons are not added.
	 */
	List buttonViews = new ArrayList<View>();
	View rootView;
	Channel currentCategory;
	JokeDao jokeDb;
	boolean isShareMode = false;
	Bundle shareBundle;
	/**
	 * loadContent replaces this with the channel list from ConfigManager, so after setup it holds
	 * Channel objects.
	 */
	ArrayList jokeList = new ArrayList();
	boolean autoLoad;
	ViewPager viewPager;
	ArrayList pageLayouts = new ArrayList();
	/**
	 * One dot per pager page; stays null when the channels fit on one page.
	 */
	TextView[] pointViews;
	LinearLayout viewPagerLayout;
	private RelativeLayout.LayoutParams viewPagerParams;
	/**
	 * With 3 columns and 3 rows, each pager page holds up to 9 channel buttons.
	 */
	int columns = 3;
	int rows = 3;
	SlidingMenu slidingMenu;
	PagerAdapter pagerAdapter = new VoiceJokePagerAdapter(this);
	/**
	 * Page number sent to VoiceJokeLoadTask; every fresh load resets it to 0.
	 */
	int categoryIndex = 0;
	AtomicBoolean isFetching = new AtomicBoolean(false);
	/**
	 * At most one task is kept; a task is cancelled before it is replaced.
	 */
	VoiceJokeLoadTask loadTask = null;
	String stopTag = "";
	private LinearLayout pointContainer;
	private LinearLayout currentChildLayout;

	@Override
	public final void onStop(String tag) {
		LogUtil.log(ViewCache.TAG,
				String.format("onStop before %s", this.stopTag));

		// Stop events for another tag are ignored: with stopTag "a", a stop for "b" leaves "a" in
		// place.
		if (this.stopTag.equals(tag)) {
			this.stopTag = "";
		}
		LogUtil.log(ViewCache.TAG, String.format("onStop after %s", this.stopTag));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		this.jokeDb = JokeDao.getInstance();
		this.inflater = inflater;
		// Top level shows a close button on the right and hides the left one. Otherwise the left
		// button opens the menu and the right is hidden.
		this.rootView = inflater.inflate(R.layout.jiajia_voice_joke, null);

		TextView headerCenter = (TextView) this.rootView.findViewById(R.id.header_center);
		TextView headerViewLeft = (TextView) this.rootView.findViewById(R.id.header_left);
		TextView headerViewRight = (TextView) this.rootView.findViewById(R.id.header_right);

		headerCenter.setVisibility(View.VISIBLE);
		headerCenter.setText(R.string.header_title_voice_joke);
		if (this.isTopLevel) {
			headerViewLeft.setVisibility(View.INVISIBLE);
			this.rootView.findViewById(R.id.fragment_window).setBackgroundResource(0);
			headerViewRight.setText("");
			headerViewRight.setVisibility(View.VISIBLE);
			headerViewRight.setBackgroundResource(R.drawable.selector_butn_close2);
			headerViewRight.setOnClickListener(new VoiceJokeCloseClickListener(this));
		} else {
			headerViewLeft.setVisibility(View.VISIBLE);
			headerViewLeft.setBackgroundResource(R.drawable.header_navigation);
			headerViewLeft.setText("");
			headerViewLeft.setOnClickListener(new VoiceJokeMenuClickListener(this));
			headerViewRight.setVisibility(View.INVISIBLE);
		}
		
		// When autoLoad is false, setup waits for an explicit loadContent call.
		if (this.autoLoad)
			loadContent();

		return this.rootView;
	}
	@Override
	public final void loadContent() {
		// Once initialized is true, repeat calls return here and don't rebuild views or restart
		// loads.
		if (this.initialized)
			return;
		
		super.loadContent();
		try {
			// The second channel becomes current. If the list is null or empty, currentCategory
			// stays unset, and its first use below throws and ends setup in the catch block.
			jokeList = ConfigManager.getInstance(this.activity).getChannels();
			if (jokeList != null && !jokeList.isEmpty()) {
				currentCategory = (Channel)jokeList.get(1);
			}
			
			viewPagerLayout = (LinearLayout) this.rootView.findViewById(R.id.viewpager_voice_joke_ll);
			DisplayMetrics metric = new DisplayMetrics();
			this.activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
	   	 	// The cast requires the pager's parent to be a RelativeLayout; otherwise setup stops
	   	 	// in the catch block.
	   	 	viewPagerParams = (RelativeLayout.LayoutParams) viewPagerLayout.getLayoutParams();
			this.flipper = ((ViewFlipper) this.rootView.findViewById(R.id.flipper));
			this.viewPager = ((ViewPager) this.rootView.findViewById(R.id.viewpager));
			this.viewPager.setAdapter(pagerAdapter);
			this.pointContainer = ((LinearLayout) this.rootView.findViewById(R.id.point));
			this.showPrompt = ((TextView) this.rootView.findViewById(R.id.show_prompt));
			this.emptyView = this.inflater.inflate(R.layout.empty_voicejoke_list, null);
	        // 设置内容  
			if (this.listAdapter == null) {  
				cachedList = JokeDao.queryByCategory(currentCategory.id);
	           	listAdapter = new VoiceJokeListAdapter(this, cachedList);
	           	listAdapter.reset();
	           	listAdapter.prepare();
	        }  
	        
           	refreshList = (PullToRefreshListView) this.rootView.findViewById(R.id.pull_refresh_list);  
           	refreshList.a(this);
           	listView = (ListView) refreshList.h();   
           	listView.setAdapter(listAdapter);
           	refreshList.a(PullToRefreshBase.Mode.PULL_FROM_START);
           	refreshList.b(true).b(this.activity.getString(R.string.loading_voicejoke));
           	refreshList.b(false).b(this.activity.getString(R.string.loading_voicejoke));
           	TextView refreshText = (TextView)rootView.findViewById(R.id.refresh_text);
           	refreshText.setText(R.string.loading_voicejoke);
           	
           	
           	// The buttons are built before the load decision so that the selection and new-item
           	// flags have views to update.
           	buildCategoryPages(jokeList);
	        // If nothing is cached, a spinner is shown and page 0 is fetched after any older task
	        // is cancelled. Otherwise the cached list is shown at once and the refresh header is
	        // hidden.
	        if (cachedList == null || cachedList.isEmpty()) {
	        	AppHelper.startSpinning(rootView.findViewById(R.id.imgLoading));
	        	this.listAdapter.reset();
	        	categoryIndex = 0;
	        	if (loadTask != null) {
	        		loadTask.cancelLoad();
	        		loadTask = null;
	        	}
	        	loadTask = new VoiceJokeLoadTask(this, listAdapter, currentCategory.id, categoryIndex);
	        	TaskExecutor.execute(loadTask);
	        } else {
	        	refreshList.setVisibility(View.VISIBLE);
	        	this.rootView.findViewById(R.id.com_refresh_header).setVisibility(View.GONE);
	        	listView.setVisibility(View.VISIBLE);
	        }
	        description = this.activity.getString(R.string.voice_joke_desc,
					this.currentCategory.name);
	        showPrompt.setText(description);
	        showCategory(0);
	        // Runs last so the new-item flags cover the buttons just created.
	        this.onPrepare();
		} catch (Exception e) {
			// A failure here is only printed, and any views built so far stay as they are.
			e.printStackTrace();
		}
	}
	@Override
	protected final void onPrepare() {
		try {
			if (buttonViews != null && !buttonViews.isEmpty()) {
				// Per-channel new-item counts, keyed by channel id.
				HashMap<String, Integer> categoryCountMap =  NotifierProvider.getCounts(2);
				for (Object viewO : buttonViews) {
					View view = (View) viewO;
					if (view == null)
						continue;
					
					Channel category = (Channel) view.getTag();
					if (category == null || TextUtils.isEmpty(category.id))
						continue;
					
					View flagView = view.findViewById(R.id.item_new_flag);
					if (flagView != null) {
						// The flag shows only for a count above zero; a missing entry or zero
						// hides it. For example, counts {"x": 3} flag channel x only.
						if (categoryCountMap != null &&
								categoryCountMap.get(category.id) != null &&
								categoryCountMap.get(category.id) > 0) {
							flagView.setVisibility(View.VISIBLE);
						} else {
							flagView.setVisibility(View.GONE);
						}
					} 
				}
			}
			// Only the menu-button header has the unread badge.
			if (!isTopLevel) {
				if (NotifierProvider.getTotalUnreadCount() > 0) {
					this.rootView.findViewById(R.id.menu_badge).setVisibility(View.VISIBLE);
				} else {
					this.rootView.findViewById(R.id.menu_badge).setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void buildCategoryPages(ArrayList categories) {
		// Only the dots are cleared; pageLayouts and buttonViews are appended to, so each call
		// adds to what earlier calls built.
		this.pointContainer.removeAllViews();
		int size = categories.size();
		int pageCount = 0;
		int xChanelCount = 0;
		LinearLayout yChanelLayout = null;
		// Example with 11 channels in a 3x3 grid: items 0-2, 3-5 and 6-8 form three rows, and item
		// 8 closes page one. Item 9 starts page two, and item 10, the last, closes a row padded
		// with one filler, giving two pages.
		for(int i = 0; i < size; i ++){
			if (i % (columns * rows) == 0) {
				yChanelLayout = (LinearLayout)this.activity.getLayoutInflater().inflate(R.layout.jiajia_btn_layout, null);
			}
			if (i % columns == 0) {
				// Counts rows started but stops at rows, so it is the row count of the fullest
				// page: 5 channels give 2, 11 give 3.
				if (xChanelCount < rows) {
					xChanelCount++;
				}
				
				currentChildLayout = (LinearLayout)this.activity.getLayoutInflater().inflate(R.layout.jiajia_btn_child_layout, null);
			}
			
			Channel category = (Channel)categories.get(i);
			View button = ButtonViewFactory.createButton(this.activity, category);
			button.setTag(category);
			button.setOnClickListener(new VoiceJokeCategoryClickListener(this, category));
			currentChildLayout.addView(button);
			// A row closes at its last column or at the last channel. A short final row gets
			// filler buttons to keep the grid width: 2 buttons get 1 filler.
			if (i % columns == columns -1 || i == size - 1) {
				int childCount = currentChildLayout.getChildCount();
				if (childCount % columns != 0) {
					int n = columns - childCount;
					for(int j=0; j< n; j++) {
						currentChildLayout.addView(ButtonViewFactory.createEmptyButton(this.activity));
					}
				}
				yChanelLayout.addView(currentChildLayout);
			}
			
			// A page closes after its 9th button or at the last channel.
			if (i % (columns * rows) == columns * rows -1 || i == size - 1) {
				pageLayouts.add(yChanelLayout);
			}
			
			buttonViews.add(button);
		}
		// Pager height is one button-row height times the row count of the fullest page.
		viewPagerParams.height  = this.activity.getResources().getDimensionPixelSize(R.dimen.viewpager_btn_heigh)*xChanelCount;
		viewPagerLayout.setLayoutParams(viewPagerParams);
		this.pagerAdapter.notifyDataSetChanged();
		// Dots and the page-change listener are set up only when there is more than one page.
		if (pageLayouts.size() > 1) {
	        if ((pageCount = pageLayouts.size()) != 0) {
	            LinearLayout.LayoutParams lyp = 
					new LinearLayout.LayoutParams(this.activity.getResources().getDimensionPixelSize(R.dimen.point_margin), this.activity.getResources().getDimensionPixelSize(R.dimen.point_margin));  
	            lyp.setMargins(this.activity.getResources().getDimensionPixelSize(R.dimen.point_margin), this.activity.getResources().getDimensionPixelSize(R.dimen.point_margin), 0, this.activity.getResources().getDimensionPixelSize(R.dimen.point_margin));  
		  
	            pointViews = new TextView[pageCount];  
	            for (int i = 0; i < pageCount; i ++) {  
	            	pointViews[i] = new TextView(this.activity);  
	                // 文本显示处于正中心  
	            	pointViews[i].setGravity(Gravity.CENTER);  
	                // 设置每个导航点的布局  
	            	pointViews[i].setLayoutParams(lyp);  
	            	pointViews[i].setBackgroundResource(R.drawable.point_h);  
	            	this.pointContainer.addView(pointViews[i]);  
	            }  
	            // The first page starts highlighted.
	            highlightPoint(pageCount, 0);  
	            viewPager.setOnPageChangeListener(new VoiceJokePageChangeListener(this, pageCount));  
	        }  
		}
		
		updateSelection();
	}
	/**
	 * count must not exceed the length of pointViews. A position outside 0..count-1 leaves every
	 * dot plain.
	 */
	final void highlightPoint(int count, int position) {
		   for (int i = 0; i < count; i++) {  
			   if (i == position) {
				   this.pointViews[i].setBackgroundResource(R.drawable.point_blue);  
			   } else {
				   this.pointViews[i].setBackgroundResource(R.drawable.point_h);  
			   }
		   }  
	}

	static void shareVoice(VoiceItem voiceJoke, String localPath, int scene) {
		WeixinShareHelper.shareSongScene(voiceJoke, localPath, scene);
	}

	// Downloads the voice file first when the item has a url, then shows the item menu
	static void downloadAndShowMenu(VoiceJokeFragment fragment, VoiceJokeViewHolder item, VoiceItem voiceJoke) {
		// With a url, the file is downloaded to the local path built from that url, and
		// VoiceJokeShareTask is handed the item and path. With no url, the menu opens at once with
		// an empty download url.
		if (!TextUtils.isEmpty(voiceJoke.dataUrl)) {
			String localPath = LogUtil.getLocalPath(voiceJoke.dataUrl);
			TaskExecutor.execute(new DownloadTask(GlobalApplication.instance,
					new VoiceJokeShareTask(fragment, item, voiceJoke, localPath)),
					new String[]{voiceJoke.dataUrl, localPath});
		} else {
			fragment.showItemMenu(item, voiceJoke, "");
		}
	}

	static void performHolderClick(VoiceJokeViewHolder item) {
		try {
			// Any exception from the click is only printed.
			item.voiceView.performClick();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void noOp() {
	}

	static void hideFirstCategoryFlag(VoiceJokeFragment fragment) {
		try {
			// Acts only in the default channel, and uses the first button as that channel's
			// button. An empty button list throws, and the exception is only printed.
			if (fragment.currentCategory.id.equals(NetConfig.defaultId)) {
				((View) fragment.buttonViews.get(0)).findViewById(R.id.item_new_flag).setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
       
	final void showItemMenu(VoiceJokeViewHolder item, VoiceItem voiceJoke, String downloadUrl) {
		// In share mode the first tapped item is shared with the stored bundle and the activity is
		// closed.
		if (isShareMode) {
			StatisticsUtils.onEvent(this.activity, "VoiceJoke_Item_Click_toWeixin_GoodFriends", voiceJoke);
			WeixinShareHelper.shareSongInfo(shareBundle, voiceJoke, downloadUrl);
			this.activity.finish();
		} else {
			String[] array = null;
			// The default channel gets three actions and the others get a fourth, favor, so the
			// first three positions match in both menus.
			if(currentCategory.id.equals(NetConfig.defaultId)){
	           array = new String[]{
		   				  this.activity.getString(R.string.dialog_joke_scene), this.activity.getString(R.string.dialog_joke_timeline),
		   				  this.activity.getString(R.string.dialog_voice_play)
		   		  	      };
			}else{
		      array = new String[]{
		   				  this.activity.getString(R.string.dialog_joke_scene), this.activity.getString(R.string.dialog_joke_timeline),
		   				  this.activity.getString(R.string.dialog_voice_play), this.activity.getString(R.string.dialog_voice_favor)
		   		  	      };
			}
			// Built on the application context and shown as a system-alert window, which Android
			// allows only with the overlay permission.
			MenuDialog chooserDialog = new MenuDialog(GlobalApplication.instance, array);
			chooserDialog.setOnItemClickListener(new VoiceJokeItemActionListener(this, voiceJoke, downloadUrl, item));
			chooserDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			chooserDialog.show();
		}
	}
	
	final void updateSelection() {
		// The current channel's button gets the gray background and the rest get the white
		// selector; matching uses Channel.equals.
		if (buttonViews != null && !buttonViews.isEmpty() && currentCategory != null) {
		   for (Object buttonC : buttonViews) {
			   View button = (View) buttonC;
			   Channel category = (Channel) button.getTag();
			   if (category != null) {
				   if (category.equals(currentCategory)) {
					   button.setBackgroundResource(R.drawable.butn_gray1);
				   } else {
					   button.setBackgroundResource(R.drawable.selector_butn_white);
				   }
			   }
		   }
		}
	}
	
	/**
	 * Reloads the current channel from the local database. Non-empty results are handed over as
	 * page 0; empty results clear the cached rows.
	 */
	public final void refreshJokes() {
		this.listAdapter.reset();
		ArrayList jokeItems = JokeDao.queryByCategory(currentCategory.id);
		if (jokeItems != null && !jokeItems.isEmpty()) {
			// Local rows are handed over as page 0 with has-more false, since the database result
			// is complete.
			this.listAdapter.onResult(0, jokeItems);
			this.listAdapter.setHasMore(false);
			this.listAdapter.onDataReady();
		} else {
			this.cachedList.clear();
			this.listAdapter.notifyDataSetChanged();
			// Only the default channel shows the empty view when it has no rows.
			if (this.currentCategory.id.equals(NetConfig.defaultId))
				this.refreshList.a(this.emptyView);
		}
		
		// For the default channel the row count is appended to the name: a name "Fav" with 4 rows
		// formats "Fav4" into the prompt.
		if (currentCategory.id.equals(NetConfig.defaultId)) {
			int newCount = this.listAdapter.getCount();
			if (newCount != 0) {
				description = String.format(
						this.activity.getString(R.string.clicktoweixin),
						this.currentCategory.name + newCount);
			} else {
				description = String.format(
						this.activity.getString(R.string.clicktoweixin),
						this.currentCategory.name);
			}
		} else {
			description = this.activity.getString(R.string.clicktoweixin,
					this.currentCategory.name);
		}
		this.showPrompt.setText(description);
		if (!this.currentCategory.id.equals(NetConfig.defaultId)) {
			this.refreshList
					.a(PullToRefreshBase.Mode.PULL_FROM_START);
			this.refreshList.n();
		}
	}
	@Override
	public final void onRefresh(PullToRefreshBase refreshView) {
		LogUtil.log(TAG, String.format("onRefresh() isFectching= %s", isFetching));
		// A pull that arrives while a fetch is running is ignored; the flag is set here and not
		// cleared in this file.
		if (!isFetching.get()) {
			isFetching.set(true);
			this.emptyView.setVisibility(View.GONE);
			this.listAdapter.reset();
			this.categoryIndex = 0;
			if (loadTask != null) {
				loadTask.cancelLoad();
				loadTask = null;
			}
			// Every pull restarts from page 0 of the current channel.
			loadTask = new VoiceJokeLoadTask(this, this.listAdapter, currentCategory.id, categoryIndex);
			TaskExecutor.execute(this.loadTask);
		}
	}
	
	/**
	 * Moves the item into the default channel by changing its categoryId and saving it. The flag
	 * is then shown on the first button, and a missing button is only printed.
	 */
	final void markRead(VoiceItem item) {
		item.categoryId = NetConfig.defaultId;
		JokeDao.save(item);
		try {
			((View)(this.buttonViews.get(0))).findViewById(R.id.item_new_flag).setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
