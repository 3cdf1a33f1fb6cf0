package cn.obnotra.iov.app.messages.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The hold-to-talk button. It reports its window losing focus (a dialog, the home key), so a
 * recording in progress can be cancelled.
 */
public class VoiceButtonView extends Button {

    private WindowFocusChangeListener mWindowFocusChangeListener;

    public VoiceButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyWindowFocusChangeListener(WindowFocusChangeListener listener) {
        mWindowFocusChangeListener = listener;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (mWindowFocusChangeListener != null) {
            mWindowFocusChangeListener.onWindowFocusChanged(hasWindowFocus);
        }
    }

    public interface WindowFocusChangeListener {
        void onWindowFocusChanged(boolean hasWindowFocus);
    }
}
