/*
 * Binds UserProfile items to rows for the player-recommendation list. An item whose nickname is
 * "friends" becomes a padded TextView built in code, and isEnabled makes it untappable. Every
 * other item inflates the layout given to the base class, then fills in avatar, nickname, tip,
 * subtitle and description, and picks a rounded background from its position. Taps go to a
 * PlayerRecommendItemClickListener that gets this adapter and the avatar ImageView, whose tag
 * holds the user id. The items field keeps the list passed in, and the background choice reads its
 * size on each bind.
 */
package com.beldavio.wxjj.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.BaseListAdapter;
import com.beldavio.wxjj.model.UserProfile;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

final class PlayerRecommendAdapter
  extends BaseListAdapter
{
  /**
   * Owning activity, used as the header TextView's context and as the source of its colour and
   * text resources.
   */
  final PlayerRecommendActivity activity;
  Context context;
  /**
   * Read only for its size when choosing the first, middle or last row background.
   */
  private List items;
  
  public PlayerRecommendAdapter(PlayerRecommendActivity paramPlayerRecommendActivity, Context paramContext, List paramList)
  {
    super(paramContext, R.layout.item_friend_weibo, paramList);
    this.activity = paramPlayerRecommendActivity;
    this.context = paramContext;
    this.items = paramList;
  }
  
  @Override
  public final long getItemId(int paramInt)
  {
    // The row id is just its position, so ids change whenever rows move.
    return paramInt;
  }
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    UserProfile localUserProfile = (UserProfile)getItem(paramInt);
    LayoutInflater localLayoutInflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
    View localView;
    // an item whose nickname is "friends" is the section header
    if ("friends".equals(localUserProfile.nickname))
    {
      // Screen metrics turn the dp padding values below into pixels.
      DisplayMetrics localDisplayMetrics = AppHelper.getScreenMetrics(this.context.getApplicationContext());
      TextView localTextView = new TextView(this.activity);
      localView = localTextView;
      localTextView.setTextColor(this.activity.getResources().getColor(R.color.light_gray1));
      localTextView.setTextSize(14.0F);
      localTextView.setText(this.activity.getResources().getString(R.string.playerReco_info));
      // Padding is 10dp left, 5dp top, 5dp right and 0 bottom, in that argument order.
      localTextView.setPadding(AppHelper.dpToPx(localDisplayMetrics, 10.0F), AppHelper.dpToPx(localDisplayMetrics, 5.0F), AppHelper.dpToPx(localDisplayMetrics, 5.0F), 0);
    }
    else
    {
      // Inflated with a null parent, so the XML root's layout params are not applied.
      localView = localLayoutInflater.inflate(this.layoutId, null);
      ImageView localImageView = (ImageView)localView.findViewById(R.id.imgIco);
      TextView localTextView1 = (TextView)localView.findViewById(R.id.tvNickName);
      TextView localTextView2 = (TextView)localView.findViewById(R.id.tvTip);
      TextView localTextView3 = (TextView)localView.findViewById(R.id.tvSubtitle);
      TextView localTextView4 = (TextView)localView.findViewById(R.id.tvDetail);
      View localOuter = localView.findViewById(R.id.outer);
      // Position 1 is taken as the first player row. With two items, position 1 is also the last
      // row and gets the single-row shape.
      if (paramInt == 1)
      {
        if (this.items.size() == 2) {
          localOuter.setBackgroundResource(R.drawable.selector_item_one);
        } else {
          localOuter.setBackgroundResource(R.drawable.selector_item_top);
        }
      }
      else if (paramInt == this.items.size() - 1) {
        localOuter.setBackgroundResource(R.drawable.selector_item_bottom);
      } else {
        localOuter.setBackgroundResource(R.drawable.selector_item_center);
      }
      String str = localUserProfile.avatarUrl;
      ImageLoader.getInstance().displayImage(str, localImageView, ImageOptions.avatarOptions);
      // An empty nickname leaves whatever text the layout defines.
      if (!TextUtils.isEmpty(localUserProfile.nickname)) {
        localTextView1.setText(localUserProfile.nickname);
      }
      // The tip shows only when it is non-empty and not "0". A tip of "0" hides both the tip and
      // the subtitle.
      if ((!TextUtils.isEmpty(localUserProfile.tip)) && (!localUserProfile.tip.equals(String.valueOf(0))))
      {
        // Removes the tip view's background and sets black 18sp text for the shown value.
        localTextView2.setBackgroundDrawable(null);
        localTextView2.setTextColor(this.context.getResources().getColor(R.color.black));
        localTextView2.setTextSize(18.0F);
        // The subtitle appears and disappears together with the tip.
        localTextView3.setVisibility(View.VISIBLE);
        localTextView2.setText(localUserProfile.tip);
        localTextView2.setVisibility(View.VISIBLE);
      }
      else
      {
        localTextView2.setVisibility(View.GONE);
        localTextView3.setVisibility(View.GONE);
      }
      if (!TextUtils.isEmpty(localUserProfile.desc))
      {
        localTextView4.setText(localUserProfile.desc);
        localTextView4.setVisibility(View.VISIBLE);
      }
      else
      {
        localTextView4.setVisibility(View.GONE);
      }
      // The user id is tagged onto the avatar only when present. The click listener receives that
      // ImageView.
      if (!TextUtils.isEmpty(localUserProfile.userId)) {
        localImageView.setTag(localUserProfile.userId);
      }
      localView.setOnClickListener(new PlayerRecommendItemClickListener(this, localImageView));
    }
    return localView;
  }
  
  @Override
  public final boolean isEnabled(int paramInt)
  {
    // Must stay in step with the header test in getView, so the header row can't be clicked.
    return !"friends".equals(((UserProfile)getItem(paramInt)).nickname);
  }
}
