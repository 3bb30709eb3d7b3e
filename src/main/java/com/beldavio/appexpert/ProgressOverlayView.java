/*
 * Shows a full-window progress overlay with a text label and a looping wave animation through the
 * WindowManager as a system alert; show() first removes any prior attachment, dismiss() detaches
 * it, and the static current field points at the overlay while it is shown. Back is caught through
 * a key listener on an edit text inside the layout.
 */
package com.beldavio.appexpert;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.beldavio.wxjj.utils.AppHelper;

public final class ProgressOverlayView extends View {
    /**
     * Set by show() only after addView succeeds and cleared by dismiss(); stays null if addView
     * throws.
     */
    public static ProgressOverlayView current;
    Context context;
    WindowManager windowManager;
    View rootView;
    View waveView;
    TextView textView;
    Animation waveAnimation;

    public ProgressOverlayView(Context context, String text) {
        super(context);
        this.context = context;
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        rootView = LayoutInflater.from(this.context).inflate(R.layout.progress_view, null);
        waveView = rootView.findViewById(R.id.progressView);
        textView = (TextView) rootView.findViewById(R.id.text);
        textView.setText(text);
        waveAnimation = AnimationUtils.loadAnimation(this.context, R.anim.wave1);
        waveView.startAnimation(waveAnimation);
        ((EditText) rootView.findViewById(R.id.emptyEdit))
                .setOnKeyListener(new ProgressOverlayKeyListener(this));
    }

    public final void dismiss() {
        try {
            if (waveView != null) {
                waveView.clearAnimation();
                // removeView throws when rootView isn't attached; the catch swallows it, and
                // current is left unchanged.
                windowManager.removeView(rootView);
                current = null;
            }
        } catch (Exception e) {
        }
    }

    public final void show() {
        try {
            // Removing first keeps a second show() from adding rootView while it is already
            // attached.
            dismiss();
            if (!(waveAnimation == null || waveView == null)) {
                waveView.startAnimation(waveAnimation);
            }
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            lp.format = PixelFormat.TRANSLUCENT;
            windowManager.addView(rootView, lp);
            current = this;
        } catch (Exception e) {
            AppHelper.logDebug(e);
        }
    }
}
