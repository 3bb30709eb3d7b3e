// Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh, not served),
// with the plain and obfuscated member names the app calls: a list or grid with a header and a
// footer. Pulling the list down from its top (or up from its end) past a threshold and letting go
// shows the refreshing label and calls the refresh listener; l() ends the refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library, which scrolls the header or footer into view as the finger moves and scrolls
 * back when the refresh ends, the list here never moves: the header or footer only appears while a
 * pull or refresh is under way, and is hidden again afterwards.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

    /** Which ends may be pulled. The obfuscated name `j` holds the same values. */
    public enum Mode {
        /**
         * The library's Mode also has MANUAL_REFRESH_ONLY, which this enum lacks.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Called when a refresh starts, from either end. The obfuscated `m` is one of these. */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshBase refreshView);
    }

    /** The labels and the icon of the header (start) or the footer (end). */
    public static final class LoadingLabels {
        final LinearLayout view;
        final ImageView icon;
        final TextView text;
        CharSequence pullLabel = "Pull to refresh";
        CharSequence refreshingLabel = "Loading...";
        CharSequence releaseLabel = "Release to refresh";

        LoadingLabels(Context context) {
            view = new LinearLayout(context);
            view.setGravity(Gravity.CENTER);
            int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            icon = new ImageView(context);
            text = new TextView(context);
            view.addView(icon);
            view.addView(text);
            view.setVisibility(View.GONE);
        }

        /** setPullLabel. */
        public void a(CharSequence label) {
            pullLabel = label;
        }

        /** setRefreshingLabel. */
        public void b(CharSequence label) {
            refreshingLabel = label;
        }

        /** setReleaseLabel. */
        public void c(CharSequence label) {
            releaseLabel = label;
        }

        void show(CharSequence label) {
            text.setText(label);
            view.setVisibility(View.VISIBLE);
        }
    }

    private final T refreshableView;
    private final FrameLayout wrapper;
    private final LoadingLabels header;
    private final LoadingLabels footer;
    private final int touchSlop;
    private final int threshold;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener onRefreshListener;
    private n onRefreshListener2;
    private boolean refreshing;
    private boolean pulling;
    private boolean fromStart;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new LoadingLabels(context);
        footer = new LoadingLabels(context);
        refreshableView = createRefreshableView(context, attrs);
        wrapper = new FrameLayout(context);
        wrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(header.view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(wrapper, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer.view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // This is a fixed 60dp of finger travel, where the library instead compares the pulled
        // distance with the size of the header or footer.
        threshold = Math.round(60 * context.getResources().getDisplayMetrics().density);
    }

    /** The list or grid, built from the XML attributes given to this view. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** getRefreshableView. */
    public final T h() {
        return refreshableView;
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    /** setMode. */
    public final void a(Mode mode) {
        this.mode = mode;
    }

    public final void setMode(Mode mode) {
        a(mode);
    }

    public final Mode getMode() {
        return mode;
    }

    /** setOnRefreshListener: called for a refresh from either end. */
    public final void a(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        a(listener);
    }

    /** setOnRefreshListener with one call for each end: a() pulled down, b() pulled up. */
    public final void a(n listener) {
        // A listener set earlier through a(OnRefreshListener) stays in place, and startRefresh
        // prefers it, whereas the library clears the other kind of listener whenever either kind
        // is set.
        onRefreshListener2 = listener;
    }

    /** setEmptyView: shown in place of the list while its adapter is empty. */
    public final void a(View emptyView) {
        ViewParent parent = emptyView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(emptyView);
        }
        wrapper.addView(emptyView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        refreshableView.setEmptyView(emptyView);
    }

    public final void setEmptyView(View emptyView) {
        a(emptyView);
    }

    /** getLoadingLayoutProxy for the header (true) or the footer (false). */
    public final LoadingLabels b(boolean start) {
        return start ? header : footer;
    }

    /** The header's labels. */
    public final LoadingLabels m() {
        return header;
    }

    /** setLoadingDrawable for the ends that the mode names. */
    public final void a(Drawable drawable, Mode ends) {
        if (ends.allowsStart()) {
            header.icon.setImageDrawable(drawable);
        }
        if (ends.allowsEnd()) {
            footer.icon.setImageDrawable(drawable);
        }
    }

    public final void setLoadingDrawable(Drawable drawable, Mode ends) {
        a(drawable, ends);
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** onRefreshComplete: hides the header and the footer. */
    public final void l() {
        refreshing = false;
        header.view.setVisibility(View.GONE);
        footer.view.setVisibility(View.GONE);
    }

    public final void onRefreshComplete() {
        l();
    }

    /** setRefreshing: shows the header's refreshing label and calls the listener. */
    public final void n() {
        // This starts a refresh and calls the listener again even while one is already running,
        // where the library's setRefreshing does nothing in that case.
        startRefresh(true);
    }

    private void startRefresh(boolean start) {
        refreshing = true;
        (start ? header : footer).show((start ? header : footer).refreshingLabel);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (start) {
                onRefreshListener2.a();
            } else {
                onRefreshListener2.b();
            }
        }
    }

    private boolean atStart() {
        Adapter adapter = refreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty() || refreshableView.getChildCount() == 0) {
            return true;
        }
        return refreshableView.getFirstVisiblePosition() == 0
                && refreshableView.getChildAt(0).getTop() >= refreshableView.getPaddingTop();
    }

    private boolean atEnd() {
        Adapter adapter = refreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty() || refreshableView.getChildCount() == 0) {
            return true;
        }
        int last = refreshableView.getChildCount() - 1;
        return refreshableView.getLastVisiblePosition() == adapter.getCount() - 1
                && refreshableView.getChildAt(last).getBottom()
                        <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && mode.allowsStart() && atStart()) {
                    pulling = true;
                    fromStart = true;
                } else if (-dy > touchSlop && mode.allowsEnd() && atEnd()) {
                    pulling = true;
                    fromStart = false;
                }
                return pulling;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        LoadingLabels end = fromStart ? header : footer;
        float distance = Math.abs(ev.getY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                end.show(distance > threshold ? end.releaseLabel : end.pullLabel);
                return true;
            case MotionEvent.ACTION_UP:
                pulling = false;
                if (distance > threshold) {
                    startRefresh(fromStart);
                } else {
                    end.view.setVisibility(View.GONE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                end.view.setVisibility(View.GONE);
                return true;
            default:
                return true;
        }
    }
}
