/*
 * Fetches the signed-in user's profile on a background thread through ApiClient2. Back on the main
 * thread, it stores the profile's prefValue with ChangbaPrefs.saveScore and asks the live
 * MenuFragment, if there is one, to redraw its header.
 */
package com.beldavio.wxjj.task;

import android.content.Context;
import android.text.TextUtils;

import com.beldavio.wxjj.activity.MenuFragment;
import com.beldavio.wxjj.model.UserProfile;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.utils.ChangbaPrefs;
import com.beldavio.wxjj.utils.LoginUtils;

/**
 * Loads the logged-in user's profile (m=profile act=0) and keeps its score, which the side
 * menu's header shows.
 */
public class UserInfoTask extends CallbackTask<Object> {

    public UserInfoTask(Context context) {
        super(context, null);
    }

    @Override
    protected Object call(Object[] params) throws Exception {
        if (!LoginUtils.isLoggedIn()) {
            return null;
        }
        // Act "0" with the user's own uid as fid loads that user's profile; the four empty strings
        // fill the remaining parameter slots.
        return ApiClient2.getInstance(context).getUserProfile("0", LoginUtils.getUid(), "", "", "", "");
    }

    @Override
    protected void onPostExecute(Object result) {
        UserProfile profile = (UserProfile) result;
        // A null result, which is what a logged-out user gets, or an empty prefValue leaves both
        // the stored score and the header as they were.
        if (profile != null && !TextUtils.isEmpty(profile.prefValue)) {
            ChangbaPrefs.saveScore(profile.prefValue);
            if (MenuFragment.instance != null) {
                MenuFragment.instance.updateHeader();
            }
        }
    }
}
