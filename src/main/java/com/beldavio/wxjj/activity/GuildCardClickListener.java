/*
 * Click handler for a guild card: it logs the call under the activity's class name, then opens the
 * guild card screen for the GuildInfo given at construction.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.LoginNavigator;

final class GuildCardClickListener implements View.OnClickListener {
    final ProfileActivity activity;
    final GuildInfo guildCard;

    GuildCardClickListener(final ProfileActivity profileActivity, final GuildInfo guildInfo) {
        activity = profileActivity;
        guildCard = guildInfo;
    }

    @Override
    public final void onClick(View view) {
        AppHelper.logWithCaller(activity.activityClassName, ((Object) "showGuildCardActivity"));
        LoginNavigator.showGuildCard(activity, guildCard);
    }
}
