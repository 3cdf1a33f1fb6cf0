package cn.obnotra.iov.app.messages.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import cn.cstonline.kartor3.R;

/**
 * The voice bubble of a message I sent: a bubble (bg) with the play icon at its right end. The
 * icons are the platform's speaker (ready), pause (playing) and muted speaker (cannot play).
 */
public class ChatVoicePlayViewTo extends VoicePlayViewBase {

    public ChatVoicePlayViewTo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View makeRootView(Context context) {
        return makeBubble(context, R.drawable.chat_to_bg, Gravity.RIGHT);
    }

    /** A bubble (bg) of the given background with the play icon at the side given (LEFT or RIGHT). */
    protected static View makeBubble(Context context, int bgResId, int iconSide) {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);

        // bg has a fixed width: VoicePlayViewBase widens it with the voice length.
        FrameLayout bg = new FrameLayout(context);
        bg.setId(R.id.bg);
        bg.setBackgroundResource(bgResId);
        bg.setMinimumHeight((int) (40 * density));
        root.addView(bg, new FrameLayout.LayoutParams((int) (70 * density),
                FrameLayout.LayoutParams.WRAP_CONTENT));

        View icon = new View(context);
        icon.setId(R.id.icon);
        FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams((int) (24 * density),
                (int) (24 * density), iconSide | Gravity.CENTER_VERTICAL);
        if (iconSide == Gravity.LEFT) {
            iconLp.leftMargin = (int) (14 * density);
        } else {
            iconLp.rightMargin = (int) (14 * density);
        }
        bg.addView(icon, iconLp);
        return root;
    }

    @Override
    protected int getPlayIconViewCantPlayResId() {
        return android.R.drawable.ic_lock_silent_mode;
    }

    @Override
    protected int getPlayIconViewPlayResId() {
        return android.R.drawable.ic_media_pause;
    }

    @Override
    protected int getPlayIconViewStopResId() {
        return android.R.drawable.ic_lock_silent_mode_off;
    }
}
