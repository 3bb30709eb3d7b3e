package com.beldavio.wxjj.adapter;

import android.database.DataSetObserver;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Load-more wrapper around a list adapter. While more pages may come (setHasMore, prepare) it
 * shows one extra row at the end, the pending view. Binding that row calls cacheInBackground on
 * the UI thread; the subclass starts its own fetch task there and returns whether it did. The
 * task hands its page to the subclass, then calls onDataReady; reset lets the row start the next
 * fetch again, as after a failed or restarted load.
 */
public abstract class BaseListAdapter extends BaseAdapter {

    private static final String TAG = BaseListAdapter.class.getSimpleName();

    private final ListAdapter wrapped;
    private View pendingView;
    private boolean hasMore = false;
    // true from a fetch started by the pending row until onDataReady or reset
    private boolean loading = false;

    public BaseListAdapter(ListAdapter wrapped) {
        this.wrapped = wrapped;
        wrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    /** The row shown while the next page loads. */
    protected abstract View getPendingView(ViewGroup parent);

    /** Starts loading the next page; returns true if a load was started. */
    protected abstract boolean cacheInBackground() throws Exception;

    /** Called by onDataReady before the list is redrawn. */
    protected abstract void appendCachedData();

    /**
     * Called when cacheInBackground throws. Returns whether the pending row stays.
     */
    protected boolean onException(View pendingView, Exception e) {
        Log.e(TAG, "cacheInBackground", e);
        return false;
    }

    /** Shows the pending row, so the next page loads when it comes into view. */
    public void prepare() {
        setHasMore(true);
    }

    public void setHasMore(boolean hasMore) {
        if (this.hasMore != hasMore) {
            this.hasMore = hasMore;
            notifyDataSetChanged();
        }
    }

    /** Lets the pending row start a fetch again. */
    public void reset() {
        // No redraw here: after a failed load it would bind the pending row and refetch at once.
        loading = false;
    }

    /** A fetch has ended: the data is in place and the list is redrawn. */
    public void onDataReady() {
        loading = false;
        appendCachedData();
        notifyDataSetChanged();
    }

    private boolean isPending(int position) {
        return hasMore && position == wrapped.getCount();
    }

    @Override
    public int getCount() {
        return wrapped.getCount() + (hasMore ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return isPending(position) ? null : wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return isPending(position) ? -1 : wrapped.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return isPending(position) ? IGNORE_ITEM_VIEW_TYPE : wrapped.getItemViewType(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isPending(position) && wrapped.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isPending(position)) {
            return wrapped.getView(position, convertView, parent);
        }
        if (pendingView == null) {
            pendingView = getPendingView(parent);
        }
        if (!loading) {
            try {
                loading = cacheInBackground();
            } catch (Exception e) {
                setHasMore(onException(pendingView, e));
            }
        }
        return pendingView;
    }
}
