/*
 * Drives push-to-talk keyword recognition from a voice button through the WeChat speech SDK
 * singleton. The constructor hooks touch and focus events, builds the keyword grammar string and
 * sets up the recognizer listener. A press schedules a delayed start, a release stops or cancels
 * the session, and SDK callbacks are posted to the main-thread handler. The listener is told of
 * each stage. Volatile flags and press/release counters shared between handler runnables and
 * recognizer callbacks keep a new session from starting while one is still being recognized.
 */
package cn.obnotra.iov.app.messages.voice;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.obnotra.iov.app.config.AppConfigs;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.kartor3.R;

import com.qq.wx.voice.recognizer.VoiceRecognizerGrammar;
import com.qq.wx.voice.recognizer.VoiceRecognizerListener;
import com.qq.wx.voice.recognizer.VoiceRecognizerResult;
import com.qq.wx.voice.recognizer.VoiceRecordState;

/**
 * Holds per-button recording state. Create it on the main thread, because the constructor attaches
 * touch listeners and builds a dialog.
 */
public class WeixinVoiceRecordController {

    static final String Tag = WeixinVoiceRecordController.class
            .getSimpleName();

    // 识别关键字类别
    public static final int WORDLIST = 1;

    // 开启录音的延迟时间
    private static final int START_RECORD_DELAY_MILLIS = 200;
    // 录音最短时间
    private static final int RECORD_DURATION_MILLIS_MIN_DEFAULT = 1000;

    private final Activity mActivity;
    private final boolean mShowDialog;
    private final Handler mUiHandler;
    private final VoiceButtonView mVoiceButton;
    private final VoiceRecordListener mListener;
    private BlockDialog mBlockDialog;
    /**
     * Caller-set minimum length; the getter raises anything under the one-second default to that
     * default.
     */
    private long mMinRecordDurationMillis;
    private PopupWindow mStartRecordView;

    /**
     * Elapsed-realtime stamp taken when recording starts, compared on release against the minimum
     * duration.
     */
    private volatile long mStartRecordTimeMillis;
    /**
     * Press and release counters, each incremented once per handled press or release; a pending
     * start compares them to tell whether its press is still the current one.
     */
    private volatile int mPopVoiceBtnDownCount;
    private volatile int mPopVoiceBtnUpCount;
    private volatile boolean mIsPopVoiceBtnPressed;
    /**
     * True from the start of recording until a result, error, failure or cancel arrives; while
     * set, new presses only show a toast.
     */
    private volatile boolean mIsVoiceMsgOnProcessing;
    /**
     * Set while a delayed start is queued, so repeated presses within the delay queue at most one
     * start.
     */
    private volatile boolean mIsStartRecordOnPending;
    private volatile boolean mIsRecording;
    /**
     * Grammar string built once in the constructor and passed to every start call.
     */
    private String mKeywordsStr;

    protected Activity getActivity() {
        return mActivity;
    }

    public void setMinRecordDurationMillis(long value) {
        mMinRecordDurationMillis = value;
    }

    protected long getMinRecordDurationMillis() {
        // For example, setMinRecordDurationMillis(500) still yields 1000, while 3000 yields 3000.
        return mMinRecordDurationMillis >= RECORD_DURATION_MILLIS_MIN_DEFAULT ? mMinRecordDurationMillis
                : RECORD_DURATION_MILLIS_MIN_DEFAULT;
    }

    private synchronized long getStartRecordTimeMillis() {
        return mStartRecordTimeMillis;
    }

    private synchronized void setStartRecordTimeMillis(long value) {
        mStartRecordTimeMillis = value;
    }

    private synchronized int getPopVoiceBtnDownCount() {
        return mPopVoiceBtnDownCount;
    }

    private synchronized void addPopVoiceBtnDownCount() {
        mPopVoiceBtnDownCount++;
    }

    private synchronized int getPopVoiceBtnUpCount() {
        return mPopVoiceBtnUpCount;
    }

    private synchronized void addPopVoiceBtnUpCount() {
        mPopVoiceBtnUpCount++;
    }

    /**
     * Delayed start bound to the press count at the moment of the press.
     */
    private final class StartRecordRunnable implements Runnable {

        private final int mDownCount;

        public StartRecordRunnable(int downCount) {
            super();
            mDownCount = downCount;
        }

        @Override
        public void run() {
            // Starts only if the button is still held and no release followed this press. On the
            // first press downCount is 1; a release within 200 ms makes the up count 1, so 1 != 2
            // and nothing starts.
            if (mIsPopVoiceBtnPressed
                    && mDownCount == getPopVoiceBtnUpCount() + 1) {
                startRecorder();
                // Watchdog that forces a submitting stop if the button is still held after 50
                // seconds.
                mUiHandler.postDelayed(mStartRecordWatchRunnable, 50000);
                mIsStartRecordOnPending = false;
            } else {
                mIsStartRecordOnPending = false;
            }
        }
    }

    /**
     * 开始录制
     */
    private void startRecorder() {
        // Both flags are raised before the SDK call, so a failed start leaves processing cleared
        // by onVoiceRecordingFailed.
        mIsVoiceMsgOnProcessing = true;
        mIsRecording = true;
        if (mListener != null) {
            mListener.onVoiceRecordStart();
        }
        setStartRecordTimeMillis(SystemClock.elapsedRealtime());

        try {
            // A return value of 0 means the SDK accepted the keyword grammar. Any other value, or
            // any thrown error, is reported as a recording failure.
            if (VoiceRecognizerGrammar.shareInstance_2().start(mKeywordsStr,
                    WORDLIST) == 0) {
                mIsStartRecordOnPending = false;
            } else {
                onVoiceRecordingFailed();
            }
        } catch (Throwable e) {
            onVoiceRecordingFailed();
        }
    }

    /**
     * The listener may be null; every callback site checks it.
     */
    public WeixinVoiceRecordController(final Activity activity,
            final VoiceButtonView voiceButton, final VoiceRecordListener listener) {
        mActivity = activity;
        mVoiceButton = voiceButton;
        mListener = listener;
        mShowDialog = true;
        // Bound to the main looper, so SDK callbacks that post through it reach the listener on
        // the UI thread.
        mUiHandler = new Handler(Looper.getMainLooper());
        if (mShowDialog) {
            mBlockDialog = new BlockDialog(mActivity);
        }
        // While this activity is in front, the hardware volume keys adjust the music stream.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Returns true for down, up and cancel so the button receives the full gesture; other
        // actions fall through unconsumed.
        mVoiceButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isConsumed = false;
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A down event arriving while a press is already active cancels that session
                    // instead of starting another.
                    if (mIsPopVoiceBtnPressed) {
                        WeixinVoiceRecordController.this
                                .stopRecordVoice(false);
                    } else {
                        mIsPopVoiceBtnPressed = true;
                        addPopVoiceBtnDownCount();
                        changePopVoiceBtnStatus(true);
                        startRecordVoice();
                    }
                    isConsumed = true;
                    break;
                case MotionEvent.ACTION_UP:

                    // Releasing the finger submits the recording, subject to the minimum duration
                    // check in stopRecordVoice.
                    if (mIsPopVoiceBtnPressed) {
                        WeixinVoiceRecordController.this
                                .stopRecordVoice(true);
                    }
                    isConsumed = true;
                    break;
                // A cancelled gesture discards the recording.
                case MotionEvent.ACTION_CANCEL:
                    if (mIsPopVoiceBtnPressed) {
                        WeixinVoiceRecordController.this
                                .stopRecordVoice(false);
                    }
                    isConsumed = true;
                    break;
                default:
                    break;
                }
                return isConsumed;
            }
        });

        mVoiceButton
                .setMyWindowFocusChangeListener(new VoiceButtonView.WindowFocusChangeListener() {

                    @Override
                    public void onWindowFocusChanged(boolean hasWindowFocus) {
                        // Losing window focus while pressed, such as when a dialog or another app
                        // covers the screen, cancels the session.
                        if (!hasWindowFocus) {
                            if (mIsPopVoiceBtnPressed) {
                                stopRecordVoice(false);
                            }
                        }
                    }
                });
        // 拼接识别关键字：以 "|" 分隔，以 ";" 结尾
        String[] mKeywords = SharedPreferencesUtils
                .getCarChatVoiceKeywordData(mActivity);
        StringBuffer mKeywordsBuffer = new StringBuffer();
        // Joins keywords with "|" and ends with ";". For example, ["a","b","c"] becomes "a|b|c;",
        // and an empty array gives an empty string.
        int len = mKeywords.length;
        for (int i = 0; i < len; i++) {
            mKeywordsBuffer.append(mKeywords[i]);
            if (i < len - 1) {
                mKeywordsBuffer.append("|");
            } else {
                mKeywordsBuffer.append(";");
            }
        }
        mKeywordsStr = mKeywordsBuffer.toString();
        System.out.println("===================" + mKeywordsStr);

        // The listener and init run after mKeywordsStr is set, and before any press can call
        // start.
        preInit();
    }

    /**
     * 微信语音识别初始化
     */
    private void preInit() {
        int mRecoInitSucc;
        // Silence timeout of 1000 passed to the SDK before the listener and init.
        VoiceRecognizerGrammar.shareInstance_2().setSilentTime(1000);
        VoiceRecognizerGrammar.shareInstance_2().setListener(
                new VoiceRecognizerListener() {

                    @Override
                    public void onGetVoiceRecordState(
                            VoiceRecordState voiceRecordState) {
                        // Complete means capture ended and recognition began, so the blocking
                        // dialog appears. Canceled removes it.
                        if (voiceRecordState == VoiceRecordState.Start) {
                            Log.d(Tag, "==================语音已开启，请说话…");
                        } else if (voiceRecordState == VoiceRecordState.Complete) {
                            showWaitingDialog();
                            Log.d(Tag, "==================识别中...");
                        } else if (voiceRecordState == VoiceRecordState.Canceling) {
                            Log.d(Tag, "==================正在取消");
                        } else if (voiceRecordState == VoiceRecordState.Canceled) {
                            dismissWaitingDialog();
                            Log.d(Tag, "==================点击开始说话");
                        }
                    }

                    @Override
                    public void onGetResult(VoiceRecognizerResult result) {
                        String mRecognizerResult = "";
                        // Concatenates every recognized word with spaces stripped, so words "打 开"
                        // and "车窗" give "打开车窗". A null result or word list yields an empty string,
                        // which is still reported as success.
                        if (result != null && result.words != null) {
                            int wordSize = result.words.size();
                            StringBuilder results = new StringBuilder();
                            for (int i = 0; i < wordSize; i++) {
                                VoiceRecognizerResult.Word word = (VoiceRecognizerResult.Word) result.words
                                        .get(i);
                                if (word != null && word.text != null) {
                                    results.append(word.text.replace(" ", ""));
                                }
                            }
                            mRecognizerResult = results.toString();
                        }
                        Log.i(Tag, "Result = " + mRecognizerResult);
                        onEncodeAndSaveVoiceSuccess(mRecognizerResult);
                    }

                    @Override
                    public void onGetError(int errorCode) {
                        // 语音识别出错
                        dismissWaitingDialog();
                        Log.e(Tag, "ErrorCode = " + errorCode);
                        // Dialog dismissal happens on the callback thread, but the listener
                        // notification and flag reset are posted to the main thread.
                        mUiHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onVoiceRecordFailed();
                                }
                                mIsVoiceMsgOnProcessing = false;
                            }
                        });
                    }

                    @Override
                    public void onVolumeChanged(int volume) {
                    }
                });

        // A nonzero return is only shown as a toast; presses still go on to call start afterwards.
        mRecoInitSucc = VoiceRecognizerGrammar.shareInstance_2().init(
                mActivity, AppConfigs.getInstance().getWeiXinAppId());
        if (mRecoInitSucc != 0) {
            showShortMsg("语音识别引擎初始化失败");
        }
    }

    private void startRecordVoice() {
        // Only the first press while idle schedules a start, after a 200 ms delay that filters out
        // quick taps.
        if (!mIsVoiceMsgOnProcessing) {
            if (!mIsStartRecordOnPending) {
                mIsStartRecordOnPending = true;
                mUiHandler
                        .postDelayed(
                                new StartRecordRunnable(getPopVoiceBtnDownCount()),
                                START_RECORD_DELAY_MILLIS);
            }
        } else {
            showShortMsg("正在处理，请稍候...");
        }
    }

    /**
     * 停止录音；needSave 为 true 时提交识别，否则取消识别
     * 
     * @param needSave 是否提交识别
     */
    public void stopRecordVoice(boolean needSave) {
        // Ignored unless a press is active, so duplicate up, cancel, focus and watchdog calls do
        // nothing.
        if (mIsPopVoiceBtnPressed) {
            if (mUiHandler != null) {
                mUiHandler.removeCallbacks(mStartRecordWatchRunnable);
            }
            mIsPopVoiceBtnPressed = false;
            // Counting the release here invalidates any start still pending for this press.
            addPopVoiceBtnUpCount();
            changePopVoiceBtnStatus(false);

            Log.d(Tag, "====================="
                    + mIsVoiceMsgOnProcessing);
            // Skips the SDK when the press ended before the delayed start ran, or after the
            // recording was already stopped.
            if (mIsVoiceMsgOnProcessing && mIsRecording) {
                mIsRecording = false;
                Log.d(Tag, "====================="
                        + needSave);
                // Submits only when saving was asked for and the hold lasted the minimum. With the
                // default 1000 ms, a release at 800 ms cancels.
                if (needSave && SystemClock.elapsedRealtime() - getStartRecordTimeMillis()
                        >= getMinRecordDurationMillis()) {
                    VoiceRecognizerGrammar.shareInstance_2().stop();
                } else {
                    if (mListener != null) {
                        mListener.onVoiceRecordCancel();
                    }
                    // The processing flag is cleared at once here, because a cancelled session
                    // produces no result callback.
                    VoiceRecognizerGrammar.shareInstance_2().cancel();
                    mIsVoiceMsgOnProcessing = false;
                }
            }
        }
    }

    /**
     * Forwards button pressed/released state to the listener for visual feedback.
     */
    private void changePopVoiceBtnStatus(boolean isPressed) {
        if (mListener != null) {
            mListener.onVoiceButtonStatusChanged(mVoiceButton, isPressed);
        }
    }

    /**
     * Shared failure path for a rejected or throwing start: toast, clear processing, notify the
     * listener.
     */
    private void onVoiceRecordingFailed() {
        showShortMsg("录音失败，请检查是否禁止了录音权限");
        mIsVoiceMsgOnProcessing = false;
        if (mListener != null) {
            mListener.onVoiceRecordFailed();
        }
    }

    private void onEncodeAndSaveVoiceSuccess(final String discernStr) {
        // Posted to the main thread because it is called from the SDK result callback. Clearing
        // processing last allows the next press.
        mUiHandler.post(new Runnable() {

            @Override
            public void run() {
                dismissWaitingDialog();

                if (mListener != null) {
                    mListener.onVoiceRecordSuccess(discernStr);
                }

                mIsVoiceMsgOnProcessing = false;
            }
        });
    }

    /**
     * mShowDialog is set to true in the constructor, so the dialog check depends only on the
     * dialog existing.
     */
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

    // 录音超时后自动停止并提交识别
    private final Runnable mStartRecordWatchRunnable = new Runnable() {

        @Override
        public void run() {
            // Submits the recording when the 50-second watchdog fires; stopRecordVoice already
            // removes this runnable, and the second removal is harmless.
            stopRecordVoice(true);
            if (mUiHandler != null) {
                mUiHandler.removeCallbacks(mStartRecordWatchRunnable);
            }
        }
    };

    /**
     * Inflates the full-screen prompt layout once and labels the speech provider.
     */
    private void initStartRecordView() {
        View layoutView = LayoutInflater.from(getActivity()).inflate(
                R.layout.view_start_record_voice, null);
        TextView mPowerByText = (TextView) layoutView
                .findViewById(R.id.power_by_text);
        mPowerByText.setText("语音技术由微信开放平台提供");
        // -1 for width and height is MATCH_PARENT. A false focusable flag keeps touches going to
        // the voice button.
        mStartRecordView = new PopupWindow(layoutView, -1, -1, false);
    }

    public void showRecordPromptView() {

        // Lazily created on first show, then anchored to the decor view's center, and its
        // background animation is started if it is frame-based.
        if (mStartRecordView == null) {
            initStartRecordView();
        }
        mStartRecordView.showAtLocation(getActivity().getWindow()
                .getDecorView(), Gravity.CENTER, 0, 0);
        View animView = mStartRecordView.getContentView().findViewById(
                R.id.voice_start_record_status_anim);
        Drawable drawable = animView.getBackground();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
        mStartRecordView.getContentView().invalidate();
    }

    public void dismissRecordPromptView() {

        // Creates the popup if needed, so dismissing before any show still works, then stops its
        // animation before hiding it.
        if (mStartRecordView == null) {
            initStartRecordView();
        }
        View animView = mStartRecordView.getContentView().findViewById(
                R.id.voice_start_record_status_anim);
        Drawable drawable = animView.getBackground();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        mStartRecordView.dismiss();
    }

    /**
     * Callbacks for the button state and session outcome. onVoiceRecordSuccess,
     * onVoiceRecordFailed and the onGetError path arrive on the main thread.
     */
    public interface VoiceRecordListener {
        void onVoiceButtonStatusChanged(final View button,
                final boolean isPressed);

        void onVoiceRecordStart();

        void onVoiceRecordSave();

        void onVoiceRecordSuccess(final String discernResult);

        void onVoiceRecordCancel();

        void onVoiceRecordFailed();
    }

}
