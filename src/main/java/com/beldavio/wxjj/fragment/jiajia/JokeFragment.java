package com.beldavio.wxjj.fragment.jiajia;

import android.app.Activity;
import android.content.res.Resources;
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
import com.beldavio.wxjj.db.JokeDao;
import com.beldavio.wxjj.dialog.MenuDialog;
import com.beldavio.wxjj.entity.Channel;
import com.beldavio.wxjj.entity.JokeItem;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.ButtonViewFactory;
import com.beldavio.wxjj.utils.ConfigManager;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shows the joke channels as a paged grid of buttons (columnCount × rowCount per page) in a
 * ViewPager with one indicator dot per page, above a pull-to-refresh list of jokes for the
 * selected channel.
 */
public class JokeFragment extends BaseMenuFragment implements PullToRefreshBase.OnRefreshListener {

    /**
     * Static, so it is shared by every instance; it is rewritten from the selected channel's name
     * on each init and channel load.
     */
    public static String currentTitle = "";
    static final String TAG = JokeFragment.class.getSimpleName();
    static final Interpolator linearInterpolator = new LinearInterpolator();
    JokeLoadingAdapter adapter = null;
    View rootView;
    ViewPager viewPager;
    TextView[] pointViews;
    LinearLayout viewPagerContainer;
    private RelativeLayout.LayoutParams pagerLayoutParams;
    private LayoutInflater inflater;
    private LinearLayout pointContainer;
    TextView promptView;
    View emptyView;
    ArrayList jokeList = null;
    int pageIndex = 0;
    int pageSize = 10;
    /**
     * onRefresh starts a fetch only while this is false and sets it to true before starting.
     */
    AtomicBoolean isFetching = new AtomicBoolean(false);
    boolean isEmbedded = false;
    JokeDao jokeDao;
    List viewList = new ArrayList();
    PullToRefreshListView pullRefreshList;
    ListView listView;
    boolean isLoaded = false;
    ArrayList channels = new ArrayList();
    Channel selectedChannel;
    JokeListFetchTask loadTask = null;
    ArrayList pageLayouts = new ArrayList();
    int columnCount = 3;
    int rowCount = 3;
    private LinearLayout currentChildLayout;
    PagerAdapter pagerAdapter = new JokePagerAdapter(this);
    Bundle arguments;
    boolean autoInit;
    SlidingMenu slidingMenu;

    public JokeFragment() {
    }

    public JokeFragment(boolean isLoaded, Bundle arguments, boolean autoInit) {
        this.isEmbedded = true;
        this.isLoaded = isLoaded;
        this.arguments = arguments;
        this.autoInit = autoInit;
    }

    public JokeFragment(boolean isEmbedded, SlidingMenu slidingMenu) {
        this.isEmbedded = isEmbedded;
        this.autoInit = true;
        this.slidingMenu = slidingMenu;
        this.autoInit = false;
    }

    /**
     * 高亮显示当前页的指示点
     */
    final void highlightPoint(int count, int selectedIndex) {
        for (int i = 0; i < count; i++) {
            if (i == selectedIndex) {
                pointViews[i].setBackgroundResource(R.drawable.point_blue);
            } else {
                pointViews[i].setBackgroundResource(R.drawable.point_h);
            }
        }
    }

    static void showJokeTypeDialog(JokeFragment fragment, JokeItem joke) {
        String[] items = {fragment.activity.getString(R.string.dialog_joke_scene),
                fragment.activity.getString(R.string.dialog_joke_timeline)};
        // The dialog is built on the application context rather than the fragment's activity, so
        // its window type is set before show().
        MenuDialog dialog = new MenuDialog(GlobalApplication.appContext, items);
        dialog.setOnItemClickListener(new ShareItemClickListener(fragment, joke));
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    private void showChannels(ArrayList categories) { // 显示分类

        // Only the dot container is emptied; viewList and pageLayouts are appended to, and init
        // reaches this once, behind the initialized check.
        pointContainer.removeAllViews();
        int categorySize = categories.size();
        LinearLayout pageLayout = null;
        int lineCount = 0;
        for (int i = 0; i < categorySize; i++) {
            // A new page starts every columnCount * rowCount items, e.g. at indexes 0, 9 and 18
            // for a 3 × 3 grid.
            if (i % (columnCount * rowCount) == 0) {
                pageLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.jiajia_btn_layout, null);
            }
            if (i % columnCount == 0) {
                // lineCount counts rows started, capped at rowCount, so it is the row count of the
                // fullest page: 4 channels give 2, and 20 give 3.
                if (lineCount < rowCount) {
                    lineCount++;
                }
                currentChildLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.jiajia_btn_child_layout, null);
            }
            //单个按钮view
            final Channel channel = (Channel) categories.get(i);
            final View button = ButtonViewFactory.createButton(activity, channel);
            button.setTag(channel);
            button.setOnClickListener(new CategoryClickListener(this, channel));
            currentChildLayout.addView(button);
            // A row closes when it is full or at the last channel. A short last row is padded with
            // placeholders so the buttons keep equal widths: with 7 channels the third row holds 1
            // button and 2 placeholders.
            if (i % columnCount == columnCount - 1 || i == categorySize - 1) {

                int currentCount = currentChildLayout.getChildCount();
                if (currentCount % columnCount != 0) {
                    for (int k = 0; k < columnCount - currentCount; k++) {
                        View lPart = ButtonViewFactory.createEmptyButton(activity);
                        currentChildLayout.addView(lPart);
                    }

                }
                pageLayout.addView(currentChildLayout);
            }
            // A page is added after its ninth item or after the last channel, so with 10 channels
            // the second page holds one row.
            if (i % (columnCount * rowCount) == columnCount * rowCount - 1 || i == categorySize - 1) {
                pageLayouts.add(pageLayout);
            }
            // Only real buttons go in viewList, never placeholders; highlighting and the "new"
            // flags find each button's Channel through its tag.
            viewList.add(button);

        }
        // The pager height is one button row times lineCount. With no channels lineCount is 0 and
        // the pager collapses to zero height.
        pagerLayoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.viewpager_btn_heigh) * lineCount;
        viewPagerContainer.setLayoutParams(pagerLayoutParams);
        pagerAdapter.notifyDataSetChanged();

        // Dots appear only when there is more than one page.
        if (pageLayouts.size() > 1) {
            int count = pageLayouts.size();
            if (count != 0) {
                LinearLayout pointLayout = pointContainer;
                Activity context = activity;
                pointViews = new TextView[count];

                Resources resources = activity.getResources();
                int pointMargin = resources.getDimensionPixelSize(R.dimen.point_margin);
                LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(pointMargin, pointMargin);
                textViewParams.setMargins(pointMargin, pointMargin, 0, pointMargin);
                for (int i = 0; i < count; i++) {
                    TextView textView = new TextView(activity);
                    textView.setGravity(Gravity.CENTER);
                    textView.setLayoutParams(textViewParams);

                    textView.setBackgroundResource(R.drawable.point_h);
                    pointContainer.addView(textView);
                    pointViews[i] = textView;
                }
                // The first page starts highlighted; the listener gets the page count so it can
                // pass it to highlightPoint.
                highlightPoint(count, 0);
                viewPager.setOnPageChangeListener(new JokePageChangeListener(this, count));
            }
        }
        highlightSelectedButton();
    }

    /**
     * Does nothing until a channel is selected; matching uses Channel.equals against each button's
     * tag.
     */
    final void highlightSelectedButton() {
        if (viewList != null && !viewList.isEmpty()) {
            if (selectedChannel == null) {
                return;
            }
            Iterator iterator = viewList.iterator();
            while (iterator.hasNext()) {
                View view = (View) iterator.next();
                Channel channel = (Channel) view.getTag();
                if (channel != null) {
                    if (channel.equals(selectedChannel)) {
                        view.setBackgroundResource(R.drawable.butn_gray1);
                    } else {
                        view.setBackgroundResource(R.drawable.selector_butn_white);
                    }
                }
            }
        }
    }

    /**
     * Needs selectedChannel to be non-null. Cached jokes are shown first; an empty cache clears
     * jokeList, which is the list the adapter was given in init.
     */
    public final void loadChannelJokes() {
        adapter.reset();
        ArrayList channelJokes = jokeDao.queryJokes(this.selectedChannel.id);
        if (channelJokes != null && !channelJokes.isEmpty()) {
            this.adapter.onPageLoaded(0, channelJokes);
            adapter.onDataReady();
        } else {
            jokeList.clear();
            adapter.notifyDataSetChanged();
        }
        currentTitle = activity.getString(R.string.zhongkuohao, selectedChannel.name);
        promptView.setText(currentTitle);

        // Every channel except the default one also starts a pull-to-refresh after showing its
        // cached jokes.
        if (!selectedChannel.id.equals(NetConfig.defaultId)) {
            pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            pullRefreshList.n();
        }
    }

    @Override
    public final void onRefresh(PullToRefreshBase refreshView) {
        LogUtil.debug(TAG, String.format("onRefresh() isFectching= %s", isFetching));
        // Only one fetch may start at a time. A previous task is marked cancelled before being
        // replaced, and pageIndex restarts at 0 so the fetch begins from the first page.
        if (!isFetching.get()) {
            this.isFetching.set(true);
            emptyView.setVisibility(View.GONE);
            this.adapter.reset();
            this.pageIndex = 0;
            if (loadTask != null) {
                loadTask.markCancelled();
                loadTask = null;
            }

            loadTask = new JokeListFetchTask(this, adapter, selectedChannel.id, this.pageIndex);
            TaskExecutor.execute(this.loadTask);
        }
    }

    @Override
    public final void init() {
        if (!initialized) {
            super.init();
            // Any exception here is printed and swallowed, which leaves the rest of setup undone.
            try {
                LogUtil.debug(TAG, "joke init");
                this.channels = ConfigManager.getInstance(activity).getJokeChannels(); // 读取分类
                // With no channels selectedChannel stays null; the later selectedChannel.id access
                // then throws and ends init through the catch below.
                if (channels != null && !channels.isEmpty()) {
                    this.selectedChannel = (Channel) channels.get(0);
                }

                viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_joke);
                viewPager.setAdapter(pagerAdapter);
                viewPagerContainer = (LinearLayout) rootView.findViewById(R.id.viewpager_joke_ll);

                //为获取屏幕宽、高
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

                pagerLayoutParams = (RelativeLayout.LayoutParams) viewPagerContainer.getLayoutParams();
                flipper = ((ViewFlipper) rootView.findViewById(R.id.flipper));
                pointContainer = (LinearLayout) rootView.findViewById(R.id.point);
                promptView = (TextView) rootView.findViewById(R.id.show_prompt);
                emptyView = inflater.inflate(R.layout.empty_joke_list, null);
                // The adapter is built once, over the cached jokes of the first channel.
                if (adapter == null) {
                    jokeList = jokeDao.queryJokes(selectedChannel.id);
                    adapter = new JokeLoadingAdapter(this, jokeList);
                    adapter.reset();
                    adapter.prepare();
                }
                pullRefreshList = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list_joke);
                pullRefreshList.setOnRefreshListener(this);
                listView = (ListView) pullRefreshList.h();
                listView.setAdapter(adapter);
                pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                pullRefreshList.b(true).b(activity.getString(R.string.loading_joke));
                pullRefreshList.b(false).b(activity.getString(R.string.loading_joke));

                TextView loadingText = (TextView) rootView.findViewById(R.id.refresh_text);
                loadingText.setText(R.string.loading_joke);
                showChannels(channels);

                // Cached jokes are shown at once with the loading header hidden. Otherwise the
                // loading animation runs and the first page is fetched.
                if (jokeList != null && !jokeList.isEmpty()) {
                    pullRefreshList.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.com_refresh_header).setVisibility(View.GONE);
                } else {
                    AppHelper.startSpinning(rootView.findViewById(R.id.imgLoading));

                    adapter.reset();
                    this.pageIndex = 0;
                    if (loadTask != null) {
                        loadTask.markCancelled();
                        loadTask = null;
                    }

                    loadTask = new JokeListFetchTask(this, adapter, selectedChannel.id, this.pageIndex);
                    TaskExecutor.execute(this.loadTask);
                }
                currentTitle = activity.getString(R.string.zhongkuohao, selectedChannel.name);
                promptView.setText(currentTitle);
                showCategory(0);
                onPrepare();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void onPrepare() {
        try {
            if (viewList != null && !viewList.isEmpty()) {
                //根据消息通知，更新频道的"new"图标状态
                HashMap channelNewList = NotifierProvider.getCounts(4);
                Iterator viewIter = viewList.iterator();
                while (viewIter.hasNext()) {
                    View channelView = (View) viewIter.next();
                    if (channelView != null) {
                        Channel channel = (Channel) channelView.getTag();
                        if (channel != null && !TextUtils.isEmpty(channel.id)) {
                            View channelNewFlag = channelView.findViewById(R.id.item_new_flag);
                            if (channelNewFlag != null) {
                                // The map is keyed by channel id; the flag shows only for a count
                                // above 0, and a null map or missing entry hides it.
                                if (channelNewList != null && channelNewList.get(channel.id) != null && (Integer) channelNewList.get(channel.id) > 0) {
                                    channelNewFlag.setVisibility(View.VISIBLE);
                                } else {
                                    channelNewFlag.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }
            // The menu badge exists only in the non-embedded header, so embedded instances skip
            // it.
            if (!isEmbedded) {
                if (NotifierProvider.getTotalUnreadCount() > 0) {
                    rootView.findViewById(R.id.menu_badge).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.menu_badge).setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Activity context = activity;
        jokeDao = JokeDao.getInstance();
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.jiajia_joke, null);
        TextView header_center = (TextView) rootView.findViewById(R.id.header_center);
        TextView header_left = (TextView) rootView.findViewById(R.id.header_left);
        TextView header_right = (TextView) rootView.findViewById(R.id.header_right);

        header_center.setVisibility(View.VISIBLE);
        header_center.setText(R.string.header_title_joke);
        // Embedded instances hide the menu button, clear the window background and show a close
        // button; standalone ones show the navigation button instead.
        if (isEmbedded) {
            header_left.setVisibility(View.INVISIBLE);

            rootView.findViewById(R.id.fragment_window).setBackgroundResource(0);

            header_right.setText("");
            header_right.setVisibility(View.VISIBLE);
            header_right.setBackgroundResource(R.drawable.selector_butn_close2);
            header_right.setOnClickListener(new JokeCloseClickListener(this));
        } else {
            header_left.setVisibility(View.VISIBLE);
            header_left.setBackgroundResource(R.drawable.header_navigation);
            header_left.setText("");
            header_left.setOnClickListener(new JiajiaMenuClickListener(this));
            header_right.setVisibility(View.INVISIBLE);
        }
        // Without autoInit the views are created but init() must be called later before the pager
        // or list works.
        if (autoInit) {
            init();
        }
        return rootView;
    }
}
