package com.cylemex.android.geocoding.addressloader.util;

/**
 * Where a shown address came from.
 */
public enum LoadedFrom {
    MEMORY_CACHE,
    DATABASE,
    NETWORK
}
