package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserverlib.AppServerRequestHandle;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * Fetches a car's OBD readings. Success yields Result, which also travels in intents and inside
 * snapshot messages; failure yields only the server error code.
 */
public class GetCarConditionDetailTask extends AppServerTask<GetCarConditionDetailTask.TaskParams, GetCarConditionDetailTask.ResJO, GetCarConditionDetailTask.ResJO.Result, Integer> {

    public static final class TaskParams {
        public String userId;
        public String sessionId;
        public String carId;
    }

    public static final class ResJO extends AppServerResJO {
        public Result result;

        /**
         * Serializable, so every field type must stay serializable too. The fields have the shape
         * of the obd_flow reply (acc state, readings tied to it, other readings), so the same
         * adapters can show both.
         */
        public static final class Result implements Serializable {
            public int acc;
            public ArrayList<GetCarConditionTask.CommonData.OBDData.Item> accitems;
            public ArrayList<GetCarConditionTask.CommonData.OBDData.Item> nonaccitems;
        }
    }

    public GetCarConditionDetailTask(boolean isAsync, AppServerTaskCallback<ResJO.Result, Integer> callback) {
        super(isAsync, true, callback);
    }

    @Override
    protected AppServerRequestHandle onExecute(TaskParams param) throws Throwable {
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(param.userId, param.sessionId)
                .put("cid", param.carId)
                .putTimestamp()
                .build();
        return getClient().get(CarAppServerUrl.GET_CAR_OBD, queryParams);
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
