/*
 * Shows expression categories as paged grids of buttons above a pull-to-refresh grid of the
 * expressions in the chosen category. initialize() reads the groups from ConfigManager and makes
 * group index 1 current. It fills the grid from JokeDao and starts an ExpressionLoadTask when
 * nothing is stored. The pull callbacks a() and b() restart loading at page 0 or at the next page.
 * They share loadTask and currentPage, and each one flags the running task before replacing it.
 * onCreateView sets rootView, inflater and database, and it must run before initialize(), which
 * reads all three. sendExpressionToWeixin turns a disk-cached expression into an image through
 * GenerateImageTask.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.ProgressOverlayView;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.activity.BaseMenuFragment;
import com.beldavio.wxjj.db.JokeDao;
import com.beldavio.wxjj.entity.Channel;
import com.beldavio.wxjj.model.EmojiInfo;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.task.GenerateImageTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.ButtonViewFactory;
import com.beldavio.wxjj.utils.ConfigManager;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.StatisticsUtils;
import com.beldavio.wxjj.utils.views.ExpressionItemView;
import com.beldavio.wxjj.widget.popup.ActionItem;
import com.beldavio.wxjj.widget.popup.ActionMenu;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The a() and b() overrides below are this fragment's implementation of the library interface n,
 * and the fragment is handed to pullRefreshGrid in initialize().
 */
public class ExpressionFragment extends BaseMenuFragment implements com.handmark.pulltorefresh.library.n {

	static final String TAG = ExpressionFragment.class.getSimpleName();
	
	/**
	 * Static, so every instance shares one prompt; initialize() and reloadExpressions() rewrite it
	 * from the current group's name.
	 */
	public static String promptText = "";
	TextView promptView;
	ArrayList expressions;
	PullToRefreshGridView pullRefreshGrid;
	GridView gridView;
	ExpressionGridAdapter expressionAdapter;
	View emptyView;
	Channel currentGroup;
	JokeDao database;

	/**
	 * One dot per page of category buttons; the array is only built when there is more than one
	 * page.
	 */
	TextView[] pointViews;
	private LayoutInflater inflater;
	View rootView;
	private LinearLayout currentRow;
	LinearLayout viewPagerContainer;
	private LinearLayout.LayoutParams viewPagerParams;
	ViewPager viewPager;
	private LinearLayout pointContainer;

	/**
	 * Stays -1 until a load starts; a() and the empty-cache path in initialize() reset it to 0,
	 * and b() increments it.
	 */
	int currentPage = -1;

	/**
	 * Chooses which header buttons onCreateView installs and whether onPrepare updates the menu
	 * badge.
	 */
	boolean inDialog = false;

	/**
	 * Category buttons in creation order, so index 0 is the first category's button, whose new
	 * flag is toggled by sendExpressionToWeixin and hideRecentNewFlag.
	 */
	List itemViews = new ArrayList();

	boolean showing = false;

	ArrayList expressionGroups = new ArrayList();
	ExpressionLoadTask loadTask = null;
	ArrayList pages = new ArrayList();
	/**
	 * With 3 columns and 3 rows, each page of category buttons holds up to 9 entries.
	 */
	int columns = 3;
	int rows = 3;
	PagerAdapter pagerAdapter = new ExpressionPagerAdapter(this);
	ActionMenu actionMenu = null;
	Bundle arguments;
	boolean initOnCreate;
	SlidingMenu slidingMenu;

	public ExpressionFragment() {

	}

	/**
	 * The inDialog field is set to true whatever is passed; the first argument is stored in
	 * showing instead.
	 */
	public ExpressionFragment(boolean inDialog, Bundle arguments,
			boolean initOnCreate) {
		this.inDialog = true;
		this.showing = inDialog;
		this.arguments = arguments;
		this.initOnCreate = initOnCreate;
	}

	/**
	 * Forces initOnCreate, so onCreateView calls initialize() straight away.
	 */
	public ExpressionFragment(boolean inDialog, SlidingMenu slidingMenu) {
		this.inDialog = inDialog;
		this.initOnCreate = true;
		this.slidingMenu = slidingMenu;
		initOnCreate = true;
	}

	/**
	 * Paints dot selected blue and the rest plain for the first count dots; with count 3 and
	 * selected 1, dots 0 and 2 get point_h and dot 1 gets point_blue. pointViews must hold at
	 * least count entries.
	 */
	final void highlightPoint(int paramInt1, int paramInt2) {
		for (int i = 0;; i++) {
			if (i >= paramInt1) {
				return;
			}
			if (i == paramInt2) {
				pointViews[i].setBackgroundResource(R.drawable.point_blue);
			} else {
				pointViews[i].setBackgroundResource(R.drawable.point_h);
			}
		}
	}

	/**
	 * Needs the thumbnail to be in the disk cache before anything is sent; when it is missing, it
	 * only asks the item view to load its image.
	 */
	static void sendExpressionToWeixin(ExpressionFragment fragment,
			EmojiInfo expression, ExpressionItemView itemView) {
		String thumbnailUrl = expression.thumb;
		String imageUrl = expression.url;
		// cached copy of the expression image
		File file = DiskCacheUtils.findInCache(thumbnailUrl, GlobalApplication.discCache);
		if (file != null && file.exists()) {
			if (expression != null) {
				// Before generating, logs the click, saves the expression under
				// NetConfig.defaultId and shows the new flag on the first category button; a
				// failure there is printed and ignored.
				StatisticsUtils.onSongEvent(fragment.activity, 1, expression.id);
				expression.typeId = NetConfig.defaultId;
				JokeDao localDatabaseManager = fragment.database;
				JokeDao.saveExpression(expression);
				try {
					((View) fragment.itemViews.get(0)).findViewById(
							R.id.item_new_flag).setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				StatisticsUtils.onEvent(fragment.activity,
						"Expression_Item_Click_toWeixin", expression);
			}
			// The overlay and the cached file go to ExpressionImageGenTask, which
			// GenerateImageTask calls back with the image URL and the file name derived from it.
			ProgressOverlayView dialog = new ProgressOverlayView(fragment.activity,
					fragment.activity.getString(R.string.jiajia_gening_expimage));
			String fileName = LogUtil.getFileName(imageUrl);
			TaskExecutor.execute(new GenerateImageTask(
					GlobalApplication.context, new ExpressionImageGenTask(
							fragment, dialog, fileName, file)), new String[] {
					imageUrl, fileName });
		} else {
			itemView.loadImage();
		}
	}

	/**
	 * Splits the categories into pages of columns*rows buttons and pads each page's last partial
	 * row with empty buttons. With 10 categories, pages start at j=0 and j=9, rows close at j=2,
	 * 5, 8 and 9, and two pages result.
	 */
	private void setupPages(ArrayList paramArrayList) {
		int i = 0;
		int row = 0;

		pointContainer.removeAllViews();
		int len = paramArrayList.size();

		LinearLayout localLinearLayout3 = null;
		for (int j = 0;; j++) {

			if (j >= len) {
				break;
			}
			// create each page
			if (j % (columns * rows) == 0) {
				LinearLayout localLinearLayout2 = (LinearLayout) activity
						.getLayoutInflater().inflate(R.layout.jiajia_btn_layout,
								null);
				localLinearLayout3 = localLinearLayout2;
			}

			// create each row
			if (j % columns == 0) {
				// row counts rows created, capped at rows, so it ends as the tallest page's row
				// count: 4 categories give 2 and 10 give 3.
				if (row < rows) {
					row++;
				}
				LinearLayout layout = (LinearLayout) activity
						.getLayoutInflater().inflate(
								R.layout.jiajia_btn_child_layout, null);
				currentRow = layout;
			}

			// add each item to row
			Channel category = (Channel) paramArrayList.get(j);

			View itemView = ButtonViewFactory.createButton(activity, category);
			itemView.setTag(category);
			itemView.setOnClickListener(new CategoryClickListener2(this,
					category));
			currentRow.addView(itemView);

			// row full or last item
			if (j % columns == columns - 1 || j == len - 1) {
				// get row child count
				int childCount = currentRow.getChildCount();

				// if not divisible, fill up
				if (childCount % columns != 0) {
					// With 3 columns and a last row of 1 button, two empty buttons are added so
					// the grid keeps its alignment.
					for (i = 0; i < columns - childCount; i++) {
						currentRow.addView(ButtonViewFactory.createEmptyButton(activity));
					}
				}

				localLinearLayout3.addView(currentRow);
			}

			// a full page or last page
			if (j % (columns * rows) == columns * rows - 1 || j == len - 1) {
				pages.add(localLinearLayout3);
			}

			itemViews.add(itemView);
		}

		// Sizes the pager to fit the rows counted above; e.g. 2 rows give twice
		// viewpager_btn_heigh.
		viewPagerParams.height = activity.getResources().getDimensionPixelSize(
				R.dimen.viewpager_btn_heigh)
				* row;
		viewPagerContainer.setLayoutParams(viewPagerParams);
		pagerAdapter.notifyDataSetChanged();
		// A single page gets no dots and no page-change listener.
		if (pages.size() > 1) {
			int paramInt3 = pages.size();
			if (paramInt3 != 0) {
				LinearLayout pointContainer1 = pointContainer;
				Activity activity1 = activity;
				pointViews = new TextView[paramInt3];
				int i1 = activity.getResources().getDimensionPixelSize(
						R.dimen.point_margin);
				LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
						i1, i1);
				// Square dots of point_margin size, with the same margin on the left, top and
				// bottom and none on the right.
				localLayoutParams.setMargins(i1, i1, 0, i1);
				for (int k = 0;; k++) {
					if (k >= paramInt3) {
						// After the dots are built, page 0 is highlighted and the listener
						// receives the page count for later highlightPoint calls.
						highlightPoint(paramInt3, 0);
						viewPager
								.setOnPageChangeListener(new ExpressionPageChangeListener(
										this, paramInt3));
						break;
					}
					pointViews[k] = new TextView(activity);
					pointViews[k].setGravity(Gravity.CENTER);
					pointViews[k].setLayoutParams(localLayoutParams);
					pointViews[k].setBackgroundResource(R.drawable.point_h);
					pointContainer.addView(pointViews[k]);
				}
			}
		}
		markSelectedItem();
	}

	/**
	 * Gives the button whose tagged Channel equals currentGroup the gray background and resets
	 * every other tagged button; it does nothing while there are no buttons or no current group.
	 */
	final void markSelectedItem() {
		if (itemViews != null && !itemViews.isEmpty() && currentGroup != null) {
			Iterator localIterator = itemViews.iterator();
			while (localIterator.hasNext()) {
				View localView = (View) localIterator.next();
				Channel localCategory = (Channel) localView.getTag();
				if (localCategory != null) {
					if (localCategory.equals(currentGroup)) {
						localView
								.setBackgroundResource(R.drawable.butn_gray1);
					} else {
						localView
								.setBackgroundResource(R.drawable.selector_butn_white);
					}
				}
			}
		}
	}

	/**
	 * Hides the first button's new flag only while the current group is the defaultId group; a
	 * null group or an empty button list throws, and the exception is printed.
	 */
	static void hideRecentNewFlag(ExpressionFragment fragment) {
		try {
			if (fragment.currentGroup.id.equals(NetConfig.defaultId)) {
				((View) fragment.itemViews.get(0)).findViewById(
						R.id.item_new_flag).setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void a() {
		emptyView.setVisibility(View.GONE);
		currentPage = 0;
		if (loadTask != null) {
			loadTask.markCancelled();
			loadTask = null;
		}
		loadTask = new ExpressionLoadTask(this, currentGroup.id,
				currentPage);
		TaskExecutor.execute(loadTask);
	}

	/**
	 * Builds a one-item popup from the expression's provName and url, preselected, whose click
	 * goes to ExpressionItemCallback together with the expression and its item view.
	 */
	final void showActionMenu(View view, EmojiInfo expression,
			ExpressionItemView itemView) {
		ActionItem actionItem = new ActionItem(1,
				expression.provName, expression.url);
		actionItem.selected = true;
		actionMenu = new ActionMenu(activity);
		actionMenu.addActionItem(actionItem);
		actionMenu.setOnActionItemClickListener(new ExpressionItemCallback(this, expression,
				itemView));
		actionMenu.show(view);
	}

	@Override
	public final void b() {
		emptyView.setVisibility(View.GONE);
		currentPage = currentPage + 1;
		if (loadTask != null) {
			loadTask.markCancelled();
			loadTask = null;
		}
		loadTask = new ExpressionLoadTask(this, currentGroup.id,
				currentPage);
		TaskExecutor.execute(loadTask);
	}

	@Override
	public final void initialize() {
		// Runs its setup only while initialized is false, so repeated calls do nothing.
		if (!this.initialized) {
			super.initialize();
			LogUtil.debug(TAG, "expression init");
			this.expressionGroups = ConfigManager.getInstance(this.activity)
					.getExpressionGroups();
			if (this.expressionGroups != null
					&& !this.expressionGroups.isEmpty()) {
				// Index 1 is taken as the starting group, so the config needs at least two groups
				// here.
				this.currentGroup = ((Channel) this.expressionGroups
						.get(1));
			}
			this.viewPager = ((ViewPager) this.rootView
					.findViewById(R.id.viewpager_expression));
			this.viewPager.setAdapter(this.pagerAdapter);
			this.viewPagerContainer = ((LinearLayout) this.rootView
					.findViewById(R.id.viewpager_expression_ll));
			DisplayMetrics localDisplayMetrics = new DisplayMetrics();
			this.activity.getWindowManager().getDefaultDisplay()
					.getMetrics(localDisplayMetrics);
			this.viewPagerParams = ((LinearLayout.LayoutParams) this.viewPagerContainer
					.getLayoutParams());
			this.flipper = ((ViewFlipper) this.rootView
					.findViewById(R.id.flipper));
			this.pointContainer = ((LinearLayout) this.rootView
					.findViewById(R.id.point));
			this.promptView = ((TextView) this.rootView
					.findViewById(R.id.show_prompt));

			this.pullRefreshGrid = ((PullToRefreshGridView) this.rootView
					.findViewById(R.id.pull_refresh_grid));
			// Both pull directions are enabled; the b(true) and b(false) targets receive the
			// pull-down and pull-up strings respectively.
			this.pullRefreshGrid.a(com.handmark.pulltorefresh.library.j.BOTH);
			this.pullRefreshGrid.m();
			this.pullRefreshGrid
					.b(true)
					.a(this.activity
							.getString(R.string.pull_down_refresh_pull_label));
			this.pullRefreshGrid.b(true)
					.c(this.activity
							.getString(R.string.pull_down_refresh_release_label));
			this.pullRefreshGrid.b(false)
					.a(this.activity
							.getString(R.string.pull_up_refresh_pull_label));
			this.pullRefreshGrid.b(false)
					.c(this.activity
							.getString(R.string.pull_up_refresh_release_label));
			this.pullRefreshGrid.a(this);
			this.pullRefreshGrid
					.b(true)
					.b(this.activity
							.getString(R.string.loading_weixin_expression));
			this.pullRefreshGrid
					.b(false)
					.b(this.activity
							.getString(R.string.loading_weixin_expression));
			((TextView) this.rootView.findViewById(R.id.refresh_text))
					.setText(R.string.loading_expression);
			this.gridView = ((GridView) this.pullRefreshGrid.h());
			JokeDao localDatabaseManager = this.database;
			// Stored expressions are shown first; the network is only asked when none are stored.
			this.expressions = JokeDao
					.getExpressions(this.currentGroup.id);
			this.emptyView = this.inflater.inflate(
					R.layout.empty_expression_list, null);
			this.expressionAdapter = new ExpressionGridAdapter(this,
					this.activity, this.expressions);
			this.gridView.setAdapter(this.expressionAdapter);
			// The category pages are built before the empty check, so the buttons exist even while
			// the first load is pending.
			setupPages(this.expressionGroups);
			if (this.expressions != null && !this.expressions.isEmpty()) {
				this.pullRefreshGrid.setVisibility(View.VISIBLE);
				this.gridView.setVisibility(View.VISIBLE);
				this.rootView.findViewById(R.id.title).setVisibility(
						View.GONE);
			} else {
				// With nothing stored, the title and the spinning loading image stay visible while
				// page 0 is fetched.
				this.rootView.findViewById(R.id.title).setVisibility(
						View.VISIBLE);
				AppHelper.startSpinning(this.rootView
						.findViewById(R.id.imgLoading));
				this.currentPage = 0;
				if (this.loadTask != null) {
					this.loadTask.markCancelled();
					this.loadTask = null;
				}
				this.loadTask = new ExpressionLoadTask(
						this, this.currentGroup.id, this.currentPage);

				TaskExecutor.execute(this.loadTask);
			}
			promptText = this.activity.getString(
					R.string.clicktoweixin,
					new Object[] { this.currentGroup.name });
			this.promptView.setText(promptText);
			// onPrepare runs last because it reads the itemViews that setupPages filled.
			showCategory(0);
			onPrepare();
		}
	}

	@Override
	protected final void onPrepare() {
		try {
			if (this.itemViews != null && !this.itemViews.isEmpty()) {
				HashMap localMap = NotifierProvider
						.getCounts(1);

				Iterator localIterator = this.itemViews.iterator();
				while (localIterator.hasNext()) {
					View localView = (View) localIterator.next();
					if (localView == null)
						continue;
					Channel localCategory = (Channel) localView
							.getTag();
					if ((localCategory == null)
							|| (TextUtils.isEmpty(localCategory.id)))
						continue;
					View localObject = localView
							.findViewById(R.id.item_new_flag);
					if (localObject == null) {
						continue;
					}
					if (localMap != null
							&& localMap.get(localCategory.id) != null
							&& ((Integer) localMap
									.get(localCategory.id))
									.intValue() > 0) {
						localObject.setVisibility(View.VISIBLE);
						continue;
					}
					localObject.setVisibility(View.GONE);
				}
			}
			// The menu badge is updated only outside dialog mode, visible when the total unread
			// count is positive.
			if (!this.inDialog) {
				int notifyCount = NotifierProvider.getTotalUnreadCount();
				if (notifyCount <= 0) {
					rootView.findViewById(R.id.menu_badge)
							.setVisibility(View.GONE);
				} else {
					rootView.findViewById(R.id.menu_badge).setVisibility(
							View.VISIBLE);
				}
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * Stops any running load with cancel(true), then refills the grid from JokeDao. The list
	 * object is cleared and refilled in place because the adapter was built on it.
	 */
	public final void reloadExpressions() {
		if (this.loadTask != null) {
			this.loadTask.cancel(true);
			this.loadTask = null;
		}
		JokeDao localDatabaseManager = this.database;
		ArrayList localObject = JokeDao
				.getExpressions(this.currentGroup.id);
		if (localObject == null || (localObject.isEmpty())) {
			this.expressions.clear();
			this.expressionAdapter.notifyDataSetChanged();
			// For an empty defaultId group, emptyView is handed to the grid; other groups are
			// simply left empty.
			if (this.currentGroup.id.equals(NetConfig.defaultId)) {
				this.pullRefreshGrid.a(this.emptyView);
			}
		} else {
			this.expressions.clear();
			this.expressions.addAll(localObject);
			this.expressionAdapter.notifyDataSetChanged();
			this.pullRefreshGrid.l();
		}

		if(this.currentGroup.id.equals(NetConfig.defaultId)){
			int index1=this.expressionAdapter.getCount();
			if(index1!=0){
				// For the defaultId group with items, the item count is appended to the group name
				// inside the format; with 5 items, name plus "5" is shown.
				promptText=String.format(this.activity.getString(R.string.clicktoweixin),(this.currentGroup.name+index1));
			}else{
				promptText=String.format(this.activity.getString(R.string.clicktoweixin),this.currentGroup.name);
			}
		}else{
			promptText=this.activity.getString(R.string.clicktoweixin,this.currentGroup.name);
		}
		this.promptView.setText(promptText);
		// Only groups other than defaultId trigger ExpressionRefreshTask, posted 100 ms later on a
		// new Handler.
		if(!this.currentGroup.id.equals(NetConfig.defaultId)){
			new Handler().postDelayed(new ExpressionRefreshTask(this), 100L);
		}
	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Activity activity = this.activity;
		// database, inflater and rootView are set here because initialize() uses all three.
		this.database=JokeDao.getInstance();
		this.inflater=inflater;
		this.rootView=inflater.inflate(R.layout.jiajia_expression,null);
		TextView headerCenter = (TextView)this.rootView.findViewById(R.id.header_center);
		TextView headerLeft = (TextView)this.rootView.findViewById(R.id.header_left);
		TextView headerRight = (TextView)this.rootView.findViewById(R.id.header_right);
		headerCenter.setVisibility(View.VISIBLE);
		headerCenter.setText(R.string.header_title_expression);
		// Dialog mode removes the window background and puts share and close buttons in the
		// header; otherwise the header gets navigation and share-to-partner buttons.
		if(this.inDialog){
			this.rootView.findViewById(R.id.fragment_window).setBackgroundResource(0);
			headerLeft.setText("");
			headerLeft.setVisibility(View.VISIBLE);
			headerLeft.setBackgroundResource(R.drawable.header_share2);
	        headerLeft.setOnClickListener(new ShareAppClickListener(this));
	        
	        headerRight.setText("");
	        headerRight.setVisibility(View.VISIBLE);
	        headerRight.setBackgroundResource(R.drawable.selector_butn_close2);
	        headerRight.setOnClickListener(new CloseActivityClickListener(this));
		}else{
			headerLeft.setVisibility(View.VISIBLE);
			headerLeft.setBackgroundResource(R.drawable.header_navigation);
			headerLeft.setText("");
	        headerLeft.setOnClickListener(new BackToMenuClickListener(this));
	        
	        headerRight.setText("");
	        headerRight.setVisibility(View.VISIBLE);
	        headerRight.setBackgroundResource(R.drawable.header_share);
	        headerRight.setOnClickListener(new ShareAppToPartnerClickListener(this));
		}
		// Without initOnCreate, the views stay unset until initialize() is called later.
		if(this.initOnCreate){
			this.initialize();
		}
		return this.rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (this.actionMenu != null)
			this.actionMenu.dismiss();
	}
}
