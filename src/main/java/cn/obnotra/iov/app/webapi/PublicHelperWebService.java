package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.webapi.task.ConfirmPublicHelperMessageReceivedTask;
import cn.obnotra.iov.app.webapi.task.GetPublicHelperMessageInfoListTask;
import cn.obnotra.iov.app.webapi.task.ReceivePublicHelperMessageTask;

/**
 * Singleton for the public-account helper, the screens where a user answers for the public
 * accounts he runs. Every method writes the current user id and session id into the query
 * parameters when it is called. getInstance throws RuntimeException until init has run.
 */
public class PublicHelperWebService extends WebService {

    /**
     * 获取我管理的公众号的消息概况
     */
    public HttpTaskHandle getPublicHelperMessageInfoList(
            boolean async,
            AppServerGetTaskCallback<GetPublicHelperMessageInfoListTask.QueryParams,
                    GetPublicHelperMessageInfoListTask.ResJO> listener) {
        GetPublicHelperMessageInfoListTask.QueryParams queryParams
                = new GetPublicHelperMessageInfoListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        return getAppServerTaskManager().executeGetTask(
                async, GetPublicHelperMessageInfoListTask.class, queryParams, listener);
    }

    /**
     * 获取 time 之后的新消息
     */
    public HttpTaskHandle GetPublicHelperMessagesForNew(
            boolean async, String publicId, String groupId, long time,
            AppServerGetTaskCallback<ReceivePublicHelperMessageTask.QueryParams,
                    ReceivePublicHelperMessageTask.ResJO> listener) {
        return getPublicHelperMessages(async, publicId, groupId,
                ReceivePublicHelperMessageTask.QUERY_TYPE_NEW, time, listener);
    }

    /**
     * 获取最新的一页消息
     */
    public HttpTaskHandle GetPublicHelperMessagesForLatest(
            boolean async, String publicId, String groupId,
            AppServerGetTaskCallback<ReceivePublicHelperMessageTask.QueryParams,
                    ReceivePublicHelperMessageTask.ResJO> listener) {
        return getPublicHelperMessages(async, publicId, groupId,
                ReceivePublicHelperMessageTask.QUERY_TYPE_LATEST, null, listener);
    }

    /**
     * 获取 time 之前的一页旧消息
     */
    public HttpTaskHandle GetPublicHelperMessagesForOld(
            boolean async, String publicId, String groupId, long time,
            AppServerGetTaskCallback<ReceivePublicHelperMessageTask.QueryParams,
                    ReceivePublicHelperMessageTask.ResJO> listener) {
        return getPublicHelperMessages(async, publicId, groupId,
                ReceivePublicHelperMessageTask.QUERY_TYPE_OLD, time, listener);
    }

    /**
     * 确认对话中 time 及之前的消息已收到
     */
    public HttpTaskHandle confirmMessageReceived(
            boolean async, String groupId, long time,
            AppServerTaskCallback<ConfirmPublicHelperMessageReceivedTask.QueryParams,
                    ConfirmPublicHelperMessageReceivedTask.BodyJO, AppServerResJO> listener) {
        ConfirmPublicHelperMessageReceivedTask.QueryParams queryParams
                = new ConfirmPublicHelperMessageReceivedTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        ConfirmPublicHelperMessageReceivedTask.BodyJO bodyJO
                = new ConfirmPublicHelperMessageReceivedTask.BodyJO();
        bodyJO.gid = groupId;
        bodyJO.time = time;

        return getAppServerTaskManager().executePostTask(
                async, ConfirmPublicHelperMessageReceivedTask.class, queryParams, bodyJO, listener);
    }

    private HttpTaskHandle getPublicHelperMessages(
            boolean async, String publicId, String groupId, String queryType, Long time,
            AppServerGetTaskCallback<ReceivePublicHelperMessageTask.QueryParams,
                    ReceivePublicHelperMessageTask.ResJO> listener) {
        ReceivePublicHelperMessageTask.QueryParams queryParams
                = new ReceivePublicHelperMessageTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.publicId = publicId;
        queryParams.groupId = groupId;
        queryParams.queryType = queryType;
        queryParams.time = time;

        return getAppServerTaskManager().executeGetTask(
                async, ReceivePublicHelperMessageTask.class, queryParams, listener);
    }

    public static PublicHelperWebService getInstance() {
        if (sInstance != null) {
            return sInstance;
        } else {
            throw new RuntimeException("必须先调用init方法");
        }
    }

    public static void init(Context context) {
        // Keeps only the application context. A second init replaces the instance.
        sInstance = new PublicHelperWebService(context.getApplicationContext());
    }

    // Private

    private static PublicHelperWebService sInstance;

    private PublicHelperWebService(Context context) {
        super(context);
    }
}
