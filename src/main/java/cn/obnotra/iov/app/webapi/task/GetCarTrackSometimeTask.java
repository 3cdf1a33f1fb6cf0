/*
 * Fetches the track points a car recorded over a span of time. QueryParams carries the token, a
 * millisecond time and the car id. processQueryParams builds the query map, and the reply is
 * parsed into ResJO.Result with its list of Trace points. The endpoint comes from getUrl, and
 * needChecksum reports that the call needs a checksum.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 获取某一段时间轨迹点
 */
public class GetCarTrackSometimeTask extends AppServerTask<GetCarTrackSometimeTask.QueryParams, GetCarTrackSometimeTask.ResJO> {

    public static class QueryParams {
        public String userId;
        public String sessionId;
        /**
         * This is a primitive long, so it can never be null and is always handed to the builder.
         * If the caller never sets it, the value 0 is sent.
         */
        public long time;//传1970之后的毫秒数
        public String cid;
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.GET_SOMETIME_TRACK;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams params) {
        // Token data comes first and the timestamp last, with time and cid in between.
        return QueryParamBuilder.create()
                .putTokenData(params.userId, params.sessionId)
                .put("time", params.time)
                .put("cid", params.cid)
                .putTimestamp().build();
    }

    public static class ResJO extends AppServerResJO {

        public Result result;

        /**
         * 对应的是Json字符串
         */
        public static final class Result {
            public String traceid;
            public String sti;
            public String eti;
            public String duration;
            public double oil;
            public String mil;
            /**
             * Each element holds one timed point. The start and end coordinates sit apart from the
             * list in the four double fields below.
             */
            public List<Trace> trace;
            public double elat;
            public double elng;
            public double slat;
            public double slng;

            /**
             * Only Trace is Serializable, not Result, so a list of these points can be serialized
             * without the rest of the reply.
             */
            public static final class Trace implements Serializable{
                /**
                 * 经度
                 */
                public double lng;
                /**
                 * 纬度
                 */
                public double lat;
                
                /**
                 * 航向
                 */
                public double head;
                
                /**
                 * 时间(ms)
                 */
                public long time;
            }
        }

    }

}
