/*
 * Contract for fetching reverse-geocoded address data for one coordinate. Implementations may
 * throw IOException and receive an untyped extra argument.
 */
package com.cylemex.android.geocoding.addressloader.download;

import com.cylemex.android.geocoding.addressloader.GeocodingAddressDO;
import com.cylemex.android.util.location.CoordinateType;

import java.io.IOException;

public interface AddressDownloader {

	 GeocodingAddressDO getAddressData(double lat, double lng, CoordinateType coordinateType, Object extra) throws IOException;

}
