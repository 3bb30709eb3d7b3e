/*
 * Dialog-style screen that offers to share the link read from the intent while a countdown thread
 * runs. onCreate fills the title and the message from resources and ConfigManager, sets up a
 * ShareHelper bound to the share view, and then starts the thread. onActivityResult forwards
 * results to that helper. onDestroy interrupts the thread, clears running and sets handler to
 * null. Pressing back or touching outside the window finishes the screen.
 */
package com.beldavio.wxjj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.ChangbaLink;
import com.beldavio.wxjj.share.ShareHelper;
import com.beldavio.wxjj.utils.ConfigManager;

public class SelfBringTopActiviity extends BaseActivity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (shareHelper != null) {
			shareHelper.handleActivityResult(requestCode, resultCode, data);
		}

	}

	ChangbaLink			changbaLink;
	String				lastBringTime;
	TextView			titleView;
	TextView			messageView;
	View				closeButton;
	TextView			timeView;
	View				shareView;
	public Handler		handler		= new Handler();

	public boolean		running		= true;
	/**
	 * The thread is created with the activity. A Thread can be started only once, and onCreate is
	 * where this one starts.
	 */
	public Thread		timerThread	= new SelfBringTopCountdownThread(this);

	public ShareHelper	shareHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_self_bring_top);
		changbaLink = (ChangbaLink) getIntent().getSerializableExtra("EXTRA_CHANGBALINK");
		lastBringTime = getIntent().getStringExtra("EXTRA_LASTBRINGTIME");
		titleView = (TextView) findViewById(R.id.title);
		messageView = (TextView) findViewById(R.id.message);
		closeButton = findViewById(R.id.butn_close);
		timeView = (TextView) findViewById(R.id.time);
		shareView = findViewById(R.id.shareToFriend);

		titleView.setText(R.string.dialog_bring_top_title);
		messageView.setText(ConfigManager.getInstance(GlobalApplication.instance).defaultMessage);

		closeButton.setOnClickListener(new SelfBringTopCloseListener(this));

		// The helper needs the share view, so it is built after the views are looked up. Its
		// content is set before the link is passed to it.
		shareHelper = new ShareHelper(SelfBringTopActiviity.this, shareView, 4);
		shareHelper.setShareContent("6", null, null);
		shareHelper.shareLink(changbaLink);
		timerThread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The interrupt wakes the thread if it is blocked in sleep or wait. The running flag and
		// the handler are cleared after it.
		timerThread.interrupt();
		running = false;
		handler = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// Returning true consumes the key, so the base class never sees this back press.
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	// 点击窗外，退出
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			final int slop = ViewConfiguration.get(this).getScaledWindowTouchSlop();
			final View decorView = getWindow().getDecorView();
			// Coordinates are relative to the window, so a touch outside gives negative or
			// oversized values. With a width of 600 and a slop of 16, x = -20 or x = 620 finishes
			// the screen. x = -10 or x = 610 counts as inside and goes to the base handler.
			if (x < -slop || y < -slop || x > (decorView.getWidth() + slop) || y > (decorView.getHeight() + slop)) {
				finish();
				return true;
			}
		}

		return super.onTouchEvent(event);
	}
}
