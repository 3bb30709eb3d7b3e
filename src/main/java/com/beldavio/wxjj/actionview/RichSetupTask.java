/*
 * Collects the four menu entries off the UI thread, where only string lookups happen. On the UI
 * thread it wraps them in a RichMenuAdapter, stored as owner.messageAdapter, and sets that on the
 * rich GridView. It then marks the menu built, drops the owner's reference to this task, and shows
 * the panel.
 */
package com.beldavio.wxjj.actionview;

import android.os.AsyncTask;
import android.widget.GridView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.RichItem;

import java.util.ArrayList;

/**
 * Builds the rich menu (font, emoji, photo, screenshot) into the rich panel and shows it.
 */
final class RichSetupTask extends AsyncTask {
    final ChatActionView owner;

    RichSetupTask(ChatActionView owner) {
        this.owner = owner;
    }

    /**
     * One grid cell: its title is resolved from titleRes now, and iconRes is kept as a resource
     * id.
     */
    private RichItem item(int titleRes, int iconRes) {
        RichItem item = new RichItem();
        item.title = owner.context.getString(titleRes);
        item.iconRes = iconRes;
        return item;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The order added here is the order of the cells in the grid.
        ArrayList<RichItem> items = new ArrayList<RichItem>();
        items.add(item(R.string.chat_rich_font, R.drawable.butn_font));
        items.add(item(R.string.chat_rich_emoji, R.drawable.chat_rich_emotion));
        items.add(item(R.string.chat_rich_photo, R.drawable.chat_rich_photo));
        items.add(item(R.string.chat_rich_screen, R.drawable.chat_rich_screen));
        return items;
    }

    @Override
    protected final void onPostExecute(Object result) {
        owner.messageAdapter = new RichMenuAdapter(owner, owner.context, (ArrayList) result);
        ((GridView) owner.chatView.findViewById(R.id.rich)).setAdapter(owner.messageAdapter);
        // Set after the adapter is attached, so the flag means the grid already has its items.
        owner.richSet = true;
        owner.richTask = null;
        owner.showRichPanel();
    }
}
