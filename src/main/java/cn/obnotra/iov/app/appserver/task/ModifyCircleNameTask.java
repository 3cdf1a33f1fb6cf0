package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.ChatAppServerUrl;
import cn.obnotra.iov.app.appserverlib.AppServerRequestHandle;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;

import java.util.Map;

/**
 * Renames a circle. Success carries null; failure hands back the whole response.
 */
public class ModifyCircleNameTask extends AppServerTask<ModifyCircleNameTask.TaskParams, AppServerResJO, Void, AppServerResJO> {

    public static class ReqBodyJO {
        public String gid;
        public String name;
    }

    public static final class TaskParams extends ReqBodyJO {
        public String userId;
        public String sessionId;
    }

    public ModifyCircleNameTask(boolean isAsync, AppServerTaskCallback<Void, AppServerResJO> callback) {
        super(isAsync, true, callback);
    }

    @Override
    protected AppServerRequestHandle onExecute(TaskParams param) throws Throwable {
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(param.userId, param.sessionId)
                .putTimestamp()
                .build();
        ReqBodyJO bodyJO = new ReqBodyJO();
        bodyJO.gid = param.gid;
        bodyJO.name = param.name;

        return getClient().post(ChatAppServerUrl.MODITY_CIRCLE_NAME, queryParams, bodyJO);
    }

    @Override
    protected Void onSuccessResponse(AppServerResJO appServerResJO) throws Throwable {
        return null;
    }

    @Override
    protected AppServerResJO onFailureResponse(AppServerResJO appServerResJO) throws Throwable {
        return appServerResJO;
    }

}
