package cn.obnotra.iov.app.messages.voice;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import cn.cstonline.kartor3.R;

/**
 * Voice recording in a chat input: also shows the full-window "recording" prompt while the
 * button is held.
 */
public class ChatVoiceRecordController extends BaseVoiceRecordController {

    private PopupWindow mStartRecordView;

    public ChatVoiceRecordController(Activity activity, VoiceButtonView voiceButton,
                                     VoiceRecordListener listener) {
        super(activity, voiceButton, listener);
    }

    private void initStartRecordView() {
        View layoutView = LayoutInflater.from(getActivity()).inflate(R.layout.view_start_record_voice, null);
        // The same prompt as car-chat voice commands, without their credit line.
        View powerByText = layoutView.findViewById(R.id.power_by_text);
        if (powerByText != null) {
            powerByText.setVisibility(View.GONE);
        }
        // Fills the window, not focusable, so the held button keeps its touch.
        mStartRecordView = new PopupWindow(layoutView, -1, -1, false);
    }

    public void showRecordPromptView() {
        if (mStartRecordView == null) {
            initStartRecordView();
        }
        mStartRecordView.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        setAnimationRunning(true);
    }

    public void dismissRecordPromptView() {
        if (mStartRecordView == null) {
            return;
        }
        setAnimationRunning(false);
        mStartRecordView.dismiss();
    }

    private void setAnimationRunning(boolean running) {
        View animView = mStartRecordView.getContentView().findViewById(R.id.voice_start_record_status_anim);
        Drawable drawable = animView != null ? animView.getBackground() : null;
        if (drawable instanceof AnimationDrawable) {
            if (running) {
                ((AnimationDrawable) drawable).start();
            } else {
                ((AnimationDrawable) drawable).stop();
            }
        }
    }
}
