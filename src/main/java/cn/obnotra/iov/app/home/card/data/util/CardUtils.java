package cn.obnotra.iov.app.home.card.data.util;

/**
 * Text helpers for the home cards.
 */
public final class CardUtils {

    private CardUtils() {
    }

    /**
     * A sender name of at most maxLength characters: longer names are cut and end with "...", null
     * gives "".
     */
    public static String processSenderName(String senderName, int maxLength) {
        if (senderName == null) {
            return "";
        }
        if (senderName.length() > maxLength) {
            return senderName.substring(0, maxLength) + "...";
        }
        return senderName;
    }
}
