/*
 * Reverse-geocodes a coordinate through the Baidu geocoder v2 web API. The URL carries the app's
 * mcode from AppConfigs, and processQueryParams turns a lat/lng pair and its CoordinateType into
 * the query the service reads. The JSON reply is decoded into ResJO, whose status, formatted
 * address, business area and address components mirror the service's response. Unlike the
 * app-server tasks, no user token or timestamp is sent; the API key from AppConfigs is added as
 * ak.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.config.AppConfigs;
import cn.obnotra.iov.app.httpclient.json.JsonGetTask;
import cn.obnotra.iov.app.httpclient.util.QueryParamBuilder;

import com.cylemex.android.util.location.CoordinateType;

import java.util.Map;

public class BaiduGeocoderAddressV2Task
        extends JsonGetTask<BaiduGeocoderAddressV2Task.QueryParams, BaiduGeocoderAddressV2Task.ResJO> {

    @Override
    public String getUrl() {
        return "http://api.map.baidu.com/geocoder/v2/?mcode=" + AppConfigs.getInstance().getBaiduApiMCode();
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .put("location", queryParams.lat + "," + queryParams.lng)
                .put("coordtype", getCoordType(queryParams.coordtype))
                .put("output", "json")
                .put("pois", "0")
                .put("ak", AppConfigs.getInstance().getBaiduApiKey())
                .build();
    }

    /**
     * Maps the app's coordinate enum to the type name the geocoder expects, so the service knows
     * which datum the location uses.
     */
    private static String getCoordType(final CoordinateType coordinateType) {
        String coordType = "";

        // Each plain type shares a case with its _STREET variant, so both send the same name. A
        // null coordinateType makes this enum switch throw NullPointerException. Any constant
        // outside these six falls through and the initial value is returned unchanged.
        switch (coordinateType) {
            case BD09_LL:
            case BD09_LL_STREET:
                coordType = "bd09ll"; // 百度经纬度坐标
                break;
            case GCJ02_LL:
            case GCJ02_LL_STREET:
                coordType = "gcj02ll"; // 国测局坐标
                break;
            case WGS84_LL:
            case WGS84_LL_STREET:
                coordType = "wgs84ll"; // GPS坐标
                break;
        }

        return coordType;
    }

    //##########################
    //##      QueryParams     ##
    //##########################
    public static final class QueryParams {
        public double lat;
        public double lng;
        public CoordinateType coordtype;
    }

    //##########################
    //##      ResultJO        ##
    //##########################
    public static final class ResJO { // geocoder
        public int status; // status. 成功是0
        public GeocoderResult result;

        public static final class GeocoderResult {
            public String formatted_address; // 结构化的地址
            public String business; // 商圈
            public AddressComponent addressComponent;
        }

        public static final class AddressComponent {
            public String street; // 街道名称
            public String street_number; // 街道门牌号
            public String city; // 市级名称
            public String district; // 区/县
            public String province; // 省级名称
        }
    }
}
