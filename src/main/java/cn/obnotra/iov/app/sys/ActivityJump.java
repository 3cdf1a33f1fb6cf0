package cn.obnotra.iov.app.sys;

import android.app.Activity;

import java.io.Serializable;

/**
 * Where to go once a screen has done its job; carried in the intent that opens the screen.
 */
public abstract class ActivityJump implements Serializable {
    public abstract void jump(Activity activity);
}
