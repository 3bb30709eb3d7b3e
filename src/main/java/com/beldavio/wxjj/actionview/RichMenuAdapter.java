/*
 * List adapter for the bottom menu of the chat window. Each RichItem shows its title and icon. The
 * item's whole view gets a RichMenuClickListener, which chooses the action from the item's
 * iconRes.
 */
package com.beldavio.wxjj.actionview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.BaseListAdapter;
import com.beldavio.wxjj.chat.RichItem;

import java.util.List;

/**
 * 会话页聊天窗口底部菜单导航适配器
 */
final class RichMenuAdapter extends BaseListAdapter {

    final ChatActionView owner;

    public RichMenuAdapter(ChatActionView ownerv, Context context, List list) {
        super(context, R.layout.item_chat_rich, list);
        owner = ownerv;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RichMenuViewHolder holder = null;
        RichItem item = (RichItem) getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);

            holder = new RichMenuViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (RichMenuViewHolder) convertView.getTag();
        }

        holder.name.setText(item.title);
        holder.image.setImageResource(item.iconRes);

        // Rebound on every bind so a recycled view runs the action of the item it now shows.
        convertView.setOnClickListener(new RichMenuClickListener(this, item));

        return convertView;
    }
}
