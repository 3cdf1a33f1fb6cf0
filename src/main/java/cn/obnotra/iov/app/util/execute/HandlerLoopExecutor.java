package cn.obnotra.iov.app.util.execute;

import android.os.Handler;
import android.os.Looper;

/**
 * A LoopExecutor whose rounds run on the main thread. Starting a loop that runs already does
 * nothing; next() on a stopped loop is ignored.
 */
public class HandlerLoopExecutor implements LoopExecutor {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final LoopRunnable mLoopRunnable;
    private final long mIntervalMillis;
    private boolean mRunning;

    private final Runnable mRound = new Runnable() {
        @Override
        public void run() {
            if (mRunning) {
                mLoopRunnable.run(HandlerLoopExecutor.this);
            }
        }
    };

    public HandlerLoopExecutor(LoopRunnable loopRunnable, long intervalMillis) {
        mLoopRunnable = loopRunnable;
        mIntervalMillis = intervalMillis;
    }

    @Override
    public synchronized void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mHandler.removeCallbacks(mRound);
        mHandler.post(mRound);
    }

    @Override
    public synchronized void stop() {
        if (!mRunning) {
            return;
        }
        mRunning = false;
        mHandler.removeCallbacks(mRound);
        mLoopRunnable.cancel(this);
    }

    @Override
    public synchronized void next() {
        if (!mRunning) {
            return;
        }
        mHandler.removeCallbacks(mRound);
        mHandler.postDelayed(mRound, mIntervalMillis);
    }
}
