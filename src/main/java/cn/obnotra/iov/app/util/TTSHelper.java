package cn.obnotra.iov.app.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

/**
 * Reads Chinese text aloud with the system speech engine. Text given before the engine is ready
 * is spoken once it is.
 */
public class TTSHelper implements TextToSpeech.OnInitListener {
    private static final String UTTERANCE_ID = "kartor_tts";

    private final TextToSpeech mTts;
    private final UtteranceProgressListener mListener;
    private boolean mReady;
    private String mPendingText;

    /**
     * @param listener told about each utterance's progress; may be null
     */
    public TTSHelper(Context context, UtteranceProgressListener listener) {
        mListener = listener;
        mTts = new TextToSpeech(context.getApplicationContext(), this);
    }

    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            return;
        }
        mTts.setLanguage(Locale.CHINA);
        if (mListener != null) {
            mTts.setOnUtteranceProgressListener(mListener);
        }
        mReady = true;
        if (mPendingText != null) {
            startSpeaking(mPendingText);
        }
    }

    /**
     * Stops what is being read and reads text instead.
     */
    public void startSpeaking(String text) {
        if (!mReady) {
            mPendingText = text;
            return;
        }
        mPendingText = null;
        mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null, UTTERANCE_ID);
    }

    public void stopSpeaking() {
        mPendingText = null;
        if (mReady) {
            mTts.stop();
        }
    }

    public void destroy() {
        mPendingText = null;
        mReady = false;
        mTts.shutdown();
    }
}
