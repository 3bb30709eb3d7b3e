/*
 * Shows a tip dialog in one of two modes chosen by the EXTRA_SCORE flag. In score mode, title and
 * content come from intent extras with ConfigManager defaults, a ShareHelper is set up on the
 * share view, and a close button is shown. Otherwise the title is a fixed string, the content is
 * the newcomer tip and an OK button is shown. If that tip is empty, the screen finishes at once.
 * When the screen closes, any web action view waiting in the static fields is shown and cleared.
 */
package com.beldavio.wxjj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.beldavio.appexpert.MFWebActionView;
import com.beldavio.appexpert.R;
import com.beldavio.appexpert.WebActionView;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.share.ShareHelper;
import com.beldavio.wxjj.utils.ConfigManager;

public class TipsActivity extends BaseActivity {
	private String title;
	private String content;
	private String targetUrl;
	private Context context;
	/**
	 * Read once from the intent. True means share mode with the close button, and false means
	 * newcomer mode with the OK button.
	 */
	private Boolean scoreMode;
	private Boolean hasTitle;
	private View shareView;
	public ShareHelper shareHelper;
	/**
	 * These are static and set outside this class. Whichever one is set when the screen closes is
	 * shown once and then cleared.
	 */
	public static WebActionView		webActionView;
	public static MFWebActionView   mfWebActionView;
	private int shareType = 0;


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(shareHelper != null){
			shareHelper.handleActivityResult(requestCode, resultCode, data);
		}
		
	}

	@Override
	public void onBackPressed() {
		// The web action views are shown and the screen finishes before the default back handling
		// runs.
		initHandler();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tips);
		scoreMode = getIntent().getBooleanExtra("EXTRA_SCORE", false);
		context = getApplicationContext();
		shareType = getIntent().getIntExtra("EXTRA_ISSOMETYPE_SHARE", 0);
		// Both values are reset on every create. hasTitle becomes true only when a title extra is
		// given, and targetUrl stays null unless a non-empty URL extra is given.
		hasTitle = false;
		targetUrl = null;
		if (scoreMode) {
			String tmpTitle = getIntent().getStringExtra("EXTRA_TITLE");
			String tmpContent = getIntent().getStringExtra("EXTRA_CONTENT");
			String tmpTargetUrl = getIntent().getStringExtra("EXTRA_TARGETURL");

			if (TextUtils.isEmpty(tmpTitle)) {
				title = ConfigManager.getInstance(context).defaultTitle;
			} else {
				hasTitle = true;
				title = tmpTitle;
			}

			if (TextUtils.isEmpty(tmpContent)) {
				content = ConfigManager.getInstance(context).defaultContent;
			} else {
				content = tmpContent;
			}

			if (!TextUtils.isEmpty(tmpTargetUrl)) {
				targetUrl = tmpTargetUrl;
			}

			if (NetConfig.debugMode) {
				findViewById(R.id.tvClose).setBackgroundResource(R.drawable.selector_butn_close_red);
			}

			findViewById(R.id.shareToFriend).setVisibility(View.VISIBLE);
			shareView = findViewById(R.id.shareToFriend);
			shareHelper = new ShareHelper(TipsActivity.this, shareView,shareType);
			shareHelper.setShareContent("1", null, null);
			// With a caller-supplied title, the share uses targetUrl, content and title directly.
			// Otherwise the share text comes from the "appShare" config, and the defaults only
			// fill the screen.
			if(hasTitle){
				shareHelper.setShareInfo(targetUrl, content, title, null);
			}else{
				shareHelper.loadShareConfig("appShare");
			}

		} else {
			title = context.getResources().getString(R.string.new_comer);
			if (!TextUtils.isEmpty(ConfigManager.getInstance(context).newComerTip)) {
				content = ConfigManager.getInstance(context).newComerTip;
			} else {
				// With no newcomer tip there is nothing to show, so the screen finishes and
				// returns before any text or button is set up.
				finish();
				return;
			}
			findViewById(R.id.tipOk).setVisibility(View.VISIBLE);
		}

		TextView tipTitle = (TextView) findViewById(R.id.tipTitle);
		TextView tipContent = (TextView) findViewById(R.id.tipContent);
		tipContent.setMovementMethod(ScrollingMovementMethod.getInstance());

		if (!TextUtils.isEmpty(title)) {
			tipTitle.setText(title);
		}
		if (!TextUtils.isEmpty(content)) {
			tipContent.setText(content);
		}
		if (scoreMode)

		{
			TextView tvClose = (TextView) findViewById(R.id.tvClose);
			tvClose.setVisibility(View.VISIBLE);
			tvClose.setOnClickListener(new TipsCloseListener(this));
		} else {
			TextView tipOk = (TextView) findViewById(R.id.tipOk);
			tipOk.setVisibility(View.VISIBLE);
			tipOk.setOnClickListener(new TipsActionListener(this));
		}

	}

	/**
	 * Runs from both back and onDestroy. Nulling webActionView (or mfWebActionView) after show
	 * keeps it from being shown twice.
	 */
	final void initHandler() {
		// finish only requests closing, so the show calls below still run within this same call.
		TipsActivity.this.finish();
		if(webActionView != null){
			webActionView.show();
			webActionView = null;
		}
		if(mfWebActionView != null){
			mfWebActionView.show();
			mfWebActionView = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		initHandler();
	}

}
