package com.cylemex.android.carter.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;

/**
 * Runs the intents it is started with one at a time on a worker thread, like an IntentService,
 * and stops itself when none is left. An intent that repeats the one still waiting to run (as
 * isDuplicateRequest decides) is dropped, so a burst of equal requests does the work once.
 */
public abstract class IgnoreDuplicateIntentService extends Service {

    private final String mName;
    private final Object mLock = new Object();
    private HandlerThread mThread;
    private Handler mHandler;
    /**
     * The last queued intent whose work has not started yet.
     */
    private Job mPendingJob;

    public IgnoreDuplicateIntentService(String name) {
        mName = name;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mThread = new HandlerThread("IgnoreDuplicateIntentService[" + mName + "]");
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (mLock) {
            if (mPendingJob != null && intent != null && isDuplicateRequest(mPendingJob.mIntent, intent)) {
                // The waiting run stands for this start too, so it must stop the service with the
                // newest start id.
                mPendingJob.mStopId = startId;
            } else {
                mPendingJob = new Job(intent, startId);
                mHandler.post(mPendingJob);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mThread.quit();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs on the worker thread.
     */
    protected abstract void onHandleIntent(Intent intent);

    /**
     * @param lastIntent the intent still waiting to run
     * @param newIntent  the intent just received
     * @return true to drop newIntent
     */
    protected abstract boolean isDuplicateRequest(Intent lastIntent, Intent newIntent);

    /**
     * True when both intents have the same action, both null included.
     */
    protected static boolean isDuplicateAction(Intent lastIntent, Intent newIntent) {
        return TextUtils.equals(lastIntent.getAction(), newIntent.getAction());
    }

    private final class Job implements Runnable {
        private final Intent mIntent;
        private int mStopId;

        Job(Intent intent, int stopId) {
            mIntent = intent;
            mStopId = stopId;
        }

        @Override
        public void run() {
            int stopId;
            synchronized (mLock) {
                if (mPendingJob == this) {
                    mPendingJob = null;
                }
                stopId = mStopId;
            }
            onHandleIntent(mIntent);
            stopSelf(stopId);
        }
    }
}
