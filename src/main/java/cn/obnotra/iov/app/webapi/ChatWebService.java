/*
 * Singleton facade for chat, order and sharing requests to the app server. Each request method
 * fills a QueryParams with the user and session id from the WebService base, builds a body object
 * from its arguments, and hands both to the app-server task manager, returning its handle.
 * confirmMessageReceived is the exception: it builds the task itself, runs it through
 * VolleyRequestManager and returns nothing. init must be called before getInstance, which throws
 * otherwise.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.SendMessageTaskCallback;
import cn.obnotra.iov.app.webapi.task.ConfirmMessageReceivedTask;
import cn.obnotra.iov.app.webapi.task.GetCarDynamicShareId;
import cn.obnotra.iov.app.webapi.task.GetRealTimeTraceShareToWeiXinUrlTask;
import cn.obnotra.iov.app.webapi.task.ReceiveMessageTask;
import cn.obnotra.iov.app.webapi.task.RequestOrderTask;
import cn.obnotra.iov.app.webapi.task.SendMessageTask;
import cn.obnotra.iov.app.webapi.task.UpdateUnreadMessageCountTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import java.util.ArrayList;

public final class ChatWebService extends WebService {

    /**
     * Set only by init; calling init again replaces the instance.
     */
    private static ChatWebService sInstance;

    /**
     * Posts a chat message. senderType and msgType must be decimal integer strings, for example
     * "2" becomes 2. Any other text makes Integer.valueOf throw NumberFormatException before a
     * request is made.
     */
    public HttpTaskHandle sendMessage(boolean async, String senderId, String senderType, String groupId, String msgType, String msgBody, SendMessageTaskCallback callback) {
        SendMessageTask.QueryParams queryParams = new SendMessageTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        SendMessageTask.BodyJO bodyJO = new SendMessageTask.BodyJO();
        bodyJO.mid = senderId;
        bodyJO.mtype = Integer.valueOf(senderType);
        bodyJO.gid = groupId;
        bodyJO.type = Integer.valueOf(msgType);
        bodyJO.message = msgBody;
        return getAppServerTaskManager().executePostTask(async, SendMessageTask.class, queryParams, bodyJO, callback);
    }

    /**
     * Fetches incoming messages with a GET, always asking for a size of 100.
     */
    public HttpTaskHandle receiveMessage(boolean async, AppServerGetTaskCallback<ReceiveMessageTask.QueryParams, ReceiveMessageTask.ResJO> callback) {
        ReceiveMessageTask.QueryParams queryParams = new ReceiveMessageTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.size=100;
        return getAppServerTaskManager().executeGetTask(async, ReceiveMessageTask.class, queryParams, callback);
    }


    /**
     * Sends the ids of received messages in the body. No handle is returned, so the caller cannot
     * cancel this request; completion is reported only through the callback.
     */
    public void confirmMessageReceived(boolean async, ArrayList<String> msgIdList, MyAppServerTaskCallback<ConfirmMessageReceivedTask.QueryParams, ConfirmMessageReceivedTask.BodyJO, AppServerResJO> callback) {
        ConfirmMessageReceivedTask.QueryParams queryParams = new ConfirmMessageReceivedTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        ConfirmMessageReceivedTask.BodyJO bodyJO = new ConfirmMessageReceivedTask.BodyJO();
        bodyJO.msglist = msgIdList;
        ConfirmMessageReceivedTask task= new ConfirmMessageReceivedTask(queryParams, bodyJO, callback);
        VolleyRequestManager.getInstance().execute(async,task,null);
    }



    /**
     * Posts an order request. Every value, including longitude and latitude, is passed through as
     * the caller's string without parsing.
     */
    public HttpTaskHandle requestOrder(boolean async,String Merchantid,String Type,String Category,String Longitude,String Latitude,
                                       MyAppServerTaskCallback<RequestOrderTask.QueryParams, RequestOrderTask.BodyJO, AppServerResJO> callback){
        RequestOrderTask.QueryParams queryParams = new RequestOrderTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        RequestOrderTask.BodyJO bodyJO = new RequestOrderTask.BodyJO();
        bodyJO.merchantid = Merchantid;
        bodyJO.type = Type;
        bodyJO.category=Category;
        bodyJO.longitude = Longitude;
        bodyJO.latitude = Latitude;

        return getAppServerTaskManager().executePostTask(async, RequestOrderTask.class, queryParams, bodyJO, callback);
    }


    /**
     * Posts the car id with the start and end values unchanged. The body shape is the same as in
     * getCarDynamicShareId, but a different task class is used, so the endpoint and response type
     * differ.
     */
    public HttpTaskHandle getShareToWeiXinUrl(boolean async, String cid, long start, long end, MyAppServerTaskCallback<GetRealTimeTraceShareToWeiXinUrlTask.QueryParams, GetRealTimeTraceShareToWeiXinUrlTask.BodyJO, GetRealTimeTraceShareToWeiXinUrlTask.ResJO> callback) {
        GetRealTimeTraceShareToWeiXinUrlTask.QueryParams queryParams = new GetRealTimeTraceShareToWeiXinUrlTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetRealTimeTraceShareToWeiXinUrlTask.BodyJO bodyJO = new GetRealTimeTraceShareToWeiXinUrlTask.BodyJO();
        bodyJO.cid = cid;
        bodyJO.start = start;
        bodyJO.end = end;
        return getAppServerTaskManager().executePostTask(async, GetRealTimeTraceShareToWeiXinUrlTask.class, queryParams, bodyJO, callback);
    }

    /**
     * Requests a share id for a car over the start to end span given; the values are copied into
     * the body as given.
     */
    public HttpTaskHandle getCarDynamicShareId(boolean async, String cid, long start, long end, MyAppServerTaskCallback<GetCarDynamicShareId.QueryParams, GetCarDynamicShareId.BodyJO, GetCarDynamicShareId.ResJO> callback) {
        GetCarDynamicShareId.QueryParams queryParams = new GetCarDynamicShareId.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        GetCarDynamicShareId.BodyJO bodyJO = new GetCarDynamicShareId.BodyJO();
        bodyJO.cid = cid;
        bodyJO.start = start;
        bodyJO.end = end;
        return getAppServerTaskManager().executePostTask(async, GetCarDynamicShareId.class, queryParams, bodyJO, callback);
    }

    /**
     * Posts the unread count as given; zero or negative values are not checked here.
     */
    public HttpTaskHandle updateUnreadMessageCount(boolean async, int count, MyAppServerTaskCallback<UpdateUnreadMessageCountTask.QueryParams, UpdateUnreadMessageCountTask.BodyJO, AppServerResJO> callback) {
        UpdateUnreadMessageCountTask.QueryParams queryParams = new UpdateUnreadMessageCountTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        UpdateUnreadMessageCountTask.BodyJO bodyJO = new UpdateUnreadMessageCountTask.BodyJO();
        bodyJO.count = count;
        return getAppServerTaskManager().executePostTask(async, UpdateUnreadMessageCountTask.class, queryParams, bodyJO, callback);
    }

    /**
     * Throws RuntimeException until init has run at least once.
     */
    public static ChatWebService getInstance() {
        if (sInstance == null)
            throw new RuntimeException("必须先调用init方法");
        return sInstance;
    }

    /**
     * Stores the application context, so passing an Activity does not keep it alive.
     */
    public static void init(Context context) {
        sInstance = new ChatWebService(context.getApplicationContext());
    }

    /**
     * Private, so init is the only way to create the singleton.
     */
    private ChatWebService(Context context) {
        super(context);

    }

}
