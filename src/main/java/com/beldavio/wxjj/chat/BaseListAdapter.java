/*
 * Holds the inflater, the row layout id and the list for subclasses; count, item and id come from
 * the list, and getView is left to the subclass.
 */
package com.beldavio.wxjj.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a List whose rows a subclass builds from layoutId in getView.
 */
public abstract class BaseListAdapter extends BaseAdapter {

    /**
     * Protected so subclasses inflate layoutId in their own getView.
     */
    protected LayoutInflater inflater;
    protected int layoutId;
    private List items;

    public BaseListAdapter(Context context, int layoutId, List items) {
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives an empty adapter rather than an error.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
