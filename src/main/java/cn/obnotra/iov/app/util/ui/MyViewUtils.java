package cn.obnotra.iov.app.util.ui;

import android.view.View;

public final class MyViewUtils {

    /**
     * findViewById typed by the receiving variable.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(View parent, int id) {
        return (T) parent.findViewById(id);
    }
}
