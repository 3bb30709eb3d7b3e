/*
 * List adapter for the menu fragment's rows; each row shows the item's icon and title, a badge
 * count and a selected state. getView reuses a recycled row through the MenuItemViewHolder stored
 * in its tag. It picks the badge count from NotifierProvider by row position, with a different
 * scheme depending on NetConfig.showHint. It also marks the row whose position equals the
 * fragment's selectedPosition. Every bind attaches a fresh MenuItemClickListener, which updates
 * selectedPosition and asks this adapter to redraw.
 */
package com.beldavio.wxjj.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.chat.BaseListAdapter;
import com.beldavio.wxjj.chat.MenuItemData;
import com.beldavio.wxjj.utils.TimeUtil;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;

import java.util.List;

public final class MenuItemAdapter
  extends BaseListAdapter
{
  final MenuFragment fragment;
  
  public MenuItemAdapter(MenuFragment paramMenuFragment, Context paramContext, List paramList)
  {
    super(paramContext, R.layout.menu_item, paramList);
    this.fragment = paramMenuFragment;
  }
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    MenuItemData localMenuItem = (MenuItemData)getItem(paramInt);
    MenuItemViewHolder localMenuItemViewHolder;
    // A new row is inflated and its holder stored as the tag. A recycled row must therefore carry
    // a MenuItemViewHolder tag, and this branch is the only place that sets one.
    if (paramView == null)
    {
      paramView = inflater.inflate(layoutId, null);
      localMenuItemViewHolder = new MenuItemViewHolder(this, paramView);
      paramView.setTag(localMenuItemViewHolder);
    }
    else
    {
      localMenuItemViewHolder = (MenuItemViewHolder)paramView.getTag();
    }
    localMenuItemViewHolder.icon.setBackgroundResource(localMenuItem.iconRes);
    localMenuItemViewHolder.nameView.setText(localMenuItem.title);
    int j;
    // In hint mode badgeCard is hidden first on every bind, so a recycled row never keeps it. Only
    // position 3 can make it visible again.
    if (NetConfig.showHint)
    {
      localMenuItemViewHolder.badgeCard.setVisibility(View.GONE);
      // badge types per menu position: 0 -> 1, 1 -> 5, 2 -> 2, 3 -> 3, 4 -> 4
      if (paramInt == 0) {
        j = NotifierProvider.getBadgeCount(1);
      } else if (paramInt == 1) {
        j = NotifierProvider.getBadgeCount(5);
      } else if (paramInt == 2) {
        j = NotifierProvider.getBadgeCount(2);
      } else if (paramInt == 3) {
        j = NotifierProvider.getBadgeCount(3);
        // Row 3 also shows the card badge when NetConfig.fromPhone is set or
        // TimeUtil.shouldShowCardBadge returns true.
        if ((NetConfig.fromPhone) || (TimeUtil.shouldShowCardBadge())) {
          localMenuItemViewHolder.badgeCard.setVisibility(View.VISIBLE);
        }
      } else if (paramInt == 4) {
        j = NotifierProvider.getBadgeCount(4);
      } else {
        j = 0;
      }
    }
    else if (paramInt == 0) {
      // Outside hint mode, positions 0 to 3 use per-section counts that need the activity. Any
      // other position gets no badge.
      j = NotifierProvider.getGameBadgeCount(fragment.activity);
    } else if (paramInt == 1) {
      j = NotifierProvider.getGuildBadgeCount(fragment.activity);
    } else if (paramInt == 2) {
      j = NotifierProvider.getFriendsBadgeCount(fragment.activity);
    } else if (paramInt == 3) {
      j = NotifierProvider.getWalkBadgeCount(fragment.activity);
    } else {
      j = 0;
    }
    // A zero or negative count hides the badge and clears its text; a count of 7, for example,
    // shows "7".
    if (j <= 0)
    {
      localMenuItemViewHolder.badge.setText("");
      localMenuItemViewHolder.badge.setVisibility(View.GONE);
    }
    else
    {
      localMenuItemViewHolder.badge.setText(String.valueOf(j));
      localMenuItemViewHolder.badge.setVisibility(View.VISIBLE);
    }
    // The selected look is driven by the fragment's selectedPosition, which MenuItemClickListener
    // sets.
    if (fragment.selectedPosition == paramInt) {
      localMenuItemViewHolder.root.setSelected(true);
    } else {
      localMenuItemViewHolder.root.setSelected(false);
    }
    // The listener captures this row's position and item, so it is replaced on every bind of a
    // recycled row.
    localMenuItemViewHolder.root.setOnClickListener(new MenuItemClickListener(this, paramInt, localMenuItem));
    return paramView;
  }
}
