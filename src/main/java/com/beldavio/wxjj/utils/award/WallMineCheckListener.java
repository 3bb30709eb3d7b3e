/*
 * Switches tabs when the radio selection changes, bringing the wall or mine layout to the front of
 * the shared lists layout and logging a statistics event. Any checked id other than the wall
 * button is treated as the mine tab.
 */
package com.beldavio.wxjj.utils.award;

import android.widget.RadioGroup;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class WallMineCheckListener implements RadioGroup.OnCheckedChangeListener {

	final ForumFragment2 forum;

	WallMineCheckListener(ForumFragment2 forum2) {
		this.forum = forum2;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.qa_butn_wall) {
			StatisticsUtils.onEvent(forum.context, 
					"GameGroup_ForumFragment_Click_butnwall");
			forum.wallLayout.bringToFront();
			forum.listsLayout.postInvalidate();
		} else {
			StatisticsUtils.onEvent(forum.context, 
					"GameGroup_ForumFragment_Click_butnMine");
			forum.mineLayout.bringToFront();
			forum.listsLayout.postInvalidate();
		}
	}
}
