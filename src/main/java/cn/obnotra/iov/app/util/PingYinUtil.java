package cn.obnotra.iov.app.util;

import java.io.UnsupportedEncodingException;

/**
 * Pinyin initials for indexing names A-Z. Chinese characters are looked up by their GB2312 code:
 * the first-level characters there are laid out in pinyin order, so each initial owns one code
 * range. Characters outside that range have no initial.
 */
public final class PingYinUtil {

    /** First GB2312 code of each initial's range; the last entry ends the table. */
    private static final int[] GB_CODE_STARTS = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA
    };
    private static final char[] INITIALS = {
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j',
            'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's',
            't', 'w', 'x', 'y', 'z'
    };

    /**
     * The initial of the first character in lower case: "张三" gives "z", "Tom" gives "t". A first
     * character that is neither a letter nor a first-level Chinese character is returned as it
     * is ("3号" gives "3"); null or empty text gives "".
     */
    public static String converterToFirstSpell(String str) {
        if (str == null) {
            return "";
        }
        String trimmed = str.trim();
        if (trimmed.isEmpty()) {
            return "";
        }
        char c = trimmed.charAt(0);
        if (c < 0x80) {
            return String.valueOf(Character.toLowerCase(c));
        }
        char initial = getInitial(c);
        return initial == 0 ? String.valueOf(c) : String.valueOf(initial);
    }

    /**
     * 0 when the character has no pinyin initial in the table.
     */
    static char getInitial(char c) {
        try {
            byte[] bytes = String.valueOf(c).getBytes("GB2312");
            if (bytes.length != 2) {
                return 0;
            }
            int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
            for (int i = 0; i < INITIALS.length; i++) {
                if (code >= GB_CODE_STARTS[i] && code < GB_CODE_STARTS[i + 1]) {
                    return INITIALS[i];
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
