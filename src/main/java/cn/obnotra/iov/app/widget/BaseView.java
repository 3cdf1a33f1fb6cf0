package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A View that tells a listener once it has a size, so data whose drawing depends on the size is
 * bound only then.
 */
public class BaseView extends View {

    private onSizeCompleteListener mOnSizeCompleteListener;

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * If the view already has a size, the listener is called at once; it is called again on every
     * later size change.
     */
    public void setOnSizeCompleteListener(onSizeCompleteListener listener) {
        mOnSizeCompleteListener = listener;
        if (listener != null && getWidth() > 0 && getHeight() > 0) {
            listener.complete();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mOnSizeCompleteListener != null && w > 0 && h > 0) {
            mOnSizeCompleteListener.complete();
        }
    }

    public interface onSizeCompleteListener {
        void complete();
    }
}
