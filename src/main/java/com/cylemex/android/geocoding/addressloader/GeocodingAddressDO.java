/*
 * A plain mutable record of one reverse-geocoded position: coordinates, the coordinate type's name
 * and the address parts. Three static helpers work on it. One fills it from a Baidu geocoder
 * result, and two turn it into a display string. One of those joins the chosen parts in the order
 * given. The other returns the most specific non-blank part in the order street, district, city,
 * province, formatted.
 */
package com.cylemex.android.geocoding.addressloader;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.BaiduGeocoderAddressV2Task;

public final class GeocodingAddressDO {

	public double lat;
	public double lng;
	public String coordinateType;
	public String addressProvince;
	public String addressCity;
	public String addressDistrict;
	public String addressStreet;
	public String addressStreetNumber;
	/** 所在商圈 */
	public String addressBusiness;
	public String addressFormatted;
	public String locationKey;
	public long updateTime;
	public int id;

	/**
	 * addressData is read without a null check, so it must be non-null. If addressComponent is
	 * null, the five component fields stay null. locationKey, updateTime and id are not set here
	 * and keep their defaults.
	 */
	public static GeocodingAddressDO createGeocodingAddressDO(double lat, double lng,
			String coordinateType, BaiduGeocoderAddressV2Task.ResJO.GeocoderResult addressData) {
		GeocodingAddressDO dataObject = new GeocodingAddressDO();
		dataObject.lat = lat;
		dataObject.lng = lng;
		dataObject.coordinateType = coordinateType;
		BaiduGeocoderAddressV2Task.ResJO.AddressComponent addressComponent = addressData.addressComponent;
		if (addressComponent != null) {
			dataObject.addressProvince = addressComponent.province;
			dataObject.addressCity = addressComponent.city;
			dataObject.addressDistrict = addressComponent.district;
			dataObject.addressStreet = addressComponent.street;
			dataObject.addressStreetNumber = addressComponent.street_number;
		}
		dataObject.addressBusiness = addressData.business;
		dataObject.addressFormatted = addressData.formatted_address;
		return dataObject;
	}

	public static enum FormatUnit {
		PROVINCE,
		CITY,
		DISTRICT,
		STREET,
		STREET_NUMBER,
		BUSINESS,
		FORMATTED,
	}

	/**
	 * Parts are joined with no separator, so units {CITY, DISTRICT} with city "A" and district "B"
	 * give "AB". A repeated unit is appended again, and a null field is appended as the text
	 * "null". Null data or a null or empty unit array gives "" rather than null. A null entry in
	 * the array throws inside the switch, and the catch returns what was built up to that point.
	 */
	public static String createAddress(GeocodingAddressDO addressData, FormatUnit[] formatUnits) {
		String address = null;
		try {
			address = "";
			if (addressData != null && formatUnits != null && formatUnits.length > 0) {
				for (FormatUnit unit : formatUnits) {
					switch (unit) {
					case PROVINCE:
						address += addressData.addressProvince;
						break;
					case CITY:
						address += addressData.addressCity;
						break;
					case DISTRICT:
						address += addressData.addressDistrict;
						break;
					case STREET:
						address += addressData.addressStreet;
						break;
					case STREET_NUMBER:
						address += addressData.addressStreetNumber;
						break;
					case BUSINESS:
						address += addressData.addressBusiness;
						break;
					case FORMATTED:
						address += addressData.addressFormatted;
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return address;
	}

    /**
     * Example: a blank street and district "X" return "X" at the district step. If street through
     * province are all blank, addressFormatted is returned as it is, even if it is blank. Null
     * addressData throws at the first read, and the catch returns null.
     */
    public static String createAddressByStreetDynamic(GeocodingAddressDO addressData){
        String address = null;
        try{
            address = addressData.addressStreet;
            if (MyTextUtils.isBlank(address)){
                address = addressData.addressDistrict;
            }else{
                return address;
            }
            if (MyTextUtils.isBlank(address)){
                address = addressData.addressCity;
            }else{
                return address;
            }
            if (MyTextUtils.isBlank(address)){
                address = addressData.addressProvince;
            }else{
                return address;
            }
            if (MyTextUtils.isBlank(address)){
                address = addressData.addressFormatted;
            }else{
                return address;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }
}
