/*
 * Forwards a refresh click to the fragment's static clearContent, which receives the fragment this
 * listener was created with.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.view.View;

final class ColorfulRefreshClickListener implements View.OnClickListener {
    final ColorfulFragment fragment;

    ColorfulRefreshClickListener(ColorfulFragment colorsFragment) {
        this.fragment = colorsFragment;
    }

    @Override
    public final void onClick(View view) {
        ColorfulFragment.clearContent(fragment);
    }
}
