/*
 * Caches the subviews of one chat row so that the row can be filled again without repeating
 * findViewById lookups. The constructor assigns every field except chatMessage.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.ChatMessage;

public final class ChatRowViewHolder {
    /**
     * The constructor does not set this; it stays null until the code that binds the row assigns
     * it.
     */
    public ChatMessage chatMessage;
    /**
     * These null initializers are overwritten by the constructor's lookups.
     */
    public LinearLayout dateRow = null;
    public TextView dateText = null;
    public TextView fromText = null;
    public ImageView avatarView = null;
    public View sendingView = null;
    public View sendingProgress = null;
    public TextView sendingText = null;
    public ImageView deliverStatusView = null;
    public View contentView = null;
    public TextView titleText = null;
    public TextView bodyText = null;
    public ImageView pictureView = null;
    public View voiceView = null;
    public ImageView voiceAnimView = null;
    public TextView voiceLengthText = null;

    /**
     * findViewById returns null for an id that is absent from the given layout, and casting null
     * does not throw. Any field may therefore be null when the row layout lacks that view, so
     * check before use.
     */
    public ChatRowViewHolder(View view) {
        dateRow = (LinearLayout) view.findViewById(R.id.chat_date_row);
        dateText = (TextView) view.findViewById(R.id.chat_date);
        fromText = (TextView) view.findViewById(R.id.chat_from);
        avatarView = (ImageView) view.findViewById(R.id.chat_avatar);
        sendingView = view.findViewById(R.id.chat_sending);
        sendingProgress = view.findViewById(R.id.chat_sending_progress);
        sendingText = (TextView) view.findViewById(R.id.chat_sending_text);
        deliverStatusView = (ImageView) view.findViewById(R.id.chat_deliver_status);
        contentView = view.findViewById(R.id.chat_content);
        pictureView = (ImageView) view.findViewById(R.id.chat_picture);
        titleText = (TextView) view.findViewById(R.id.chat_title);
        bodyText = (TextView) view.findViewById(R.id.chat_text);
        voiceView = view.findViewById(R.id.chat_voice);
        voiceAnimView = (ImageView) view.findViewById(R.id.voice_anim);
        voiceLengthText = (TextView) view.findViewById(R.id.voice_len);
    }

}
