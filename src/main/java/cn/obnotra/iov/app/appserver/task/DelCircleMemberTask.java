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
 * Removes members from a circle. Success carries null; failure hands back the whole response.
 */
public class DelCircleMemberTask extends AppServerTask<DelCircleMemberTask.TaskParams, AppServerResJO, Void, AppServerResJO> {

    public static class ReqBodyJO {
        public String gid;
        public ArrayList<Item> members;

        public static final class Item {
            public String mid;
            public int mtype;
        }
    }

    public static final class TaskParams extends ReqBodyJO {
        public String userId;
        public String sessionId;
    }

    public DelCircleMemberTask(boolean isAsync, AppServerTaskCallback<Void, AppServerResJO> callback) {
        super(isAsync, true, callback);
    }

    @Override
    protected AppServerRequestHandle onExecute(TaskParams param) throws Throwable {
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(param.userId, param.sessionId)
                .putTimestamp()
                .build();
        // The token goes in the query; the body holds only gid and members.
        ReqBodyJO bodyJO = new ReqBodyJO();
        bodyJO.gid = param.gid;
        bodyJO.members = param.members;

        return getClient().post(ChatAppServerUrl.DEL_CIRCLE_MEMBER, queryParams, bodyJO);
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
