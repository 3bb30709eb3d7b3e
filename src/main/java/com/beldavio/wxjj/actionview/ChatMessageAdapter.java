/*
 * Cursor-backed adapter that turns each chat row into a ChatMessage through
 * ChatProvider.cursorToMessage and binds it to one of three row layouts. It sets the time bar,
 * sender name, delivery indicators, and the body for text, picture, voice or notice messages. It
 * shares state with ChatActionView: the pendingPictureTasks map links in-flight uploads to the
 * row's progress view, and owner.audioManager links the playing clip to its animation. Click
 * listeners are created per bind, so recycled rows always point at the current message.
 */
package com.beldavio.wxjj.actionview;

import android.database.Cursor;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.beldavio.appexpert.AppPaths;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.ChatMessage;
import com.beldavio.wxjj.emoji.EmojiParser;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.CustomLinkUtils;
import com.beldavio.wxjj.utils.ImageOptions;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.xmpp.muc.ChatProvider;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 消息列表的适配器，功能：
 * 1. 显示各种消息：图片/语音/文字/特殊消息
 * 2. 重发失败消息
 */
final class ChatMessageAdapter extends SimpleCursorAdapter {

    final ChatActionView owner;

    ChatMessageAdapter(ChatActionView owner, Cursor cursor, String[] from, int[] to) {
        super(owner.context, android.R.layout.simple_list_item_1, cursor, from, to);
        this.owner = owner;
    }
    
    /**
     * Types 3 and 6 to 10 use the centred layout (2). Other messages use 0 when outgoing and 1
     * when incoming. These values index the inflate switch in getView.
     */
    @Override
    public int getItemViewType(int position) {
        Cursor cursor = getCursor();
        cursor.moveToPosition(position);

        ChatMessage chatMessage = ChatProvider.cursorToMessage(cursor);

        switch (chatMessage.type) {
        case 3:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
            return 2;
        default:
            return chatMessage.isOutgoing() ? 0 : 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three values getItemViewType can return, or ListView recycling would mix
        // layouts.
        return 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Cursor cursor = getCursor();
        cursor.moveToPosition(position);

        // The cursor is positioned explicitly because getView reads a second row (the previous
        // one) further down and leaves the cursor there.
        final ChatMessage chatMessage = ChatProvider.cursorToMessage(cursor);
        ChatRowViewHolder holder = null;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(owner.context);

            // Inflation happens only for a fresh view. Recycled views keep their layout, because
            // ListView passes back only views of the same item type.
            switch (getItemViewType(position)) {
            case 0:
                convertView = inflater.inflate(R.layout.item_chat_msg_right, null);
                break;
            case 1:
                convertView = inflater.inflate(R.layout.item_chat_msg_left, null);
                break;
            case 2:
                convertView = inflater.inflate(R.layout.item_chat_msg_center, null);
                break;
            }

            holder = new ChatRowViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChatRowViewHolder) convertView.getTag();
        }

        holder.chatMessage = chatMessage;

        /* 取上一条消息的发布时间作为基准，若两者相差超过10分钟，则显示时间栏并显示该条消息的发布时间，
         * 否则隐藏时间栏
         */
        long lastDateTime = 0;
        // The first row has no predecessor, so lastDateTime stays 0 and the time bar is shown for
        // any sendDate above 600.
        if (position - 1 >= 0) {
            cursor.moveToPosition(position - 1);
            ChatMessage prev = ChatProvider.cursorToMessage(cursor);
            lastDateTime = prev == null ? 0 : prev.sendDate;
        }

        // The avatar view may be absent from a layout, so both the image load and the profile
        // click are skipped when it is null.
        if (holder.avatarView != null) {
            ImageLoader.getInstance().displayImage(LogUtil.toImageUri(chatMessage.avatar), holder.avatarView, ImageOptions.avatarOptions);
            holder.avatarView.setOnClickListener(new ChatTextClickListener(this, chatMessage));
        }

        // sendDate is in seconds (it is multiplied by 1000 for Date), so 10 * 60 is ten minutes.
        // For example, prev 1000 and current 1700 differ by 700, so the bar is shown.
        if (chatMessage.sendDate - lastDateTime > 10 * 60) {
            holder.dateRow.setVisibility(View.VISIBLE);
            holder.dateText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(chatMessage.sendDate * 1000)));
        } else {
            holder.dateRow.setVisibility(View.GONE);
        }

        // 有发送者名称时才显示
        if (TextUtils.isEmpty(chatMessage.sendName)) {
            holder.fromText.setVisibility(View.GONE);
        } else {
            holder.fromText.setText(chatMessage.sendName);
            holder.fromText.setVisibility(View.VISIBLE);
        }

        // 状态不是 1、2、3 时显示发送中
        if (chatMessage.deliveryStatus == 3
                || chatMessage.deliveryStatus == 1
                || chatMessage.deliveryStatus == 2) {
            holder.sendingView.setVisibility(View.GONE);
        } else {
            holder.sendingView.setVisibility(View.VISIBLE);
        }

        // 状态为 1 或 2 时显示重发按钮
        if (chatMessage.deliveryStatus == 1
                || chatMessage.deliveryStatus == 2) {
            holder.deliverStatusView.setVisibility(View.VISIBLE);
            // A recycled row may carry an old listener, so it is rebound here and cleared to null
            // in the other branch.
            holder.deliverStatusView.setOnClickListener(new ChatItemClickListener(this, chatMessage));
        } else {
            holder.deliverStatusView.setVisibility(View.GONE);
            holder.deliverStatusView.setOnClickListener(null);
        }

        switch (chatMessage.type) {

        case 1: // 文本
            holder.pictureView.setVisibility(View.GONE);
            holder.voiceView.setVisibility(View.GONE);
            holder.titleText.setVisibility(View.GONE);
            holder.bodyText.setVisibility(View.VISIBLE);
            holder.bodyText.setText(EmojiParser.parse(chatMessage.message, owner.context), TextView.BufferType.SPANNABLE);
            holder.bodyText.setMovementMethod(LinkMovementMethod.getInstance());
            CustomLinkUtils.linkify(holder.bodyText);
            break;
        case 2: // 图片
            holder.pictureView.setVisibility(View.VISIBLE);
            holder.voiceView.setVisibility(View.GONE);
            holder.titleText.setVisibility(View.GONE);
            holder.bodyText.setVisibility(View.GONE);
            ChatActionView.loadThumbnail(holder.pictureView, chatMessage);
            // 上传图片中的进度条改变回调
            if (ChatActionView.pendingPictureTasks.containsKey(chatMessage.getMsgId())) {
                UploadTask task = (UploadTask) ChatActionView.pendingPictureTasks.get(chatMessage.getMsgId());
                task.bindView(holder.sendingView);
            }
            break;
        case 4: // 语音
            holder.pictureView.setVisibility(View.GONE);
            holder.voiceView.setVisibility(View.VISIBLE);
            holder.titleText.setVisibility(View.GONE);
            holder.bodyText.setVisibility(View.GONE);
            // 上传语音中的进度条改变回调
            if (ChatActionView.pendingPictureTasks.containsKey(chatMessage.getMsgId())) {
                UploadTask task = (UploadTask) ChatActionView.pendingPictureTasks.get(chatMessage.getMsgId());
                task.bindView(holder.sendingView);
            }
            // 语音长度会影响录音样式背景宽度，时长限制在 2 到 60 之间
            int duration = chatMessage.duration;
            if (duration <= 2) {
                duration = 2;
            } else if (duration >= 60) {
                duration = 60;
            }
            int width = LogUtil.dpToPx(owner.context, duration * 2.0F + 60.0F);
            AppHelper.logDebug(String.format("getWidthByDuration duration=%s w=%s", chatMessage.duration, width));
            LinearLayout.LayoutParams lpw = new LinearLayout.LayoutParams(
            // 设置参数
                    width, LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.voiceView.setLayoutParams(lpw);
            // The label uses the unclamped duration, so only the bubble width is limited.
            holder.voiceLengthText.setText(owner.context.getString(R.string.audio_format, chatMessage.duration));
            // 绑定 ImageView，开始动画
            if (owner.audioManager != null && owner.audioManager.currentPath().equals(chatMessage.mediaUrl())) {
                owner.audioManager.attachAnimation(holder.voiceAnimView);
            }
            break;
        // Types 5 and 11 set the title (with the type appended in debug mode) and then fall
        // through to default, which fills the body text.
        case 5:
        case 11:
            holder.pictureView.setVisibility(View.GONE);
            holder.voiceView.setVisibility(View.GONE);
            holder.bodyText.setVisibility(View.VISIBLE);
            if (holder.titleText != null) {
                if (!TextUtils.isEmpty(chatMessage.title)) {
                    holder.titleText.setVisibility(View.VISIBLE);
                    String title = chatMessage.title;
                    if (AppPaths.debugEnabled) {
                        title = title + chatMessage.type;
                    }
                    holder.titleText.setText(title);
                } else {
                    holder.titleText.setVisibility(View.GONE);
                }
            }
        // Default body text is emoji-parsed without the link handling that text messages get. In
        // debug mode the type number is appended.
        default:
            String str = chatMessage.message;
            if (AppPaths.debugEnabled) {
                str = str + chatMessage.type;
            }
            holder.bodyText.setText(EmojiParser.parse(str, owner.context), TextView.BufferType.SPANNABLE);
            break;
        }

        holder.contentView.setOnClickListener(new ChatItemActionListener(this, chatMessage));
        return convertView;
    }

}
