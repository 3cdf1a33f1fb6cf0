package cn.obnotra.iov.app.photogallery;

import android.app.Fragment;

/**
 * What a photo page fragment needs from the activity showing the pager.
 */
public interface IPhotoViewActivity {

    /**
     * true when the fragment is the page on screen.
     */
    boolean isFragmentActive(Fragment fragment);

    void onPhotoViewClick();

    void addScreenListener(OnScreenListener listener);

    void removeScreenListener(OnScreenListener listener);

    /**
     * A page that wants to know about touches on the pager.
     */
    interface OnScreenListener {
        /**
         * A touch started on the pager, or the page shown changed.
         */
        void onViewActivated();

        /**
         * true if this page uses a leftward move that starts at (x, y) itself (e.g. to pan a
         * zoomed photo), so the pager must not turn the page.
         */
        boolean onInterceptMoveLeft(float activatedX, float activatedY);

        boolean onInterceptMoveRight(float activatedX, float activatedY);
    }
}
