package com.cylemex.android.geocoding.addressloader.util;

import android.util.Log;

import com.cylemex.android.geocoding.addressloader.AddressLoader;

/**
 * Debug log of the address loader, with String.format arguments.
 */
public final class L {

    public static void d(String message, Object... args) {
        Log.d(AddressLoader.TAG, args.length > 0 ? String.format(message, args) : message);
    }
}
