package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.ArrayList;
import java.util.Map;

/**
 * 车辆大事记列表, 按页获取
 */
public class CarEventTask extends AppServerTask<CarEventTask.QueryParams, CarEventTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.GET_CAR_EVENT;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .put("cid", queryParams.cid)
                .put("page", queryParams.page)
                .put("size", queryParams.size)
                .putTimestamp()
                .build();
    }

    //##########################
    //##      QueryParams     ##
    //##########################
    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String cid;
        public int page;
        public int size;
    }

    //##########################
    //##        ResJO         ##
    //##########################
    public static class ResJO extends AppServerResJO {
        public ResultItem result;

        public static class ResultItem {
            public String cid;
            /**
             * 大事记是否开启, Constant.OPEN_OK / OPEN_NO
             */
            public int open;
            /**
             * 总里程
             */
            public String mile;
            /**
             * 保险, 年检, 保养三项目标 (只在第一页返回)
             */
            public ArrayList<Target> page0;
            public ArrayList<Event> event;
        }

        /**
         * type 为 Constant.INSURE / ANNUAL / MAINTAIN, warn 为 Constant.WARN_OK / WARN_NO
         */
        public static class Target {
            public int type;
            public int warn;
            /**
             * 到期时间 (秒), 0 为未设置
             */
            public long time;
            /**
             * 保养里程
             */
            public String mile;
            public String des;
        }

        public static class Event {
            public String eid;
            /**
             * Constant.TYPE_*
             */
            public int type;
            /**
             * Constant.TYPE_STATUS_*
             */
            public int status;
            public String title;
            public String txt;
            /**
             * 秒
             */
            public long time;
            public double lat;
            public double lng;
            /**
             * 事件内容的 JSON 文本
             */
            public String cnt;
        }
    }
}
