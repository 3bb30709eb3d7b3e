/*
 * Callback through which a finished game-list load hands back its result list.
 */
package com.beldavio.wxjj.fragment;

import java.util.ArrayList;

interface GameListCallback {
	public void onListLoaded(ArrayList list);
}
