/*
 * Handles a tap on a member's avatar in the fans list. A logged-in user is taken to that member's
 * profile and anyone else to the login screen, and each path first records its own statistics
 * event.
 */
package com.beldavio.wxjj.utils.award;

import android.text.TextUtils;
import android.view.View;

import com.beldavio.wxjj.entity.BoardItem;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class AvatarClickListener implements View.OnClickListener {
  final MembersAdapter adapter;
  final BoardItem member;

  AvatarClickListener(MembersAdapter adapter, BoardItem member) {
    this.adapter = adapter;
    this.member = member;
  }

  @Override
  public final void onClick(View paramView) {
    if (LoginUtils.isLoggedIn()) {
      // When the user is logged in but the member has no userId, the tap does nothing.
      if (!TextUtils.isEmpty(member.userId)) {
        StatisticsUtils.onEvent(adapter.board.context, "ChangbaMembers_Click_Avatar_logined_showProfile");
        LoginNavigator.openProfile(adapter.board.context, member.userId, "changbaProfile");
      }
    } else {
      StatisticsUtils.onEvent(adapter.board.context, "ChangbaMembers_Click_Avatar_nologin_showSelectLogin");
      LoginNavigator.openLogin(adapter.board.context);
    }
  }
}
