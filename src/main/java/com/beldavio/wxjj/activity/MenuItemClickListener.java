/*
 * Click handler for one menu row. Only when hint mode is off, it logs a statistics event named
 * after the row. It then makes that row the fragment's selection, copies the selection into the
 * item, and asks the list to redraw. Last, it switches the fragment's content to the item.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.chat.MenuItemData;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class MenuItemClickListener
  implements View.OnClickListener
{
  final MenuItemAdapter adapter;
  final int position;
  final MenuItemData item;
  
  MenuItemClickListener(MenuItemAdapter paramMenuItemAdapter, int paramInt, MenuItemData paramMenuItem)
  {
    this.adapter = paramMenuItemAdapter;
    this.position = paramInt;
    this.item = paramMenuItem;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    if (NetConfig.showHint)
    {
      // no statistics are sent in hint mode
      switch (this.position)
      {
      default: 
        break;
      }
    }
    else
    {
      switch (this.position)
      {
      // Positions 0 to 5 send the game, union, friend, walkthrough, gift and setting events; any
      // other position logs nothing.
      case 0: 
        StatisticsUtils.onEvent(this.adapter.fragment.activity, "MenuFragment_Click_menu_game");
        break;
      case 1: 
        StatisticsUtils.onEvent(this.adapter.fragment.activity, "MenuFragment_Click_menu_union");
        break;
      case 2: 
        StatisticsUtils.onEvent(this.adapter.fragment.activity, "MenuFragment_Click_menu_friend");
        break;
      case 3: 
        StatisticsUtils.onEvent(this.adapter.fragment.activity, "MenuFragment_Click_menu_walkthrough");
        break;
      case 4: 
        StatisticsUtils.onEvent(this.adapter.fragment.activity, "MenuFragment_Click_menu_gift");
        break;
      case 5: 
        StatisticsUtils.onEvent(this.adapter.fragment.activity, "MenuFragment_Click_menu_setting");
        break;
      default: 
        break;
      }
    }
    // Must be set before notifyDataSetChanged, because getView reads selectedPosition to mark the
    // selected row.
    this.adapter.fragment.selectedPosition = this.position;
    // The item's index thus equals the clicked position; tapping the third row gives 2.
    this.item.index = this.adapter.fragment.selectedPosition;
    this.adapter.fragment.adapter.notifyDataSetChanged();
    // switchContent runs after the redraw request and receives the item with its updated index.
    MenuFragment.switchContent(this.adapter.fragment, this.item);
  }
}
