/*
 * Hosts a ChangbaBoardFragment2 view built from the AppInfo in the "EXTRA_APP" intent extra, under
 * a header with a back control. If that extra is absent, the activity finishes at once. While it
 * is alive, the activity is published through the static instance field and keeps a content
 * observer on the notifier URI; both are cleared in onDestroy.
 */
package com.beldavio.wxjj.activity;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.utils.award.ChangbaBoardFragment2;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;

public class ChangbaBoardActivity extends BaseFragmentActivity {
	static final String TAG = ChangbaBoardActivity.class.getSimpleName();
	/**
	 * Set only after a valid extra arrives. It is cleared only while it still points to this
	 * activity, so a newer activity's reference survives an older one's teardown.
	 */
	public static ChangbaBoardActivity instance;
	
	ChangbaBoardFragment2 board;
	View contentView;
	
	public final void initHandler(){		
		finish();			
	}
	
	/**
	 * Does nothing when onCreate finished early, because board is then never created.
	 */
	protected final void refreshBoard() {
		if (board != null)
			board.updateNewFansBadge();
	}
	
	private ContentObserver observer = new BoardContentObserver(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	
		AppInfo app = (AppInfo)getIntent().getSerializableExtra("EXTRA_APP");
		
		if (app == null){
			// finish() does not stop onCreate from running on; the else branch is what keeps the
			// remaining set-up from using a null app.
			finish();
		}else{
			instance = this;

			board = new ChangbaBoardFragment2();
			board.init(this, app);
			
			contentView = getLayoutInflater().inflate(R.layout.activity_changba_board, null);
			ViewGroup layout = (ViewGroup) contentView.findViewById(R.id.layout_content);
			layout.addView(board.createView());
			setContentView(contentView);
			
			// 监听徽章
			try{
				getContentResolver().registerContentObserver(NotifierProvider.CONTENT_URI, true, observer);
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
			// These lookups come after setContentView because findViewById searches the content
			// view set just above.
			TextView headerCenter = (TextView) findViewById(R.id.header_center);
			TextView headerLeft = (TextView) findViewById(R.id.header_left);
			TextView headerRight = (TextView) findViewById(R.id.header_right);
			headerCenter.setVisibility(View.VISIBLE);
			headerCenter.setText(R.string.header_title_changba_board);
			
			headerLeft.setVisibility(View.VISIBLE);
			headerLeft.setBackgroundResource(R.drawable.header_return);
			// The text is cleared so only the return background shows.
			headerLeft.setText("");
			headerLeft.setOnClickListener(new ChangbaBoardBackListener(this));
			
			headerRight.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (instance == this) {
			instance = null;
		}
		
		try{
			// This runs even when an early finish skipped registration; any exception is printed.
			getContentResolver().unregisterContentObserver(observer);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	Handler handler5 = new Handler();
	
}
