/*
 * Hosts the gifts view alone: the header shows the award title, and back and close each get a
 * listener. An AwardNewsFragment is never added through a fragment manager. It is only given this
 * activity as context and asked for its web view, which is placed in layout_content.
 */
package com.beldavio.wxjj.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.utils.award.AwardNewsFragment;

/**
 * The gifts page in a screen of its own, with back and close buttons.
 */
public class MFAwardActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mf_award);
		((TextView) findViewById(R.id.header_center)).setText(R.string.group_butn_award);
		findViewById(R.id.header_left).setOnClickListener(new MfAwardBackClickListener(this));
		findViewById(R.id.butn_close).setOnClickListener(new MfAwardCloseClickListener(this));
		AwardNewsFragment award = new AwardNewsFragment();
		// The context is attached before createAwardWebView is called.
		award.attachContext(this);
		((ViewGroup) findViewById(R.id.layout_content)).addView(award.createAwardWebView());
	}
}
