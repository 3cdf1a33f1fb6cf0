package cn.obnotra.iov.app.util.app;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class AppCacheUtils {

    /**
     * Empties the image loader's memory and disk caches; images are fetched again when next shown.
     */
    public static void clearAllImageCache() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (imageLoader.isInited()) {
            imageLoader.clearMemoryCache();
            imageLoader.clearDiskCache();
        }
    }
}
