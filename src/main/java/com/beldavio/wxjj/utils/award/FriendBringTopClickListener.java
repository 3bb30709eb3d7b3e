/*
 * Handles a tap on a follow-list row's button. Members in follow state 0 or 1 go to the fragment's
 * follow with argument 2, while rows in state 2 or 3 ignore the tap.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;

import com.beldavio.wxjj.entity.BoardItem;

final class FriendBringTopClickListener implements View.OnClickListener {
  final FriendMembersAdapter adapter;
  final BoardItem member;

  FriendBringTopClickListener(FriendMembersAdapter adapter, BoardItem member) {
    this.adapter = adapter;
    this.member = member;
  }

  @Override
  public final void onClick(View paramView) {
    if (member.followState == 0 || member.followState == 1)
      adapter.board.follow(member, 2);
  }
}
