/*
 * Receives a loaded item list along with the type of load it came from.
 */
package com.beldavio.wxjj.utils.award;

import java.util.ArrayList;

interface ResultCallback {
	void onResult(int type, ArrayList items);
}
