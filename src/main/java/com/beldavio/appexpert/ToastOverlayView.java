/*
 * Displays a short text message as a non-interactive system-alert overlay that fades in when
 * shown; the constructor fills in the text and schedules a ToastDismissRunnable, and fadeOut()
 * plays a 400 ms fade to transparent that reports to a ToastAnimationListener.
 */
package com.beldavio.appexpert;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.LogUtil;

public final class ToastOverlayView extends View {
    private Context context;
    WindowManager windowManager;
    View rootView;
    TextView textView;

    public ToastOverlayView(Context context, String text, String... formatArgs) {
        super(context);
        try {
            this.context = context;
            windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
            rootView = LayoutInflater.from(this.context).inflate(R.layout.toast_view, null);
            textView = (TextView) rootView.findViewById(R.id.text);
            textView.setText(text);
            if (formatArgs != null && formatArgs.length > 0) {
                LogUtil.setFormatArgs(textView, formatArgs);
            }
            // The 2000 ms delay starts at construction, not at show(), so a late show() shortens
            // the visible time. new Handler() binds to this thread's Looper and throws on a thread
            // without one, which the catch swallows.
            new Handler().postDelayed(new ToastDismissRunnable(this), 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void fadeOut() {
        try {
            textView.clearAnimation();
            Animation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(400);
            animation.setAnimationListener(new ToastAnimationListener(this));
            textView.startAnimation(animation);
        } catch (Exception e) {
        }
    }

    public final void show() {
        try {
            textView.clearAnimation();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            // Neither focusable nor touchable, so keys and touches go to whatever lies beneath the
            // overlay.
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            lp.dimAmount = 0.0f;
            lp.format = PixelFormat.TRANSLUCENT;
            windowManager.addView(rootView, lp);
            // Fades in from half to full opacity over 400 ms, matching the fade-out duration.
            Animation animation = new AlphaAnimation(0.5f, 1.0f);
            animation.setDuration(400);
            textView.startAnimation(animation);
        } catch (Exception e) {
            AppHelper.logDebug(e);
        }
    }
}
