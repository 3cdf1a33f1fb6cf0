package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserverlib.AppServerRequestHandle;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;

import java.util.Map;

/**
 * Deletes one trip of a car, picked by traceid. Success carries null; failure hands back the whole
 * response.
 */
public class DelTrackTask extends AppServerTask<DelTrackTask.TaskParams, DelTrackTask.ResJO, Void, DelTrackTask.ResJO> {

    public static class ReqBodyJO {
        public String cid;
        public String traceid;
    }

    public static final class TaskParams extends ReqBodyJO {
        public String userId;
        public String sessionId;
    }

    public static final class ResJO extends AppServerResJO {

    }

    public DelTrackTask(boolean isAsync, AppServerTaskCallback<Void, ResJO> callback) {
        super(isAsync, true, callback);
    }

    @Override
    protected AppServerRequestHandle onExecute(TaskParams param) throws Throwable {
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(param.userId, param.sessionId)
                .putTimestamp()
                .build();
        ReqBodyJO bodyJO = new ReqBodyJO();
        bodyJO.cid = param.cid;
        bodyJO.traceid = param.traceid;

        return getClient().post(CarAppServerUrl.DEL_TRACK, queryParams, bodyJO);
    }

    @Override
    protected Void onSuccessResponse(ResJO resJO) throws Throwable {
        return null;
    }

    @Override
    protected ResJO onFailureResponse(ResJO resJO) throws Throwable {
        return resJO;
    }

}
