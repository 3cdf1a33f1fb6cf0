/*
 * Fetches pop-up messages and pop-up point data from the app server and confirms receipt of
 * several pop-up messages at once. The two queries go through the inherited task manager and
 * return a handle. The confirmation builds its task directly and runs it on the Volley request
 * manager, so it returns nothing. As in the other services, init must run before getInstance.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ConfirmPopupMsgReceivedTask;
import cn.obnotra.iov.app.webapi.task.ReceivePopupPointTask;
import cn.obnotra.iov.app.webapi.task.ReceivePopupTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import java.util.ArrayList;

public class PopupWebService extends WebService {

    /**
     * 接收弹窗信息
     */
    public HttpTaskHandle receiveMessage(
            boolean async,
            AppServerGetTaskCallback<ReceivePopupTask.QueryParams,
                    ReceivePopupTask.ResJO> listener) {

        ReceivePopupTask.QueryParams queryParams = new ReceivePopupTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        return getAppServerTaskManager()
                .executeGetTask(async, ReceivePopupTask.class, queryParams, listener);
    }

    /**
     * 查询弹窗提示点信息
     */
    public HttpTaskHandle queryPointMessage(
            boolean async,
            AppServerGetTaskCallback<ReceivePopupPointTask.QueryParams,
                    ReceivePopupPointTask.ResJO> listener) {
        ReceivePopupPointTask.QueryParams queryParams = new ReceivePopupPointTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        return getAppServerTaskManager()
                .executeGetTask(async, ReceivePopupPointTask.class, queryParams, listener);
    }

    /**
     * 批量确认弹窗消息已收到
     */
    public void confirmMessageReceived(
            boolean async, ArrayList<String> msgIdList,
            MyAppServerTaskCallback<ConfirmPopupMsgReceivedTask.QueryParams,
                    ConfirmPopupMsgReceivedTask.BodyJO, AppServerResJO> listener) {

        ConfirmPopupMsgReceivedTask.QueryParams queryParams
                = new ConfirmPopupMsgReceivedTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        ConfirmPopupMsgReceivedTask.BodyJO bodyJO = new ConfirmPopupMsgReceivedTask.BodyJO();
        // The caller's id list becomes msglist as the same ArrayList object. An empty list is
        // forwarded as it is, with no check.
        bodyJO.msglist = msgIdList;

        ConfirmPopupMsgReceivedTask task = new ConfirmPopupMsgReceivedTask(
                queryParams, bodyJO, listener);
        // No handle comes back, and null is passed where GroupWebService passes the task a second
        // time.
        VolleyRequestManager.getInstance().execute(async, task, null);

    }

    /**
     * Throws a RuntimeException until init has run at least once.
     */
    public static PopupWebService getInstance() {
        if (sInstance != null) {
            return sInstance;
        } else {
            throw new RuntimeException("必须先调用init方法");
        }
    }

    /**
     * Each call builds a new instance from the application context and replaces any earlier one.
     */
    public static void init(Context context) {
        sInstance = new PopupWebService(context.getApplicationContext());
    }

    // Private

    private static PopupWebService sInstance;

    private PopupWebService(Context context) {
        super(context);
    }
}
