package cn.obnotra.iov.app.messages.voice;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.ToastUtils;

/**
 * Hold-to-talk recording of a voice message: pressing the button starts recording (after a short
 * delay, so a tap does not record), releasing it saves the recording to a new voice file and
 * hands its path and length in seconds to the listener. A second finger, losing window focus or
 * stopRecordVoice(false) cancels. Recording stops by itself after MAX_RECORD_DURATION_MILLIS.
 */
public class BaseVoiceRecordController {

    // 开启录音的延迟时间
    private static final int START_RECORD_DELAY_MILLIS = 200;
    // 录音最短时间
    private static final int RECORD_DURATION_MILLIS_MIN_DEFAULT = 1000;
    // 录音最长时间
    private static final int MAX_RECORD_DURATION_MILLIS = 60000;

    private final Activity mActivity;
    private final VoiceButtonView mVoiceButton;
    private final VoiceRecordListener mListener;
    private final boolean mShowDialog;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private final VoiceRecorder mVoiceRecorder;
    private BlockDialog mBlockDialog;
    private long mMinRecordDurationMillis;

    private long mStartRecordTimeMillis;
    private int mPopVoiceBtnDownCount;
    private int mPopVoiceBtnUpCount;
    private boolean mIsPopVoiceBtnPressed;
    /**
     * From the start of recording until its file is saved (or the recording is dropped).
     */
    private boolean mIsVoiceMsgOnProcessing;
    private boolean mIsStartRecordOnPending;
    // Set while the recorder runs for the current press.
    private boolean mIsRecording;

    public BaseVoiceRecordController(Activity activity, VoiceButtonView voiceButton,
                                     VoiceRecordListener listener) {
        this(activity, voiceButton, listener, null, true);
    }

    /**
     * @param waveformView shows the sound while recording; may be null
     * @param showDialog   whether a blocking dialog shows while the recording is saved
     */
    public BaseVoiceRecordController(Activity activity, VoiceButtonView voiceButton,
                                     VoiceRecordListener listener, AudioWaveformView waveformView,
                                     boolean showDialog) {
        mActivity = activity;
        mVoiceButton = voiceButton;
        mListener = listener;
        mShowDialog = showDialog;
        mVoiceRecorder = new VoiceRecorder(waveformView);
        if (mShowDialog) {
            mBlockDialog = new BlockDialog(mActivity);
        }
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        mVoiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        if (mIsPopVoiceBtnPressed) {
                            stopRecordVoice(false);
                        } else {
                            mIsPopVoiceBtnPressed = true;
                            mPopVoiceBtnDownCount++;
                            changePopVoiceBtnStatus(true);
                            startRecordVoice();
                        }
                        return true;
                    case MotionEvent.ACTION_POINTER_DOWN:
                    case MotionEvent.ACTION_CANCEL:
                        stopRecordVoice(false);
                        return true;
                    case MotionEvent.ACTION_UP:
                        stopRecordVoice(true);
                        return true;
                    default:
                        return false;
                }
            }
        });

        mVoiceButton.setMyWindowFocusChangeListener(new VoiceButtonView.WindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasWindowFocus) {
                if (!hasWindowFocus) {
                    stopRecordVoice(false);
                }
            }
        });
    }

    protected Activity getActivity() {
        return mActivity;
    }

    public void setMinRecordDurationMillis(long value) {
        mMinRecordDurationMillis = value;
    }

    /**
     * Never less than the 1000 ms default.
     */
    protected long getMinRecordDurationMillis() {
        return Math.max(mMinRecordDurationMillis, RECORD_DURATION_MILLIS_MIN_DEFAULT);
    }

    private void startRecordVoice() {
        if (mIsVoiceMsgOnProcessing) {
            showShortMsg("正在处理，请稍候...");
        } else {
            mIsStartRecordOnPending = true;
            mUiHandler.postDelayed(new StartRecordRunnable(mPopVoiceBtnDownCount), START_RECORD_DELAY_MILLIS);
        }
    }

    private final class StartRecordRunnable implements Runnable {

        private final int mDownCount;

        StartRecordRunnable(int downCount) {
            mDownCount = downCount;
        }

        @Override
        public void run() {
            mIsStartRecordOnPending = false;
            // Starts only if the press that posted this task still holds the button.
            if (mIsPopVoiceBtnPressed && mDownCount == mPopVoiceBtnUpCount + 1) {
                startRecorder();
            }
        }
    }

    private void startRecorder() {
        mIsVoiceMsgOnProcessing = true;
        if (mListener != null) {
            mListener.onVoiceRecordStart();
        }
        mStartRecordTimeMillis = SystemClock.elapsedRealtime();
        boolean started = false;
        try {
            started = !mVoiceRecorder.isOnUsing() && mVoiceRecorder.start();
        } catch (Throwable e) {
            started = false;
        }
        if (started) {
            mIsRecording = true;
            mUiHandler.postDelayed(mMaxDurationRunnable, MAX_RECORD_DURATION_MILLIS);
        } else {
            mVoiceRecorder.stop();
            onVoiceRecordingFailed("录音失败，请检查是否禁止了录音权限");
        }
    }

    /**
     * Ends the press: with needSave the recording is saved (if long enough) and reported,
     * otherwise it is dropped. Does nothing while the button is not pressed.
     */
    public void stopRecordVoice(boolean needSave) {
        if (!mIsPopVoiceBtnPressed) {
            return;
        }
        mUiHandler.removeCallbacks(mMaxDurationRunnable);
        mIsPopVoiceBtnPressed = false;
        // A start task still waiting for this press sees the count and skips itself.
        mPopVoiceBtnUpCount++;
        changePopVoiceBtnStatus(false);

        if (!mIsVoiceMsgOnProcessing || !mIsRecording) {
            return;
        }
        mIsRecording = false;
        mVoiceRecorder.stop();
        long duration = SystemClock.elapsedRealtime() - mStartRecordTimeMillis;
        if (!needSave) {
            mIsVoiceMsgOnProcessing = false;
            if (mListener != null) {
                mListener.onVoiceRecordCancel();
            }
        } else if (duration < getMinRecordDurationMillis()) {
            mIsVoiceMsgOnProcessing = false;
            showShortMsg("说话时间太短");
            if (mListener != null) {
                mListener.onVoiceRecordCancel();
            }
        } else {
            saveVoice(duration);
        }
    }

    /**
     * Encodes the recording into a new voice file off the UI thread, then reports it there.
     */
    private void saveVoice(long durationMillis) {
        if (mListener != null) {
            mListener.onVoiceRecordSave();
        }
        showWaitingDialog();
        final String voiceFilePath = MessageUtils.genVoiceLocalPath();
        // Rounded to whole seconds, at least 1.
        final int seconds = (int) Math.max(1, Math.round(durationMillis / 1000.0));
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean encoded = mVoiceRecorder.encode(voiceFilePath);
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissWaitingDialog();
                        if (encoded) {
                            mIsVoiceMsgOnProcessing = false;
                            if (mListener != null) {
                                mListener.onVoiceRecordSuccess(voiceFilePath, seconds);
                            }
                        } else {
                            onVoiceRecordingFailed("保存录音失败");
                        }
                    }
                });
            }
        }).start();
    }

    private void onVoiceRecordingFailed(String msg) {
        showShortMsg(msg);
        mIsVoiceMsgOnProcessing = false;
        if (mListener != null) {
            mListener.onVoiceRecordFailed();
        }
    }

    private void changePopVoiceBtnStatus(boolean isPressed) {
        if (mListener != null) {
            mListener.onVoiceButtonStatusChanged(mVoiceButton, isPressed);
        }
    }

    private void showWaitingDialog() {
        if (mShowDialog && mBlockDialog != null) {
            mBlockDialog.show();
        }
    }

    private void dismissWaitingDialog() {
        if (mShowDialog && mBlockDialog != null) {
            mBlockDialog.dismiss();
        }
    }

    private void showShortMsg(String text) {
        ToastUtils.showToast(mActivity, text, false);
    }

    // 录音超时后自动停止并保存
    private final Runnable mMaxDurationRunnable = new Runnable() {
        @Override
        public void run() {
            stopRecordVoice(true);
        }
    };

    public interface VoiceRecordListener {
        void onVoiceButtonStatusChanged(View button, boolean isPressed);

        void onVoiceRecordStart();

        /**
         * Recording ended and its file is being written.
         */
        void onVoiceRecordSave();

        /**
         * @param voiceFilePath the voice file
         * @param voiceDuration its length in seconds
         */
        void onVoiceRecordSuccess(String voiceFilePath, int voiceDuration);

        void onVoiceRecordFailed();

        void onVoiceRecordCancel();
    }
}
