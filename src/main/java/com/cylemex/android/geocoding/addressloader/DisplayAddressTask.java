/*
 * Shows a resolved address in a TextAware target once loading is done, unless the target has been
 * collected or now belongs to a different request. Both checks run before any text is set, and the
 * reuse check compares the cache key captured at construction with the engine's current key for
 * that view. On display the task sets the text, calls cancelDisplayTaskFor on the engine, and
 * reports completion to the listener. Otherwise it reports cancellation, so the listener gets
 * exactly one callback per run.
 */
package com.cylemex.android.geocoding.addressloader;

import android.util.Log;

import cn.obnotra.iov.app.util.MyTextUtils;

import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.geocoding.addressloader.util.L;
import com.cylemex.android.geocoding.addressloader.util.LoadedFrom;
import com.cylemex.android.util.location.CoordinateType;

final class DisplayAddressTask implements Runnable {

    private static final String LOG_DISPLAY_IMAGE_IN_IMAGEAWARE = "Display image in ImageAware (loaded from %1$s) [%2$s]";
    private static final String LOG_TASK_CANCELLED_IMAGEAWARE_COLLECTED = "ImageAware was collected by GC. Task is cancelled. [%s]";
    private static final String LOG_TASK_CANCELLED_IMAGEAWARE_REUSED = "ImageAware is reused for another image. Task is cancelled. [%s]";

    private final String address;
    private final double lat;
    private final double lng;
    private final CoordinateType coordinateType;
    private final TextAware textAware;
    private final String memoryCacheKey;
    private final AddressLoadingListener listener;

    private final AddressLoaderEngine engine;
    private final LoadedFrom loadedFrom;

    public DisplayAddressTask(String address, AddressLoadingInfo addressLoadingInfo,
                           AddressLoaderEngine addressLoaderEngine, LoadedFrom loadedFrom) {
        // A null or blank address is replaced by a fixed placeholder, so both setText and
        // onLoadingComplete always receive a non-blank string.
        if (MyTextUtils.isBlank(address)) {
            this.address = "未知";
        } else {
            this.address = address;
        }
        // Copies every request field at construction, so the task keeps these values even if
        // addressLoadingInfo changes later.
        lat = addressLoadingInfo.lat;
        lng = addressLoadingInfo.lng;
        coordinateType = addressLoadingInfo.coordinateType;
        textAware = addressLoadingInfo.textAware;
        memoryCacheKey = addressLoadingInfo.memoryCacheKey;
        listener = addressLoadingInfo.listener;
        engine = addressLoaderEngine;
        this.loadedFrom = loadedFrom;
    }

    @Override
    public void run() {
        // The collected check comes first, so the engine is never asked for the key of a target
        // that has already been collected.
        if (textAware.isCollected()) {
            L.d(LOG_TASK_CANCELLED_IMAGEAWARE_COLLECTED, memoryCacheKey);
            listener.onLoadingCancelled(lat, lng, coordinateType, textAware);
        } else if (isViewWasReused()) {
            L.d(LOG_TASK_CANCELLED_IMAGEAWARE_REUSED, memoryCacheKey);
            listener.onLoadingCancelled(lat, lng, coordinateType, textAware);
        } else {
            L.d(LOG_DISPLAY_IMAGE_IN_IMAGEAWARE, loadedFrom, memoryCacheKey);
            Log.d(AddressLoader.TAG, "设置textView，地址:"+address);
            textAware.setText(address);
            // This runs after setText and before onLoadingComplete, so the engine has been told
            // about this view before the listener sees completion.
            engine.cancelDisplayTaskFor(textAware);
            listener.onLoadingComplete(lat, lng, coordinateType, textAware, address);
        }
    }

    /**
     * If the engine holds no key for the view, equals with null gives false, so the task is
     * treated as reused and cancelled; memoryCacheKey itself must be non-null.
     */
    private boolean isViewWasReused() {
        String currentCacheKey = engine.getCacheKeyForView(textAware);
        return !memoryCacheKey.equals(currentCacheKey);
    }
}
