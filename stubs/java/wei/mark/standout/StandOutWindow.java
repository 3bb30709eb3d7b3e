// Stand-in for StandOut's StandOutWindow (wei.mark.standout, not served), with the obfuscated member
// names the app calls and overrides: a Service that shows floating windows through the
// WindowManager. a(Context, Class) shows the subclass's window 0, built by its a(FrameLayout);
// b(Context, Class) closes its windows; a(Context, Class, int, Bundle, Class) hands the data to its
// a(int, Bundle). A window is dragged by its body, a tap on it calls c(id, window) and a long press
// shows the menu of l().
package wei.mark.standout;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.util.List;

import wei.mark.standout.b.b;

public abstract class StandOutWindow extends Service {

    /** A floating window's layout parameters: size for both width and height, placed from the top left. */
    public static class StandOutLayoutParams extends WindowManager.LayoutParams {
        public final int id;

        public StandOutLayoutParams(int id, int size) {
            super(size, size,
                    Build.VERSION.SDK_INT >= 26 ? TYPE_APPLICATION_OVERLAY : TYPE_PHONE,
                    FLAG_NOT_TOUCH_MODAL | FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
            this.id = id;
            gravity = Gravity.TOP | Gravity.LEFT;
        }
    }

    static final String ACTION_SHOW = "wei.mark.standout.SHOW";
    static final String ACTION_CLOSE_ALL = "wei.mark.standout.CLOSE_ALL";
    static final String ACTION_SEND_DATA = "wei.mark.standout.SEND_DATA";
    static final String EXTRA_ID = "id";
    static final String EXTRA_REQUEST_CODE = "requestCode";
    static final String EXTRA_DATA = "data";
    static final String EXTRA_FROM = "fromCls";

    /** The id of the window that a(Context, Class) shows. */
    public static final int DEFAULT_ID = 0;

    private final SparseArray<b> windows = new SparseArray<b>();

    /** show: the class's window DEFAULT_ID. */
    public static void a(Context context, Class<? extends StandOutWindow> cls) {
        context.startService(new Intent(context, cls).setAction(ACTION_SHOW).putExtra(EXTRA_ID, DEFAULT_ID));
    }

    /** closeAll: every window of the class. */
    public static void b(Context context, Class<? extends StandOutWindow> cls) {
        context.startService(new Intent(context, cls).setAction(ACTION_CLOSE_ALL));
    }

    /** sendData: the class's a(requestCode, data) receives the data. */
    public static void a(Context context, Class<? extends StandOutWindow> toCls, int requestCode, Bundle data,
            Class<? extends StandOutWindow> fromCls) {
        context.startService(new Intent(context, toCls).setAction(ACTION_SEND_DATA)
                .putExtra(EXTRA_REQUEST_CODE, requestCode).putExtra(EXTRA_DATA, data)
                .putExtra(EXTRA_FROM, fromCls == null ? null : fromCls.getName()));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_SHOW.equals(action)) {
                show(intent.getIntExtra(EXTRA_ID, DEFAULT_ID));
            } else if (ACTION_CLOSE_ALL.equals(action)) {
                while (windows.size() > 0) {
                    int id = windows.keyAt(0);
                    c(id);
                    if (windows.get(id) != null) {
                        // Its b(id, window) kept it open.
                        break;
                    }
                }
            } else if (ACTION_SEND_DATA.equals(action)) {
                Bundle data = intent.getBundleExtra(EXTRA_DATA);
                a(intent.getIntExtra(EXTRA_REQUEST_CODE, 0), data == null ? new Bundle() : data);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        while (windows.size() > 0) {
            remove(windows.keyAt(0));
        }
        super.onDestroy();
    }

    private void show(int id) {
        if (windows.get(id) != null) {
            return;
        }
        StandOutLayoutParams params = a(id);
        if (params == null) {
            params = new StandOutLayoutParams(id, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        if ((a() & wei.mark.standout.a.a_2.l) != 0) {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        b window = new b(this, id, params);
        a((FrameLayout) window);
        a(window);
        if (a(id, window)) {
            return;
        }
        ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(window, params);
        windows.put(id, window);
        Animation animation = i();
        if (animation != null && window.getChildCount() > 0) {
            window.getChildAt(0).startAnimation(animation);
        }
    }

    private void remove(int id) {
        b window = windows.get(id);
        windows.remove(id);
        if (window != null && window.getParent() != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(window);
        }
    }

    /** The view of window id, or null when it isn't shown. */
    public final b f(int id) {
        return windows.get(id);
    }

    /** close: window id, unless b(id, window) keeps it; the last one stops the service. */
    public final void c(int id) {
        b window = windows.get(id);
        if (window == null || b(id, window)) {
            return;
        }
        b(window);
        Animation animation = k();
        if (animation != null && window.getChildCount() > 0) {
            window.getChildAt(0).startAnimation(animation);
        }
        remove(id);
        if (windows.size() == 0) {
            stopSelf();
        }
    }

    /** Brings window id in front of the service's other windows (flag a.a_2.j, on a tap). */
    public final void bringToFront(int id) {
        b window = windows.get(id);
        if (window != null && windows.size() > 1) {
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            windowManager.removeView(window);
            windowManager.addView(window, window.b());
        }
    }

    /** getParams: the layout parameters of window id. */
    public abstract StandOutLayoutParams a(int id);

    /** createAndAttachView: builds the window's view into the frame. */
    public abstract void a(FrameLayout frame);

    /** The flags of the windows, from a.a_2. */
    public int a() {
        return 0;
    }

    /** onShow: true keeps the window from showing. */
    public boolean a(int id, b window) {
        return false;
    }

    /** onClose: true keeps the window open. */
    public boolean b(int id, b window) {
        return false;
    }

    /** onTap: the window's body was tapped. */
    public boolean c(int id, b window) {
        return false;
    }

    /** The app's icon. The stand-in posts no notification, so the icon and the texts below go unused. */
    public int c() {
        return 0;
    }

    /** The app's name. */
    public String d() {
        return null;
    }

    /** The persistent notification's title. */
    public String e() {
        return null;
    }

    /** The persistent notification's message. */
    public String f() {
        return null;
    }

    /** The hidden notification's title. */
    public String g() {
        return null;
    }

    /** The hidden notification's message. */
    public String h() {
        return null;
    }

    /** The show animation, or null. */
    public Animation i() {
        return null;
    }

    /** The hide animation, or null; the stand-in hides no window, so it goes unused. */
    public Animation j() {
        return null;
    }

    /** The close animation, or null. */
    public Animation k() {
        return null;
    }

    /** onReceiveData: data sent with a(Context, Class, int, Bundle, Class). */
    public void a(int requestCode, Bundle data) {
    }

    /** Restores the window's position before it shows (window.a().b(x, y)). */
    public void a(b window) {
    }

    /** Saves the window's position (window.b().x, .y) when it was moved or closes. */
    public void b(b window) {
    }

    /** The window's menu, shown on a long press; null for none. */
    public List<h> l() {
        return null;
    }
}
