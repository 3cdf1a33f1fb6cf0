// Stand-in for the renamed commons-codec copy org.apache.android.commons.codec (not served): hands
// on to commons-codec's org.apache.commons.codec.digest.DigestUtils.
package org.apache.android.commons.codec.digest;

public class DigestUtils {

    public static String md5Hex(byte[] data) {
        return org.apache.commons.codec.digest.DigestUtils.md5Hex(data);
    }
}
