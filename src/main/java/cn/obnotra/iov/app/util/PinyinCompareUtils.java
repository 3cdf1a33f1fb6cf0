package cn.obnotra.iov.app.util;

import java.text.Collator;
import java.util.Locale;

/**
 * Orders names the way the A-Z index shows them: by the initial of the first character (names
 * without a letter initial after Z), then by the Chinese collator.
 */
public final class PinyinCompareUtils {

    private static final Collator COLLATOR = Collator.getInstance(Locale.CHINA);

    /**
     * Null sorts as the empty string.
     */
    public static int compare(String lhs, String rhs) {
        String left = lhs == null ? "" : lhs;
        String right = rhs == null ? "" : rhs;
        int result = getIndexRank(left) - getIndexRank(right);
        if (result != 0) {
            return result;
        }
        synchronized (COLLATOR) {
            return COLLATOR.compare(left, right);
        }
    }

    /**
     * 0..25 for the letters A..Z, 26 for anything else.
     */
    private static int getIndexRank(String str) {
        String first = PingYinUtil.converterToFirstSpell(str);
        if (first.length() == 1) {
            char c = first.charAt(0);
            if (c >= 'a' && c <= 'z') {
                return c - 'a';
            }
        }
        return 26;
    }
}
