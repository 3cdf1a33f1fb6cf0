/*
 * Wraps the Baidu location SDK to get one usable device fix, then turns it into a stored address.
 * startGetDeviceLocation lazily builds the SDK client and the inner listener, registers the
 * listener and starts location. The first fix with both coordinates above 1 makes the listener
 * call cancelGetDeviceLocation, save the coordinates and ask CommonDataWebService for a
 * reverse-geocoded address, which is saved to SharedPreferences on success. The two fields are the
 * shared state: cancel nulls both, so the next start builds a fresh client and listener.
 * CommonDataWebService.init must have run before a valid fix arrives, because its getInstance
 * throws otherwise.
 */
package cn.obnotra.iov.app.util.location;

import android.content.Context;
import android.util.Log;

import cn.obnotra.iov.app.httpclient.json.JsonGetTaskCallback;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.task.BaiduGeocoderAddressV2Task;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.cylemex.android.geocoding.addressloader.GeocodingAddressDO;
import com.cylemex.android.util.location.CoordinateType;

public class LocationClient {

    /**
     * Holds the application context, so this object can outlive the caller's Activity without
     * keeping a reference to it.
     */
    private final Context mContext;

    /**
     * Null before the first start and again after a completed cancel; start uses null as its
     * signal to rebuild the client with options.
     */
    private com.baidu.location.LocationClient mDeviceLocationClient;

    /**
     * Created together with the client and cleared with it in cancelGetDeviceLocation.
     */
    private DeviceLocationListenner mDeviceLocationListener;

    public LocationClient(Context context){
        this.mContext =  context.getApplicationContext();
    }

    public void startGetDeviceLocation() {
        try{
            // Options are applied only when the client is created, so changing them has no effect
            // until after a cancel.
            if (mDeviceLocationClient == null) {
                mDeviceLocationClient = new com.baidu.location.LocationClient(mContext);
                LocationClientOption option = new LocationClientOption();
                option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                option.setOpenGps(true);
                // Uses bd09ll coordinates, which must match the CoordinateType.BD09_LL passed to
                // the geocoder later.
                option.setCoorType("bd09ll");
                // Asks for a fix every 10000 ms, so updates keep arriving until a valid one
                // triggers cancel.
                option.setScanSpan(10000);
                mDeviceLocationClient.setLocOption(option);
            }

            if (mDeviceLocationListener == null) {
                mDeviceLocationListener = new DeviceLocationListenner();
            }

            mDeviceLocationClient.registerLocationListener(mDeviceLocationListener);
            mDeviceLocationClient.start();
        }catch(Exception e){
            //启动定位失败时忽略异常
        }
    }

    /**
     * Does nothing unless both fields are set. After a successful stop both are nulled, so repeat
     * calls are no-ops. If unregistering or stopping throws, the exception is swallowed and the
     * fields stay set.
     */
    public void cancelGetDeviceLocation() {
        if (mDeviceLocationClient != null && mDeviceLocationListener != null) {
            try{
                mDeviceLocationClient.unRegisterLocationListener(mDeviceLocationListener);
                mDeviceLocationClient.stop();

                mDeviceLocationListener = null;
                mDeviceLocationClient = null;
            }catch(Exception e){
                //停止定位失败时忽略异常
            }
        }
    }

    public class DeviceLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Drops null fixes and any fix whose latitude or longitude is 1 or less, for example
            // 0.0,0.0.
            if (location != null && location.getLatitude() > 1 && location.getLongitude() > 1) {
                // Stops location before processing, so only this one fix is used; the client
                // fields are null from here on.
                cancelGetDeviceLocation();

                final double lat = location.getLatitude();
                final double lng = location.getLongitude();
                // Saved before geocoding, so the last coordinates are kept even if the address
                // lookup fails.
                SharedPreferencesUtils.setLastLoc(mContext, lat, lng);

                Log.e("BDLocation", lat + "," + lng);


                CoordinateType coordinateType = CoordinateType.BD09_LL;
                // The geocoder takes longitude before latitude; the request is asynchronous, so
                // the callbacks below run later.
                CommonDataWebService.getInstance().getBaiduGeocoderAddressV2(true, lng, lat,
                        coordinateType, new JsonGetTaskCallback<BaiduGeocoderAddressV2Task.QueryParams, BaiduGeocoderAddressV2Task.ResJO>() {
                    @Override
                    public void onSuccess(BaiduGeocoderAddressV2Task.QueryParams params, Void resHeaders, BaiduGeocoderAddressV2Task.ResJO resJO) {
                        // On an empty result nothing is saved, and any earlier address data stays
                        // in place.
                        if (resJO == null || resJO.result == null) {
                            return;
                        }

                        // Uses the coordinates captured from the fix, not coordinates from the
                        // response.
                        GeocodingAddressDO geocodingAddressDO = GeocodingAddressDO.createGeocodingAddressDO(lat, lng, CoordinateType.BD09_LL.getName(), resJO.result);
                        SharedPreferencesUtils.saveLocationData(mContext, geocodingAddressDO);

                        Log.d("BDLocation", "从baidu获取到地址数据  位置:（"+ lat +", "+ lng +"） 信息:" + MyJsonUtils.beanToJson(SharedPreferencesUtils.getLocationData(mContext)));
                    }

                    @Override
                    public void onFailure(BaiduGeocoderAddressV2Task.QueryParams params, Void resHeaders, BaiduGeocoderAddressV2Task.ResJO resJO) {
                        Log.d("BDLocation", "从baidu获取到地址数据  位置:（"+ lat +", "+ lng +"） 失败！");
                    }

                    @Override
                    public void onError(Throwable error) {
                        Log.e("BDLocation", "从baidu获取到地址数据  位置:（"+ lat +", "+ lng +"） 发生错误！", error);
                    }

                    @Override
                    public void onCancelled() {
                        Log.d("BDLocation", "从baidu获取到地址数据  位置:（"+ lat +", "+ lng +"） 取消！");
                    }
                });
            }
        }
    }

}
