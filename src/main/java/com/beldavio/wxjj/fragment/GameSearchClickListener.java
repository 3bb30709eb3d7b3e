/*
 * Opens the game search screen on click, reaching the host activity through the adapter's
 * fragment. It logs no statistics event and asks for no result.
 */
package com.beldavio.wxjj.fragment;

import android.content.Intent;
import android.view.View;

import com.beldavio.wxjj.activity.GameSearchActivity;

final class GameSearchClickListener implements View.OnClickListener {
    final GameMenuAdapter adapter;

    GameSearchClickListener(GameMenuAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.adapter.fragment.activity, GameSearchActivity.class);
        this.adapter.fragment.startActivity(intent);
    }
}
