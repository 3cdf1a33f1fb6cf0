/*
 * Inserts a suffix into a URL's file name ahead of its extension.
 */
package cn.obnotra.iov.app.util;

public final class UrlUtils {

    public static String addSuffixOnFilename(String url, String suffix) {
        if(url == null || url.isEmpty() || suffix == null || suffix.isEmpty()) {
            return url;
        }

        //扩展名表示为".ext"
        final int extDotIndex = url.lastIndexOf(46);
        // With no dot, or the dot before the last character 47, the suffix goes at the end;
        // "img.png" with "_s" gives "img_s.png".
        if(extDotIndex < 0 || extDotIndex < url.lastIndexOf(47)) {//没有扩展名
            return url + suffix;
        }
        else {//有扩展名
            return new StringBuilder(url.substring(0, extDotIndex))
                    .append(suffix)
                    .append(url.substring(extDotIndex)).toString();
        }
    }
}
