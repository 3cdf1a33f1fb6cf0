package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small spinner shown while a chat message is being sent or downloaded: a rotating arc, turning
 * only between startLoading and stopLoading.
 */
public class LoadingView extends View {

    private static final long FRAME_DELAY_MILLIS = 30;
    private static final int DEGREES_PER_FRAME = 12;
    private static final int SWEEP_DEGREES = 270;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    private int mStartAngle;
    private boolean mIsLoading;

    private final Runnable mFrameRunnable = new Runnable() {
        @Override
        public void run() {
            mStartAngle = (mStartAngle + DEGREES_PER_FRAME) % 360;
            invalidate();
            if (mIsLoading) {
                postDelayed(this, FRAME_DELAY_MILLIS);
            }
        }
    };

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void startLoading() {
        if (!mIsLoading) {
            mIsLoading = true;
            removeCallbacks(mFrameRunnable);
            post(mFrameRunnable);
        }
    }

    public void stopLoading() {
        mIsLoading = false;
        removeCallbacks(mFrameRunnable);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A recycled row may be dropped while loading; the frame loop stops with it and resumes
        // when the row is attached again.
        removeCallbacks(mFrameRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mIsLoading) {
            removeCallbacks(mFrameRunnable);
            post(mFrameRunnable);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mIsLoading) {
            return;
        }
        float inset = mPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + inset;
        float top = (getHeight() - size) / 2f + inset;
        mArcBounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawArc(mArcBounds, mStartAngle, SWEEP_DEGREES, false, mPaint);
    }
}
