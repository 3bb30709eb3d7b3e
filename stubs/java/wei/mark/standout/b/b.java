// StandOut's Window under the obfuscated name `wei.mark.standout.b.b` (stand-in, not served): the
// frame that holds one floating window's view, with its layout parameters. Dragging its body moves
// it, a tap calls the service's c(id, window) and a long press shows the service's menu l().
package wei.mark.standout.b;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;

import java.util.List;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.a.a_2;
import wei.mark.standout.h;

public class b extends FrameLayout {

    /** Moves the window; the change shows at once. */
    public final class Editor {
        /** setPosition. */
        public Editor b(int x, int y) {
            // Position changes take effect at once in this stub, whereas StandOut's Window.Editor
            // keeps them until its commit() call updates the window's layout.
            params.x = x;
            params.y = y;
            if (getParent() != null) {
                windowManager.updateViewLayout(b.this, params);
            }
            return this;
        }
    }

    public final int id;
    private final StandOutWindow service;
    private final WindowManager windowManager;
    private final StandOutWindow.StandOutLayoutParams params;
    private final int touchSlop;

    private float downX;
    private float downY;
    private int downParamX;
    private int downParamY;
    private boolean moved;
    private boolean longPressed;
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            showMenu();
        }
    };

    public b(StandOutWindow service, int id, StandOutWindow.StandOutLayoutParams params) {
        super(service);
        this.service = service;
        this.id = id;
        this.params = params;
        windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        touchSlop = ViewConfiguration.get(service).getScaledTouchSlop();
    }

    /** edit: an editor of the window's position. */
    public Editor a() {
        return new Editor();
    }

    /** The window's layout parameters; x and y are its position. */
    public StandOutWindow.StandOutLayoutParams b() {
        return params;
    }

    private boolean has(int flag) {
        return (service.a() & flag) != 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                downParamX = params.x;
                downParamY = params.y;
                moved = false;
                longPressed = false;
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                if (!moved && has(a_2.f) && Math.hypot(dx, dy) > touchSlop) {
                    moved = true;
                    removeCallbacks(longPress);
                    // The children lose the gesture once the window moves.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (moved) {
                    moveTo(downParamX + (int) dx, downParamY + (int) dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPress);
                if (moved) {
                    service.b(this);
                    return true;
                }
                if (!longPressed) {
                    if (has(a_2.j)) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                service.bringToFront(id);
                            }
                        });
                    }
                    service.c(id, this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                break;
            default:
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    private void moveTo(int x, int y) {
        if (has(a_2.i)) {
            Rect screen = new Rect();
            getWindowVisibleDisplayFrame(screen);
            x = Math.max(0, Math.min(x, screen.width() - getWidth()));
            y = Math.max(0, Math.min(y, screen.height() - getHeight()));
        }
        a().b(x, y);
    }

    private void showMenu() {
        final List<h> items = service.l();
        if (items == null || items.isEmpty()) {
            return;
        }
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setAdapter(new ArrayAdapter<h>(getContext(), android.R.layout.simple_list_item_1, items));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                popup.dismiss();
                items.get(position).action.run();
            }
        });
        popup.show();
    }
}
