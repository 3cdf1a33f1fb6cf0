package com.cylemex.android.geocoding.addressloader;

import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.util.location.CoordinateType;

/**
 * Everything one address request carries from start to display.
 */
final class AddressLoadingInfo {
    final double lat;
    final double lng;
    final CoordinateType coordinateType;
    final TextAware textAware;
    final String memoryCacheKey;
    final AddressLoadingListener listener;

    AddressLoadingInfo(double lat, double lng, CoordinateType coordinateType, TextAware textAware,
                       String memoryCacheKey, AddressLoadingListener listener) {
        this.lat = lat;
        this.lng = lng;
        this.coordinateType = coordinateType;
        this.textAware = textAware;
        this.memoryCacheKey = memoryCacheKey;
        this.listener = listener;
    }
}
