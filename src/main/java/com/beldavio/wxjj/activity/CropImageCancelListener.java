/*
 * Click handler for the crop screen's cancel action; it only finishes the crop activity and sets
 * no result of its own.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

final class CropImageCancelListener implements View.OnClickListener {

	CropImageCancelListener(CropImageActivity activity) {
		this.activity = activity;
	}

	final CropImageActivity activity;

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
