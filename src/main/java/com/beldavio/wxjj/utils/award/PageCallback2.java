/*
 * Receives the page number and items of a finished fetch from FetchTask.
 */
package com.beldavio.wxjj.utils.award;

import java.util.ArrayList;

interface PageCallback2 {
	void onPageLoaded(int page, ArrayList list);
}
