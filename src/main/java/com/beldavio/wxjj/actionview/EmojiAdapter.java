/*
 * Grid adapter for one page of the emoji panel. Each item is an emoji key string, shown through
 * the drawable resource named "emoji_" plus the key and looked up by name in the owner's package.
 * Tapping an item hands the key to EmojiClickListener.
 */
package com.beldavio.wxjj.actionview;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.BaseListAdapter;

import java.util.List;

/**
 * 用于显示表情框表情的Adapter
 */
final class EmojiAdapter extends BaseListAdapter {

    final ChatActionView owner;
    Resources resources = null;
    
    @SuppressWarnings("rawtypes")
    public EmojiAdapter(ChatActionView ownerv, Context context, List list) {
        super(context, R.layout.item_chat_emoji, list);
        owner = ownerv;
        resources = context.getResources();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        EmojiViewHolder holder = null;
        String mapKey = (String) getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);

            holder = new EmojiViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (EmojiViewHolder) convertView.getTag();
        }

        try {
            // getIdentifier returns 0 when no drawable of that name exists. Any exception while
            // loading is swallowed, leaving the holder's previous image in place.
            int resId = resources.getIdentifier("emoji_" + mapKey, "drawable", owner.context.getPackageName());
            if (resId != 0) {
                holder.image.setImageResource(resId);
            } else {
                holder.image.setImageResource(resId);
            }
        } catch (Exception e) {
            // 忽略资源加载异常
        }

        // A new listener per bind keeps a recycled cell tied to its current key.
        holder.image.setOnClickListener(new EmojiClickListener(this, mapKey));

        return convertView;
    }
}
