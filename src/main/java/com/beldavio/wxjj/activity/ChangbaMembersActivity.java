/*
 * Shows a BringTopFragment view with a fans/follow radio pair and a back header. A badge next to
 * the left header control stays visible while NotifierProvider reports new fans. A content
 * observer on the notifier URI is registered in onCreate and removed in onDestroy. The static
 * instance field points to the latest created activity until that activity is destroyed. Clicks on
 * the header and the radio buttons all pass through onClick.
 */
package com.beldavio.wxjj.activity;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.StatisticsUtils;
import com.beldavio.wxjj.utils.award.BringTopFragment;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;

public class ChangbaMembersActivity extends BaseFragmentActivity implements OnClickListener {
	static final String TAG = ChangbaMembersActivity.class.getSimpleName();
	public static ChangbaMembersActivity instance;
	
	View contentView;
	BringTopFragment membersView;
	
	/**
	 * Reads the count again on each call. Any positive total shows the badge; zero or less hides
	 * it with GONE so it takes no space. A missing badge view throws, and the exception is
	 * printed, not passed on.
	 */
	private void updateBadge() {
		try{			
			int total = NotifierProvider.getNewFansCount();
			
			View badge = findViewById(R.id.badge_left);
			
			if (total > 0) {
				
				badge.setVisibility(View.VISIBLE);
			}
			else {	
				badge.setVisibility(View.GONE);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}			

	}
	
	public final void initHandler(){		
		finish();			
	}
	
	/**
	 * Refreshing only re-evaluates the badge.
	 */
	protected final void refreshMembers() {
		updateBadge();
	}
	
	/**
	 * The same instance must be passed to unregisterContentObserver in onDestroy.
	 */
	private ContentObserver observer = new MembersContentObserver(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	
		membersView = new BringTopFragment();
		// The fragment is attached to this activity before its view is created below.
		membersView.attach(this);
	
		// Set unconditionally, so a newer activity replaces any earlier reference.
		instance = this;

		contentView = getLayoutInflater().inflate(R.layout.activity_changba_members, null);
		ViewGroup layout = (ViewGroup) contentView.findViewById(R.id.layout_content);
		
		// createView receives the whole inflated layout, not just the container, and its result
		// goes into layout_content.
		layout.addView(membersView.createView(contentView));
		setContentView(contentView);
		
		// 监听徽章
		try{
			getContentResolver().registerContentObserver(NotifierProvider.CONTENT_URI, true, observer);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		TextView headerCenter = (TextView) findViewById(R.id.header_center);
		TextView headerLeft = (TextView) findViewById(R.id.header_left);
		TextView headerRight = (TextView) findViewById(R.id.header_right);
		// The centre title is hidden while the radio group is shown.
		headerCenter.setVisibility(View.GONE);
		
		contentView.findViewById(R.id.group).setVisibility(View.VISIBLE);
		RadioButton left = (RadioButton)contentView.findViewById(R.id.radio_butn_left);
		RadioButton right = (RadioButton)contentView.findViewById(R.id.radio_butn_right);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		
		left.setText(R.string.group_butn_fans);
		right.setText(R.string.group_butn_follow);
		
		headerLeft.setVisibility(View.VISIBLE);
		headerLeft.setBackgroundResource(R.drawable.header_return);
		headerLeft.setText("");
		headerLeft.setOnClickListener(this);
		
		headerRight.setVisibility(View.INVISIBLE);
		
		// Sets the initial badge state after setContentView, so badge_left can be found. Later
		// changes need refreshMembers.
		updateBadge();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (instance == this) {
			instance = null;
		}
		
		try{
			getContentResolver().unregisterContentObserver(observer);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		
		// Radio clicks only record an event here; only the header back control finishes the
		// activity.
		switch (view.getId()) {
			case R.id.header_left: {
				StatisticsUtils.onEvent(this, "ChangbaMembers_Click_header_back");
				finish();
			}
				// This break sits outside the braces but still ends the header_left case.
				break;
				
			case R.id.radio_butn_left:
				StatisticsUtils.onEvent(this, "ChangbaMembers_Click_MyFans");
				break;
				
			case R.id.radio_butn_right:
				StatisticsUtils.onEvent(this, "ChangbaMembers_Click_MyAttention");
				break;
		}
		
	}
	
	Handler handler6 = new Handler();
}
