/*
 * Click handler for a board item link. When the item's target is non-empty, it passes that target
 * to the activity's dialog method. A null or empty target does nothing.
 */
package com.beldavio.wxjj.activity;

import android.text.TextUtils;
import android.view.View;

import com.beldavio.wxjj.entity.BoardItem;

final class ProfileLinkClickListener implements View.OnClickListener {
    final ProfileActivity activity;
    final BoardItem link;

    ProfileLinkClickListener(final ProfileActivity profileActivity, final BoardItem item) {
        activity = profileActivity;
        link = item;
    }

    @Override
    public final void onClick(View view) {
        if(!TextUtils.isEmpty(link.target)) {
            activity.showGotoChangbaDialog(link.target);
        }
    }
}
