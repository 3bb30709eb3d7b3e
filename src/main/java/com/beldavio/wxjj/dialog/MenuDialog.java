/*
 * Feeds the items into a ListView through an inline adapter that reads items and checked by
 * position; a tap dismisses the dialog and then passes the position to the callback set by
 * setOnItemClickListener.
 */
package com.beldavio.wxjj.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.appexpert.R;

/**
 * List of choices. An item with a non-null entry in checked shows a check box in that state.
 * Tapping an item closes the dialog and tells the ItemActionCallback its index.
 */
public class MenuDialog extends Dialog {

    /**
     * Null until set; a tap then only closes the dialog.
     */
    private ItemActionCallback callback;

    public MenuDialog(Context context, String[] items) {
        this(context, items, null);
    }

    public MenuDialog(Context context, final String[] items, final Boolean[] checked) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_menu);
        final LayoutInflater inflater = LayoutInflater.from(context);
        ListView list = (ListView) findViewById(R.id.dialog_list);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.length;
            }

            @Override
            public Object getItem(int position) {
                return items[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : inflater.inflate(R.layout.dialog_menu_item, parent, false);
                ((TextView) row.findViewById(R.id.menu_item_text)).setText(items[position]);
                CheckBox check = (CheckBox) row.findViewById(R.id.menu_item_check);
                // A missing array, or one shorter than items, counts as null, so those rows get no
                // check box.
                Boolean state = checked != null && position < checked.length ? checked[position] : null;
                // Visibility and state are set on every bind, because a recycled row may have
                // shown a check box for another item.
                check.setVisibility(state == null ? View.GONE : View.VISIBLE);
                check.setChecked(state != null && state.booleanValue());
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed before the callback runs, so a callback that opens another dialog is
                // not covered by this one.
                dismiss();
                if (callback != null) {
                    callback.onItemClick(position);
                }
            }
        });
    }

    public void setOnItemClickListener(ItemActionCallback callback) {
        this.callback = callback;
    }
}
