package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserverlib.AppServerRequestHandle;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;

import java.util.Map;

/**
 * Fetches the position of another user's car, seen through a shared circle (cid and gid). Failure
 * yields only the server error code.
 */
public class GetOtherCarStatusTask extends AppServerTask<GetOtherCarStatusTask.TaskParams, GetOtherCarStatusTask.ResJO, GetOtherCarStatusTask.ResJO.Result, Integer> {

    public static final class TaskParams {
        public String userId;
        public String sessionId;
        public String carId;
        public String groupId;
    }

    public static final class ResJO extends AppServerResJO {
        public Result result;

        public static final class Result {
            public double lat;
            public double lng;
            public double head;
        }
    }

    public GetOtherCarStatusTask(boolean isAsync, AppServerTaskCallback<ResJO.Result, Integer> callback) {
        super(isAsync, true, callback);
    }

    @Override
    protected AppServerRequestHandle onExecute(TaskParams param) throws Throwable {
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(param.userId, param.sessionId)
                .put("cid", param.carId)
                .put("gid", param.groupId)
                .putTimestamp()
                .build();
        return getClient().get(CarAppServerUrl.GET_OTHER_CAR_STATUS, queryParams);
    }

    @Override
    protected ResJO.Result onSuccessResponse(ResJO resJO) throws Throwable {
        return resJO.result;
    }

    @Override
    protected Integer onFailureResponse(ResJO resJO) throws Throwable {
        return resJO.getError();
    }

}
