package com.cylemex.android.geocoding.addressloader;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the load tasks on a small thread pool and remembers which request each target waits for.
 */
final class AddressLoaderEngine {
    private static final int THREAD_POOL_SIZE = 3;

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
    private final Map<Integer, String> mCacheKeysForTextAwares =
            Collections.synchronizedMap(new HashMap<Integer, String>());

    void submit(Runnable task) {
        mExecutor.execute(task);
    }

    String getCacheKeyForView(TextAware textAware) {
        return mCacheKeysForTextAwares.get(textAware.getId());
    }

    void prepareDisplayTaskFor(TextAware textAware, String memoryCacheKey) {
        mCacheKeysForTextAwares.put(textAware.getId(), memoryCacheKey);
    }

    void cancelDisplayTaskFor(TextAware textAware) {
        mCacheKeysForTextAwares.remove(textAware.getId());
    }
}
