package com.beldavio.appexpert;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.baidu.location.e;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;

/**
 * The application: holds the app-wide context, handlers and caches, and sets up what no screen
 * does on its own (crash log, device id, image loader, location client) and starts the background
 * service.
 */
public class GlobalApplication extends Application {

    public static GlobalApplication instance;
    public static Context appContext;
    public static Context context;
    public static String logTag = "appexpert";

    /** Relays a login result (1 ok, -1 failed, -2 cancelled) to whoever started the login. */
    public static Handler mainHandler;

    /** Guild ids whose join request is waiting for an answer. */
    public static HashMap pendingCache;

    public static DiskCache discCache;

    public e locationClient;
    public Handler handler;

    public static void releaseMainHandler() {
        mainHandler = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = this;
        context = this;
        handler = new Handler();
        CrashHandler.getInstance().init(this);
        AppPaths.initDeviceId(this);
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        discCache = imageLoader.getDiskCache();
        locationClient = new e(this);
        locationClient.registerLocationListener(new LocationListener(this));
        startService(new Intent(this, Mser.class));
    }
}
