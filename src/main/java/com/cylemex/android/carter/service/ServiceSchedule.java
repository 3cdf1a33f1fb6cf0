package com.cylemex.android.carter.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.obnotra.iov.app.service.KeepAliveUtils;

/**
 * Starts one service with one action now and then again each interval after its last run, while
 * the schedule is active. The timer lives on the main looper, so it runs only while the app
 * process does; keepAlive restarts a schedule that has not run for two intervals.
 */
final class ServiceSchedule {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final Class<? extends Service> mServiceClass;
    private final String mAction;
    private final long mIntervalMillis;
    private volatile boolean mActive;
    private volatile Context mAppContext;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            start(mAppContext);
        }
    };

    ServiceSchedule(Class<? extends Service> serviceClass, String action, long intervalMillis) {
        mServiceClass = serviceClass;
        mAction = action;
        mIntervalMillis = intervalMillis;
    }

    String getAction() {
        return mAction;
    }

    /**
     * Runs the service now and keeps running it each interval.
     */
    void reschedule(Context context) {
        mAppContext = context.getApplicationContext();
        mActive = true;
        MAIN_HANDLER.removeCallbacks(mTick);
        start(mAppContext);
    }

    void cancel() {
        mActive = false;
        MAIN_HANDLER.removeCallbacks(mTick);
    }

    void keepAlive(Context context) {
        if (KeepAliveUtils.isTimeout(context, mServiceClass.getSimpleName(), mServiceClass,
                2 * mIntervalMillis)) {
            reschedule(context);
        }
    }

    /**
     * Called by the service at the end of each run: records the run and sets the next one.
     */
    void onExecuted(Context context) {
        mAppContext = context.getApplicationContext();
        KeepAliveUtils.updateLastExecuteTime(context, mServiceClass);
        if (mActive) {
            MAIN_HANDLER.removeCallbacks(mTick);
            MAIN_HANDLER.postDelayed(mTick, mIntervalMillis);
        }
    }

    private void start(Context context) {
        Intent intent = new Intent(context, mServiceClass);
        intent.setAction(mAction);
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            // Android 8 and later refuse while the app is in the background (a connectivity
            // change, or a process started for a push); a screen coming to the front starts the
            // services again.
            Log.w(mServiceClass.getSimpleName(), "not started: " + e.getMessage());
        }
    }
}
