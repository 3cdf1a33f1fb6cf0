package cn.obnotra.iov.app.chat.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows one photo fitted to the view. With transforms enabled it zooms with two fingers or a
 * double tap and pans while zoomed; a single tap is a click.
 */
public class PhotoView extends View {

    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    private final RectF mImageRect = new RectF();
    private final float[] mMatrixValues = new float[9];
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    private Bitmap mBitmap;
    private boolean mTransformsEnabled;
    /**
     * The scale that fits the whole photo in the view; zoom goes from it to MAX_ZOOM times it.
     */
    private float mFitScale = 1f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GestureListener listener = new GestureListener();
        mGestureDetector = new GestureDetector(context, listener);
        mGestureDetector.setOnDoubleTapListener(listener);
        mScaleDetector = new ScaleGestureDetector(context, listener);
    }

    public void bindPhoto(Bitmap bitmap) {
        mBitmap = bitmap;
        resetTransformations();
    }

    /**
     * Drops the photo. The bitmap is not recycled: it may still be held by an image cache.
     */
    public void clear() {
        mBitmap = null;
        mMatrix.reset();
        invalidate();
    }

    public void enableImageTransforms(boolean enable) {
        mTransformsEnabled = enable;
        if (!enable) {
            resetTransformations();
        }
    }

    /**
     * Back to the whole photo, centred.
     */
    public void resetTransformations() {
        mMatrix.reset();
        int width = getWidth();
        int height = getHeight();
        if (mBitmap != null && width > 0 && height > 0) {
            float bw = mBitmap.getWidth();
            float bh = mBitmap.getHeight();
            mFitScale = Math.min(width / bw, height / bh);
            mMatrix.setScale(mFitScale, mFitScale);
            mMatrix.postTranslate((width - bw * mFitScale) / 2f, (height - bh * mFitScale) / 2f);
        }
        invalidate();
    }

    /**
     * true when the photo is zoomed and more of it lies beyond the right edge, so a leftward move
     * pans it instead of turning the page.
     */
    public boolean interceptMoveLeft(float x, float y) {
        return mTransformsEnabled && getImageRect() != null && mImageRect.right > getWidth() + 1;
    }

    /**
     * true when the photo is zoomed and more of it lies beyond the left edge.
     */
    public boolean interceptMoveRight(float x, float y) {
        return mTransformsEnabled && getImageRect() != null && mImageRect.left < -1;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return direction > 0 ? interceptMoveLeft(0, 0) : interceptMoveRight(0, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetTransformations();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null && !mBitmap.isRecycled()) {
            canvas.drawBitmap(mBitmap, mMatrix, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTransformsEnabled) {
            mScaleDetector.onTouchEvent(event);
        }
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    private RectF getImageRect() {
        if (mBitmap == null) {
            return null;
        }
        mImageRect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(mImageRect);
        return mImageRect;
    }

    private float getCurrentScale() {
        mMatrix.getValues(mMatrixValues);
        return mMatrixValues[Matrix.MSCALE_X];
    }

    /**
     * Scales about (focusX, focusY), keeping the scale between fit and MAX_ZOOM times fit.
     */
    private void zoomBy(float factor, float focusX, float focusY) {
        float current = getCurrentScale();
        float target = Math.max(mFitScale, Math.min(mFitScale * MAX_ZOOM, current * factor));
        float applied = target / current;
        mMatrix.postScale(applied, applied, focusX, focusY);
        keepInBounds();
        invalidate();
    }

    /**
     * A photo smaller than the view is centred; a larger one may not leave a gap at any edge.
     */
    private void keepInBounds() {
        RectF rect = getImageRect();
        if (rect == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        float dx = 0;
        float dy = 0;
        if (rect.width() <= width) {
            dx = (width - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < width) {
            dx = width - rect.right;
        }
        if (rect.height() <= height) {
            dy = (height - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < height) {
            dy = height - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener
            implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            performClick();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (!mTransformsEnabled || mBitmap == null) {
                return false;
            }
            // Zoomed in: back to the whole photo; else zoom in on the tapped point.
            if (getCurrentScale() > mFitScale * 1.05f) {
                resetTransformations();
            } else {
                zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!mTransformsEnabled || mBitmap == null || mScaleDetector.isInProgress()) {
                return false;
            }
            mMatrix.postTranslate(-distanceX, -distanceY);
            keepInBounds();
            invalidate();
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (mBitmap != null) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return mBitmap != null;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }
}
