package cn.obnotra.iov.app.photogallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager over photos that leaves to the page those horizontal moves it asks for (panning a
 * zoomed photo), and never takes a multi-finger gesture (pinch zoom).
 */
public class PhotoViewPager extends ViewPager {

    public enum InterceptType {
        NONE, LEFT, RIGHT, BOTH
    }

    public interface OnInterceptTouchListener {
        /**
         * Which moves starting at (originX, originY) the page takes itself.
         */
        InterceptType onTouchIntercept(float originX, float originY);
    }

    private OnInterceptTouchListener mListener;
    private float mActivatedX;
    private float mActivatedY;
    private float mLastMotionX;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInterceptTouchListener(OnInterceptTouchListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivatedX = ev.getX();
                mActivatedY = ev.getY();
                mLastMotionX = ev.getX();
                if (mListener != null) {
                    mListener.onTouchIntercept(mActivatedX, mActivatedY);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mListener != null) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mListener != null) {
                    if (ev.getPointerCount() > 1) {
                        return false;
                    }
                    // Asked again on every move: a pinch may have zoomed the photo since the down.
                    InterceptType type = mListener.onTouchIntercept(mActivatedX, mActivatedY);
                    float x = ev.getX();
                    float dx = x - mLastMotionX;
                    mLastMotionX = x;
                    boolean pageTakesLeft = type == InterceptType.LEFT || type == InterceptType.BOTH;
                    boolean pageTakesRight = type == InterceptType.RIGHT || type == InterceptType.BOTH;
                    if ((dx < 0 && pageTakesLeft) || (dx > 0 && pageTakesRight)) {
                        return false;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
