/*
 * Click handler for a chat row's content area that branches on the message type. Type 2 opens the
 * picture in an ImageActionView. Type 4 starts voice playback. Any other type either opens its
 * jump URL or goes to ChatActionView.handleOtherType, and then the list is refreshed.
 */
package com.beldavio.wxjj.actionview;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.ChatMessage;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.StatisticsUtils;
import com.beldavio.wxjj.utils.audio.AudioManager;

/**
 * 处理对话消息列表项点击响应
 */
final class ChatItemActionListener implements android.view.View.OnClickListener {

    final ChatMessage message;
    final ChatMessageAdapter adapter;

    ChatItemActionListener(ChatMessageAdapter adapter, ChatMessage paramChatMessage) {
        this.adapter = adapter;
        message = paramChatMessage;
    }

    public final void onClick(View v) {
        AppHelper.logDebug("Launch mContentView with context " + adapter.owner.context);
        if (message.type == 2) {
            StatisticsUtils.onEvent(adapter.owner.context, "Chat_View_Show_Picture");
            ImageActionView imageAction = new ImageActionView(adapter.owner.context);
            try {
                // Any exception while showing the picture is only logged, so a failing media URL
                // does not break the click.
                imageAction.show(adapter.owner.callback, message.mediaUrl());
            } catch (Exception e) {
                AppHelper.logDebug("ImageActionView error:\n" + e);
            }
        } else if (message.type == 4) {
            StatisticsUtils.onEvent(adapter.owner.context, "Chat_View_Show_Voice");
            ImageView animView = (ImageView) v.findViewById(R.id.voice_anim);
            // The new player is stored on the shared owner so that ChatMessageAdapter.getView can
            // match its current path and reattach the animation after the row is recycled.
            adapter.owner.audioManager = new AudioManager(adapter.owner.context, animView, LogUtil.toImageUri(message.mediaUrl()), message.duration);
            adapter.owner.audioManager.play();
        } else {
            if (!TextUtils.isEmpty(message.urlJump)) {
                LoginNavigator.openUrl(message.urlJump);
            } else {
                ChatActionView.handleOtherType(message.type);
            }
            adapter.owner.refreshList();
        }
    }
}
