package com.beldavio.wxjj.activity;

import java.util.ArrayList;

/**
 * Receives each fetched page with its page number and its items.
 */
interface PageLoadListener {
    void onPageLoaded(int paramInt, ArrayList paramArrayList);
}
