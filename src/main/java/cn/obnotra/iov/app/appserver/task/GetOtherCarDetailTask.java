package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserverlib.AppServerRequestHandle;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.bean.CarPermission;

import java.util.Map;

/**
 * Fetches the home page data of another user's car, seen through a shared circle (cid and gid).
 * rights are the permissions the owner grants in that circle. Failure yields only the server
 * error code.
 */
public class GetOtherCarDetailTask extends AppServerTask<GetOtherCarDetailTask.TaskParams, GetOtherCarDetailTask.ResJO, GetOtherCarDetailTask.ResJO.Result, Integer> {

    public static final class TaskParams {
        public String userId;
        public String sessionId;
        public String carId;
        public String groupId;
    }

    public static final class ResJO extends AppServerResJO {
        public Result result;

        public static final class Result {
            public String dtype;
            /**
             * Fuel use per 100 km, or "-" when the model has no fuel data.
             */
            public String hfuel;
            public String model;
            public String owernick;
            public String path;
            public String plate;
            public CarPermission rights;
            public int bind;

            /**
             * Only the value 1 counts as bound.
             */
            public boolean isBind() {
                return 1 == this.bind;
            }
        }
    }

    public GetOtherCarDetailTask(boolean isAsync, AppServerTaskCallback<ResJO.Result, Integer> callback) {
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
        return getClient().get(CarAppServerUrl.GET_OTHER_CAR_HOME_DETAIL, queryParams);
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
