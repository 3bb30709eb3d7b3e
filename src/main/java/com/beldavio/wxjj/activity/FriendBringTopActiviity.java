/*
 * Shows the self-bring-top dialog layout with the friend title, the configured default message and
 * the time line hidden, then shares the link read from the intent through a ShareHelper. The
 * helper is created in onCreate and also receives activity results, so onCreate must run before
 * onActivityResult.
 */
package com.beldavio.wxjj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.ChangbaLink;
import com.beldavio.wxjj.share.ShareHelper;
import com.beldavio.wxjj.utils.ConfigManager;

/**
 * Asks friends to bring the user to the top of the Changba board: shares the ChangbaLink passed
 * as "EXTRA_CHANGBALINK".
 */
public class FriendBringTopActiviity extends BaseActivity {

	ShareHelper shareHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_self_bring_top);
		// The extra is read before any view is set up. A missing extra gives null, which is passed
		// on to shareLink as it is.
		ChangbaLink changbaLink = (ChangbaLink) getIntent().getSerializableExtra("EXTRA_CHANGBALINK");
		((TextView) findViewById(R.id.title)).setText(R.string.dialog_friend_bring_top_title);
		((TextView) findViewById(R.id.message)).setText(ConfigManager.getInstance(GlobalApplication.instance).defaultMessage);
		findViewById(R.id.time).setVisibility(android.view.View.GONE);
		findViewById(R.id.butn_close).setOnClickListener(new FinishClickListener(this));

		// The share-to-friend view, the 8 and the "6" are passed as they stand. setShareContent is
		// called before shareLink.
		shareHelper = new ShareHelper(this, findViewById(R.id.shareToFriend), 8);
		shareHelper.setShareContent("6", null, null);
		shareHelper.shareLink(changbaLink);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded. shareHelper is non-null here because onCreate created it.
		shareHelper.handleActivityResult(requestCode, resultCode, data);
	}
}
