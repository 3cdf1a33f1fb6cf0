// Stand-in for the WeChat voice recognizer's VoiceRecognizerGrammar (com.qq.wx.voice.recognizer),
// which is not served. There is no microphone or recognition service here: init and start succeed
// (0) and start reports the Start stage; stop reports Complete and then an error (nothing was
// heard); cancel reports Canceling and Canceled. Reports come from the main looper.
package com.qq.wx.voice.recognizer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VoiceRecognizerGrammar {

    /** The error stop reports: no speech was recorded. */
    private static final int ERROR_NO_SPEECH = -1;

    private static VoiceRecognizerGrammar sInstance;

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
        report(VoiceRecordState.Start, null);
        return 0;
    }

    public void stop() {
        if (mRecording) {
            mRecording = false;
            report(VoiceRecordState.Complete, ERROR_NO_SPEECH);
        }
    }

    public void cancel() {
        if (mRecording) {
            mRecording = false;
            report(VoiceRecordState.Canceling, null);
            report(VoiceRecordState.Canceled, null);
        }
    }

    public void destroy() {
        mRecording = false;
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    private void report(final VoiceRecordState state, final Integer errorCode) {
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
            }
        });
    }
}
