/*
 * Shows a game's guilds in a pull-to-refresh grid, loaded one page at a time. newInstance stores
 * the AppInfo in the arguments bundle, and onCreate reads it back into app. onCreateView builds
 * the grid, the adapter over the guilds list and the create-guild button. loadContent and the two
 * callbacks a and b then each hand a page number to a LoadGuildListTask run through TaskExecutor.
 * onAttach must run before onCreateView, because onCreateView reads its label strings through
 * activity.
 */
package com.beldavio.wxjj.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.activity.BaseGameFragment;
import com.beldavio.wxjj.dialog.ConfirmDialog;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.AppHelper;

import java.util.LinkedList;

public final class AppGuildFragment extends BaseGameFragment implements com.handmark.pulltorefresh.library.n {
	public final static String TAG = AppGuildFragment.class.getSimpleName();
	
	private Bitmap bitmap;
	
    View rootView;
    Activity activity;
    GridView gridView;
    AppInfo app = null;
    /**
     * The "app" key must match the one onCreate reads, and the AppInfo goes into the arguments
     * bundle as a Serializable.
     */
    public static AppGuildFragment newInstance(AppInfo appInfo) {
        AppGuildFragment guildList = new AppGuildFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("app", appInfo);
        guildList.setArguments(bundle);
        return guildList;
    }

    /**
     * The OK listener gets the fragment, context and guild, while the cancel listener gets only
     * the fragment. The dialog is built on fragment.getActivity(), so the fragment must be
     * attached when this is called.
     */
    static void showJoinGuildDialog(AppGuildFragment fragment, Context context, GuildInfo guild) {
        ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity());
        dialog.setPositiveButton(R.string.ok, new JoinGuildOkListener(fragment, context, guild));
        dialog.setNegativeButton(R.string.cancel, new JoinGuildCancelListener(fragment));
        dialog.setTitle(R.string.guild_join_title);
        dialog.setMessage(R.string.guild_join_message);
        dialog.show();
    }

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment made with the no-arg constructor instead of newInstance has no arguments, and
		// app then stays null.
		app = getArguments() != null ? (AppInfo) getArguments().getSerializable("app") : null;
	}

    PullToRefreshGridView refreshGrid;    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.game_guild_list, null);
        
        refreshGrid = (PullToRefreshGridView) rootView.findViewById(R.id.pull_refresh_grid); 
        refreshGrid.a(com.handmark.pulltorefresh.library.j.BOTH);
        refreshGrid.m();
        
        refreshGrid.b(true).a(activity.getString(R.string.pull_down_refresh_pull_label));
        refreshGrid.b(true).c(activity.getString(R.string.pull_down_refresh_release_label));
        
        refreshGrid.b(false).a(activity.getString(R.string.pull_up_refresh_pull_label));
        refreshGrid.b(false).c(activity.getString(R.string.pull_up_refresh_release_label));
        
        refreshGrid.a(this);   
                
        refreshGrid.b(true).b(activity.getString(R.string.loading_guild));
        refreshGrid.b(false).b(activity.getString(R.string.loading_guild));        
        
        if (NetConfig.debugMode) {
            refreshGrid.a(activity.getResources().getDrawable(R.drawable.ico_loading2), com.handmark.pulltorefresh.library.j.BOTH);
        }
        
        ((TextView)rootView.findViewById(R.id.refresh_text)).setText(R.string.loading_guild);
        
        // The object returned by refreshGrid.h() is cast to GridView, and the adapter is set on
        // that grid rather than on refreshGrid.
        gridView = (GridView) refreshGrid.h();
        
        // The list is rebuilt on every onCreateView, and the adapter below receives this same list
        // instance.
        guilds = new LinkedList();
               
        emptyView = inflater.inflate(R.layout.empty_guild_list, null);
        adapter = new GuildListAdapter(this, getActivity(), guilds);
        
        gridView.setAdapter(adapter);

		rootView.findViewById(R.id.tvaddGuild).setOnClickListener(
				new AppGuildCreateClickListener(this));
		
		return rootView;
    }
    
	@Override
	public final void onDestroy() {
		super.onDestroy();
		// The null check skips recycling when no bitmap was ever set.
		if (bitmap != null) {
			bitmap.recycle();
		}
	}
		
    View emptyView;
    LinkedList guilds;
    GuildListAdapter adapter;
    /**
     * page starts at -1 until loadContent or a sets it to 0, and b increments it. For example,
     * after a reload sets page to 0, two pull-ups request pages 1 and 2.
     */
    int page = -1;
    int pageSize = 10;

    @Override
	public final void a() {
        // Pulled down: reload from the first page.
        emptyView.setVisibility(View.GONE);
        // Resetting to 0 means the next call to b requests page 1.
        page = 0;
        TaskExecutor.execute(new LoadGuildListTask(this, page));
	}

	@Override
	public final void b() {
        // Pulled up: load the next page.
        emptyView.setVisibility(View.GONE);
        // page is incremented before the task is queued, so a b call that comes before any reload
        // goes from -1 to page 0.
        page++;
        TaskExecutor.execute(new LoadGuildListTask(this, page));
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// a guild was created for this game: reload the grid
		if (requestCode == 203 && resultCode == Activity.RESULT_OK) {
			a();
		}
	}

    @Override
    public final void loadContent() {
    	
        // The loaded flag from BaseGameFragment guards the first-page request, and
        // super.loadContent runs inside that guard.
        if (!loaded) {
            super.loadContent();        
    		// This reads rootView, so loadContent has to come after onCreateView.
    		AppHelper.startSpinning(rootView.findViewById(R.id.imgLoading));
    		
            page = 0;
            TaskExecutor.execute(new LoadGuildListTask(this, page));
    	}
    }
    
}
