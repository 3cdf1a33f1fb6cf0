package com.cylemex.android.geocoding.addressloader.util;

import com.cylemex.android.util.location.CoordinateType;

import java.util.Locale;

/**
 * Keys of cached addresses, in memory and in the geocoding table. Coordinates are rounded to five
 * decimals (about a metre), and both variants of a datum share a key.
 */
public final class MemoryCacheUtil {

    public static String generateKey(double lat, double lng, CoordinateType coordinateType) {
        return String.format(Locale.US, "%.5f_%.5f_%s", lat, lng, coordinateType.getName());
    }
}
