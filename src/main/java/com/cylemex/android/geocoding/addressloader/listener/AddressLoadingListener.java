package com.cylemex.android.geocoding.addressloader.listener;

import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.util.location.CoordinateType;

/**
 * Progress of one address request, called on the main thread.
 */
public interface AddressLoadingListener {

    void onLoadingStarted(double lat, double lng, CoordinateType coordinateType, TextAware textAware);

    void onLoadingFailed(double lat, double lng, CoordinateType coordinateType, TextAware textAware,
                         FailReason failReason);

    void onLoadingComplete(double lat, double lng, CoordinateType coordinateType, TextAware textAware,
                           CharSequence address);

    void onLoadingCancelled(double lat, double lng, CoordinateType coordinateType, TextAware textAware);
}
