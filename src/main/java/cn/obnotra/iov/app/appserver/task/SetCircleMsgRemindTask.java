/*
 * Sets the message-remind value for one chat circle by posting gid and remind to
 * SET_CIRCLE_MSG_REMIND, with token data and a timestamp in the query. Success yields null as
 * Void, and failure yields the base AppServerResJO.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.ChatAppServerUrl;
import cn.obnotra.iov.app.appserverlib.AppServerRequestHandle;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;

import java.util.Map;

public class SetCircleMsgRemindTask extends AppServerTask<SetCircleMsgRemindTask.TaskParams, AppServerResJO, Void, AppServerResJO> {

    public static class ReqBodyJO {
        public String gid;
        /**
         * Sent as a plain int, with no range check here.
         */
        public int remind;
    }

    public static final class TaskParams extends ReqBodyJO {
        public String userId;
        public String sessionId;
    }

    public SetCircleMsgRemindTask(boolean isAsync, AppServerTaskCallback<Void, AppServerResJO> callback) {
        super(isAsync, true, callback);
    }

    @Override
    protected AppServerRequestHandle onExecute(TaskParams param) throws Throwable {
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(param.userId, param.sessionId)
                .putTimestamp()
                .build();
        // Only gid and remind are copied, so userId and sessionId stay out of the body and go only
        // in the query.
        ReqBodyJO bodyJO = new ReqBodyJO();
        bodyJO.gid = param.gid;
        bodyJO.remind = param.remind;

        return getClient().post(ChatAppServerUrl.SET_CIRCLE_MSG_REMIND, queryParams, bodyJO);
    }

    @Override
    protected Void onSuccessResponse(AppServerResJO appServerResJO) throws Throwable {
        // Success carries no data; the callback's success value is null.
        return null;
    }

    @Override
    protected AppServerResJO onFailureResponse(AppServerResJO appServerResJO) throws Throwable {
        return appServerResJO;
    }

}
