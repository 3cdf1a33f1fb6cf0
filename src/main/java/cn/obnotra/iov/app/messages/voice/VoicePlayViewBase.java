/*
 * Base view for a voice-message bubble. Subclasses supply the layout and three icon resources, and
 * this class binds one voice file and id to a shared VoicePlayUtils. playOrStop starts or stops
 * that voice. As a registered callback, the view redraws its icon whenever any voice starts or
 * stops, and asks the player whether its own id is the one playing. Registration follows window
 * attachment, and the bubble width grows with the voice duration.
 */
package cn.obnotra.iov.app.messages.voice;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.cstonline.kartor3.R;

public abstract class VoicePlayViewBase extends FrameLayout implements VoicePlayUtils.VoicePlayCallback {
    private Context mContext;

    private View mRoot;
    private View mBgView;
    private View mPlayIconView;
    private VoicePlayUtils mVoicePlayUtils;

    private boolean mVoiceCanPlay;
    private String mVoiceFilePath;
    private int mVoiceId;
    private int mVoiceDuration;

    /**
     * Read once in initView; every width update scales from it, so repeated updates do not
     * compound.
     */
    private int mOriginalBgViewWidth;

    public VoicePlayViewBase(Context context) {
        super(context);
        init(context);
    }

    public VoicePlayViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected abstract View makeRootView(Context context);

    protected abstract int getPlayIconViewCantPlayResId();

    protected abstract int getPlayIconViewPlayResId();

    protected abstract int getPlayIconViewStopResId();

    private void init(Context context) {
        mContext = context;

        // Runs from the constructor, so a subclass's makeRootView executes before that subclass's
        // own field initializers.
        mRoot = makeRootView(context);
        addView(mRoot);
    }

    @Override
    public void onFinishInflate() {
        // Child views are looked up only after XML inflation; otherwise mBgView and mPlayIconView
        // stay null and icon and width updates are skipped.
        if (mRoot != null) {
            initView(mRoot);
        }
    }

    private void initView(View v) {
        mBgView = v.findViewById(R.id.bg);
        // Stores the layout width before any scaling is applied.
        mOriginalBgViewWidth = mBgView.getLayoutParams().width;

        mPlayIconView = v.findViewById(R.id.icon);

    }

    public void playOrStop() {
        // Does nothing until setVoiceFile has run, so mVoicePlayUtils is non-null whenever it is
        // used here.
        if (mVoiceCanPlay) {
            if (this.isOnPlaying()) {
                mVoicePlayUtils.stopPlay();
            } else {
                mVoicePlayUtils.play(mContext, mVoiceFilePath, mVoiceId);
            }
        }
    }

    public void setVoiceCantPlay() {
        mVoiceCanPlay = false;
        clearVoiceFile();
    }

    /**
     * Registers with the given player and refreshes the icon and width at once, so the bubble
     * shows the state of its new id immediately.
     */
    public void setVoiceFile(VoicePlayUtils voicePlayUtils, String file, int duration, int id) {
        mVoiceCanPlay = true;
        mVoiceFilePath = file;
        mVoiceId = id;
        mVoiceDuration = duration;
        mVoicePlayUtils = voicePlayUtils;
        mVoicePlayUtils.registerCallback(this);
        updatePlayIconStatus();
        updateMsgViewWidth();
    }

    public void clearVoiceFile() {
        if (mVoicePlayUtils != null) {
            mVoicePlayUtils.unregisterCallback(this);
        }
        // Zeroing the duration below restores the original bubble width through
        // updateMsgViewWidth.
        mVoiceCanPlay = false;
        mVoiceFilePath = null;
        mVoiceId = 0;
        mVoiceDuration = 0;
        updatePlayIconStatus();
        updateMsgViewWidth();
    }

    private void updatePlayIconStatus() {
        if (mPlayIconView != null) {

            if (mVoiceCanPlay) {

                Drawable oldBg = mPlayIconView.getBackground();
                // Stops any running frame animation before the background is swapped.
                if (oldBg != null && oldBg instanceof AnimationDrawable) {
                    ((AnimationDrawable) oldBg).stop();
                }

                // Compares this view's id with the player's current id, so only the bubble of the
                // playing voice animates even though every registered bubble is notified.
                if (this.isOnPlaying()) {
                    mPlayIconView.setBackgroundResource(getPlayIconViewPlayResId());
                    Drawable bg = mPlayIconView.getBackground();
                    if (bg != null && bg instanceof AnimationDrawable) {
                        ((AnimationDrawable) bg).start();
                    }

                } else {
                    mPlayIconView.setBackgroundResource(getPlayIconViewStopResId());
                }

            } else {
                mPlayIconView.setBackgroundResource(getPlayIconViewCantPlayResId());
            }
        }
    }

    @Override
    public void onPlayStart(int voiceId) {
        updatePlayIconStatus();
    }

    @Override
    public void onPlayStop(int voiceId) {
        updatePlayIconStatus();
    }

    private boolean isOnPlaying() {
        return mVoicePlayUtils.isOnPlaying(mVoiceId);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Re-registers on reattach, since onDetachedFromWindow unregisters.
        if (mVoicePlayUtils != null) {
            mVoicePlayUtils.registerCallback(this);
        }

        updateMsgViewWidth();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        if (hasWindowFocus) {
            updatePlayIconStatus();//处理返回时，进度的状态的显示
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mVoicePlayUtils != null) {
            mVoicePlayUtils.unregisterCallback(this);
        }
    }


    private void updateMsgViewWidth() {
        int duration = mVoiceDuration;
        if (mBgView != null) {
            ViewGroup.LayoutParams lp = mBgView.getLayoutParams();
            // Durations of 0 or 1 second keep the base width. Longer ones add 5% per second,
            // capped at 30 seconds: with a base of 100, duration 10 gives 100 * 1.5 = 150, and
            // duration 45 gives 100 * 2.5 = 250.
            if (duration > 1) {
                int moreSec = Math.min(30, duration);
                lp.width = (int) (mOriginalBgViewWidth * (1 + moreSec * 5.0 / 100));
            } else {
                lp.width = mOriginalBgViewWidth;
            }
            mBgView.setLayoutParams(lp);
        }
    }

}
