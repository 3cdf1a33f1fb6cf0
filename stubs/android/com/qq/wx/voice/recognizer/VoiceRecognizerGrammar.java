// Stand-in for the WeChat voice recognizer's VoiceRecognizerGrammar (com.qq.wx.voice.recognizer),
// which is not served. There is no microphone or recognition service here: init and start succeed
// (0) and start reports the Start stage; stop reports Complete and then the words set with setHeard
// (not part of the SDK), or an error when none are (nothing was heard); cancel reports Canceling
// and Canceled. Reports come from the main looper.
package com.qq.wx.voice.recognizer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VoiceRecognizerGrammar {

    /** The error stop reports: no speech was recorded. */
    private static final int ERROR_NO_SPEECH = -1;

    private static VoiceRecognizerGrammar sInstance;
    private static String sHeard;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private VoiceRecognizerListener mListener;
    private boolean mRecording;

    private VoiceRecognizerGrammar() {
    }

    public static synchronized VoiceRecognizerGrammar shareInstance_2() {
        if (sInstance == null) {
            sInstance = new VoiceRecognizerGrammar();
        }
        return sInstance;
    }

    /** Stand-in only: the words every recording from now on is recognized as (null: nothing heard). */
    public static void setHeard(String words) {
        sHeard = words;
    }

    public void setListener(VoiceRecognizerListener listener) {
        mListener = listener;
    }

    public void setSilentTime(int millis) {
    }

    public int init(Context context, String appId) {
        return 0;
    }

    /** keywords: "a|b;" grammar words; type: the grammar kind (the app's word list). */
    public int start(String keywords, int type) {
        mRecording = true;
        report(VoiceRecordState.Start, null, null);
        return 0;
    }

    public void stop() {
        if (mRecording) {
            mRecording = false;
            VoiceRecognizerResult result = null;
            if (sHeard != null) {
                result = new VoiceRecognizerResult();
                VoiceRecognizerResult.Word word = new VoiceRecognizerResult.Word();
                word.text = sHeard;
                result.words = java.util.Collections.singletonList(word);
            }
            report(VoiceRecordState.Complete, result == null ? ERROR_NO_SPEECH : null, result);
        }
    }

    public void cancel() {
        if (mRecording) {
            mRecording = false;
            report(VoiceRecordState.Canceling, null, null);
            report(VoiceRecordState.Canceled, null, null);
        }
    }

    public void destroy() {
        mRecording = false;
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    private void report(final VoiceRecordState state, final Integer errorCode, final VoiceRecognizerResult result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                mListener.onGetVoiceRecordState(state);
                if (errorCode != null) {
                    mListener.onGetError(errorCode);
                }
                if (result != null) {
                    mListener.onGetResult(result);
                }
            }
        });
    }
}
