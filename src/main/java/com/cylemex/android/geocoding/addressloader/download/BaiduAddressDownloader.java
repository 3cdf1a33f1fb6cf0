package com.cylemex.android.geocoding.addressloader.download;

import android.util.Log;

import cn.obnotra.iov.app.httpclient.json.JsonGetTaskCallback;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.task.BaiduGeocoderAddressV2Task;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.geocoding.addressloader.GeocodingAddressDO;
import com.cylemex.android.util.location.CoordinateType;

import java.io.IOException;

/**
 * Keeps each call's parsed result in a holder local to that call, so calls on the same
 * downloader do not share it.
 */
public final class BaiduAddressDownloader implements AddressDownloader {

    @Override
    public GeocodingAddressDO getAddressData(final double lat, final double lng, final CoordinateType coordinateType, Object extra) throws IOException {
        final GeocodingAddressDO[] addressData = new GeocodingAddressDO[1];

        // The web service takes longitude before latitude, so the arguments are deliberately
        // swapped relative to this method's signature.
        CommonDataWebService.getInstance().getBaiduGeocoderAddressV2(false, lng, lat, coordinateType,
                new JsonGetTaskCallback<BaiduGeocoderAddressV2Task.QueryParams, BaiduGeocoderAddressV2Task.ResJO>() {
                    @Override
                    public void onSuccess(BaiduGeocoderAddressV2Task.QueryParams queryParams, Void aVoid,
                                          BaiduGeocoderAddressV2Task.ResJO resJO) {
                        // A response without a result leaves addressData untouched. Only this
                        // branch ever assigns it.
                        if (resJO != null && resJO.result != null) {
                            addressData[0] = GeocodingAddressDO.createGeocodingAddressDO(lat, lng, coordinateType.getName(), resJO.result);
                            Log.d(AddressLoader.TAG, "从baidu获取到地址数据  位置:（"+lat+", " +lng+"）"
                                    +" 地址:" + GeocodingAddressDO.createAddress(addressData[0], new GeocodingAddressDO.FormatUnit[]{GeocodingAddressDO.FormatUnit.FORMATTED}));
                        }
                    }

                    // Failure, error and cancellation are only logged. None of them assign
                    // addressData or throw IOException.
                    @Override
                    public void onFailure(BaiduGeocoderAddressV2Task.QueryParams queryParams, Void aVoid,
                                          BaiduGeocoderAddressV2Task.ResJO resJO) {
                        Log.d(AddressLoader.TAG, "从baidu获取到地址数据  位置:（"+lat+", " +lng+"） 失败！");
                    }
                    @Override
                    public void onError(Throwable e) {
                        Log.e(AddressLoader.TAG, "从baidu获取到地址数据  位置:（"+lat+", " +lng+"） 发生错误！", e);
                    }

                    @Override
                    public void onCancelled() {
                        Log.d(AddressLoader.TAG, "从baidu获取到地址数据  位置:（"+lat+", " +lng+"） 取消！");
                    }
                });
        // Returns this call's result as it stands when getBaiduGeocoderAddressV2 returns. It is
        // null if onSuccess has not assigned it for this call.
        return addressData[0];
    }
}
