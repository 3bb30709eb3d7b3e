/*
 * Callback that receives the list of results for one fetched page, along with that page's number.
 */
package com.beldavio.wxjj.activity;

import java.util.ArrayList;

interface AppsResultListener {
	public abstract void onResult(int pageNum, ArrayList results);
}
