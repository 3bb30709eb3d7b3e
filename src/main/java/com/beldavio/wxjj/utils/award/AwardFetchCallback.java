/*
 * Receives one fetched page of award items along with its page index.
 */
package com.beldavio.wxjj.utils.award;

import java.util.ArrayList;

interface AwardFetchCallback {
    void onDataLoaded(int i, ArrayList arraylist);
}
