package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root layout of a screen with adjustResize: it tells its listener when the soft keyboard shows
 * or hides, judged from how its own height changes.
 */
public class KeyBoardResizeLayout extends LinearLayout {

    public static final int KEYBOARD_STATE_SHOW = 1;
    public static final int KEYBOARD_STATE_HIDE = 2;

    /**
     * A height change smaller than this is taken for something else (a status bar, a header).
     */
    private static final int MIN_KEYBOARD_HEIGHT_DIP = 100;

    private KeyBoardStateListener mListener;

    public KeyBoardResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyBoardStateListener(KeyBoardStateListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (old height 0) and width changes (rotation) say nothing about the
        // keyboard.
        if (mListener == null || oldh == 0 || w != oldw) {
            return;
        }
        int minDiff = (int) (MIN_KEYBOARD_HEIGHT_DIP * getResources().getDisplayMetrics().density);
        if (oldh - h > minDiff) {
            mListener.stateChange(KEYBOARD_STATE_SHOW);
        } else if (h - oldh > minDiff) {
            mListener.stateChange(KEYBOARD_STATE_HIDE);
        }
    }

    public interface KeyBoardStateListener {
        void stateChange(int state);
    }
}
