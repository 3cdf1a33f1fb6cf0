package cn.obnotra.iov.app.util;

import android.animation.ObjectAnimator;
import android.view.View;

public final class MyAnimatorUtils {

    /**
     * Slides the view out past the left edge of its parent, or back in when it is out.
     */
    public static void showOrHideViewByXChange(View view, long duration) {
        float target = view.getTranslationX() == 0 ? -(view.getLeft() + view.getWidth()) : 0;
        ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), target)
                .setDuration(duration)
                .start();
    }
}
