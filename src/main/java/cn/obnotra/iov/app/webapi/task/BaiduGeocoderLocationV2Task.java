/*
 * Forward-geocodes a free-text address through the same Baidu geocoder v2 URL, sending the
 * address, a JSON output request and the API key from AppConfigs. The reply lands in
 * GeocoderLocation, whose nested Result holds confidence, level, precise and a lat/lng Location.
 * isSuccess tells a zero status apart from any other value.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.config.AppConfigs;
import cn.obnotra.iov.app.httpclient.json.JsonGetTask;
import cn.obnotra.iov.app.httpclient.util.QueryParamBuilder;

import java.util.Map;

public class BaiduGeocoderLocationV2Task
        extends JsonGetTask<BaiduGeocoderLocationV2Task.QueryParams, BaiduGeocoderLocationV2Task.GeocoderLocation> {

    @Override
    public String getUrl() {
        return "http://api.map.baidu.com/geocoder/v2/?mcode=" + AppConfigs.getInstance().getBaiduApiMCode();
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // The address is passed through exactly as given; nothing here trims it or checks it for
        // null.
        return QueryParamBuilder.create()
                .put("address", queryParams.address)
                .put("output", "json")
                .put("ak", AppConfigs.getInstance().getBaiduApiKey())
                .build();
    }

    //##########################
    //##      QueryParams     ##
    //##########################
    public static final class QueryParams {
        public String address;

    }

    //##########################
    //##      ResultJO        ##
    //##########################
    public static class GeocoderLocation { // geocoder
        // status. 成功是0
        public int status = -1;
        public Result result;

        /**
         * Because status starts at -1, a reply that never sets it reads as a failure rather than
         * as the success code 0.
         */
        public boolean isSuccess() {
            return status == 0;
        }

        public static final class Result {
            public int confidence;
            public String level;
            public int precise;

            public Location location;
        }

        public static final class Location {
            public double lat;
            public double lng;
        }
    }
}
