/*
 * Copies a view's drawing cache into a new Bitmap, turning the cache on for the capture and
 * restoring the view's original setting afterwards.
 */
package cn.obnotra.iov.app.util;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Screenshot Utility class.
 */
public final class ScreenshotUtils {

    /***
     * Take the screenshot for current view.
     * 
     * @param view see {@link View}
     */
    public static Bitmap takeShot(View view) {
        Bitmap b = null;
        if (view == null) {
            return b;
        }
        // Saved so the finally block can restore the caller's setting.
        boolean drawingCacheEnabled = view.isDrawingCacheEnabled();
        try {
            // Dropping any old cache makes the capture show the view's current content.
            view.destroyDrawingCache();
            if (!drawingCacheEnabled) {
                view.setDrawingCacheEnabled(true);
            }
            // A copy is returned, so it is kept if the cache is later disabled or destroyed.
            b = Bitmap.createBitmap(view.getDrawingCache());
            return b;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            boolean isChanged = (drawingCacheEnabled != view.isDrawingCacheEnabled());
            if (isChanged) {
                view.setDrawingCacheEnabled(drawingCacheEnabled);
            }
        }
        // Reached only after an exception or OutOfMemoryError.
        return null;
    }
}
