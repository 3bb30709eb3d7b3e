/*
 * Task callback that re-attaches the chat view to the window on both success and error. On success
 * it also passes the returned string to sendImageFile and logs a statistics event.
 */
package com.beldavio.wxjj.actionview;

import com.beldavio.wxjj.task.BaseTask;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class ChatSendCallback extends BaseTask {
    final ChatActionView owner;

    ChatSendCallback(ChatActionView owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object obj) {
        owner.attachToWindow();
        String str = (String) obj;
        owner.sendImageFile(str);
        StatisticsUtils.onEvent(owner.context, "Chat_View_Send_Screen");
    }

    @Override
    public final void onError(Throwable throwable) {
        owner.attachToWindow();
    }

}
