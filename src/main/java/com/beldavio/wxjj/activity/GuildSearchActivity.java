/*
 * Guild search screen. It shows a search field, turns the header's right button into a green
 * search button, and lists results in a pull-to-refresh list backed by GuildSearchAdapter.
 * onRefresh resets the adapter and page, writes the current keyword back into the field, and runs
 * a GuildSearchTask with the adapter, keyword and page 0. The fetching flag stops a second search
 * from starting while one is running. showJoinDialog builds a join confirmation for a given guild.
 */
package com.beldavio.wxjj.activity;

import android.content.Context;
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
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.dialog.ConfirmDialog;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.LogUtil;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class GuildSearchActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener {

	static final String TAG = GuildSearchActivity.class
			.getSimpleName();

	static final Interpolator interpolator = new LinearInterpolator();
	PullToRefreshListView listView;
	private ListView list;
	GuildSearchAdapter adapter = null;
	ArrayList items = null;
	EditText searchInput;
	int page = 0;
	int pageSize = 10;
	View emptyView;
	/**
	 * onRefresh runs a search only while this is false, and sets it. Further refreshes are ignored
	 * until it is reset.
	 */
	AtomicBoolean fetching = new AtomicBoolean(false);

	/**
	 * onRefresh both sends this keyword and writes it back into the search field, so the field
	 * shows the query behind the current results.
	 */
	String keyword;

	// Asks the user to confirm joining the given guild
	static void showJoinDialog(GuildSearchActivity activity, Context context, GuildInfo guild) {
		final ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setPositiveButton(R.string.ok, new GuildJoinConfirmClickListener(activity, context, guild));
		dialog.setNegativeButton(R.string.cancel, new GuildJoinCancelClickListener(activity));
		dialog.setTitle(R.string.guild_join_title);
		dialog.setMessage(R.string.guild_join_message);
		dialog.show();
	}

	@Override
	public final void onRefresh(PullToRefreshBase refreshView) {
		LogUtil.log(TAG,
				String.format("onRefresh() isFectching= %s", this.fetching));
		if (!this.fetching.get()) {
			this.fetching.set(true);
			this.emptyView.setVisibility(View.GONE);
			adapter.reset();
			this.page = 0;
			this.searchInput.setText(this.keyword);
			// The task receives the adapter directly along with the keyword and page 0 set just
			// above.
			final GuildSearchTask hmStuffInfoTask = new GuildSearchTask(this, this.adapter,
							keyword, page);
			TaskExecutor.execute(hmStuffInfoTask);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 203 with RESULT_OK reaches the list call, and every result still goes to
		// super.
		if (requestCode == 203 
				&& resultCode == RESULT_OK) {
			this.listView.n();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guild_search);

		final TextView centerLabelView = (TextView) findViewById(R.id.header_center);
		final TextView leftLabelView = (TextView) findViewById(R.id.header_left);
		TextView rightLabelView = (TextView) findViewById(R.id.header_right);
		// 隐藏社团HEADER部分
		centerLabelView.setVisibility(View.GONE);
		// The title text is set even though the centre view is hidden.
		centerLabelView.setText(getString(R.string.guild_search_title));
		leftLabelView.setVisibility(View.VISIBLE);
		leftLabelView.setText("");
		leftLabelView.setOnClickListener(new GuildSearchBackClickListener(this));
		rightLabelView.setVisibility(View.INVISIBLE);
		rightLabelView.setText("");
		// This listener is replaced further down. setOnClickListener keeps only the last listener,
		// so only the search button listener stays active.
		rightLabelView.setOnClickListener(new GuildSearchHeaderClickListener(this));

		this.listView = (PullToRefreshListView) this
				.findViewById(R.id.pull_refresh_list);
		this.listView.setOnRefreshListener(this);
		if (NetConfig.debugMode) {
			this.listView.setLoadingDrawable(this.getResources().getDrawable(
					R.drawable.ico_loading2), PullToRefreshBase.Mode.PULL_FROM_START);
		}
		this.list = (ListView) this.listView.getRefreshableView();
		// The adapter is created once, and reset and prepare run before it is attached below.
		if (adapter == null) {
			items = new ArrayList();
			adapter = new GuildSearchAdapter(this, items);
			adapter.reset();
			adapter.prepare();
		}
		this.list.setAdapter(this.adapter);
		this.emptyView = this.getLayoutInflater().inflate(
				R.layout.empty_guild_search, null);
		searchInput = (EditText) this.findViewById(R.id.searchContent);
		searchInput.setVisibility(View.VISIBLE);
		searchInput.setHint(R.string.guild_search_hint);
		// The same header view is looked up again and reconfigured as the visible green search
		// button.
		rightLabelView = (TextView) findViewById(R.id.header_right);
		rightLabelView
				.setBackgroundResource(R.drawable.selector_butn_green);
		rightLabelView.setText(R.string.guild_search_button);
		rightLabelView.setVisibility(View.VISIBLE);
		rightLabelView.setOnClickListener(new GuildSearchButtonClickListener(this));
		// Pulling is disabled, so the user cannot start onRefresh by pulling the list.
		this.listView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

}
