/*
 * Game picker that shows a locally loaded app list, lets the user search by keyword, and returns
 * the chosen AppInfo to the caller. onCreate fills recentApps from AppHelper.loadAllAppMetas, adds
 * a header entry when the list is non-empty, copies the list into appList and hands it to
 * GuildAppsLoadingAdapter. Searches go through onRefresh, which resets paging and runs
 * FetchGuildAppsTask for keyword. finishWithSelection returns selectedApp with RESULT_OK, or
 * finishes without setting a result when nothing is selected.
 */
package com.beldavio.wxjj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class GuildAppsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {

    /**
     * Intent key for the chosen AppInfo; GuildAddActivity reads it when request 206 returns.
     */
    public static String EXTRA_SELECTED_APP = "EXTRA_SELECTED_APP";

    static final String TAG = GuildAppsActivity.class.getSimpleName();

    final static Interpolator interpolator = new LinearInterpolator();

    EditText searchInput;

    String keyword;

    private TextView confirmText;

    PullToRefreshListView pullToRefreshList;

    ListView listView;

    View emptyView;

    AppInfo selectedApp = null;

    List appList = new ArrayList();

    List searchResults = new ArrayList();

    int page = 0;

    int pageSize = 10;

    /**
     * onRefresh sets this to true before a fetch starts, and ignores refresh requests while it is
     * true.
     */
    AtomicBoolean fetching = new AtomicBoolean(false);

    GuildAppsLoadingAdapter adapter = null;

    ArrayList recentApps = null;

    static void finishWithSelection(GuildAppsActivity activity) {
        if (activity.selectedApp != null) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_SELECTED_APP, activity.selectedApp);
            activity.setResult(RESULT_OK, intent);
        }
        activity.finish();
    }

    /**
     * Runs only when no fetch is in progress. It hides the empty view, resets the adapter and page
     * to 0, and writes keyword back into the search field. It then starts FetchGuildAppsTask for
     * that keyword.
     */
    @Override
    public final void onRefresh(PullToRefreshBase refreshView) {
        LogUtil.log(TAG, String.format("onRefresh() isFectching= %s", fetching));
        if (!this.fetching.get()) {
            this.fetching.set(true);
            emptyView.setVisibility(View.GONE);
            this.adapter.reset();
            this.page = 0;
            searchInput.setText(keyword);

            TaskExecutor.execute(new FetchGuildAppsTask(this, adapter, keyword, page));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_apps);

        TextView mViewTitle = (TextView)findViewById(R.id.header_center);
        TextView mViewBack = (TextView)findViewById(R.id.header_left);
        TextView mViewConfirm = (TextView)findViewById(R.id.header_right);

        mViewTitle.setVisibility(View.GONE);
        mViewTitle.setText(getString(R.string.guild_add_app_title));

        mViewBack.setVisibility(View.VISIBLE);
        mViewBack.setBackgroundResource(R.drawable.butn_return);
        mViewBack.setOnClickListener(new GuildAppsBackClickListener(this));

        mViewConfirm.setVisibility(View.INVISIBLE);
        mViewConfirm.setText("");
        mViewConfirm.setOnClickListener(new GuildAppsEmptyClickListener(this));

        pullToRefreshList = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
        pullToRefreshList.setOnRefreshListener(this);
        listView = (ListView)pullToRefreshList.h();

        if (adapter == null) {
            // A null result from AppHelper becomes an empty list so the adapter always gets a
            // list.
            this.recentApps = AppHelper.loadAllAppMetas();
            if (this.recentApps == null) {
                this.recentApps = new ArrayList();
            }
            // The header entry from AppInfo.create(5, ...) is added only when local apps exist, so
            // an empty list stays empty.
            if (this.recentApps != null && this.recentApps.size() > 0) {
                this.recentApps.add(0, AppInfo.create(5, getString(R.string.playingGame)));
            }
            // kept so clearing the search field brings the local list back
            this.appList.addAll(this.recentApps);
            this.adapter = new GuildAppsLoadingAdapter(this, recentApps);
            this.adapter.reset();
            // No loading row before a search: it would fetch with no keyword and replace the
            // local list. A search result turns it on when more pages may come.
        }
        listView.setAdapter(adapter);
        emptyView = getLayoutInflater().inflate(R.layout.empty_guild_search, null);

        searchInput = (EditText)findViewById(R.id.searchContent);
        searchInput.setVisibility(View.VISIBLE);
        searchInput.setHint(R.string.game_search_hint);
        searchInput.setOnKeyListener(new GuildAppsKeyListener(this));
        TextView searchButton = (TextView)findViewById(R.id.header_right);

        searchButton.setBackgroundResource(R.drawable.selector_butn_green);
        searchButton.setText(R.string.guild_search_button);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(new GuildAppsSearchClickListener(this));

        // disable pull to refresh
        this.pullToRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);

        confirmText = (TextView)findViewById(R.id.confirm);
        confirmText.setVisibility(View.GONE);

    }
}
