/*
 * Click handler for a bottom-menu item that dispatches on the item's icon resource. Font only logs
 * an event. Emoji logs an event and calls setupEmojiTask. Picture and screenshot first scroll the
 * list to the bottom and then act only if checkCanSend allows. An icon not listed does nothing.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.RichItem;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class RichMenuClickListener implements View.OnClickListener {

    final RichItem item;
    final RichMenuAdapter adapter;

    RichMenuClickListener(RichMenuAdapter adapter, RichItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The drawable id serves as the action key, so changing an item's icon changes which
        // branch runs.
        switch (item.iconRes) {
        case R.drawable.butn_font: // 字体
            StatisticsUtils.onEvent(adapter.owner.context, "Chat_View_Click_Rich_Font");
            break;
        case R.drawable.chat_rich_emotion: // 表情
            StatisticsUtils.onEvent(adapter.owner.context, "Chat_View_Click_Rich_Emoji");
            adapter.owner.setupEmojiTask();
            break;
        case R.drawable.chat_rich_photo: // 图片
            StatisticsUtils.onEvent(adapter.owner.context, "Chat_View_Click_Rich_Picture");
            adapter.owner.scrollListToBottom();
            // Picture picking and screen capture need login and a joined room.
            if (adapter.owner.checkCanSend()) {
                adapter.owner.pickImage();
            }
            break;
        case R.drawable.chat_rich_screen: // 截屏
            StatisticsUtils.onEvent(adapter.owner.context, "Chat_View_Click_Rich_Screen");
            adapter.owner.scrollListToBottom();
            if (adapter.owner.checkCanSend()) {
                adapter.owner.shareScreenshot();
            }
            break;
        }
    }
}
