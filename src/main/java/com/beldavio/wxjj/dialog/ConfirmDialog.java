/*
 * Builds a dialog from its own layout with the window title turned off; the setters fill the
 * title, message, check box and buttons and make them visible. Each button is wired so that a tap
 * first dismisses the dialog and then calls the listener the caller gave, which can still read
 * isChecked.
 */
package com.beldavio.wxjj.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.beldavio.appexpert.R;

/**
 * Message dialog with an optional title, an optional check box and up to two buttons. A button
 * closes the dialog, then runs its listener, if any. Callers showing it from a non-activity
 * context set the window type through getWindow().
 */
public class ConfirmDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final CheckBox checkBox;
    private final Button positiveButton;
    private final Button negativeButton;

    public ConfirmDialog(Context context) {
        super(context);
        // Must come before setContentView; Android rejects window features requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_message);
        checkBox = (CheckBox) findViewById(R.id.dialog_check);
        positiveButton = (Button) findViewById(R.id.dialog_positive);
        negativeButton = (Button) findViewById(R.id.dialog_negative);
    }

    @Override
    public void setTitle(int resId) {
        titleView.setText(resId);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setCheckboxText(int resId) {
        checkBox.setText(resId);
        checkBox.setVisibility(View.VISIBLE);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setPositiveButton(int resId, View.OnClickListener listener) {
        bindButton(positiveButton, resId, listener);
    }

    public void setNegativeButton(int resId, View.OnClickListener listener) {
        bindButton(negativeButton, resId, listener);
    }

    /**
     * Calling a button setter again replaces its text and listener.
     */
    private void bindButton(Button button, int resId, final View.OnClickListener listener) {
        button.setText(resId);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener runs with the dialog already closed; a null
                // listener leaves the button as a plain close.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
