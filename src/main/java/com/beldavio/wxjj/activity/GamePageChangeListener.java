/*
 * Pager listener for GameGroupActivity that acts only when a page is selected. It releases the
 * AudioManager, logs a statistics event named for the tab, and tells the selected fragment it was
 * selected. The scroll callbacks do nothing.
 */
package com.beldavio.wxjj.activity;

import android.support.v4.view.ViewPager;

import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.StatisticsUtils;
import com.beldavio.wxjj.utils.audio.AudioManager;

final class GamePageChangeListener implements ViewPager.OnPageChangeListener {

    final GameGroupActivity activity;

    GamePageChangeListener(GameGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        // The release runs on every selection, including positions that log no event.
        AudioManager.release();
        // Positions 0 to 4 map to the chat, guild, forum, rank and award events; any other
        // position logs nothing.
        switch (position) {
            case 0:
                StatisticsUtils.onEvent(activity,
                        "GameGroup_Click_menu_chat");
                break;
            case 1:
                StatisticsUtils.onEvent(activity,
                        "GameGroup_Click_menu_appGuild");
                break;
            case 2:
                StatisticsUtils.onEvent(activity,
                        "GameGroup_Click_menu_forum");
                break;
            case 3:
                StatisticsUtils.onEvent(activity,
                        "GameGroup_Click_menu_Rank");
                break;
            case 4:
                StatisticsUtils.onEvent(activity,
                        "GameGroup_Click_menu_Award");
                break;
            default:
                break;
        }

        // The fragment is found from the pager at the new position and cast to BaseGameFragment.
        // If none is found, onSelected is skipped.
        BaseGameFragment fragment = (BaseGameFragment) AppHelper
                .findPagerFragment(activity, activity.pager, position);
        if (fragment != null) {
            fragment.onSelected();
        }
    }
}
