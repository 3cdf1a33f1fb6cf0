/*
 * Plays chat voice messages through one shared MediaPlayer wrapper. play decodes a voice file to a
 * WAV file, prepares it, starts playback and records which voice id is active. The playing, paused
 * and current-id state is guarded by synchronizing on the instance, and each start or stop of
 * tracked playback is sent to the registered callbacks. The inner player routes natural completion
 * back to stopPlay and replaces its MediaPlayer when the media server dies. Failures stop playback
 * and post a toast on the main thread.
 */
package cn.obnotra.iov.app.messages.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import cn.obnotra.iov.app.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;

public final class VoicePlayUtils {
    /**
     * Single instance handed out by getInstanceForChat, so all chat views that use it share one
     * player and one current-voice state.
     */
    private static final VoicePlayUtils sChatVoicePlayUtils = new VoicePlayUtils();

    /**
     * Created lazily on the first play call and kept afterwards; pause, resume and stop do nothing
     * while it is null or unprepared.
     */
    private MultiPlayer mPlayer;

    private volatile boolean sIsOnPlaying;
    private volatile boolean sIsOnPause;
    /**
     * -1 means no voice is current; startPlay sets it, and stopPlay and resetPlayState put it back
     * to -1.
     */
    private int sCurVoiceId = -1;

    /**
     * A callback registered more than once is stored and notified only once, since HashSet drops
     * duplicates.
     */
    private final HashSet<VoicePlayCallback> callbacks = new HashSet<VoicePlayCallback>();

    public interface VoicePlayCallback {
        public void onPlayStart(int voiceId);

        public void onPlayStop(int voiceId);
    }

    public static VoicePlayUtils getInstanceForChat() {
        return sChatVoicePlayUtils;
    }

    /**
     * Mutes or unmutes the whole music stream, which is the stream MultiPlayer plays on, so all
     * music-stream audio is affected and not only voice messages.
     */
    public static void setPlayMute(Context context, boolean mute) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, mute);
        }
    }

    public boolean isPlayerOnPlaying() {
        // Reads the MediaPlayer's own state rather than the sIsOnPlaying flag, and returns false
        // before the first play call creates the player.
        return mPlayer != null ? mPlayer.isOnPlaying() : false;
    }

    public int getCurVoiceId() {
        return sCurVoiceId;
    }

    public void registerCallback(VoicePlayCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(VoicePlayCallback callback) {
        if (callback != null && callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }

    public boolean isOnPlaying(Integer voiceId) {
        synchronized (this) {
            if (voiceId != null) {
                // voiceId is unboxed for the comparison, so ids compare by value; with a null
                // argument the answer covers any voice.
                return this.sIsOnPlaying && voiceId == sCurVoiceId;
            } else {
                return this.sIsOnPlaying;
            }
        }
    }

    public boolean isOnPlaying() {
        synchronized (this) {
            return this.sIsOnPlaying;
        }
    }

    public boolean isOnPause() {
        synchronized (this) {
            return this.sIsOnPause;
        }
    }

    /**
     * Every play decodes into the same fixed file, so each call overwrites the previous decoded
     * audio. The player keeps the application context for error toasts.
     */
    public void play(final Context context, String voiceFilePath, int voiceId) {
        if (this.mPlayer == null) {
            this.mPlayer = new MultiPlayer(context.getApplicationContext());
        }

        // The same path is used on every call. If decoding fails, onPlayFailed stops any current
        // playback and the method returns before opening anything.
        final String decodePath = MusicUtil.getFpath() + "decoder.wav";
        if (!MusicUtil.decode(new File(voiceFilePath), new File(decodePath))) {
            onPlayFailed(context);
            return;
        }

        if (!open(decodePath)) {
            onPlayFailed(context);
            resetPlayState();
            return;
        }

        startPlay(voiceId);
    }

    private boolean open(String expectedPath) {
        if (expectedPath != null) {
            // MultiPlayer.setDataSource resets the player and prepares it synchronously, and it
            // reports success only through isInitialized.
            this.mPlayer.setDataSource(expectedPath);
            // After a failed prepare the player is already uninitialized, so play() clears the
            // state directly and sends onPlayStop, after the failure is reported.
            if (!mPlayer.isInitialized()) {
                return false;
            } else {
                return true;
            }
        }
        // A null path counts as an open failure.
        return false;
    }

    private void startPlay(int voiceId) {
        synchronized (this) {
            // State and callbacks change only if the player is still prepared; otherwise nothing
            // starts and no callback fires.
            if (mPlayer.isInitialized()) {
                this.sIsOnPlaying = true;
                this.sIsOnPause = false;

                // The id is set before notifyChange, so onPlayStart receives the new id, and a
                // listener that calls isOnPlaying(id) during the callback sees the new state
                // because the lock is reentrant.
                this.sCurVoiceId = voiceId;
                mPlayer.start();

                this.notifyChange(true);
            }
        }
    }

    /**
     * Sends no callback, so views learn of a resume only when they refresh themselves.
     */
    public void resumePlay() {
        synchronized (this) {
            if (mPlayer == null || !mPlayer.isInitialized())
                return;

            this.sIsOnPlaying = true;
            this.sIsOnPause = false;
            mPlayer.start();
        }
    }

    /**
     * Clears sIsOnPlaying but keeps sCurVoiceId, so isOnPlaying(id) reports false during a pause;
     * no callback is sent.
     */
    public void pausePlay() {
        synchronized (this) {
            if (mPlayer == null || !mPlayer.isInitialized())
                return;

            this.sIsOnPlaying = false;
            this.sIsOnPause = true;
            mPlayer.pause();
        }
    }

    public void stopPlay() {
        synchronized (this) {
            if (mPlayer == null || !mPlayer.isInitialized())
                return;

            this.sIsOnPlaying = false;
            this.sIsOnPause = false;

            // The id is cleared before notifyChange, so onPlayStop receives -1 rather than the id
            // of the voice that stopped.
            this.sCurVoiceId = -1;
            // MultiPlayer.stop resets the MediaPlayer and clears its initialized flag, so pause
            // and resume do nothing until the next play.
            mPlayer.stop();

            this.notifyChange(false);
        }
    }

    /**
     * Clears state and notifies without touching the MediaPlayer, for paths where the player is
     * already unprepared or has been replaced.
     */
    private void resetPlayState() {
        synchronized (this) {
            this.sIsOnPlaying = false;
            this.sIsOnPause = false;
            this.sCurVoiceId = -1;
            this.notifyChange(false);
        }
    }

    /**
     * Called only from inside synchronized blocks, so callbacks run while the instance lock is
     * held.
     */
    private void notifyChange(boolean isStart) {
        for (VoicePlayCallback cb : callbacks) {
            if (isStart) {
                cb.onPlayStart(sCurVoiceId);
            } else {
                cb.onPlayStop(sCurVoiceId);
            }
        }
    }

    /**
     * Wraps a single MediaPlayer and tracks whether it is prepared; mIsInitialized gates start,
     * pause, resume and stop in the outer class.
     */
    private class MultiPlayer {
        private MediaPlayer mMediaPlayer = new MediaPlayer();
        private boolean mIsInitialized = false;
        private Context mContext;

        public MultiPlayer(Context context) {
            mContext = context;
        }

        public void setDataSource(String path) {

            try {
                // reset returns the MediaPlayer to idle, so a new data source can be set whether
                // it was playing, stopped or newly created.
                mMediaPlayer.reset();
                mMediaPlayer.setOnPreparedListener(null);
                mMediaPlayer.setDataSource(path);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Blocking prepare: it runs on the calling thread and returns only when the file
                // is ready or it throws.
                mMediaPlayer.prepare();
            } catch (IOException ex) {
                mIsInitialized = false;
                return;
            } catch (IllegalArgumentException ex) {
                mIsInitialized = false;
                return;
            }

            // Listeners are attached only after a successful prepare.
            mMediaPlayer.setOnCompletionListener(listener);
            mMediaPlayer.setOnErrorListener(errorListener);

            mIsInitialized = true;
        }

        public boolean isInitialized() {
            return mIsInitialized;
        }

        public void start() {
            mMediaPlayer.start();
        }

        public void stop() {
            // Uses reset rather than MediaPlayer.stop, so the player goes straight back to idle
            // and can take the next data source.
            mMediaPlayer.reset();
            mIsInitialized = false;
        }

        public void pause() {
            mMediaPlayer.pause();
        }

        /**
         * Any exception from isPlaying is swallowed and read as not playing.
         */
        public boolean isOnPlaying() {
            boolean isOn = false;
            try {
                isOn = mMediaPlayer.isPlaying();
            } catch (Exception e) {
            }
            return isOn;
        }

        MediaPlayer.OnCompletionListener listener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The natural end of playback goes through stopPlay, which resets the player and
                // notifies callbacks.
                stopPlay();
            }
        };

        MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                switch (what) {
                    // The old MediaPlayer is released and replaced; returning true marks the error
                    // as handled, so no completion callback follows.
                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        mIsInitialized = false;
                        mMediaPlayer.release();
                        mMediaPlayer = new MediaPlayer();
                        resetPlayState();
                        return true;
                    default:
                        // Returning false after this lets MediaPlayer call the completion
                        // listener, whose stopPlay then returns early because onPlayFailed already
                        // cleared mIsInitialized.
                        onPlayFailed(mContext);
                        break;
                }
                return false;
            }
        };
    }

    /**
     * Stops any current playback, then posts the toast to the main looper so this can be called
     * from any thread.
     */
    private void onPlayFailed(final Context context){
        this.stopPlay();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(context, "播放失败");
            }
        });
    }
}
