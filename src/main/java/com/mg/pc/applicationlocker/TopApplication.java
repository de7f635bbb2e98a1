package com.mg.pc.applicationlocker;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.mg.utils.DeviceIdCache;

/**
 * Root application class
 *
 */
public class TopApplication extends Application implements ServiceConnection {

    public static boolean isLockedDown = false;
    public static boolean isServiceBound = false;
    public Handler handler = new Handler();
    /**
     * Set in onCreate, so getAppContext returns null before the application has been created.
     */
    private static Context appContext;
    private static TopApplication instance;

    public TopApplication() {
        runtimeClassName = "dalvik.system.VMRuntime";
        runtimeMethodName = "getRuntime";
        heapMethodName = "getTargetHeapUtilization";
    }

    public static TopApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // to get the application context
        appContext = getApplicationContext();
        // Install a default handler for uncaught exceptions
        Thread.setDefaultUncaughtExceptionHandler(new DeviceIdCache());
    }

    @Override
    public void onLowMemory() {
        // Forcing Garbage Collector to clean the memory
        System.gc();
        super.onLowMemory();
    }

    /**
     * Posted to the handler, so ServiceConnectToast runs on the thread that constructed this
     * Application rather than inside the binder callback.
     */
    public void onServiceConnected(ComponentName name, IBinder service) {
        handler.post(new ServiceConnectToast(this));
    }

    public void onServiceDisconnected(ComponentName name) {
    }

    private String runtimeClassName;
    private String runtimeMethodName;
    private String heapMethodName;
}
