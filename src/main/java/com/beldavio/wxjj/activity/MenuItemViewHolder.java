/*
 * Holds the views of one menu row, looked up once by id when the row is inflated. MenuItemAdapter
 * can then rebind a recycled row without searching its views again.
 */
package com.beldavio.wxjj.activity;

import android.view.View;
import android.widget.TextView;

import com.beldavio.appexpert.R;

final class MenuItemViewHolder
{
  final MenuItemAdapter adapter;
  public TextView badge;
  public TextView badgeCard;
  /**
   * The icon is a TextView; the adapter sets its background from the item's icon resource.
   */
  public TextView icon;
  public TextView nameView;
  public View root;
  
  MenuItemViewHolder(MenuItemAdapter paramMenuItemAdapter, View paramView)
  {
    this.adapter = paramMenuItemAdapter;
    this.icon = ((TextView)paramView.findViewById(R.id.ico));
    this.nameView = ((TextView)paramView.findViewById(R.id.name));
    this.badge = ((TextView)paramView.findViewById(R.id.badge));
    this.badgeCard = ((TextView)paramView.findViewById(R.id.badge_card));
    this.root = paramView.findViewById(R.id.root);
  }
}
