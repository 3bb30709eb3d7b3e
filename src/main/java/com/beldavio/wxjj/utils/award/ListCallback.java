/*
 * Callback for one loaded follow-list page, identified by its page number.
 */
package com.beldavio.wxjj.utils.award;

import java.util.ArrayList;

interface ListCallback {
	
	void onDataLoaded(int page, ArrayList dataList);
}
