package cn.obnotra.iov.app.chat.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

/**
 * A Chronometer counting down to a wall-clock end time, e.g. the end of a live track share or of
 * a team. setBase takes that end time in milliseconds since the epoch (System.currentTimeMillis
 * scale), not an elapsedRealtime value; the text shows the time left. The complete listener is
 * called once, on the first tick at or after the end.
 */
public class CountdownChronometer extends Chronometer {

    private OnChronometerTickListener mTickListener;
    private OnChronometerTickListener mCompleteListener;
    private long mEndTimeMillis;
    private boolean mCompleted;

    public CountdownChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCountDown(true);
        super.setOnChronometerTickListener(new OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                if (mTickListener != null) {
                    mTickListener.onChronometerTick(chronometer);
                }
                if (!mCompleted && mEndTimeMillis > 0 && System.currentTimeMillis() >= mEndTimeMillis) {
                    mCompleted = true;
                    if (mCompleteListener != null) {
                        mCompleteListener.onChronometerTick(chronometer);
                    }
                }
            }
        });
    }

    /**
     * @param endTimeMillis the wall-clock time the countdown ends at
     */
    @Override
    public void setBase(long endTimeMillis) {
        mEndTimeMillis = endTimeMillis;
        mCompleted = false;
        // Chronometer counts on the elapsedRealtime clock: the end is moved onto it.
        super.setBase(SystemClock.elapsedRealtime() + (endTimeMillis - System.currentTimeMillis()));
    }

    @Override
    public void setOnChronometerTickListener(OnChronometerTickListener listener) {
        mTickListener = listener;
    }

    @Override
    public OnChronometerTickListener getOnChronometerTickListener() {
        return mTickListener;
    }

    /**
     * Called once when the countdown reaches its end (with this chronometer); it keeps running
     * until stop() is called.
     */
    public void setOnCompleteListener(OnChronometerTickListener listener) {
        mCompleteListener = listener;
    }
}
