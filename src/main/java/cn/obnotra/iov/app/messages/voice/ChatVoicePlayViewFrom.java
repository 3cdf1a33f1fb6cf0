package cn.obnotra.iov.app.messages.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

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
        return makeBubble(context, R.drawable.chat_from_friend, Gravity.LEFT);
    }
}
