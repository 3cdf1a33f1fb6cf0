/*
 * Leaves a chat circle by posting gid, mid and mtype to QUIT_CIRCLE, with token data and a
 * timestamp in the query. There is no payload type: success yields null as Void, and failure
 * yields the base AppServerResJO.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.ChatAppServerUrl;
import cn.obnotra.iov.app.appserverlib.AppServerRequestHandle;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;

import java.util.Map;

public class QuitCircleTask extends AppServerTask<QuitCircleTask.TaskParams, AppServerResJO, Void, AppServerResJO> {

    public static class ReqBodyJO {
        public String gid;
        public String mid;
        public int mtype;
    }

    public static final class TaskParams extends ReqBodyJO {
        public String userId;
        public String sessionId;
    }

    public QuitCircleTask(boolean isAsync, AppServerTaskCallback<Void, AppServerResJO> callback) {
        super(isAsync, true, callback);
    }

    @Override
    protected AppServerRequestHandle onExecute(TaskParams param) throws Throwable {
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(param.userId, param.sessionId)
                .putTimestamp()
                .build();
        // A new ReqBodyJO keeps userId and sessionId out of the posted object; they travel only in
        // the query.
        ReqBodyJO bodyJO = new ReqBodyJO();
        bodyJO.gid = param.gid;
        bodyJO.mid = param.mid;
        bodyJO.mtype = param.mtype;

        return getClient().post(ChatAppServerUrl.QUIT_CIRCLE, queryParams, bodyJO);
    }

    @Override
    protected Void onSuccessResponse(AppServerResJO appServerResJO) throws Throwable {
        // Success carries no data, so the callback's success value is null.
        return null;
    }

    @Override
    protected AppServerResJO onFailureResponse(AppServerResJO appServerResJO) throws Throwable {
        return appServerResJO;
    }

}
