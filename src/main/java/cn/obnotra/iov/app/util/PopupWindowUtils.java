package cn.obnotra.iov.app.util;

public final class PopupWindowUtils {

    /**
     * Offset that centres a popup under its anchor, e.g. anchor 300 and popup 200 give 50.
     */
    public static int calculateHorizontalOffset(int anchorWidth, int popupWidth) {
        return (anchorWidth - popupWidth) / 2;
    }
}
