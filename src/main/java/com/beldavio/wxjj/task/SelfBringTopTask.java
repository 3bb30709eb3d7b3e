package com.beldavio.wxjj.task;

import android.content.Context;

/**
 * Brings the signed-in user back to the top of the Changba board (m=changba_morror_top, first=0).
 */
public class SelfBringTopTask extends BegFansTask {

	public SelfBringTopTask(Context context) {
		super(context, 0);
	}
}
