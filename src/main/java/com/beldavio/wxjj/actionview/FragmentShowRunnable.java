/*
 * Posted with a delay by JiajiaTabListener to call refresh on the fragment of the newly selected
 * tab. A null fragment is skipped, so a failed lookup does nothing.
 */
package com.beldavio.wxjj.actionview;

import com.beldavio.wxjj.activity.BaseMenuFragment;

final class FragmentShowRunnable implements Runnable {

    final private JiajiaTabListener owner;
    private BaseMenuFragment fragment;

    FragmentShowRunnable(JiajiaTabListener owner, BaseMenuFragment fragment) {
    	this.owner = owner;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
    	if (fragment != null) {
    		fragment.refresh();
    	}
    }

}
