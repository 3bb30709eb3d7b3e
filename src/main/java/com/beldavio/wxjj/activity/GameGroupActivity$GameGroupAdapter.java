/*
 * Supplies the game group's ViewPager with one page for each entry of the activity's titles list,
 * whose items are string resource ids. getItem maps each id to a new fragment built for the
 * activity's app. getPageTitle joins the resolved title text and a badge count with a comma. The
 * page count follows the size of the titles list at each call.
 */
package com.beldavio.wxjj.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.fragment.AppGuildFragment;
import com.beldavio.wxjj.fragment.AwardFragment;
import com.beldavio.wxjj.fragment.ChangbaBoardFragment;
import com.beldavio.wxjj.fragment.ChatFragment;
import com.beldavio.wxjj.fragment.ForumFragment;
import com.beldavio.wxjj.fragment.RankFragment;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;

public class GameGroupActivity$GameGroupAdapter extends FragmentPagerAdapter {
		final GameGroupActivity activity;

		public GameGroupActivity$GameGroupAdapter(GameGroupActivity activity, FragmentManager fm) {
			super(fm);

			this.activity = activity;
		}

		@Override
		public int getCount() {
			return activity.titles.size();
		}

		@Override
		public Fragment getItem(int position) {
			// getCount equals the list size, so for any in-range position pos equals position, and
			// the modulo keeps a larger index inside the list.
			int pos = position % activity.titles.size();

			BaseGameFragment fragment = null;
			int title = (Integer) activity.titles.get(pos);
			switch (title) {
			case R.string.game_group_title_msg:
				// Only a message tab at position 0 gets true; the same tab anywhere else gets
				// false.
				if (position == 0) {
					fragment = ChatFragment.newInstance(activity.app, true);
				} else {
					fragment = ChatFragment.newInstance(activity.app, false);
				}
				break;
			case R.string.game_group_title_guild:
				fragment = AppGuildFragment.newInstance(activity.app);
				break;
			case R.string.game_group_title_forum:
				fragment = new ForumFragment(activity.app);
				break;
			case R.string.game_group_title_rank:
				// Loads its first page once its view exists, as in RankActivity.
				RankFragment rank = new RankFragment(activity.app);
				rank.autoRefresh = true;
				fragment = rank;
				break;
			case R.string.game_group_title_fans:
				fragment = new ChangbaBoardFragment(activity.app);
				break;
			case R.string.game_group_title_award:
				fragment = new AwardFragment(activity.app);
				break;
			// A title id not listed here leaves fragment null, and null is returned as the page.
			default:
				break;
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			int pos = position % activity.titles.size();
			final int titleId = (Integer) activity.titles.get(pos);
			// Only the message and fans tabs carry a count, so every other tab ends in ",0"; a
			// message tab with 3 unread ends in ",3".
			int number = 0;
			if (titleId == R.string.game_group_title_msg) {
				number = NotifierProvider.getUnreadCount(activity, activity.app);
			} else if (titleId == R.string.game_group_title_fans) {
				number = NotifierProvider.getNewFansCount();
			}
			return activity.getString(titleId) + "," + number;
		}
	}
