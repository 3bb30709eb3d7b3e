/*
 * Ends a ToastOverlayView fade-out. When the animation finishes, it clears the text animation and
 * removes the toast's root view from the window manager; errors, such as a view that was never
 * attached, are ignored.
 */
package com.beldavio.appexpert;

import android.view.animation.Animation;

final class ToastAnimationListener implements Animation.AnimationListener {
    final ToastOverlayView toast;

    ToastAnimationListener(ToastOverlayView t) {
        toast = t;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        try {
            toast.textView.clearAnimation();
            toast.windowManager.removeView(toast.rootView);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
