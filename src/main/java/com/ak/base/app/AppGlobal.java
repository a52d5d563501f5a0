package com.ak.base.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The application context that the SDK was started with, and the main thread.
 */
public class AppGlobal {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void post(Runnable task) {
        post(task, 0);
    }

    public static void post(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}
