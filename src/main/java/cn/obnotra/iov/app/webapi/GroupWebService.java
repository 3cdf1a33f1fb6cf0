/*
 * Builds and sends app-server requests about circles: focus settings, group info and members,
 * per-car permissions inside a circle, creating circles and adding members, team member lists, and
 * the team voice idle prompt. Each public method fills a fresh QueryParams with the user and
 * session id from the inherited getters. It adds its own arguments as query or body fields and
 * then either hands the request to the app-server task manager, returning its HttpTaskHandle, or,
 * in two methods, builds the task itself and runs it on the Volley request manager. One instance
 * lives in a static field that init sets and getInstance reads, so init must run before any caller
 * asks for the service.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.appserver.task.CircleFocusTask;
import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.callback.GetFocusCirclesCallback;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddCircleMemberTask;
import cn.obnotra.iov.app.webapi.task.CreateCircleTask;
import cn.obnotra.iov.app.webapi.task.GetCircleCarPermissionTask;
import cn.obnotra.iov.app.webapi.task.GetCircleTeamMemberListTask;
import cn.obnotra.iov.app.webapi.task.GetCircleTeamVoicePlayIdlePromptTask;
import cn.obnotra.iov.app.webapi.task.GetFocusCirclesTask;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.obnotra.iov.app.webapi.task.UpdateCarPermissionTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import java.util.ArrayList;

public final class GroupWebService extends WebService {
    /**
     * Builds the GetFocusCirclesTask here and runs it on VolleyRequestManager rather than the task
     * manager. The listener goes into the task's constructor, and the method returns void, so the
     * caller gets no HttpTaskHandle for this request.
     */
    public void getFocusCircles(boolean async, GetFocusCirclesCallback listener) {
        GetFocusCirclesTask.QueryParams queryParams = new GetFocusCirclesTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        GetFocusCirclesTask task = new GetFocusCirclesTask(queryParams, listener);
        // The same task object is passed both as the request and as the third argument;
        // confirmMessageReceived in the popup service passes null in that slot instead.
        VolleyRequestManager.getInstance().execute(async, task, task);
    }

    /**
     * Posts a focus change for one circle. gid and focus go in the JSON body while the identity
     * fields travel as query parameters, and the focus string is forwarded with no check on its
     * value.
     */
    public HttpTaskHandle setCircleFocus(
            boolean async, String gid, String focus,
            MyAppServerTaskCallback<CircleFocusTask.QueryParams,
                    CircleFocusTask.BodyJO, CircleFocusTask.ResJson> listener) {
        CircleFocusTask.QueryParams queryParams = new CircleFocusTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        CircleFocusTask.BodyJO bodyJO = new CircleFocusTask.BodyJO();
        bodyJO.focus = focus;
        bodyJO.gid = gid;

        return getAppServerTaskManager().executePostTask(
                async, CircleFocusTask.class, queryParams, bodyJO, listener);
    }

    /**
     * Takes the same direct Volley path as getFocusCircles, with groupId added as a query field,
     * so it also returns no handle.
     */
    public void getGroupInfoAndMember(
            boolean async, String groupId,
            GetGroupInfoAndMemberTaskCallback listener) {

        GetGroupInfoAndMemberTask.QueryParams queryParams
                = new GetGroupInfoAndMemberTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.groupId = groupId;

        GetGroupInfoAndMemberTask task = new GetGroupInfoAndMemberTask(queryParams, listener);
        VolleyRequestManager.getInstance().execute(async, task, task);
    }

    /**
     * As a GET request, everything goes into query parameters, including the car and circle ids,
     * which are stored as carId and groupId.
     */
    public HttpTaskHandle getCircleCarPermission(boolean async, String carId, String gid,
                                                 AppServerGetTaskCallback<GetCircleCarPermissionTask.QueryParams,
                                                         GetCircleCarPermissionTask.ResJO> listener) {
        GetCircleCarPermissionTask.QueryParams params = new GetCircleCarPermissionTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.carId = carId;
        params.groupId = gid;

        return getAppServerTaskManager().executeGetTask(
                async, GetCircleCarPermissionTask.class, params, listener);

    }

    /**
     * Copies the caller's CarPermission into the POST body one field at a time. A null
     * carPermission throws NullPointerException at the first read, before any request is sent. A
     * field added to CarPermission reaches the server only if it is also copied here.
     */
    public HttpTaskHandle updateCarPermission(boolean async, String carId, String gid, CarPermission carPermission,
                                              AppServerTaskCallback<UpdateCarPermissionTask.QueryParams,
                                                      UpdateCarPermissionTask.BodyJO, AppServerResJO> listener) {
        UpdateCarPermissionTask.QueryParams params = new UpdateCarPermissionTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        UpdateCarPermissionTask.BodyJO bodyJO = new UpdateCarPermissionTask.BodyJO();
        // The car and circle ids sit in the body as cid and gid, next to the permission values,
        // not in the query string.
        bodyJO.cid = carId;
        bodyJO.gid = gid;
        bodyJO.status = carPermission.status;
        bodyJO.gps = carPermission.gps;
        bodyJO.fuel = carPermission.fuel;
        bodyJO.mile = carPermission.mile;
        bodyJO.fire = carPermission.fire;
        bodyJO.hit = carPermission.hit;
        bodyJO.violation = carPermission.violation;
        bodyJO.maintain = carPermission.maintain;
        bodyJO.review = carPermission.review;
        bodyJO.state = carPermission.state;
        bodyJO.violation_at = carPermission.violation_at;

        return getAppServerTaskManager().executePostTask(
                async, UpdateCarPermissionTask.class, params, bodyJO, listener);
    }

    public HttpTaskHandle getGroup(boolean async, String mId, String mCmtype,
                                   AppServerTaskCallback<GetGroupTask.QueryParams,
                                           GetGroupTask.BodyJO, GetGroupTask.ResJO> listener) {

        GetGroupTask.QueryParams queryParams = new GetGroupTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        GetGroupTask.BodyJO bodyJO = new GetGroupTask.BodyJO();
        bodyJO.mid = mId;
        // mCmtype arrives as text but the body holds an int, so "2" becomes 2. A null, empty or
        // non-numeric value such as "a" throws NumberFormatException here, in the caller's thread,
        // and nothing is sent.
        bodyJO.mtype = Integer.parseInt(mCmtype);

        return getAppServerTaskManager().executePostTask(
                async, GetGroupTask.class, queryParams, bodyJO, listener);

    }

    /**
     * Adds members to an existing circle by POST.
     */
    public HttpTaskHandle addCircleMember(
            boolean async, String groupId, ArrayList<RequestMembers> members,
            AppServerTaskCallback<AddCircleMemberTask.QueryParams,
                    AddCircleMemberTask.BodyJO, AddCircleMemberTask.ResJO> listener) {
        AddCircleMemberTask.QueryParams queryParams = new AddCircleMemberTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        AddCircleMemberTask.BodyJO bodyJO = new AddCircleMemberTask.BodyJO();
        bodyJO.gid = groupId;
        // The body holds the caller's ArrayList itself, not a copy, so later changes to that list
        // are visible through bodyJO.
        bodyJO.members = members;

        return getAppServerTaskManager().executePostTask(
                async, AddCircleMemberTask.class, queryParams, bodyJO, listener);
    }

    /**
     * Works like addCircleMember but with no group id: only the member list goes in the body, held
     * by reference in the same way.
     */
    public HttpTaskHandle createCircle(
            boolean async, ArrayList<RequestMembers> members,
            AppServerTaskCallback<CreateCircleTask.QueryParams,
                    CreateCircleTask.BodyJO, CreateCircleTask.ResJO> listener) {
        CreateCircleTask.QueryParams queryParams = new CreateCircleTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        CreateCircleTask.BodyJO bodyJO = new CreateCircleTask.BodyJO();
        bodyJO.members = members;

        return getAppServerTaskManager().executePostTask(
                async, CreateCircleTask.class, queryParams, bodyJO, listener);
    }

    /**
     * This overload asks for trace data. queryTrace is set to true and lastTracePointTime is
     * forwarded as given, and because it is a boxed Long it may itself be null.
     */
    public HttpTaskHandle getCircleTeamMemberList(
            boolean async, String groupId, Long lastTracePointTime,
            AppServerGetTaskCallback<GetCircleTeamMemberListTask.QueryParams,
                    GetCircleTeamMemberListTask.ResJO> listener) {

        GetCircleTeamMemberListTask.QueryParams queryParams
                = new GetCircleTeamMemberListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.groupId = groupId;
        queryParams.queryTrace = true;
        queryParams.lastTracePointTime = lastTracePointTime;

        return getAppServerTaskManager().executeGetTask(
                async, GetCircleTeamMemberListTask.class, queryParams, listener);
    }

    public HttpTaskHandle getCircleTeamMemberList(
            boolean async, String groupId,
            AppServerGetTaskCallback<GetCircleTeamMemberListTask.QueryParams,
                    GetCircleTeamMemberListTask.ResJO> listener) {

        GetCircleTeamMemberListTask.QueryParams queryParams
                = new GetCircleTeamMemberListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.groupId = groupId;
        // This overload never asks for trace data: queryTrace is false and lastTracePointTime is
        // cleared to null, whatever the params object held before.
        queryParams.queryTrace = false;
        queryParams.lastTracePointTime = null;

        return getAppServerTaskManager().executeGetTask(
                async, GetCircleTeamMemberListTask.class, queryParams, listener);
    }

    /**
     * Sends only the identity fields and takes no other query input.
     */
    public HttpTaskHandle getGetCircleTeamVoicePlayIdlePrompt(
            boolean async,
            AppServerGetTaskCallback<GetCircleTeamVoicePlayIdlePromptTask.QueryParams,
                    GetCircleTeamVoicePlayIdlePromptTask.ResJO> listener) {
        GetCircleTeamVoicePlayIdlePromptTask.QueryParams queryParams
                = new GetCircleTeamVoicePlayIdlePromptTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        return getAppServerTaskManager().executeGetTask(
                async, GetCircleTeamVoicePlayIdlePromptTask.class, queryParams, listener);

    }

    /**
     * Returns the instance made by the latest init call. Before any init it throws a
     * RuntimeException instead of returning null.
     */
    public static GroupWebService getInstance() {
        if (sInstance != null) {
            return sInstance;
        } else {
            throw new RuntimeException("必须先调用init方法");
        }
    }

    /**
     * Only the application context reaches the constructor, never the Activity or Service passed
     * in. Each call builds a new instance and replaces the previous one.
     */
    public static void init(Context context) {
        sInstance = new GroupWebService(context.getApplicationContext());
    }

    // Private

    private static GroupWebService sInstance;

    /**
     * Private, so instances come only from init.
     */
    private GroupWebService(Context context) {
        super(context);
    }
}
