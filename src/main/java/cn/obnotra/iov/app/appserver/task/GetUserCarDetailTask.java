/*
 * Loads one car's details with a GET to GET_CAR_DETAIL_V32, putting token data, the car id as cid
 * and a timestamp into the query. The reply's result field is typed as CarEntity, and success
 * passes it to the callback. Failure passes the error code from getError.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserverlib.AppServerRequestHandle;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.car.CarEntity;

import java.util.Map;

public class GetUserCarDetailTask extends
        AppServerTask<GetUserCarDetailTask.TaskParams, GetUserCarDetailTask.ResJO, CarEntity, Integer> {

    /**
     * An empty base that TaskParams extends; nothing from it forms a request body, because this
     * task sends only a GET with query parameters.
     */
    public static class ReqBodyJO {

    }

    public static final class TaskParams extends ReqBodyJO {

        public String userId;

        public String sessionId;

        /**
         * 车id
         */
        public String carId;

        /**
         * 机型
         */
        public String mt;
    }

    public static final class ResJO extends AppServerResJO {

        public CarEntity result;

    }

    @Override
    protected AppServerRequestHandle onExecute(TaskParams param) throws Throwable {
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(param.userId, param.sessionId)
                .put("cid", param.carId)
                .putTimestamp()
                .build();
        return getClient().get(CarAppServerUrl.GET_CAR_DETAIL_V32, queryParams);
    }

    @Override
    protected CarEntity onSuccessResponse(ResJO resJO) throws Throwable {
        return resJO.result;
    }

    @Override
    protected Integer onFailureResponse(ResJO resJO) throws Throwable {
        return resJO.getError();
    }

    public GetUserCarDetailTask(boolean isAsync, AppServerTaskCallback<CarEntity, Integer> callback) {
        super(isAsync, true, callback);
    }

}
