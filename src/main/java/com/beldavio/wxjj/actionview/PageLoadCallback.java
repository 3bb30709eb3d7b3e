/*
 * Gets a page number, 0 for the first page, and that page's items, which implementers accept as
 * null.
 */
package com.beldavio.wxjj.actionview;

import java.util.ArrayList;

interface PageLoadCallback {
  void onPageLoaded(int i, ArrayList arraylist);
}
