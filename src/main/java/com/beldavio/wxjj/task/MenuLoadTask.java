package com.beldavio.wxjj.task;

import android.os.AsyncTask;

import com.beldavio.wxjj.activity.BaseMenuFragment;

/**
 * Runs the one-time setup of the page just picked from the menu, after the pager has switched.
 */
public class MenuLoadTask extends AsyncTask<BaseMenuFragment, Void, BaseMenuFragment> {

    @Override
    protected BaseMenuFragment doInBackground(BaseMenuFragment... params) {
        return params.length > 0 ? params[0] : null;
    }

    @Override
    protected void onPostExecute(BaseMenuFragment fragment) {
        if (fragment != null) {
            fragment.onSelected();
        }
    }
}
