package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.ChatAppServerUrl;
import cn.obnotra.iov.app.appserverlib.AppServerRequestHandle;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;

import java.util.ArrayList;
import java.util.Map;

/**
 * Fetches the positions of the cars that share their location in a circle. Both success and
 * failure hand the whole ResJO to the callback, so result may be null.
 */
public class GetCircleCarListTask extends AppServerTask<GetCircleCarListTask.TaskParams, GetCircleCarListTask.ResJO, GetCircleCarListTask.ResJO, GetCircleCarListTask.ResJO> {

    public static final class TaskParams {
        public String userId;
        public String sessionId;
        public String gid;
    }

    public static final class ResJO extends AppServerResJO {
        public ArrayList<CarInfo> result;

        /**
         * lat and lng are WGS-84; head is the heading in degrees.
         */
        public static final class CarInfo {
            public String cid;
            public double lat;
            public double lng;
            public double head;
        }
    }

    public GetCircleCarListTask(boolean isAsync, AppServerTaskCallback<ResJO, ResJO> callback) {
        super(isAsync, true, callback);
    }

    @Override
    protected AppServerRequestHandle onExecute(TaskParams param) throws Throwable {
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(param.userId, param.sessionId)
                .putTimestamp()
                .put("gid", param.gid)
                .build();
        return getClient().get(ChatAppServerUrl.GET_CIRCLE_CAR_LIST, queryParams);
    }

    @Override
    protected ResJO onSuccessResponse(ResJO resJO) throws Throwable {
        return resJO;
    }

    @Override
    protected ResJO onFailureResponse(ResJO resJO) throws Throwable {
        return resJO;
    }

}
