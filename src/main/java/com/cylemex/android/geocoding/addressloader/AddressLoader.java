package com.cylemex.android.geocoding.addressloader;

import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.TextView;

import cn.obnotra.iov.app.data.database.DbHelperGeocodingAddress;

import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.geocoding.addressloader.download.BaiduAddressDownloader;
import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.geocoding.addressloader.util.L;
import com.cylemex.android.geocoding.addressloader.util.LoadedFrom;
import com.cylemex.android.geocoding.addressloader.util.MemoryCacheUtil;
import com.cylemex.android.util.location.CoordinateType;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Turns coordinates into addresses and shows them, the way an image loader shows images: from a
 * memory cache at once, otherwise on a worker thread from the geocoding table or, failing that,
 * from the Baidu geocoder, whose answer is kept in both caches. A _STREET coordinate type shows
 * the most specific of street, district, city and province; the others show the full address.
 * Call from the main thread; listeners are called there too.
 */
public class AddressLoader {
    public static final String TAG = "AddressLoader";

    private static final int MEMORY_CACHE_SIZE = 300;
    private static final String LOG_LOAD_FROM_DATABASE = "Load address from database [%s]";
    private static final String LOG_LOAD_FROM_NETWORK = "Load address from network [%s]";

    private static final AddressLoadingListener EMPTY_LISTENER = new AddressLoadingListener() {
        @Override
        public void onLoadingStarted(double lat, double lng, CoordinateType coordinateType, TextAware textAware) {
        }

        @Override
        public void onLoadingFailed(double lat, double lng, CoordinateType coordinateType, TextAware textAware,
                                    FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(double lat, double lng, CoordinateType coordinateType, TextAware textAware,
                                      CharSequence address) {
        }

        @Override
        public void onLoadingCancelled(double lat, double lng, CoordinateType coordinateType, TextAware textAware) {
        }
    };

    private static volatile AddressLoader sInstance;

    private AddressLoaderEngine mEngine;
    private LruCache<String, GeocodingAddressDO> mMemoryCache;
    private Handler mHandler;

    public static AddressLoader getInstance() {
        if (sInstance == null) {
            synchronized (AddressLoader.class) {
                if (sInstance == null) {
                    sInstance = new AddressLoader();
                }
            }
        }
        return sInstance;
    }

    protected AddressLoader() {
    }

    /**
     * Must run once before the first request; later calls change nothing.
     */
    public synchronized void init() {
        if (mEngine == null) {
            mEngine = new AddressLoaderEngine();
            mMemoryCache = new LruCache<String, GeocodingAddressDO>(MEMORY_CACHE_SIZE);
            mHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Shows the address in the TextView. The view keeps its text until the address arrives; a
     * newer request for the same view wins over older ones.
     */
    public void displayAddress(double lat, double lng, CoordinateType coordinateType, TextView textView) {
        load(lat, lng, coordinateType, new TextViewAware(textView), null);
    }

    /**
     * Loads the address for the listener only.
     */
    public void loadAddress(double lat, double lng, CoordinateType coordinateType, AddressLoadingListener listener) {
        load(lat, lng, coordinateType, new NonViewAware(), listener);
    }

    private void load(double lat, double lng, CoordinateType coordinateType, TextAware textAware,
                      AddressLoadingListener listener) {
        if (mEngine == null) {
            throw new IllegalStateException("AddressLoader must be init with configuration before using");
        }
        if (listener == null) {
            listener = EMPTY_LISTENER;
        }
        String memoryCacheKey = MemoryCacheUtil.generateKey(lat, lng, coordinateType);
        mEngine.prepareDisplayTaskFor(textAware, memoryCacheKey);
        listener.onLoadingStarted(lat, lng, coordinateType, textAware);

        AddressLoadingInfo info = new AddressLoadingInfo(lat, lng, coordinateType, textAware, memoryCacheKey, listener);
        GeocodingAddressDO cached = mMemoryCache.get(memoryCacheKey);
        if (cached != null) {
            new DisplayAddressTask(formatAddress(cached, coordinateType), info, mEngine, LoadedFrom.MEMORY_CACHE).run();
        } else {
            mEngine.submit(new LoadAddressTask(info));
        }
    }

    private static String formatAddress(GeocodingAddressDO data, CoordinateType coordinateType) {
        if (coordinateType.name().endsWith("_STREET")) {
            return GeocodingAddressDO.createAddressByStreetDynamic(data);
        }
        return GeocodingAddressDO.createAddress(data,
                new GeocodingAddressDO.FormatUnit[]{GeocodingAddressDO.FormatUnit.FORMATTED});
    }

    /**
     * True when the target is gone or now waits for another request.
     */
    private boolean isTaskNotActual(AddressLoadingInfo info) {
        return info.textAware.isCollected()
                || !info.memoryCacheKey.equals(mEngine.getCacheKeyForView(info.textAware));
    }

    private final class LoadAddressTask implements Runnable {
        private final AddressLoadingInfo mInfo;

        LoadAddressTask(AddressLoadingInfo info) {
            mInfo = info;
        }

        @Override
        public void run() {
            String key = mInfo.memoryCacheKey;
            LoadedFrom loadedFrom = LoadedFrom.MEMORY_CACHE;
            GeocodingAddressDO data = mMemoryCache.get(key);
            if (data == null) {
                L.d(LOG_LOAD_FROM_DATABASE, key);
                loadedFrom = LoadedFrom.DATABASE;
                data = DbHelperGeocodingAddress.getAddress(key);
            }
            Throwable cause = null;
            if (data == null) {
                if (isTaskNotActual(mInfo)) {
                    fireCancelEvent();
                    return;
                }
                L.d(LOG_LOAD_FROM_NETWORK, key);
                loadedFrom = LoadedFrom.NETWORK;
                try {
                    // A downloader per request.
                    data = new BaiduAddressDownloader().getAddressData(mInfo.lat, mInfo.lng, mInfo.coordinateType, null);
                } catch (IOException e) {
                    cause = e;
                }
                if (data != null) {
                    data.locationKey = key;
                    DbHelperGeocodingAddress.addAddress(data);
                }
            }
            if (data == null) {
                fireFailEvent(cause);
                return;
            }
            mMemoryCache.put(key, data);
            mHandler.post(new DisplayAddressTask(formatAddress(data, mInfo.coordinateType), mInfo, mEngine, loadedFrom));
        }

        private void fireCancelEvent() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mInfo.listener.onLoadingCancelled(mInfo.lat, mInfo.lng, mInfo.coordinateType, mInfo.textAware);
                }
            });
        }

        private void fireFailEvent(final Throwable cause) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isTaskNotActual(mInfo)) {
                        mInfo.listener.onLoadingCancelled(mInfo.lat, mInfo.lng, mInfo.coordinateType, mInfo.textAware);
                    } else {
                        mEngine.cancelDisplayTaskFor(mInfo.textAware);
                        mInfo.listener.onLoadingFailed(mInfo.lat, mInfo.lng, mInfo.coordinateType, mInfo.textAware,
                                new FailReason(FailReason.FailType.NETWORK_ERROR, cause));
                    }
                }
            });
        }
    }

    /**
     * A TextView held weakly, identified by the view.
     */
    private static final class TextViewAware implements TextAware {
        private final WeakReference<TextView> mViewRef;

        TextViewAware(TextView textView) {
            mViewRef = new WeakReference<TextView>(textView);
        }

        @Override
        public int getId() {
            TextView textView = mViewRef.get();
            return textView == null ? super.hashCode() : textView.hashCode();
        }

        @Override
        public boolean isCollected() {
            return mViewRef.get() == null;
        }

        @Override
        public void setText(CharSequence text) {
            TextView textView = mViewRef.get();
            if (textView != null) {
                textView.setText(text);
            }
        }
    }

    /**
     * The target of a request without a view: every request is its own target.
     */
    private static final class NonViewAware implements TextAware {
        @Override
        public int getId() {
            return super.hashCode();
        }

        @Override
        public boolean isCollected() {
            return false;
        }

        @Override
        public void setText(CharSequence text) {
        }
    }
}
