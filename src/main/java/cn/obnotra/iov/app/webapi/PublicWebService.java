/*
 * Wraps the app-server endpoints for public accounts: search and recommendations, account and
 * service details, authorization info, following, message lists, finding the accounts a car
 * belongs to, confirming service orders, and requesting a message server. Every method starts a
 * QueryParams with the current user and session id. The follow and confirmation calls also build a
 * JSON body and go through executePostTask; the rest send only query parameters through
 * executeGetTask. All of them return the task manager's HttpTaskHandle. The singleton works as in
 * the other web services: init stores the instance and getInstance throws until then.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.webapi.callback.GetPublicListFollowedTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.AttentionPublicTask;
import cn.obnotra.iov.app.webapi.task.GetPubSearchCategotyTask;
import cn.obnotra.iov.app.webapi.task.GetPubSearchDetailTask;
import cn.obnotra.iov.app.webapi.task.GetPublicEmpowerTask;
import cn.obnotra.iov.app.webapi.task.GetPublicInfoTask;
import cn.obnotra.iov.app.webapi.task.GetPublicListFollowedTask;
import cn.obnotra.iov.app.webapi.task.GetPublicMessageListTask;
import cn.obnotra.iov.app.webapi.task.GetPublicRecommendListTask;
import cn.obnotra.iov.app.webapi.task.GetPublicSearchTask;
import cn.obnotra.iov.app.webapi.task.GetPublicServiceTask;
import cn.obnotra.iov.app.webapi.task.PublicBelongTask;
import cn.obnotra.iov.app.webapi.task.PublicServiceConfirmTask;
import cn.obnotra.iov.app.webapi.task.ReqMsgServerTask;

public class PublicWebService extends WebService {

    /**
     * 根据条件搜索
     */
    public HttpTaskHandle getPublicSearch(
            boolean async, String condition, double lat, double lng, String distance,
            String ptype, String type, int page,
            AppServerGetTaskCallback<GetPublicSearchTask.QueryParams,
                    GetPublicSearchTask.ResJO> listener) {

        GetPublicSearchTask.QueryParams queryParams = new GetPublicSearchTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.condition = condition;
        queryParams.lat = lat;
        queryParams.lng = lng;
        // The type argument is sent as the sort field, not under the name type. lat, lng, distance
        // and ptype keep their own names.
        queryParams.sort = type;
        queryParams.distance = distance;
        queryParams.ptype = ptype;
        // page is forwarded as given, with no check for zero or negative values.
        queryParams.page = page;
        // Page size is fixed at 15, so callers choose only which page to fetch. Paging through
        // results means stepping page while size stays 15.
        queryParams.size = 15;

        return getAppServerTaskManager()
                .executeGetTask(async, GetPublicSearchTask.class, queryParams, listener);
    }

    /**
     * 获取公众号详情
     */
    public HttpTaskHandle getPublicDetail(
            boolean async, String merchantid,
            AppServerGetTaskCallback<GetPublicInfoTask.QueryParams,
                    GetPublicInfoTask.ResJO> listener) {

        GetPublicInfoTask.QueryParams queryParams = new GetPublicInfoTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // Sends only the merchant id beside the identity fields.
        queryParams.merchantid = merchantid;

        return getAppServerTaskManager()
                .executeGetTask(async, GetPublicInfoTask.class, queryParams, listener);
    }

    /**
     * 获取公众号服务类型
     */
    public HttpTaskHandle getPublicServiceType(
            boolean async, String merchantid, String type,
            AppServerGetTaskCallback<GetPubSearchCategotyTask.QueryParams,
                    GetPubSearchCategotyTask.ResJO> listener) {

        GetPubSearchCategotyTask.QueryParams queryParams
                = new GetPubSearchCategotyTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.merchantid = merchantid;
        // Unlike getPublicSearch, the type argument here goes into a field actually named type.
        queryParams.type = type;

        return getAppServerTaskManager()
                .executeGetTask(async, GetPubSearchCategotyTask.class, queryParams, listener);
    }

    /**
     * 获取公众号服务详情
     */
    public HttpTaskHandle getPublicSearchDetail(
            boolean async, String merchantid,
            AppServerGetTaskCallback<GetPubSearchDetailTask.QueryParams,
                    GetPubSearchDetailTask.ResJO> listener) {

        GetPubSearchDetailTask.QueryParams queryParams
                = new GetPubSearchDetailTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.merchantid = merchantid;

        return getAppServerTaskManager()
                .executeGetTask(async, GetPubSearchDetailTask.class, queryParams, listener);
    }

    /**
     * 获取公众服务授权信息
     */
    public HttpTaskHandle getPublicEmpower(
            boolean async, String merchantid, String serviceid, String cid,
            AppServerGetTaskCallback<GetPublicEmpowerTask.QueryParams,
                    GetPublicEmpowerTask.ResJO> listener) {

        GetPublicEmpowerTask.QueryParams queryParams = new GetPublicEmpowerTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.merchantid = merchantid;
        queryParams.serviceid = serviceid;
        // merchantid, serviceid and cid all go in as query parameters under those names; none is
        // checked for null or empty.
        queryParams.cid = cid;

        return getAppServerTaskManager().executeGetTask(
                async, GetPublicEmpowerTask.class, queryParams, listener);
    }

    /**
     * 关注公众号
     */
    public HttpTaskHandle attentionPublic(
            boolean async, String merchantid, String type, String attention,
            AppServerTaskCallback<AttentionPublicTask.QueryParams,
                    AttentionPublicTask.BodyJO, AttentionPublicTask.ResJO> listener) {

        AttentionPublicTask.QueryParams queryParams = new AttentionPublicTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        // The merchant id, type and attention value travel in the POST body, and only the identity
        // fields stay in the query string. attention is a string passed through unchanged.
        AttentionPublicTask.BodyJO bodyJO = new AttentionPublicTask.BodyJO();
        bodyJO.merchantid = merchantid;
        bodyJO.type = type;
        bodyJO.attention = attention;

        return getAppServerTaskManager().executePostTask(
                async, AttentionPublicTask.class, queryParams, bodyJO, listener);
    }

    /**
     * 获取用户关注的公众号
     */
    public HttpTaskHandle getPublicListFollowed(
            boolean async, GetPublicListFollowedTaskCallback listener) {
        GetPublicListFollowedTask.QueryParams queryParams
                = new GetPublicListFollowedTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        // Takes GetPublicListFollowedTaskCallback rather than a generic AppServerGetTaskCallback
        // and passes it straight to executeGetTask, with only identity fields in the query.
        return getAppServerTaskManager()
                .executeGetTask(async, GetPublicListFollowedTask.class, queryParams, listener);
    }

    /**
     * 根据公众号列表获取公众号消息列表
     */
    public HttpTaskHandle getPublicMessageList(
            boolean async, String publicid,
            AppServerGetTaskCallback<GetPublicMessageListTask.QueryParams,
                    GetPublicMessageListTask.ResJO> listener) {
        GetPublicMessageListTask.QueryParams queryParams
                = new GetPublicMessageListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // The list of messages is chosen by the single publicid string.
        queryParams.publicid = publicid;

        return getAppServerTaskManager()
                .executeGetTask(async, GetPublicMessageListTask.class, queryParams, listener);
    }

    /**
     * 获取公众号推荐列表
     */
    public HttpTaskHandle getPublicRecommendList(
            boolean async, double lat, double lng,
            AppServerGetTaskCallback<GetPublicRecommendListTask.QueryParams,
                    GetPublicRecommendListTask.ResJO> listener) {
        GetPublicRecommendListTask.QueryParams queryParams
                = new GetPublicRecommendListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.lat = lat;
        // The coordinates are forwarded as doubles with no range check. Unlike the search, this
        // request carries no page or size.
        queryParams.lng = lng;

        return getAppServerTaskManager()
                .executeGetTask(async, GetPublicRecommendListTask.class, queryParams, listener);

    }

    /**
     * 获取车辆所属的公众号
     */
    public HttpTaskHandle getPublicBelong(
            boolean async, String carid, int category,
            AppServerGetTaskCallback<PublicBelongTask.QueryParams,
                    PublicBelongTask.ResJO> listener) {
        PublicBelongTask.QueryParams queryParams = new PublicBelongTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // The carid argument is stored in the cid field, and category is an int forwarded as it
        // is.
        queryParams.cid = carid;
        queryParams.category = category;

        return getAppServerTaskManager()
                .executeGetTask(async, PublicBelongTask.class, queryParams, listener);
    }

    /**
     * 公众号服务确认
     */
    public HttpTaskHandle confirmPublicSerivce(
            boolean async, String orderid, int status,
            AppServerTaskCallback<PublicServiceConfirmTask.QueryParams,
                    PublicServiceConfirmTask.BodyJO, AppServerResJO> listener) {
        PublicServiceConfirmTask.QueryParams queryParams
                = new PublicServiceConfirmTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        PublicServiceConfirmTask.BodyJO bodyJO = new PublicServiceConfirmTask.BodyJO();
        // orderid and the int status go in the POST body. The status value is sent with no check,
        // and the response is read as a plain AppServerResJO.
        bodyJO.orderid = orderid;
        bodyJO.status = status;

        return getAppServerTaskManager().executePostTask(
                async, PublicServiceConfirmTask.class, queryParams, bodyJO, listener);
    }

    /**
     * 请求公众号服务的消息服务器
     */
    public HttpTaskHandle reqMsgServer(
            boolean async, String serviceid, String merchantid, int servicestatus,
            MyAppServerGetTaskCallback<ReqMsgServerTask.QueryParams,
                    ReqMsgServerTask.ResJO> listener) {
        ReqMsgServerTask.QueryParams queryParams = new ReqMsgServerTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        queryParams.serviceid = serviceid;
        queryParams.merchantid = merchantid;
        // The servicestatus argument is written into the servicetype query field.
        queryParams.servicetype = servicestatus;

        return getAppServerTaskManager()
                .executeGetTask(async, ReqMsgServerTask.class, queryParams, listener);
    }

    /**
     * 获取公众号服务信息
     */
    public HttpTaskHandle reqServicePublic(
            boolean async, String serviceId, String carId,
            MyAppServerGetTaskCallback<GetPublicServiceTask.QueryParams,
                    GetPublicServiceTask.ResJO> listener) {

        GetPublicServiceTask.QueryParams queryParams = new GetPublicServiceTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.serviceId = serviceId;
        // These fields are named serviceId and carId, unlike the lower-case serviceid and cid used
        // by other requests in this class.
        queryParams.carId = carId;

        return getAppServerTaskManager()
                .executeGetTask(async, GetPublicServiceTask.class, queryParams, listener);
    }

    /**
     * Throws a RuntimeException until init has run; it never returns null.
     */
    public static PublicWebService getInstance() {
        if (sInstance != null) {
            return sInstance;
        } else {
            throw new RuntimeException("必须先调用init方法");
        }
    }

    /**
     * Each call replaces the stored instance with one built from the application context.
     */
    public static void init(Context context) {
        sInstance = new PublicWebService(context.getApplicationContext());
    }

    // Private

    private static PublicWebService sInstance;

    /**
     * Private, so init is the only way an instance is created.
     */
    private PublicWebService(Context context) {
        super(context);
    }
}
