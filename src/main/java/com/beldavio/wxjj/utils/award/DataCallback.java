/*
 * Callback that takes one loaded page, given by its page number, together with that page's items.
 */
package com.beldavio.wxjj.utils.award;

import java.util.ArrayList;

interface DataCallback {
	
	void onDataLoaded(int page, ArrayList dataList);
}
