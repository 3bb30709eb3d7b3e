package com.beldavio.wxjj.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Base of the pages of the homes and of the game group screen. The host activity is kept under
 * the names the pages read. A page does its one-time setup in the hook it overrides (loadContent,
 * lazyLoad, init, initViews or initialize), calling super first, which marks it done. The base
 * hooks hand on one to the next, so one call reaches whichever hook the page overrides.
 */
public class BaseGameFragment extends Fragment {

	public Activity activity;
	public Activity context;

	/** loadContent has run. */
	protected boolean loaded = false;
	/** The one-time setup has run. */
	protected boolean initialized = false;
	/** A page's own load is running. */
	protected boolean loading = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		this.context = activity;
	}

	public void loadContent() {
		lazyLoad();
		loaded = true;
	}

	public void lazyLoad() {
		init();
	}

	public void init() {
		initViews();
	}

	public void initViews() {
		initialize();
	}

	public void initialize() {
		initialized = true;
	}

	/** The host shows the page: its one-time setup runs if it has not yet. */
	public void onSelected() {
		if (!loaded) {
			loadContent();
		}
	}

	/** The host asks the page to show fresh content; pages that reload override it. */
	public void refresh() {
		loadContent();
	}
}
