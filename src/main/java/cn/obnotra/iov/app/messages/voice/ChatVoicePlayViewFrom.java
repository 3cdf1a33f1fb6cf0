package cn.obnotra.iov.app.messages.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import cn.cstonline.kartor3.R;

/**
 * The voice bubble of a message I received: a bubble (bg) with the play icon at its left end. The
 * icons are those of ChatVoicePlayViewTo.
 */
public class ChatVoicePlayViewFrom extends ChatVoicePlayViewTo {

    public ChatVoicePlayViewFrom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View makeRootView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);

        // bg has a fixed width: VoicePlayViewBase widens it with the voice length.
        FrameLayout bg = new FrameLayout(context);
        bg.setId(R.id.bg);
        bg.setBackgroundResource(R.drawable.chat_from_friend);
        bg.setMinimumHeight((int) (40 * density));
        root.addView(bg, new FrameLayout.LayoutParams((int) (70 * density),
                FrameLayout.LayoutParams.WRAP_CONTENT));

        View icon = new View(context);
        icon.setId(R.id.icon);
        FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams((int) (24 * density),
                (int) (24 * density), Gravity.LEFT | Gravity.CENTER_VERTICAL);
        iconLp.leftMargin = (int) (14 * density);
        bg.addView(icon, iconLp);
        return root;
    }
}
