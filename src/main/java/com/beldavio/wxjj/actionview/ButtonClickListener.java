/*
 * Handles a tap on one action button of the panel: it clears that button's stored badge notice,
 * closes the panel, runs the action through a new ActionHandler and then reports a statistics
 * event.
 */
package com.beldavio.wxjj.actionview;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.beldavio.appexpert.ActionHandler;
import com.beldavio.appexpert.FeatureFlag;
import com.beldavio.wxjj.utils.APButton;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class ButtonClickListener implements View.OnClickListener {

    final SecondaryView actionView;
    final FeatureFlag action;

    ButtonClickListener(SecondaryView actionView, FeatureFlag feature) {
        this.actionView = actionView;
        this.action = feature;
    }

    @Override
    public final void onClick(View view) {
        // The badge key comes from the tag that SecondaryView.show sets to the same flag as
        // action; the store name and key must match those read in refreshButtons, or the badge
        // would show again on the next panel.
        FeatureFlag pref = (FeatureFlag) view.getTag();
        String storeKey = "appexpert.pkgpref." + AppHelper.md5(actionView.appInfo.packageName);
        SharedPreferences.Editor editor = actionView.context.getSharedPreferences(storeKey, Context.MODE_PRIVATE).edit();
        editor.remove(AppHelper.md5(String.valueOf(pref.mask)));
        editor.commit();
        ((APButton) view).hideBadge();

        actionView.removeView();

        //launchEvent
        actionView.currentTask = new ActionHandler(actionView, action);
        actionView.currentTask.execute();

        // Statistics are sent only when a package name is known, and a failure here is printed
        // without affecting the action already started.
        try {
            if (actionView.appInfo != null && !TextUtils.isEmpty(actionView.appInfo.packageName)) {
                StatisticsUtils.onEvent(actionView.context, action.name(), actionView.appDetail, actionView.appInfo);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
