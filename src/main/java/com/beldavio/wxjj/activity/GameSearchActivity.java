/*
 * Runs a search screen that switches among three panels: hot tag groups, saved search history, and
 * a pull-to-refresh result list. The panel last asked for is held in mode. On start, the hot tag
 * groups returned by AppHelper.loadHotList are drawn at once, and a TagsLoadTask is then run with
 * a SearchResultCallback. startSearch records the keyword, switches to the result panel, empties
 * the results list shared with the adapter and posts a ListRefreshRunnable. onRefresh, which
 * serves as the list's refresh listener, restarts paging at 0 and runs a FetchDataTask unless the
 * fetching flag is already set. The back key returns to the tag panel before it leaves the screen.
 */
package com.beldavio.wxjj.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.model.HotKeywordList;
import com.beldavio.wxjj.task.TagsLoadTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The activity registers itself as the pull list's refresh listener in onCreate, so pulls on the
 * result list arrive in onRefresh below.
 */
public class GameSearchActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {

    static final String TAG = GameSearchActivity.class.getSimpleName();

    static final Interpolator interpolator = new LinearInterpolator();

    /**
     * Starts as Tag to match the layout's first panel; onKeyDown reads it to decide whether back
     * only switches panels.
     */
    SearchMode mode = SearchMode.Tag;

    EditText searchInput;

    String keyword;

    String lastKeyword;

    List historyList;

    private LinearLayout tagContainer;

    private LinearLayout historyContainer;

    private View tagPanel;

    private View historyPanel;

    private ListView resultListView;

    PullToRefreshListView pullToRefreshList;

    View emptyView;

    /**
     * Paging index, set back to 0 by onRefresh before each fetch starts.
     */
    int page = 0;

    int pageSize = 10;

    /**
     * Set to true by onRefresh before a FetchDataTask is queued, and while true further refresh
     * callbacks do nothing; no code here sets it back, so whatever ends the fetch must clear it
     * before a later pull can load again.
     */
    AtomicBoolean fetching = new AtomicBoolean(false);

    GameSearchPagingAdapter adapter = null;
    
    /**
     * The same list object is handed to the adapter in onCreate, so startSearch clearing it and
     * notifying the adapter empties the visible results.
     */
    ArrayList results = null;

    boolean searched = false;

    /**
     * Shows the panel for pMode and hides the others; leaving History for either other panel
     * removes the history rows, so they are rebuilt from the current saved list each time History
     * is shown.
     */
    private void showMode(SearchMode pMode) {
        if (pMode == SearchMode.Tag) {
            tagPanel.setVisibility(View.VISIBLE);
            historyPanel.setVisibility(View.GONE);
            pullToRefreshList.setVisibility(View.GONE);
            historyContainer.removeAllViews();
        } else if (pMode == SearchMode.History) {
            // History is reloaded from storage on every switch; if it comes back null or empty, no
            // panel visibility changes, yet mode is still set to History at the end.
            historyList = AppHelper.loadSearchHistory();
            if (historyList != null && historyList.size() > 0) {
                tagPanel.setVisibility(View.GONE);
                historyPanel.setVisibility(View.VISIBLE);
                pullToRefreshList.setVisibility(View.GONE);
                historyContainer.removeAllViews();
                if (historyList != null && !historyList.isEmpty()) {
                    for (int i = 0; i < historyList.size(); i++) {
                        String item = (String)historyList.get(i);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        TextView textItem = new TextView(this);
                        textItem.setLayoutParams(lp);
                        textItem.setText(item);
                        textItem.setTextSize(14f);
                        textItem.setTextColor(getResources().getColor(R.color.black));
                        // 10 dp is converted to pixels so row padding stays the same physical size
                        // on any screen density.
                        int padding = LogUtil.dpToPx(this, 10f);
                        textItem.setPadding(padding, padding, padding, padding);
                        historyContainer.addView(textItem);
                        // Each row's listener is built with that row's own keyword string.
                        textItem.setOnClickListener(new HistoryItemClickListener(this, item));
                    }
                }

            }
        } else if (pMode == SearchMode.Result) {
            tagPanel.setVisibility(View.GONE);
            historyPanel.setVisibility(View.GONE);
            pullToRefreshList.setVisibility(View.VISIBLE);
            resultListView.setVisibility(View.VISIBLE);
            historyContainer.removeAllViews();
        }
        mode = pMode;
    }

    /**
     * Static entry point that only delegates to showMode.
     */
    static void setMode(GameSearchActivity activity, SearchMode pMode) {
        activity.showMode(pMode);
    }

    /**
     * 渲染热门标签分组
     * 
     * @param tags
     */
    void renderTags(List tags) {
        // A null or empty list returns before the container is cleared, so tags already drawn stay
        // on screen.
        if (tags == null || tags.isEmpty()) {
            return;
        }
        tagContainer.removeAllViews();
        int size = tags.size();
        for (int i = 0; i < size; i++) {
            HotKeywordList tag = (HotKeywordList)tags.get(i);
            if (tag == null)
                continue;
            LinearLayout tagItem = (LinearLayout)getLayoutInflater().inflate(R.layout.item_search_tag, null);
            View tagHeader = getLayoutInflater().inflate(R.layout.item_search_tag_top, null);
            tagItem.addView(tagHeader);
            View element = tagHeader.findViewById(R.id.title);
            // The group title goes into the view with id title_icon, while the group click
            // listener goes on the view with id title.
            TextView title = (TextView)tagHeader.findViewById(R.id.title_icon);
            title.setText(tag.title);
            element.setOnClickListener(new TopTagClickListener(this, tag));

            List subList = tag.items;
            int subSize = subList != null ? subList.size() : 0;
            if (subSize > 0) {
                View tagBody = null;
                for (int ii = 0; ii < subSize; ii++) {
                    AppInfo meta = (AppInfo)subList.get(ii);
                    // The first four items fill header slots looked up by name as tag0 to tag3, so
                    // the header layout must define those ids.
                    if (ii < 4) {
                        TextView tagView = (TextView)tagHeader.findViewById(getResources().getIdentifier("tag" + ii, "id",
                                getPackageName()));
                        tagView.setText(meta.name);
                        tagView.setVisibility(View.VISIBLE);
                        element = tagView;
                    } else {
                        // Items after the fourth fill bottom rows of three, with slots tag0 to
                        // tag2. For example, 9 items put items 0 to 3 in the header, items 4, 5
                        // and 6 in a first row that is attached at item 6, and items 7 and 8 in a
                        // second row that is attached at item 8 because it is the last.
                        int page = (ii - 4) % 3;
                        if (page == 0) {
                            tagBody = getLayoutInflater().inflate(R.layout.item_search_tag_bottom, null);
                        }
                        TextView tagView = (TextView)tagBody.findViewById(getResources().getIdentifier("tag" + page, "id",
                                getPackageName()));
                        tagView.setText(meta.name);
                        tagView.setVisibility(View.VISIBLE);
                        // A bottom row is attached once its third slot is filled, or at the last item.
                        if (page == 2 || ii == subSize - 1) {
                            tagItem.addView(tagBody);
                        }
                        element = tagView;
                    }
                    // element always points at the slot that has just been filled, so each item's
                    // listener lands on the view that shows that item.
                    element.setOnClickListener(new TagViewClickListener(this, meta));
                }
            }
            tagContainer.addView(tagItem);
        }

    }

    /**
     * Ignores null or empty keywords; otherwise it removes any earlier copy and puts the keyword
     * first. For example, [a, b, c] plus b becomes [b, a, c]. The whole list is then saved.
     */
    static void addHistory(GameSearchActivity activity, String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            if (activity.historyList == null) {
                activity.historyList = new ArrayList();
            }
            // move the keyword to the top of the history
            activity.historyList.remove(keyword);
            activity.historyList.add(0, keyword);
            AppHelper.saveSearchHistory(activity.historyList);
        }
    }

    /**
     * Prepares the result panel for a new keyword. It enables pulling from the start, which
     * onCreate had disabled, and leaves the load itself to the ListRefreshRunnable posted
     * afterwards.
     */
    static void startSearch(GameSearchActivity activity, String keyword) {
        activity.keyword = keyword;
        activity.searched = true;
        activity.showMode(SearchMode.Result);
        activity.results.clear();
        activity.adapter.notifyDataSetChanged();
        activity.pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The Handler is bound to the calling thread's Looper, and the runnable runs 100 ms later,
        // after the panel switch and the list clearing have been applied.
        new Handler().postDelayed(new ListRefreshRunnable(activity), 100L);
    }

    @Override
    public final void onRefresh(PullToRefreshBase refreshView) {
        LogUtil.log(TAG, String.format("onRefresh() isFectching= %s", fetching));
        // Acts only when no fetch is marked as running, which keeps repeated pulls from starting
        // overlapping loads.
        if (!this.fetching.get()) {
            this.fetching.set(true);
            emptyView.setVisibility(View.GONE);
            // The adapter and page are reset together, so every refresh reloads from the first
            // page.
            this.adapter.reset();
            this.page = 0;
            // The task is given lastKeyword and the page just reset to 0.
            TaskExecutor.execute(new FetchDataTask(this, adapter, lastKeyword, page));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 检查对应requestCode的值
        if (requestCode == 101 && resultCode == RESULT_OK) {// 成功接收到返回值
            pullToRefreshList.n();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_search);
        TextView mViewTitle = (TextView)findViewById(R.id.header_center);
        TextView mViewBack = (TextView)findViewById(R.id.header_left);
        mViewTitle.setVisibility(View.GONE);
        mViewBack.setVisibility(View.VISIBLE);
        mViewBack.setText("");
        mViewBack.setOnClickListener(new HeaderBackClickListener(this));

        tagContainer = (LinearLayout)findViewById(R.id.layout_tag_items);
        historyContainer = (LinearLayout)findViewById(R.id.layout_history_items);
        tagPanel = findViewById(R.id.layout_tag);
        historyPanel = findViewById(R.id.layout_history);
        
        emptyView = getLayoutInflater().inflate(R.layout.empty_game_search, null);
        pullToRefreshList = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
        pullToRefreshList.setOnRefreshListener(this);
        // In debug mode the pull-from-start indicator uses a different loading drawable.
        if(NetConfig.debugMode){
            pullToRefreshList.setLoadingDrawable(getResources().getDrawable(R.drawable.ico_loading2),
                    PullToRefreshBase.Mode.PULL_FROM_START);
        }
        resultListView = (ListView)pullToRefreshList.h();
        
        // On a fresh instance the adapter is null, so the results list and adapter are created
        // here as a pair and prepared before they are attached to the list view.
        if(adapter == null){
            this.results = new ArrayList();
            this.adapter = new GameSearchPagingAdapter(this, results);
            adapter.reset();
            adapter.prepare();
        }
        
        resultListView.setAdapter(this.adapter);
        // Pulling stays off until startSearch enables it, so the empty result list cannot be
        // refreshed before any search.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);

        TextView mViewConfirm = (TextView)findViewById(R.id.header_right);
        
        searchInput = (EditText)findViewById(R.id.searchContent);
        searchInput.setVisibility(View.VISIBLE);
        searchInput.setHint(R.string.game_search_hint);
        
        mViewConfirm.setBackgroundResource(R.drawable.selector_butn_green);
        mViewConfirm.setText(R.string.guild_search_button);
        mViewConfirm.setVisibility(View.VISIBLE);
        mViewConfirm.setOnClickListener(new SearchClickListener(this));
        searchInput.setOnClickListener(new HistoryClickListener(this));

        // Hot tags from AppHelper.loadHotList are drawn first, before the TagsLoadTask is started;
        // if that call returns null or an empty list, renderTags leaves the container untouched.
        List tags = AppHelper.loadHotList();
        renderTags(tags);
        TaskExecutor.execute((AsyncTask)new TagsLoadTask(this, new SearchResultCallback(this)), new Object[0]);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // While History or Result is showing, back only returns to Tag and the key is consumed. In
        // Tag, and for all other keys, the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mode != SearchMode.Tag) {
                showMode(SearchMode.Tag);
                consumed = true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return consumed;
    }
}
