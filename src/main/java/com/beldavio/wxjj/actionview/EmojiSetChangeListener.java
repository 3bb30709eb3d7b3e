/*
 * Keeps visible only the emoji page of the checked set button; each button's tag holds the page
 * view it stands for.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

/**
 * Shows the page view of the checked emoji set (carried in its button's tag) and hides the others.
 */
final class EmojiSetChangeListener implements RadioGroup.OnCheckedChangeListener {
    final ChatActionView owner;
    final ViewGroup facesLayout;
    final RadioGroup setGroup;

    EmojiSetChangeListener(ChatActionView owner, ViewGroup facesLayout, RadioGroup setGroup) {
        this.owner = owner;
        this.facesLayout = facesLayout;
        this.setGroup = setGroup;
        // Applied once at construction so the pages match the current check before any change
        // happens.
        onCheckedChanged(setGroup, setGroup.getCheckedRadioButtonId());
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        View checked = group.findViewById(checkedId);
        Object shown = checked == null ? null : checked.getTag();
        for (int i = 0; i < facesLayout.getChildCount(); i++) {
            View page = facesLayout.getChildAt(i);
            // Pages are matched by identity against the tag; with no checked button or no tag,
            // every page stays visible.
            page.setVisibility(shown == null || page == shown ? View.VISIBLE : View.GONE);
        }
    }
}
