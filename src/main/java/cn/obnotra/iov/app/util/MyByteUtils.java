package cn.obnotra.iov.app.util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

public final class MyByteUtils {

    /**
     * Decodes UTF-8 bytes into a char array; null gives null.
     */
    public static char[] getChars(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        CharBuffer cb = Charset.forName("UTF-8").decode(ByteBuffer.wrap(bytes));
        char[] chars = new char[cb.remaining()];
        cb.get(chars);
        return chars;
    }
}
