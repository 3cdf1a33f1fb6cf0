package cn.obnotra.iov.app.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;

import cn.obnotra.iov.app.util.MyTextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bitmaps of server pictures (medals, car actions) for code that draws them itself. A picture in
 * memory or in the image loader's disk cache is returned at once; otherwise it is fetched and the
 * listeners hear about it on the main thread. Call from the main thread.
 */
public final class ServerImageLoader {

    public interface LoadListener {
        void onComplete(String imageUrl, Bitmap bitmap);
    }

    private static final int MEMORY_CACHE_SIZE = 40;
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheOnDisk(true)
            .build();

    private static volatile ServerImageLoader sInstance;

    private final ImageSize mTargetSize;
    private final LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>(MEMORY_CACHE_SIZE);
    /** Listeners of the urls being fetched; a url is here while its fetch runs. */
    private final Map<String, List<LoadListener>> mLoadingListeners = new HashMap<String, List<LoadListener>>();

    private ServerImageLoader(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mTargetSize = new ImageSize(dm.widthPixels, dm.heightPixels);
    }

    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new ServerImageLoader(context.getApplicationContext());
        }
    }

    public static ServerImageLoader getInstance() {
        return sInstance;
    }

    public Bitmap getImageFromCacheOrLoadFromServer(String url) {
        return getImageFromCacheOrLoadFromServer(url, null);
    }

    /**
     * The cached bitmap, also handed to the listener before returning; null while it is fetched,
     * the listener then hears of it once it is there (not on failure).
     */
    public synchronized Bitmap getImageFromCacheOrLoadFromServer(final String url, LoadListener listener) {
        if (MyTextUtils.isBlank(url)) {
            return null;
        }
        Bitmap bitmap = getCachedImage(url);
        if (bitmap != null) {
            if (listener != null) {
                listener.onComplete(url, bitmap);
            }
            return bitmap;
        }
        List<LoadListener> listeners = mLoadingListeners.get(url);
        boolean isLoading = listeners != null;
        if (!isLoading) {
            listeners = new ArrayList<LoadListener>();
            mLoadingListeners.put(url, listeners);
        }
        if (listener != null) {
            listeners.add(listener);
        }
        if (!isLoading) {
            ImageLoader.getInstance().displayImage(url, new NonViewAware(mTargetSize, ViewScaleType.FIT_INSIDE),
                    OPTIONS, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            onLoaded(url, loadedImage);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            onLoaded(url, null);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            onLoaded(url, null);
                        }
                    });
        }
        return null;
    }

    private Bitmap getCachedImage(String url) {
        Bitmap bitmap = mMemoryCache.get(url);
        if (bitmap == null) {
            File file = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
            if (file != null) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    mMemoryCache.put(url, bitmap);
                }
            }
        }
        return bitmap;
    }

    private void onLoaded(String url, Bitmap bitmap) {
        List<LoadListener> listeners;
        synchronized (this) {
            listeners = mLoadingListeners.remove(url);
            if (bitmap != null) {
                mMemoryCache.put(url, bitmap);
            }
        }
        if (bitmap != null && listeners != null) {
            for (LoadListener listener : listeners) {
                listener.onComplete(url, bitmap);
            }
        }
    }
}
