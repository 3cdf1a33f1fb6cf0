/*
 * Fetches one car's home-screen status from the car app server. onExecute builds a GET query from
 * token data, the car id sent as "cid" and a timestamp, and requests GET_CAR_STATUS. The parsed
 * ResJO then goes to onSuccessResponse or onFailureResponse, and each returns the value typed for
 * the callback: the Result payload on success, an Integer error on failure.
 */
package cn.obnotra.iov.app.appserver.task;

import android.util.Log;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserverlib.AppServerRequestHandle;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;

import java.util.Map;

/**
 * The type arguments match the overrides below: TaskParams feeds onExecute, ResJO is what both
 * response hooks receive, ResJO.Result is the success value and Integer is the failure value.
 */
public class GetUserCarHomeStatusTask extends AppServerTask<GetUserCarHomeStatusTask.TaskParams, GetUserCarHomeStatusTask.ResJO, GetUserCarHomeStatusTask.ResJO.Result, Integer> {

    public static final class TaskParams {
        public String userId;
        public String sessionId;
        public String carId;
    }

    public static final class ResJO extends AppServerResJO {
        public Result result;

        public static final class Result {
            public String cid;
            public int acc;
            public int gps;
            public int gprs;
            public int bind;
            public int delay;
            public double lng;
            public double lat;
            public double head;

            /**
             * gprs连接状态
             */
            public boolean isGprsOn() {
                // Only the exact value 1 counts as connected; 0 or any other code gives false.
                return 1 == this.gprs;
            }

            /**
             * 绑定状态
             */
            public boolean isCarBind() {
                // Same rule as isGprsOn: only bind == 1 gives true.
                return 1 == this.bind;
            }

        }

    }

    public GetUserCarHomeStatusTask(boolean isAsync, AppServerTaskCallback<ResJO.Result, Integer> callback) {
        super(isAsync, true, callback);
    }

    @Override
    protected AppServerRequestHandle onExecute(TaskParams param) throws Throwable {
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(param.userId, param.sessionId)
                .put("cid", param.carId)
                .putTimestamp()
                .build();

        return getClient().get(CarAppServerUrl.GET_CAR_STATUS, queryParams);
    }

    @Override
    protected ResJO.Result onSuccessResponse(ResJO resJO) throws Throwable {
        // The result is serialized to JSON only for the debug log; the same object is returned
        // unchanged.
        String log = MyJsonUtils.beanToJson(resJO.result);
        Log.d("GetUserCarHomeStatusTask", log);
        return resJO.result;
    }

    @Override
    protected Integer onFailureResponse(ResJO resJO) throws Throwable {
        // The failure value is the error taken from the base response, not the whole ResJO.
        return resJO.getError();
    }

}
