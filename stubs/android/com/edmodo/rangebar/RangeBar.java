// Stand-in for the RangeBar the app was built with: a variant of com.edmodo.rangebar.RangeBar with
// setContext, addMyCallBack and RangeBar.MyCallBack (told when the finger leaves the bar), which the
// served rangebar 1.0.0 lacks. A nested interface can't be added to the served class by extending
// it, so this replaces it whole (same package and name; the served aar must then leave the build).
// A bar of tickCount ticks with two thumbs: dragging moves the nearer thumb tick by tick (the left
// never passes the right) and tells the change listener the new indices.
package com.edmodo.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
    }

    public interface MyCallBack {
        void onRangeBarActionUp();
    }

    private static final int DEFAULT_TICK_COUNT = 3;

    private Context mContext;
    private int mTickCount = DEFAULT_TICK_COUNT;
    private int mLeftIndex = 0;
    private int mRightIndex = DEFAULT_TICK_COUNT - 1;
    private OnRangeBarChangeListener mListener;
    private MyCallBack mMyCallBack;
    /** 0 when no thumb is held, -1 for the left thumb, 1 for the right one. */
    private int mPressedThumb;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /** The context whose display metrics size the bar. */
    public void setContext(Context context) {
        mContext = context;
        requestLayout();
        invalidate();
    }

    public void addMyCallBack(MyCallBack callBack) {
        mMyCallBack = callBack;
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        mListener = listener;
    }

    /** Needs at least 2 ticks; puts the thumbs on the first and the last tick. */
    public void setTickCount(int tickCount) {
        if (tickCount < 2) {
            throw new IllegalArgumentException("tickCount less than 2; invalid tickCount.");
        }
        mTickCount = tickCount;
        mLeftIndex = 0;
        mRightIndex = tickCount - 1;
        invalidate();
    }

    /** Moves the thumbs without telling the change listener; invalid indices are refused. */
    public void setThumbIndices(int leftThumbIndex, int rightThumbIndex) {
        if (leftThumbIndex < 0 || rightThumbIndex >= mTickCount || leftThumbIndex > rightThumbIndex) {
            throw new IllegalArgumentException("A thumb index is out of bounds.");
        }
        mLeftIndex = leftThumbIndex;
        mRightIndex = rightThumbIndex;
        invalidate();
    }

    private float dp(float value) {
        return value * mContext.getResources().getDisplayMetrics().density;
    }

    private float thumbRadius() {
        return dp(12);
    }

    private float tickX(int index) {
        float left = getPaddingLeft() + thumbRadius();
        float right = getWidth() - getPaddingRight() - thumbRadius();
        return left + (right - left) * index / (mTickCount - 1);
    }

    private int nearestTick(float x) {
        float left = getPaddingLeft() + thumbRadius();
        float right = getWidth() - getPaddingRight() - thumbRadius();
        if (right <= left) {
            return 0;
        }
        int index = Math.round((x - left) / (right - left) * (mTickCount - 1));
        return Math.max(0, Math.min(index, mTickCount - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) dp(250), widthMeasureSpec);
        int height = resolveSize((int) (thumbRadius() * 2 + getPaddingTop() + getPaddingBottom()),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(dp(2));
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(tickX(0), y, tickX(mTickCount - 1), y, mPaint);
        mPaint.setColor(0xFF33B5E5);
        mPaint.setStrokeWidth(dp(4));
        canvas.drawLine(tickX(mLeftIndex), y, tickX(mRightIndex), y, mPaint);
        canvas.drawCircle(tickX(mLeftIndex), y, thumbRadius(), mPaint);
        canvas.drawCircle(tickX(mRightIndex), y, thumbRadius(), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(event.getX() - tickX(mLeftIndex));
                float toRight = Math.abs(event.getX() - tickX(mRightIndex));
                // When both thumbs sit on one tick, the one that can move toward the finger is held.
                if (toLeft == toRight) {
                    mPressedThumb = event.getX() < tickX(mLeftIndex) ? -1 : 1;
                } else {
                    mPressedThumb = toLeft < toRight ? -1 : 1;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                moveHeldThumb(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveHeldThumb(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPressedThumb != 0) {
                    mPressedThumb = 0;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if (mMyCallBack != null) {
                        mMyCallBack.onRangeBarActionUp();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void moveHeldThumb(float x) {
        int index = nearestTick(x);
        int left = mLeftIndex;
        int right = mRightIndex;
        if (mPressedThumb < 0) {
            left = Math.min(index, mRightIndex);
        } else if (mPressedThumb > 0) {
            right = Math.max(index, mLeftIndex);
        }
        if (left != mLeftIndex || right != mRightIndex) {
            mLeftIndex = left;
            mRightIndex = right;
            invalidate();
            if (mListener != null) {
                mListener.onIndexChangeListener(this, mLeftIndex, mRightIndex);
            }
        }
    }
}
