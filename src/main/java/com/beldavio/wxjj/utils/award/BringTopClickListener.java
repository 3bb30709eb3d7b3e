/*
 * Handles a tap on a fans-list row's follow button. Only members in follow state 0 or 1 are passed
 * to the fragment's follow with argument 1, so rows in states 2 and 3 ignore the tap.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;

import com.beldavio.wxjj.entity.BoardItem;

final class BringTopClickListener implements View.OnClickListener {

  final MembersAdapter adapter;
  final BoardItem member;

  BringTopClickListener(MembersAdapter adapter, BoardItem member) {
    this.adapter = adapter;
    this.member = member;
  }

  @Override
  public final void onClick(View paramView) {
    if (member.followState == 0 || member.followState == 1)
      adapter.board.follow(member, 1);
  }
}
