/*
 * Shows the daily sign-in result in a floating window. attach gives it the panel and the game,
 * init inflates the layout and keeps the result and loading views, and loadData starts
 * DailySignTask, which reports back through showResult. The calls must run in that order, because
 * loadData and showResult use views that only init sets.
 */
package com.beldavio.wxjj.actionview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.AppHelper;

import org.json.JSONObject;

/**
 * Floating window of the panel's daily sign-in: asks the server (m=dailysign) and shows its
 * answer. Back returns to the panel.
 */
public final class DailySignActionView extends ActionView {
	public static DailySignActionView instance = null;

	final Context context;
	SecondaryView listener;
	AppInfo app;
	TextView resultText;
	View loadingView;

	public DailySignActionView(Context context) {
		super(context);
		this.context = context;
	}

	public final void attach(SecondaryView view, AppInfo app) {
		listener = view;
		this.app = app;
	}

	/** Builds the window; runs before open() and loadData(). */
	public final void init() {
		View root = inflateView(R.layout.dailysign_action);
		((TextView) root.findViewById(R.id.header_center)).setText(R.string.dailysign);
		TextView back = (TextView) root.findViewById(R.id.header_left);
		back.setBackgroundResource(R.drawable.header_return);
		back.setText("");
		back.setOnClickListener(new DailySignBackClickListener(this));
		resultText = (TextView) root.findViewById(R.id.content);
		loadingView = root.findViewById(R.id.imgLoading);
	}

	public final void loadData() {
		loadingView.setVisibility(View.VISIBLE);
		AppHelper.startSpinning(loadingView);
		TaskExecutor.execute(new DailySignTask(this));
	}

	/** The server's data object, or null on a failure. */
	final void showResult(JSONObject data) {
		// The spinner started in loadData is stopped and hidden for both a result and a failure.
		AppHelper.stopAnimation(loadingView);
		loadingView.setVisibility(View.GONE);
		if (data == null) {
			resultText.setText(R.string.loadingFail);
		} else {
			// A data object without msg shows the dailysign_done text instead.
			resultText.setText(data.optString("msg", context.getString(R.string.dailysign_done)));
		}
	}

	/**
	 * Dismisses this window and re-adds the panel given to attach, if there is one.
	 */
	final void goBack() {
		dismiss();
		if (listener != null) {
			listener.addView();
		}
	}

	@Override
	public final void addView() {
		super.addView();
		// Non-null only while this window is added.
		instance = this;
	}

	@Override
	public final void removeView() {
		super.removeView();
		instance = null;
	}
}
