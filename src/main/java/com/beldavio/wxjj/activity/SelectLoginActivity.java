/*
 * Login chooser screen offering email sign-up, email login and several third-party logins, each
 * button wired to its own listener built with this activity. The static current field holds the
 * live instance between onCreate and finish or onDestroy. Activity results are passed on to
 * loginCallback when one has been set. Pressing back first sends a cancel message to the
 * application's main handler and then closes the screen.
 */
package com.beldavio.wxjj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.share.ThirdPartyLogin;

public class SelectLoginActivity extends BaseActivity {

	/**
	 * Set in onCreate and cleared in both finish and onDestroy, so it is null after whichever of
	 * those runs first.
	 */
	public static Activity current	= null;
	String tag = "com.beldavio.wxjj.activity." + "RegLoginActivity";

	public boolean showMain = false;

	@Override
	public void finish() {
		super.finish();
		current = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are passed on only when a callback has been set. Otherwise only the base
		// handling runs.
		if (loginCallback != null) {
			Log.v(tag, "loginCallBack");
			loginCallback.onActivityResult(requestCode, resultCode, data);
		}
	}

	public ThirdPartyLogin	loginCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
		setContentView(R.layout.activity_selectlogin);

		// When this is true, the left header button is hidden and gets no listener, leaving no
		// back target.
		showMain = getIntent().getBooleanExtra("EXTRA_LOGIN_SHOWMAIN", false);
		TextView centerText = (TextView) this.findViewById(R.id.header_center);
		TextView leftText = (TextView) this.findViewById(R.id.header_left);
		TextView rightText = (TextView) this.findViewById(R.id.header_right);

		centerText.setVisibility(View.VISIBLE);
		centerText.setText(R.string.app_name);
		if (!showMain) {
			leftText.setOnClickListener(new SelectLoginBackListener(this));
		} else {
			leftText.setVisibility(View.INVISIBLE);
		}
		rightText.setVisibility(View.INVISIBLE);

		findViewById(R.id.btnNewUser).setOnClickListener(new SelectLoginMailListener(this));
		findViewById(R.id.btnWeibo).setOnClickListener(new SelectLoginWeiboListener(this));
		findViewById(R.id.btnChangBa).setOnClickListener(new SelectLoginOtherListener(this));
		findViewById(R.id.btnQQ).setOnClickListener(new SelectLoginQqListener(this));
		findViewById(R.id.btnMailLogin).setOnClickListener(new SelectLoginUserListener(this));
		// Both debug flags must be set for the three third-party buttons to be hidden. The
		// showHint flag on its own hides only btnChangBa.
		if (NetConfig.debugMode && NetConfig.skipLogin) {
			findViewById(R.id.btnQQ).setVisibility(View.GONE);
			findViewById(R.id.btnChangBa).setVisibility(View.GONE);
			findViewById(R.id.btnWeibo).setVisibility(View.GONE);
		}

		if (NetConfig.showHint)
			findViewById(R.id.btnChangBa).setVisibility(View.GONE);
	}

	Handler handler = new SelectLoginHandler(this);
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		current = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			// The cancel message is sent before finish, and the key event still goes on to the
			// base class afterwards.
			notifyLoginCancelled();
			finish();
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Does nothing when no main handler is set. Otherwise it sends an empty message with the fixed
	 * what value -2.
	 */
	static void notifyLoginCancelled() {
		if (GlobalApplication.mainHandler != null) {
			GlobalApplication.mainHandler.sendEmptyMessage(-2);
		}
	}

}
