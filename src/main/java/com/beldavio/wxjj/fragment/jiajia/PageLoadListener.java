/*
 * Callback that receives one fetched page of jokes together with its page number.
 */
package com.beldavio.wxjj.fragment.jiajia;

import java.util.ArrayList;

interface PageLoadListener {
    public void onPageLoaded(int page, ArrayList list);
}
