// Stand-in for the Baidu location SDK's client, obfuscated as `e` (a device service that can't be
// had here). A request delivers one fix to the registered listener on the main thread: the fix is
// the setting `baidu.location` (a system property, "latitude,longitude[,address]"), type 61
// (a GPS fix); without the setting the listener gets null, as when no fix can be had.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class e {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BDLocationListener listener;
    private k option = new k();
    private boolean started;

    public e(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    /** Sets the option. */
    public void a(k option) {
        this.option = option;
    }

    /** Whether the client is started. */
    public boolean c() {
        return started;
    }

    public boolean isStarted() {
        return started;
    }

    /** Starts the client. */
    public void e() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    /** Requests a fix. */
    public void b() {
        requestLocation();
    }

    /** Requests a fix; 0 when it is under way, 1 when the client is not started or has no listener. */
    public int requestLocation() {
        if (!started || listener == null) return 1;
        final BDLocation location = readFix();
        handler.post(new Runnable() {
            public void run() {
                if (listener != null) listener.onReceiveLocation(location);
            }
        });
        return 0;
    }

    public String getVersion() {
        return "stand-in";
    }

    private BDLocation readFix() {
        String value = System.getProperty("baidu.location");
        if (value == null || value.trim().length() == 0) return null;
        String[] parts = value.split(",", 3);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        String addr = parts.length > 2 && "all".equals(option.addrType) ? parts[2].trim() : null;
        return new BDLocation(time, 61, Double.parseDouble(parts[0].trim()),
                Double.parseDouble(parts[1].trim()), addr);
    }
}
