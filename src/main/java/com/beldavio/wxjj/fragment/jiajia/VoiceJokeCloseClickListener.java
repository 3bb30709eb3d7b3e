/*
 * Finishes the static JiajiaView instance when the close button is clicked; a null instance makes
 * the click do nothing.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.view.View;

import com.beldavio.wxjj.actionview.JiajiaView;

final class VoiceJokeCloseClickListener implements View.OnClickListener {
    VoiceJokeCloseClickListener(VoiceJokeFragment voicesFragment) {
        fragment = voicesFragment;
    }

    @Override
    public final void onClick(View view) {
        if (JiajiaView.instance != null) {
            JiajiaView.instance.finish();
        }
    }

    final VoiceJokeFragment fragment;
}
