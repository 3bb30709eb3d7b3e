/*
 * Click handler bound to one chat message and its image view: it plays the message's media URL for
 * its duration through a new AudioManager that is given this image view, printing any exception.
 */
package com.beldavio.appexpert;

import android.view.View;
import android.widget.ImageView;

import com.beldavio.wxjj.chat.ChatMessage;
import com.beldavio.wxjj.utils.audio.AudioManager;

final class ImageClickListener implements View.OnClickListener {
    final ChatMessage chatItem;
    final FloatingViewNew floatingView;
    final ImageView imageView;

    ImageClickListener(FloatingViewNew f, ImageView iv, ChatMessage ci) {
        floatingView = f;
        imageView = iv;
        chatItem = ci;
    }

    @Override
    public final void onClick(View view) {
        try {
            AudioManager audioMgr = new AudioManager(floatingView, imageView, chatItem.mediaUrl(), chatItem.duration);
            audioMgr.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
