package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.webapi.task.GetPKHistoryTask;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.obnotra.iov.app.webapi.task.GetUserRankingTask;
import cn.obnotra.iov.app.webapi.task.PkResultTask;
import cn.obnotra.iov.app.webapi.task.UserRankShareTask;

/**
 * Singleton for ranking and PK requests. Every method writes the current user id and session id
 * into the query parameters when it is called. getInstance throws RuntimeException until init has
 * run.
 */
public class RankWebService extends WebService {

    /**
     * 获取车辆排名
     */
    public HttpTaskHandle getUserRank(
            boolean async, String cid,
            AppServerGetTaskCallback<GetUserRankingTask.QueryParams,
                    GetUserRankingTask.ResJO> listener) {
        GetUserRankingTask.QueryParams queryParams = new GetUserRankingTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;

        return getAppServerTaskManager()
                .executeGetTask(async, GetUserRankingTask.class, queryParams, listener);
    }

    /**
     * 获取某一项排名的详情
     */
    public HttpTaskHandle getRankDetail(
            boolean async, String cid, String type,
            AppServerGetTaskCallback<GetRankingDetailTask.QueryParams,
                    GetRankingDetailTask.ResJO> listener) {
        GetRankingDetailTask.QueryParams queryParams = new GetRankingDetailTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.cid = cid;
        queryParams.type = type;

        return getAppServerTaskManager()
                .executeGetTask(async, GetRankingDetailTask.class, queryParams, listener);
    }

    /**
     * 生成排名分享
     */
    public HttpTaskHandle getRankShareData(
            boolean async, String cid, long time, String type,
            AppServerTaskCallback<UserRankShareTask.QueryParams,
                    UserRankShareTask.BodyJO, UserRankShareTask.ResJO> listener) {
        UserRankShareTask.QueryParams queryParams = new UserRankShareTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        UserRankShareTask.BodyJO bodyJO = new UserRankShareTask.BodyJO();
        bodyJO.cid = cid;
        bodyJO.time = time;
        bodyJO.type = type;

        return getAppServerTaskManager().executePostTask(
                async, UserRankShareTask.class, queryParams, bodyJO, listener);
    }

    /**
     * 获取同一批次的 PK 历史
     */
    public HttpTaskHandle getPKHistoryData(
            boolean async, String pkbatch,
            AppServerTaskCallback<GetPKHistoryTask.QueryParams,
                    GetPKHistoryTask.BodyJO, GetPKHistoryTask.ResJO> listener) {
        GetPKHistoryTask.QueryParams queryParams = new GetPKHistoryTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        GetPKHistoryTask.BodyJO bodyJO = new GetPKHistoryTask.BodyJO();
        bodyJO.pkbatch = pkbatch;

        return getAppServerTaskManager().executePostTask(
                async, GetPKHistoryTask.class, queryParams, bodyJO, listener);
    }

    /**
     * 生成 PK 结果分享
     */
    public HttpTaskHandle getPKShareData(
            boolean async, String pkid,
            AppServerTaskCallback<PkResultTask.QueryParams,
                    PkResultTask.BodyJO, PkResultTask.ResJO> listener) {
        PkResultTask.QueryParams queryParams = new PkResultTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        PkResultTask.BodyJO bodyJO = new PkResultTask.BodyJO();
        bodyJO.pkid = pkid;

        return getAppServerTaskManager().executePostTask(
                async, PkResultTask.class, queryParams, bodyJO, listener);
    }

    public static RankWebService getInstance() {
        if (sInstance != null) {
            return sInstance;
        } else {
            throw new RuntimeException("必须先调用init方法");
        }
    }

    public static void init(Context context) {
        // Keeps only the application context. A second init replaces the instance.
        sInstance = new RankWebService(context.getApplicationContext());
    }

    // Private

    private static RankWebService sInstance;

    private RankWebService(Context context) {
        super(context);
    }
}
