/*
 * Receives the outcome of a follow request started by BringTopFragment.follow, keeping the item
 * and action the request was made for.
 */
package com.beldavio.wxjj.utils.award;

import android.os.Handler;
import android.os.Message;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.entity.BoardItem;
import com.beldavio.wxjj.utils.ChangbaPrefs;

final class FollowResultHandler extends Handler {
	final int action;
	final BoardItem item;
	final BringTopFragment owner;

	FollowResultHandler(BringTopFragment owner, int action,
			BoardItem boardItem) {
		super();
		this.owner = owner;
		this.action = action;
		this.item = boardItem;
	}

	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		switch (msg.what) {
		// Failure: shows a toast and undoes the pending state that follow set, with action 1 going
		// back to 1 and any other action to 0, then redraws the fans list.
		case -1:
			this.owner.showMessage(R.string.follow_failed);
			if (this.action == 1)
				this.item.followState = 1;
			else
				this.item.followState = 0;
			this.owner.fansAdapter.notifyDataSetChanged();

			break;
		// Success: stores the item's userId against fansData.id for action 1 or followData.id
		// otherwise; followState keeps the value follow gave it.
		case 1:
			this.owner.showMessage(R.string.follow_succeed);
			if (this.action == 1)
				ChangbaPrefs.put(this.item.userId, this.owner.fansData.id);
			else
				ChangbaPrefs.put(this.item.userId, this.owner.followData.id);

			break;

		}
	}
}
