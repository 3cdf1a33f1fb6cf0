/*
 * Shares a car's drive track by posting the car id, start and end values, addresses, mileage, fuel
 * and duration to SHARE_CAR_TRACK. Token data and a timestamp go in the query. On success the
 * callback receives Result, whose one field is url; on failure it receives the whole ResJO.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.ChatAppServerUrl;
import cn.obnotra.iov.app.appserverlib.AppServerRequestHandle;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;

import java.util.Map;

/**
 * 分享车主的行车轨迹
 */
public final class ShareTrackTask extends AppServerTask<ShareTrackTask.TaskParams, ShareTrackTask.ResJO, ShareTrackTask.ResJO.Result, ShareTrackTask.ResJO> {

    public static final class TaskParams extends ReqBodyJO {
        public String userId;
        public String sessionId;
    }

    public static class ReqBodyJO {
        public String cid;
        /**
         * start and end are longs, mile and fuel are doubles and duration is a float; each is
         * copied over without conversion.
         */
        public long start;
        public long end;
        public String saddress;
        public String eaddress;
        public double mile;
        public double fuel;
        public float duration;
    }

    public static final class ResJO extends AppServerResJO {
        public Result result;

        public static final class Result {
            public String url;
        }
    }

    public ShareTrackTask(boolean isAsync, AppServerTaskCallback<ResJO.Result, ResJO> callback) {
        super(isAsync, true, callback);
    }

    @Override
    protected AppServerRequestHandle onExecute(TaskParams param) {
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(param.userId, param.sessionId)
                .putTimestamp()
                .build();
        // Copying all eight body fields into a new ReqBodyJO keeps userId and sessionId out of the
        // posted object.
        ReqBodyJO bodyJO = new ReqBodyJO();
        bodyJO.cid = param.cid;
        bodyJO.start = param.start;
        bodyJO.end = param.end;
        bodyJO.saddress = param.saddress;
        bodyJO.eaddress = param.eaddress;
        bodyJO.mile = param.mile;
        bodyJO.fuel = param.fuel;
        bodyJO.duration = param.duration;

        return getClient().post(ChatAppServerUrl.SHARE_CAR_TRACK, queryParams, bodyJO);
    }

    @Override
    protected ResJO.Result onSuccessResponse(ResJO loginResJO) throws Throwable {
        // Result holds only url, so this is the whole payload of a successful share.
        return loginResJO.result;
    }

    @Override
    protected ResJO onFailureResponse(ResJO resJO) throws Throwable {
        return resJO;
    }

}
