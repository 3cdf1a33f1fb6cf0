package cn.obnotra.iov.app.util.ui;

import android.app.Fragment;

public final class MyFragmentUtils {

    /**
     * A fragment declared in the parent fragment's own layout, found through its child manager.
     */
    public static Fragment findChildFragmentById(Fragment parent, int id) {
        return parent.getChildFragmentManager().findFragmentById(id);
    }
}
