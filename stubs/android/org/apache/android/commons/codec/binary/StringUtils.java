// Stand-in for the renamed commons-codec copy org.apache.android.commons.codec (not served): hands
// on to commons-codec's org.apache.commons.codec.binary.StringUtils.
package org.apache.android.commons.codec.binary;

public class StringUtils {

    public static byte[] getBytesUtf8(String string) {
        return org.apache.commons.codec.binary.StringUtils.getBytesUtf8(string);
    }
}
