package cn.obnotra.iov.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that empties as a real-time track share runs out: the coloured arc is the part of the
 * share time still left. Times are in seconds.
 */
public class TrackCountdownCircle extends View {
    private static final int RING_COLOR = 0xFFDDDDDD;
    private static final int ARC_COLOR = 0xFFF67B17;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private long mTotalTime;
    private long mElapsedTime;

    public TrackCountdownCircle(Context context) {
        this(context, null);
    }

    public TrackCountdownCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrackCountdownCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setTotalTime(long totalTime) {
        mTotalTime = totalTime;
        invalidate();
    }

    /**
     * Takes the time already passed since the share started.
     */
    public void setSurplusTime(long elapsedTime) {
        mElapsedTime = elapsedTime;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = Math.max(2, size / 10);
        mPaint.setStrokeWidth(stroke);
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        mRect.set(left + stroke / 2, top + stroke / 2, left + size - stroke / 2, top + size - stroke / 2);

        mPaint.setColor(RING_COLOR);
        canvas.drawOval(mRect, mPaint);

        float leftFraction = mTotalTime <= 0 ? 0
                : Math.max(0, Math.min(1, (mTotalTime - mElapsedTime) / (float) mTotalTime));
        if (leftFraction > 0) {
            mPaint.setColor(ARC_COLOR);
            canvas.drawArc(mRect, -90, 360 * leftFraction, false, mPaint);
        }
    }
}
