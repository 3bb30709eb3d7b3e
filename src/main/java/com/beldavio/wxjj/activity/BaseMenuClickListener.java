/*
 * Click handler for a menu entry. When a user is logged in, it opens the detail screen for the
 * captured app's id. Otherwise it sends the user to login, using the fragment's activity as the
 * context.
 */
package com.beldavio.wxjj.activity;

import android.content.Context;
import android.view.View;

import com.beldavio.wxjj.model.AppEntry;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;

final class BaseMenuClickListener implements View.OnClickListener {

    final BaseMenuFragment fragment;
    final AppEntry app;

    BaseMenuClickListener(BaseMenuFragment paramActivity, AppEntry paramParams)
    {
        fragment = paramActivity;
        app = paramParams;
    }

    @Override
    public final void onClick(View paramView)
    {
        if (LoginUtils.isLoggedIn()) {
            LoginNavigator.openDetail(app.id);
        } else {
            LoginNavigator.openLogin((Context) fragment.activity);
        }
    }
}
