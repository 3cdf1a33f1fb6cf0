/*
 * Caches reverse-geocoding results in the app-wide geocoding_address table, keyed by location_key.
 * addAddress copies a GeocodingAddressDO's coordinates and address parts into a row stamped with
 * the current time, and getAddress rebuilds the object from the first row with a matching key.
 * Both methods swallow exceptions and signal failure only through their return value.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import com.cylemex.android.geocoding.addressloader.GeocodingAddressDO;

import java.util.Date;

public final class DbHelperGeocodingAddress {

    /**
     * Returns false for a null object or when an exception is thrown, and true otherwise.
     */
    public static boolean addAddress(GeocodingAddressDO dataObj) {
        boolean res = false;

        if (dataObj == null) {
            return res;
        }

        try {
            final SQLiteDatabase db = OpenHelperAppData.getWritableDb();

            final ContentValues initialValues = new ContentValues();
            initialValues.put("location_key", dataObj.locationKey);
            initialValues.put("lat", dataObj.lat);
            initialValues.put("lng", dataObj.lng);
            initialValues.put("coordinate_type", dataObj.coordinateType);
            initialValues.put("address_province", dataObj.addressProvince);
            initialValues.put("address_city", dataObj.addressCity);
            initialValues.put("address_district", dataObj.addressDistrict);
            initialValues.put("address_street", dataObj.addressStreet);
            initialValues.put("address_street_number", dataObj.addressStreetNumber);
            initialValues.put("address_business", dataObj.addressBusiness);
            initialValues.put("address_formatted", dataObj.addressFormatted);
            // update_time holds milliseconds since the Unix epoch from the device clock, and
            // getAddress reads it back with getLong.
            initialValues.put("update_time", (new Date()).getTime());

            //INSERT INTO输入表新记录，有冲突时忽略
            db.insertWithOnConflict("geocoding_address",
                    null, initialValues, SQLiteDatabase.CONFLICT_IGNORE);
            res = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Returns null for a blank key, when no row matches, or when an exception occurs before the
     * object is created, so callers must null-check; only the first matching row is read.
     */
    public static GeocodingAddressDO getAddress(String locationKey) {
        GeocodingAddressDO dataObj = null;
        if (MyTextUtils.isBlank(locationKey)) {
            return dataObj;
        }

        Cursor cursor = null;
        try {
            final SQLiteDatabase db = OpenHelperAppData.getReadableDb();

            cursor = db.rawQuery("select * from geocoding_address where location_key=?;",
                    new String[]{locationKey});
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    dataObj = new GeocodingAddressDO();
                    // Columns are found by name, so the reads do not depend on column order;
                    // dataObj already exists at this point, so an exception during these reads
                    // returns a partly filled object, not null.
                    dataObj.id = cursor.getInt(cursor.getColumnIndex("_id"));
                    dataObj.locationKey = cursor.getString(cursor.getColumnIndex("location_key"));
                    dataObj.lat = cursor.getDouble(cursor.getColumnIndex("lat"));
                    dataObj.lng = cursor.getDouble(cursor.getColumnIndex("lng"));
                    dataObj.coordinateType = cursor.getString(cursor.getColumnIndex("coordinate_type"));
                    dataObj.addressProvince = cursor.getString(cursor.getColumnIndex("address_province"));
                    dataObj.addressCity = cursor.getString(cursor.getColumnIndex("address_city"));
                    dataObj.addressDistrict = cursor.getString(cursor.getColumnIndex("address_district"));
                    dataObj.addressStreet = cursor.getString(cursor.getColumnIndex("address_street"));
                    dataObj.addressStreetNumber = cursor.getString(cursor.getColumnIndex("address_street_number"));
                    dataObj.addressBusiness = cursor.getString(cursor.getColumnIndex("address_business"));
                    dataObj.addressFormatted = cursor.getString(cursor.getColumnIndex("address_formatted"));
                    dataObj.updateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }

        return dataObj;
    }

}
