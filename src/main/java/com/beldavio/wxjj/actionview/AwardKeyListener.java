/*
 * Makes the back key on the award window's hidden edit field act like the header's back button:
 * remove the window, then re-add subView if set.
 */
package com.beldavio.wxjj.actionview;

import android.view.KeyEvent;
import android.view.View;

final class AwardKeyListener implements View.OnKeyListener {

	private final AwardActionView owner;
	
	AwardKeyListener(AwardActionView owner) {
		this.owner = owner;
	}

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only key-down of back counts, so the matching key-up does nothing. Returning false
        // leaves the event unconsumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            this.owner.removeView();
    		if (owner.subView != null) {
    			owner.subView.addView();
    		}
        }
        return false;
    }

}
