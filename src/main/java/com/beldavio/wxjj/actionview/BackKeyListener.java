/*
 * Key listener for an AwardFloatingView: on the down event of the back key it calls the owner's
 * ensureHandler. It returns false for every key and action, so the event always propagates
 * further.
 */
package com.beldavio.wxjj.actionview;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements View.OnKeyListener {
    
    final AwardFloatingView owner;

    BackKeyListener(AwardFloatingView paramAwardFloatingView) {
      this.owner = paramAwardFloatingView;
    }
    
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean res = false;
        // 按下返回键时通知浮层，事件不被消费
        if (event.getAction()==KeyEvent.ACTION_DOWN && keyCode==KeyEvent.KEYCODE_BACK){
            this.owner.ensureHandler();
        }
        return res;
    }
}
