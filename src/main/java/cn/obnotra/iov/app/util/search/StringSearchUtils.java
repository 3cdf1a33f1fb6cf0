package cn.obnotra.iov.app.util.search;

import java.util.Locale;

public final class StringSearchUtils {

    /**
     * True when key occurs in src; false when either is null. Case is ignored on request.
     */
    public static boolean matchByContain(String src, String key, boolean ignoreCase) {
        if (src == null || key == null) {
            return false;
        }
        if (ignoreCase) {
            return src.toLowerCase(Locale.ENGLISH).contains(key.toLowerCase(Locale.ENGLISH));
        }
        return src.contains(key);
    }
}
