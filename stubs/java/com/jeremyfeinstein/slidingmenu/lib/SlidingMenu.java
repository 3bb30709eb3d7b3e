// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu, not served), with the obfuscated
// member names the app calls: a content view above a menu view behind it. f() slides the content
// aside to show the menu, or back; a horizontal drag on the content does the same unless sliding
// is off, the touch mode is "none", or the drag starts on an ignored view.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends FrameLayout {

    /** Touch modes for b(int): drag from the left margin only, anywhere, or not at all. */
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private final FrameLayout behind;
    private final FrameLayout above;
    private final List<View> ignoredViews = new ArrayList<View>();
    private final Paint fadePaint = new Paint();
    private final int touchSlop;

    private boolean slidingEnabled = true;
    private int touchMode = TOUCHMODE_MARGIN;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadow;
    private float scrollScale;
    private float fadeDegree;

    private boolean showing;
    private ValueAnimator animator;
    private float downX;
    private float downY;
    private float downTranslation;
    private boolean dragging;
    private boolean ignoring;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fadePaint.setColor(Color.BLACK);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    /** The content view, in front. */
    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getContent() {
        return above.getChildCount() > 0 ? above.getChildAt(0) : null;
    }

    /** The menu view, behind the content. */
    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** setSlidingEnabled: whether a drag may open or close the menu. */
    public void a(boolean enabled) {
        slidingEnabled = enabled;
    }

    /** setTouchModeAbove: TOUCHMODE_MARGIN, TOUCHMODE_FULLSCREEN or TOUCHMODE_NONE. */
    public void b(int mode) {
        touchMode = mode;
    }

    /** Behind offset: the content keeps 60dp in view while the menu shows. */
    public void i() {
        behindOffset = dp(60);
        ((LayoutParams) behind.getLayoutParams()).rightMargin = behindOffset;
        requestLayout();
    }

    /** Shadow width: 15dp. */
    public void j() {
        shadowWidth = dp(15);
        invalidate();
    }

    /** setShadowDrawable: drawn along the content's left edge. */
    public void c(int resId) {
        shadow = getContext().getResources().getDrawable(resId);
        invalidate();
    }

    /** setBehindScrollScale: how far the menu moves, relative to the content, while it slides. */
    public void a(float scale) {
        scrollScale = scale;
        applyOffset(above.getTranslationX());
    }

    /** setFadeDegree: how dark the menu is while the content covers it. */
    public void b(float degree) {
        fadeDegree = degree;
        invalidate();
    }

    /** toggle: shows the menu, or the content when the menu shows. */
    public void f() {
        slideTo(!showing);
    }

    /** showContent: slides the content back over the menu (after a page is picked). */
    public void update() {
        if (showing) {
            slideTo(false);
        }
    }

    /** isMenuShowing. */
    public boolean g() {
        return showing;
    }

    /** addIgnoredView: a drag that starts on the view is left to the view. */
    public void b(View view) {
        if (!ignoredViews.contains(view)) {
            ignoredViews.add(view);
        }
    }

    /** removeIgnoredView. */
    public void c(View view) {
        ignoredViews.remove(view);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private int openOffset() {
        return Math.max(0, getWidth() - behindOffset);
    }

    private void slideTo(boolean show) {
        if (animator != null) {
            animator.cancel();
        }
        showing = show;
        animator = ValueAnimator.ofFloat(above.getTranslationX(), show ? openOffset() : 0);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void applyOffset(float offset) {
        above.setTranslationX(offset);
        int open = openOffset();
        float shown = open == 0 ? 0 : offset / open;
        behind.setTranslationX(-(1 - shown) * open * scrollScale);
        behind.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps an open menu open at the new width.
        applyOffset(showing ? openOffset() : 0);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more = super.drawChild(canvas, child, drawingTime);
        int left = (int) above.getTranslationX();
        if (child == behind && left > 0) {
            int open = openOffset();
            float covered = open == 0 ? 0 : 1 - (float) left / open;
            fadePaint.setAlpha((int) (fadeDegree * covered * 255));
            canvas.drawRect(0, 0, left, getHeight(), fadePaint);
            if (shadow != null && shadowWidth > 0) {
                shadow.setBounds(left - shadowWidth, 0, left, getHeight());
                shadow.draw(canvas);
            }
        }
        return more;
    }

    private boolean onIgnoredView(MotionEvent ev) {
        int[] location = new int[2];
        for (View view : ignoredViews) {
            if (!view.isShown()) {
                continue;
            }
            view.getLocationOnScreen(location);
            float x = ev.getRawX();
            float y = ev.getRawY();
            if (x >= location[0] && x < location[0] + view.getWidth()
                    && y >= location[1] && y < location[1] + view.getHeight()) {
                return true;
            }
        }
        return false;
    }

    private boolean mayDrag() {
        if (g()) {
            return true;
        }
        if (!slidingEnabled || touchMode == TOUCHMODE_NONE) {
            return false;
        }
        return touchMode == TOUCHMODE_FULLSCREEN || downX <= dp(48);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downTranslation = above.getTranslationX();
                dragging = false;
                ignoring = onIgnoredView(ev);
                // A touch on the content while the menu shows is the content's "close" tap.
                return g() && downX >= downTranslation;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!ignoring && mayDrag() && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return g();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop && mayDrag()) {
                    dragging = true;
                }
                if (dragging) {
                    if (animator != null) {
                        animator.cancel();
                    }
                    float offset = downTranslation + ev.getX() - downX;
                    applyOffset(Math.max(0, Math.min(openOffset(), offset)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    slideTo(above.getTranslationX() > openOffset() / 2f);
                } else if (showing) {
                    slideTo(false);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
