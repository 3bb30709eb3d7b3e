/*
 * Starts ChangbaMembersActivity from the fragment's context on click. Any exception while building
 * or starting the intent is printed and swallowed, so a failed launch leaves the screen as it was.
 */
package com.beldavio.wxjj.utils.award;

import android.content.Intent;
import android.view.View;

import com.beldavio.wxjj.activity.ChangbaMembersActivity;

final class OpenMembersClickListener implements View.OnClickListener {
	final ChangbaBoardFragment2 fragment;
	OpenMembersClickListener(ChangbaBoardFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		try {
			Intent intent = new Intent(fragment.context, ChangbaMembersActivity.class);
			fragment.context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
