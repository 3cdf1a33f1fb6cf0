/*
 * Front door for chat-circle requests to the app server. A single process-wide instance is created
 * by init and fetched by getInstance. Every request method fills its task's parameter object with
 * the current user id and session id from the base class, plus the caller's arguments. It then
 * builds the task with the priority flag and callback, executes it with those parameters and
 * returns the task's handle. Results reach the caller only through the supplied callback.
 */
package cn.obnotra.iov.app.service;

import android.content.Context;

import cn.obnotra.iov.app.appserver.task.DelCircleMemberTask;
import cn.obnotra.iov.app.appserver.task.GetCircleCarListTask;
import cn.obnotra.iov.app.appserver.task.ModifyCircleNameTask;
import cn.obnotra.iov.app.appserver.task.QuitCircleTask;
import cn.obnotra.iov.app.appserver.task.SetCircleMsgRemindTask;
import cn.obnotra.iov.app.appserver.task.ShareTrackTask;
import cn.obnotra.iov.app.appserver.task.UpdateMyCarLocationShareTimeTask;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.AppServerTaskHandle;

import java.util.ArrayList;

public final class AppServerChatService extends BaseAppServerService {

    /**
     * Single shared instance. It stays null until init runs, and each later init call replaces it
     * with a new one built on the given context.
     */
    private static AppServerChatService sInstance;
    /**
     * Fails fast with a RuntimeException, whose message says init must be called first, instead of
     * returning null. So init has to run before anything uses this service.
     */
    public static AppServerChatService getInstance() {
        if (sInstance == null) {
            throw new RuntimeException("必须先调用init方法");
        }
        return sInstance;
    }
    public static void init(Context context) {
        sInstance = new AppServerChatService(context);
    }
    private AppServerChatService(Context context) {
        super(context);
    }

    /**
     * Renames circle gid to gName. The callback gets no data payload, only the server's generic
     * response object.
     */
    public AppServerTaskHandle modifyCircleName(boolean isHighPriority, String gid, String gName,
                                               AppServerTaskCallback<Void, AppServerResJO> callback) {
        ModifyCircleNameTask.TaskParams taskParams = new ModifyCircleNameTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.gid = gid;
        taskParams.name = gName;
        ModifyCircleNameTask kartorRequestTask = new ModifyCircleNameTask(
                isHighPriority, callback);
        return kartorRequestTask.execute(taskParams);
    }

    /**
     * Removes member mid, of member kind type, from circle gid. The type goes into the mtype field
     * unchanged.
     */
    public AppServerTaskHandle quitCircle(boolean isHighPriority, String gid, String mid, int type,
                                          AppServerTaskCallback<Void, AppServerResJO> callback) {
        QuitCircleTask.TaskParams taskParams = new QuitCircleTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.gid = gid;
        taskParams.mid = mid;
        taskParams.mtype = type;
        QuitCircleTask kartorRequestTask = new QuitCircleTask(
                isHighPriority, callback);
        return kartorRequestTask.execute(taskParams);
    }

    /**
     * Deletes exactly one member from circle gid, although the request body takes a list of
     * members.
     */
    public AppServerTaskHandle delCircleMember(boolean isHighPriority, String gid, String mid, int type,
                                               AppServerTaskCallback<Void, AppServerResJO> callback) {
        DelCircleMemberTask.TaskParams taskParams = new DelCircleMemberTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.gid = gid;
        // The single mid/type pair is wrapped in a one-element list because the task's members
        // field is a list. For example, mid m1 with type 1 becomes a list holding one item {mid
        // m1, mtype 1}.
        ArrayList<DelCircleMemberTask.ReqBodyJO.Item> delMembers = new ArrayList<DelCircleMemberTask.ReqBodyJO.Item>();
        DelCircleMemberTask.ReqBodyJO.Item item = new DelCircleMemberTask.ReqBodyJO.Item();
        item.mid = mid;
        item.mtype = type;
        delMembers.add(item);
        taskParams.members = delMembers;

        DelCircleMemberTask kartorRequestTask = new DelCircleMemberTask(
                isHighPriority, callback);
        return kartorRequestTask.execute(taskParams);
    }

    /**
     * Sets the message-remind status of circle gid. The status is passed through as the remind
     * value with no range check here.
     */
    public AppServerTaskHandle setCircleMsgRemind(boolean isHighPriority, String gid, int status,
                                                  AppServerTaskCallback<Void, AppServerResJO> callback) {
        SetCircleMsgRemindTask.TaskParams taskParams = new SetCircleMsgRemindTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.gid = gid;
        taskParams.remind = status;
        SetCircleMsgRemindTask kartorRequestTask = new SetCircleMsgRemindTask(
                isHighPriority, callback);
        return kartorRequestTask.execute(taskParams);
    }

    /**
     * Shares one trip of car cid. The start and end times go through as given, sPlace and ePlace
     * become the start and end addresses, and min is stored in the duration field. Unlike the
     * Void-typed calls, the callback receives the parsed share result.
     */
    public AppServerTaskHandle shareCarTrack(boolean isHighPriority, String cid, long start, long end,
                                             String sPlace, String ePlace, double mile, double fuel, float min,
                                             AppServerTaskCallback<ShareTrackTask.ResJO.Result, ShareTrackTask.ResJO> callback) {
        ShareTrackTask.TaskParams taskParams = new ShareTrackTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.cid = cid;
        taskParams.start = start;
        taskParams.end = end;
        taskParams.saddress = sPlace;
        taskParams.eaddress = ePlace;
        taskParams.mile = mile;
        taskParams.fuel = fuel;
        taskParams.duration = min;
        ShareTrackTask kartorRequestTask = new ShareTrackTask(
                isHighPriority, callback);
        return kartorRequestTask.execute(taskParams);
    }

    /**
     * Fetches the car list of circle gid. The callback gets the parsed response as both its data
     * and its response argument.
     */
    public AppServerTaskHandle getCircleCarList(boolean isHighPriority, String gid,
                                                AppServerTaskCallback<GetCircleCarListTask.ResJO, GetCircleCarListTask.ResJO> callback) {
        GetCircleCarListTask.TaskParams taskParams = new GetCircleCarListTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.gid = gid;
        GetCircleCarListTask kartorRequestTask = new GetCircleCarListTask(
                isHighPriority, callback);
        return kartorRequestTask.execute(taskParams);
    }

    /**
     * Sets the time until which car cid shares its location in circle gid. The endTime goes into
     * the end field as given.
     */
    public AppServerTaskHandle setMyCarLocationShareTime(boolean isHighPriority, String gid, String cid, long endTime,
                                                         AppServerTaskCallback<Void, AppServerResJO> callback) {
        UpdateMyCarLocationShareTimeTask.TaskParams taskParams = new UpdateMyCarLocationShareTimeTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.gid = gid;
        taskParams.cid = cid;
        taskParams.end = endTime;
        UpdateMyCarLocationShareTimeTask kartorRequestTask = new UpdateMyCarLocationShareTimeTask(
                isHighPriority, callback);
        return kartorRequestTask.execute(taskParams);
    }
}
