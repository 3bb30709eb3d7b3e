/*
 * Callback for one loaded forum page, identified by its page number.
 */
package com.beldavio.wxjj.utils.award;

import java.util.ArrayList;

interface PageCallback {
	
	void onDataLoaded(int page, ArrayList dataList);
}
