/*
 * Floating question screen added straight to the WindowManager, with two pull-to-refresh lists (a
 * topic wall and the user's own topics) and an input bar for text and an optional image. attach
 * builds the whole view tree and must run before show, dismiss or setImage, which rely on
 * windowManager5, rootView and imageButton. show re-adds the root view, records it in the static
 * instance and reloads page 0 of the wall, and of the mine list only when the user is logged in;
 * later pages come from the two adapters. Each list keeps its items, page number and AtomicBoolean
 * busy flag here, shared with its adapter and refresh listener.
 */
package com.beldavio.wxjj.actionview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.TopicItem;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.ImageOptions;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.award.ItemClickCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class QuestionView extends ActionView implements ItemClickCallback {
	/**
	 * Set by show and cleared by dismiss only while it still points at this object, so dismissing
	 * an older view leaves a newer one registered.
	 */
	public static QuestionView instance = null;

	/**
	 * Shared by both list adapters for their spinner animations.
	 */
	static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
	
	Context           context;
	
	WindowManager     windowManager5;
	View              rootView;
	SecondaryView listener;

	EditText          inputEdit;
	/**
	 * Path of the attached image: "" at first, null after ensureHandler, and a non-empty path
	 * after setImage.
	 */
	String            imagePath = "";
	ImageView         imageButton;
	View              voiceButton;

	TextView          sendButton;
	private View inputView;
	
	
	View              layoutLists;
	View              layoutWall;
	View              layoutMine;
	View              wallEmptyView;
	View              mineEmptyView;
	PullToRefreshListView    wallRefreshList;
	ListView          wallListView;
	WallListAdapter        wallAdapter = null;
	ArrayList         wallItems = null;
	int               wallPage = 0;
	com.handmark.pulltorefresh.library.m wallRefreshListener = new WallRefreshListener(this);
	/**
	 * True while a wall page request started by WallRefreshListener or WallListAdapter is
	 * outstanding; while it is true, both refuse to start another.
	 */
	AtomicBoolean     wallFetching = new AtomicBoolean(false);
	
	
	PullToRefreshListView    mineRefreshList;
	ListView          mineListView;
	MineListAdapter        mineAdapter = null;
	ArrayList         mineItems = null;	
	int               minePage = 0;
	com.handmark.pulltorefresh.library.m mineRefreshListener = new MineRefreshListener(this);
	/**
	 * Same busy flag for the mine list, checked by MineRefreshListener and MineListAdapter.
	 */
	AtomicBoolean     mineFetching = new AtomicBoolean(false);

	
	String topicId;
	String userName;
	public QuestionView(Context context, String topicId2, String buyerName) {
		super(context);
		this.context  = context;
		this.topicId  = topicId2;
		this.userName = buyerName;
	}
	/**
	 * Drops the attached image: imagePath becomes null, and the button goes back to wrap_content
	 * size with the default photo icon. attach() must have run first, since imageButton is
	 * assigned there.
	 */
	public final void ensureHandler() {
		imagePath = null;
		ViewGroup.LayoutParams layoutparms = imageButton.getLayoutParams();
		layoutparms.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutparms.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		imageButton.setLayoutParams(layoutparms);
		imageButton.setImageResource(R.drawable.selector_ico_photo);
	}

	public final void attach(SecondaryView actionview2) {
		listener = actionview2;
    // "window" is the value of Context.WINDOW_SERVICE; this manager adds and removes rootView as a
    // top-level window.
    windowManager5 = (WindowManager)context.getSystemService("window");
    rootView =LayoutInflater.from(context).inflate(R.layout.activity_forum, null);
    inputView = rootView.findViewById(R.id.input);
    layoutLists = rootView.findViewById(R.id.layout_lists);
    layoutWall  = rootView.findViewById(R.id.layout_wall);
    layoutMine  = rootView.findViewById(R.id.layout_mine);
    
    inputView.setOnClickListener(new EmptyClickListener(this));
    layoutWall.setOnClickListener(new WallViewClickListener(this));
    layoutMine.setOnClickListener(new MineViewClickListener(this));
    ((RadioGroup)rootView.findViewById(R.id.group)).setOnCheckedChangeListener(new TabCheckedListener(this));

    wallEmptyView = LayoutInflater.from(context).inflate(R.layout.empty_forum_wall, null);
    mineEmptyView = LayoutInflater.from(context).inflate(R.layout.empty_forum_mine, null);
    
    // Adapters and item lists are created only on the first attach, so a later attach keeps the
    // loaded items and page counters but binds them to freshly inflated lists.
    if (wallAdapter==null) {
      wallItems = new ArrayList();
      wallAdapter = new WallListAdapter(this, wallItems);
      wallAdapter.prepare();
    }
    wallRefreshList = (PullToRefreshListView)rootView.findViewById(R.id.pull_refresh_list_wall);
    wallRefreshList.a(wallRefreshListener);
    wallListView = (ListView)wallRefreshList.h();
    wallListView.setAdapter(wallAdapter);
    wallRefreshList.a(com.handmark.pulltorefresh.library.j.PULL_FROM_START);
    
    if (mineAdapter==null) {
      mineItems = new ArrayList();
      mineAdapter = new MineListAdapter(this, mineItems);
      mineAdapter.prepare();
    }
    mineRefreshList = (PullToRefreshListView)rootView.findViewById(R.id.pull_refresh_list_mine);
    mineRefreshList.a(mineRefreshListener);
    mineListView = (ListView)mineRefreshList.h();
    mineListView.setAdapter(mineAdapter);
    mineRefreshList.a(com.handmark.pulltorefresh.library.j.PULL_FROM_START);

    // Raises the wall layout above its siblings so the wall tab starts in front; postInvalidate
    // asks layoutLists to redraw and may be called from any thread.
    layoutWall.bringToFront();
    layoutLists.postInvalidate();
    
    voiceButton = rootView.findViewById(R.id.butn_voice);
    imageButton = (ImageView)rootView.findViewById(R.id.butn_image);
    inputEdit   = (EditText)rootView.findViewById(R.id.input_content);
    sendButton  = (TextView)rootView.findViewById(R.id.butn_send);
    
    inputEdit.setHint(R.string.question_input_hint);
    sendButton.setText(R.string.question_send);
    voiceButton.setVisibility(View.GONE);
    
    imageButton.setOnClickListener(new ImagePickClickListener(this));
    sendButton.setOnClickListener(new SendClickListener(this));
    
    ((View)rootView.findViewById(R.id.emptyEdit)).setOnKeyListener(new EmptyEditKeyListener(this));
    inputEdit.setOnKeyListener(new InputKeyListener(this));
    inputEdit.setOnClickListener(new InputClickListener(this));

    wallRefreshList.b(true).b(context.getString(R.string.loading_topic_wall));
    wallRefreshList.b(false).b(context.getString(R.string.loading_topic_wall));
    if (NetConfig.debugMode) {
      wallRefreshList.a(getResources().getDrawable(R.drawable.ico_loading2), com.handmark.pulltorefresh.library.j.PULL_FROM_START);
    }
    ((TextView)layoutWall.findViewById(R.id.refresh_text)).setText(R.string.loading_topic_wall);    

    mineRefreshList.b(true).b(context.getString(R.string.loading_topic_mine));
    mineRefreshList.b(false).b(context.getString(R.string.loading_topic_mine));
    if (NetConfig.debugMode) {
      mineRefreshList.a(getResources().getDrawable(R.drawable.ico_loading2), com.handmark.pulltorefresh.library.j.PULL_FROM_START);
    }
    ((TextView)layoutMine.findViewById(R.id.refresh_text)).setText(R.string.loading_topic_mine);
    
    TextView headerCenter = (TextView)rootView.findViewById(R.id.header_center);
    TextView leftHeader = (TextView)rootView.findViewById(R.id.header_left);
    TextView headerRight = (TextView)rootView.findViewById(R.id.header_right);
    // The radio tabs take the place of a centre title. The right header is INVISIBLE rather than
    // GONE, so it keeps its space.
    headerCenter.setVisibility(View.GONE);
    ((View)rootView.findViewById(R.id.group)).setVisibility(View.VISIBLE);
    RadioButton radiobuttonLeft = (RadioButton)rootView.findViewById(R.id.radio_butn_left);
    RadioButton radiobuttonRight = (RadioButton)rootView.findViewById(R.id.radio_butn_right);
    radiobuttonLeft.setText(R.string.butn_qa_wall);
    radiobuttonRight.setText(R.string.butn_qa_mine);
    radiobuttonRight.setOnClickListener(new MineRadioClickListener(this, radiobuttonLeft));
    
    leftHeader.setVisibility(View.VISIBLE);
    leftHeader.setBackgroundResource(R.drawable.header_return);
    leftHeader.setText("");
    leftHeader.setOnClickListener(new HeaderReturnClickListener(this));
    headerRight.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onItemClick(TopicItem topicitem) {
		// Opens an ActionDialog for the tapped topic, attached to this view, and then removes this
		// view from the window.
		ActionDialog actiondialog = new ActionDialog(context, topicitem);
		actiondialog.attach(this);
		actiondialog.show();
		dismiss();
	}
	
	public final void setImage(String imagePath2) {
		// Empty or null paths are ignored, so the button keeps its current size and icon.
		if (!TextUtils.isEmpty(imagePath2)) {
			DisplayMetrics displaymetrics = new DisplayMetrics();
	    windowManager5.getDefaultDisplay().getMetrics(displaymetrics);
	    ViewGroup.LayoutParams layoutparms = imageButton.getLayoutParams();
	    // Shrinks the button to a 26 dp square, converted to pixels with the current display
	    // metrics.
	    layoutparms.width = AppHelper.dpToPx(displaymetrics, 26F);
	    layoutparms.height = AppHelper.dpToPx(displaymetrics, 26F);
			imageButton.setLayoutParams(layoutparms);			
			// The field is set first because the file URI below is built from imagePath, not from
			// the argument.
			this.imagePath = imagePath2;
			String s = Uri.fromFile(new File(imagePath)).toString();
			ImageView imageview = imageButton;
      String s2 = LogUtil.toImageUri(s);
      // Loads asynchronously with quarter-screen options. ImageLoadListener puts the bitmap into
      // imageButton once it arrives; a failed load leaves the shrunk button showing its previous
      // image.
      ImageLoader.getInstance().loadImage(s2, ImageOptions.quarterScreenSize(), null, new ImageLoadListener(this, imageview));
		}
	}
	@Override
	public final void dismiss() {
		try {
			// removeView throws if rootView is not attached, as when dismiss runs twice. The
			// exception is swallowed, and because the instance reset comes after it, instance is
			// left unchanged in that case.
			windowManager5.removeView(rootView);
			if (instance == this) instance = null;
		} catch(Exception ex) {
		}
	}
	
	@Override
	public final void show() {
		try {
			// addView throws for a view that is already attached, so removing it first lets a
			// second show re-add the view instead of failing.
			windowManager5.removeView(rootView);
		} catch (Exception exception1) {
		}
		try {
			android.view.WindowManager.LayoutParams layoutparams = createLayoutParams();
			windowManager5.addView(rootView, layoutparams);
			instance = this;
			// Each show restarts the lists from page 0: adapter reset, page counter set to 0, then
			// a page task. The mine list is loaded only for a logged-in user.
			AppHelper.startSpinning(layoutWall.findViewById(R.id.imgLoading));
			wallAdapter.reset();
			wallPage = 0;
			TaskExecutor.execute(new WallPageTask(this, wallAdapter, wallPage));
			if (LoginUtils.isLoggedIn()) {
				AppHelper.startSpinning(layoutMine.findViewById(R.id.imgLoading));
				mineAdapter.reset();
				minePage = 0;
				TaskExecutor.execute(new MinePageTask(this, mineAdapter, minePage));
			}
		} catch (Exception exception) {
			// Any Exception here, including one from addView, is only logged and not passed to the
			// caller.
			AppHelper.logDebug(exception);
		}
		return;
	}
}
