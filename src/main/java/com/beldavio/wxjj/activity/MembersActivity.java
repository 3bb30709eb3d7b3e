/*
 * Shows a paged list of members for either a game or a guild, chosen by the EXTRA_TYPE intent
 * extra. onCreate checks that the matching AppInfo or GuildInfo extra is present, wires the
 * pull-to-refresh list to a MembersLoadingAdapter and starts the first MembersFetchTask. The
 * method a repeats the same clear-and-fetch steps. Both paths set isFetching before queuing the
 * task and reset offset to 0, so each fetch they start begins from the first page.
 */
package com.beldavio.wxjj.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.j;
import com.handmark.pulltorefresh.library.m;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.LogUtil;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class MembersActivity extends BaseFragmentActivity implements m {

    static final String TAG = MembersActivity.class.getSimpleName();
    static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    AppInfo appInfo;
    GuildInfo guildInfo;
    public int type = 0; // 0 为游戏，1 为公会
    MembersLoadingAdapter adapter = null;
    ArrayList items = null;
    View emptyView;
    PullToRefreshListView pullRefreshListView;
    ListView listView;
    int offset = 0;
    int pageSize = 10;
    /**
     * Guards against overlapping fetches: the method a does nothing while this is true.
     */
    AtomicBoolean isFetching = new AtomicBoolean(false);

    @Override
    public final void a(PullToRefreshBase refreshView) {

        LogUtil.log(TAG, String.format("onRefresh() isFectching= %s", isFetching));

        if (!isFetching.get()) {
            isFetching.set(true);

            // Do work to refresh the list here.
            emptyView.setVisibility(View.GONE);

            // The adapter is emptied and offset returned to 0 before the task is queued, so the
            // task is built with offset 0 and refills the list from the start.
            adapter.reset();
            this.offset = 0;

            TaskExecutor.execute(new MembersFetchTask(this, adapter, offset));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_members);
        type = getIntent().getIntExtra("EXTRA_TYPE", 0);
        appInfo = (AppInfo) getIntent().getSerializableExtra("EXTRA_APP");
        guildInfo = (GuildInfo) getIntent().getSerializableExtra("EXTRA_GUILD");
        // Type 0 needs the app extra and type 1 the guild extra; without it the screen closes at
        // once. Any other type value passes this check with either extra missing.
        if (type == 0 && null == appInfo) {
            finish();
            return;
        } else if (type == 1 && null == guildInfo) {
            finish();
            return;
        }
        final TextView header_center = (TextView) findViewById(R.id.header_center);
        final TextView header_left = (TextView) findViewById(R.id.header_left);
        final TextView header_right = (TextView) findViewById(R.id.header_right);
        header_center.setVisibility(View.VISIBLE);
        header_center.setText(getString(R.string.header_title_members));
        header_left.setVisibility(View.VISIBLE);
        header_left.setBackgroundResource(R.drawable.header_return);
        header_left.setText("");
        header_left.setOnClickListener(new MembersBackClickListener(this));
        header_right.setVisibility(View.INVISIBLE);
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_member, null);
        // The adapter and its backing list are created only once per instance, and prepare() runs
        // on that fresh adapter before it is attached to the list.
        if (this.adapter == null) {
            this.items = new ArrayList();
            this.adapter = new MembersLoadingAdapter(this, items);
            this.adapter.prepare();
        }

        pullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        pullRefreshListView.a(this);
        // The view returned by h() is cast to ListView, and that view receives the adapter.
        listView = (ListView) pullRefreshListView.h();
        listView.setAdapter(this.adapter);
        pullRefreshListView.a(j.PULL_FROM_START);

        // Start loading data
        View loadingLayout = (View) findViewById(R.id.imgLoading);
        // The first load runs the same clear-and-fetch steps as a refresh.
        AppHelper.startSpinning(loadingLayout);
        // Set without checking first, because no fetch has been started yet; while this first load
        // is flagged, a call to a is ignored.
        isFetching.set(true);
        this.adapter.reset();
        this.offset = 0;
        TaskExecutor.execute(new MembersFetchTask(this, adapter, offset));
    }

}
