/*
 * Reuses the single-award layout but hides the centre title and shows the radio group, labelling
 * the left tab gifts and the right tab news. The AwardNewsFragment is used as a plain helper. It
 * gets this activity as its context, then bindTabs hands it the window's decor view and the
 * content frame.
 */
package com.beldavio.wxjj.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.utils.award.AwardNewsFragment;

/**
 * The gifts and news pages under two tabs in a screen of its own, with back and close buttons.
 */
public class MFMenuAwardActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mf_award);
		// The decor view is the root of the whole window, so it contains the radio group
		// configured below.
		View root = getWindow().getDecorView();
		findViewById(R.id.header_center).setVisibility(View.GONE);
		findViewById(R.id.group).setVisibility(View.VISIBLE);
		((RadioButton) findViewById(R.id.radio_butn_left)).setText(R.string.group_butn_award);
		((RadioButton) findViewById(R.id.radio_butn_right)).setText(R.string.group_butn_news);
		findViewById(R.id.header_left).setOnClickListener(new MfMenuAwardBackClickListener(this));
		findViewById(R.id.butn_close).setOnClickListener(new MfMenuAwardCloseClickListener(this));
		AwardNewsFragment award = new AwardNewsFragment();
		award.attachContext(this);
		award.bindTabs(root, (ViewGroup) findViewById(R.id.layout_content));
	}
}
