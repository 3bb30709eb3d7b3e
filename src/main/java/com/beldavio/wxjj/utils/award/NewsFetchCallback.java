/*
 * Receives one fetched page of news items along with its page index.
 */
package com.beldavio.wxjj.utils.award;

import java.util.ArrayList;

interface NewsFetchCallback {
    void onDataLoaded(int i, ArrayList arraylist);
}
