/*
 * Callback that receives a page index and that page's items once a page load finishes.
 */
package com.beldavio.wxjj.utils.award;

import java.util.ArrayList;

interface PageLoadCallback {
	void onDataLoaded(int i, ArrayList data);
}
