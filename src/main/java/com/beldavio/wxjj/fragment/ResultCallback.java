/*
 * Callback that receives an integer together with a raw list as a single result.
 */
package com.beldavio.wxjj.fragment;

import java.util.ArrayList;

interface ResultCallback {
	void onResult(int paramInt, ArrayList paramArrayList);
}
