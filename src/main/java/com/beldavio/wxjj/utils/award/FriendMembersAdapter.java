/*
 * Binds each BoardItem of a followed-users list into a reused row: avatar, name, description, and
 * a follow button whose image reflects followState. Each row also gets a background shaped by its
 * place in the board's followItems. The first row shows the board's followData title as a section
 * header.
 */
package com.beldavio.wxjj.utils.award;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.BaseListAdapter;
import com.beldavio.wxjj.entity.BoardItem;
import com.beldavio.wxjj.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class FriendMembersAdapter extends BaseListAdapter {
  final BringTopFragment board;
  PackageManager packageManager;

  public FriendMembersAdapter(BringTopFragment bringTopFragment, Context context, List localList) {
    super(context, R.layout.item_member_changba, localList);
    this.board = bringTopFragment;
    packageManager = context.getPackageManager();
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {

    BoardItem boardItem = (BoardItem) getItem(position);

    ItemHolder holder;
    // Each row view is inflated once and keeps its ItemHolder in its tag, so recycled views skip
    // the view lookups.
    if (convertView == null) {
      convertView = inflater.inflate(layoutId, null);
      holder = new ItemHolder(this.board, convertView);
      convertView.setTag(holder);
    } else {
      holder = (ItemHolder) convertView.getTag();
    }

    try {
      ImageLoader.getInstance().displayImage(boardItem.avatarUrl, holder.avatar, ImageOptions.avatarOptions);
      holder.avatar.setOnClickListener(new FriendAvatarClickListener(this, boardItem));
      holder.nameText.setText(boardItem.nickname);
      holder.descText.setText(boardItem.description);
      // The header has to be hidden again at other positions because row views are recycled.
      if (position == 0) {
        holder.headerText.setText(this.board.followData.title);
        holder.headerText.setVisibility(View.VISIBLE);
      } else {
        holder.headerText.setVisibility(View.GONE);
      }

      // followState 0 or 1 shows the follow selector, 2 shows the waiting image and 3 shows the
      // butn_hufen image.
      if (boardItem.followState == 0 || boardItem.followState == 1) {
        holder.favourButton.setBackgroundResource(R.drawable.selector_ico_changba_favour);
      } else if (boardItem.followState == 2) {
        holder.favourButton.setBackgroundResource(R.drawable.butn_wait);
      } else if (boardItem.followState == 3) {
        holder.favourButton.setBackgroundResource(R.drawable.butn_hufen);
      }
      holder.favourButton.setVisibility(View.VISIBLE);
      holder.favourButton.setOnClickListener(new FriendBringTopClickListener(this, boardItem));

      // Row shape counts board.followItems, not this adapter's own list. A single item gets the
      // one-row shape. Otherwise the first row is top, the last is bottom and the rest are center,
      // so three items give top, center, bottom.
      if (this.board.followItems.size() == 1) {
        holder.itemLayout.setBackgroundResource(R.drawable.selector_item_one);
      } else if (position == 0)
        holder.itemLayout.setBackgroundResource(R.drawable.selector_item_top);
      else if (position == this.board.followItems.size() - 1) {
        holder.itemLayout.setBackgroundResource(R.drawable.selector_item_bottom);
      } else {
        holder.itemLayout.setBackgroundResource(R.drawable.selector_item_center);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return convertView;
  }
}
