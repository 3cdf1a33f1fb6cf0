package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserverlib.AppServerRequestHandle;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;

import java.util.Map;

/**
 * Fetches the home page data of one of my cars by car id. Failure yields only the server error
 * code.
 */
public class GetUserCarHomeDetailTask extends AppServerTask<GetUserCarHomeDetailTask.TaskParams, GetUserCarHomeDetailTask.ResJO, GetUserCarHomeDetailTask.ResJO.Result, Integer> {

    public static final class TaskParams {
        public String userId;
        public String sessionId;
        public String carId;
    }

    public static final class ResJO extends AppServerResJO {
        public Result result;

        public static final class Result {
            public String dtype;
            /**
             * Yesterday's fuel use as numeric text; empty or 0 means no trip yesterday.
             */
            public String fuel;
            /**
             * Fuel use per 100 km, or "-" when the model has no fuel data.
             */
            public String hfuel;
            /**
             * Kilometres left until the next maintenance.
             */
            public String maintain_mile;
            public String nickname;
            public String path;
            public String plate;
            /**
             * "1" checks the page's status boxes, "2" clears them, anything else hides them.
             */
            public String status;
            /**
             * Count of untreated violations.
             */
            public String violation;
            public int bind;

            /**
             * Only the value 1 counts as bound.
             */
            public boolean isBind() {
                return 1 == this.bind;
            }
        }
    }

    public GetUserCarHomeDetailTask(boolean isAsync, AppServerTaskCallback<ResJO.Result, Integer> callback) {
        super(isAsync, true, callback);
    }

    @Override
    protected AppServerRequestHandle onExecute(TaskParams param) throws Throwable {
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(param.userId, param.sessionId)
                .put("cid", param.carId)
                .putTimestamp()
                .build();
        return getClient().get(CarAppServerUrl.GET_CAR_HOME_DETAIL, queryParams);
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
