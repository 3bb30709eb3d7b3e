/*
 * Hosts one rank fragment for the app whose package name arrives in the EXTRA_APP intent extra,
 * and closes at once when that extra is missing or empty.
 */
package com.beldavio.wxjj.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.fragment.RankFragment;
import com.beldavio.wxjj.model.AppInfo;

public class RankActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_rank);

		String packageName = this.getIntent().getStringExtra("EXTRA_APP");
		if (TextUtils.isEmpty(packageName)) {
			finish();
		} else {
			AppInfo app = new AppInfo();
			app.packageName = packageName;

			TextView centerText = (TextView) this.findViewById(R.id.header_center);
			TextView leftText = (TextView) this.findViewById(R.id.header_left);
			TextView rightText = (TextView) this.findViewById(R.id.header_right);

			centerText.setVisibility(View.VISIBLE);
			centerText.setText(R.string.game_group_title_rank);
			leftText.setVisibility(View.VISIBLE);
			leftText.setBackgroundResource(R.drawable.header_return);
			leftText.setText("");
			leftText.setOnClickListener(new RankBackListener(this));
			rightText.setVisibility(View.INVISIBLE);
			// On recreation the fragment manager restores the existing fragment, so a new one is
			// added only on first creation. Adding it again would put a second copy into
			// menu_frame.
			if (savedInstanceState == null) {
				RankFragment newContent = new RankFragment(app);
				// The flag is set before the commit, so it is already in place when the fragment
				// starts.
				newContent.autoRefresh = true;

				getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, newContent).commit();
			}
		}
	}

}
