/*
 * Callback through which a finished fetch passes back its page number and member list.
 */
package com.beldavio.wxjj.activity;

import java.util.ArrayList;

interface PageLoadCallback {

	public void onPageLoaded(int page, ArrayList membersList);
}
