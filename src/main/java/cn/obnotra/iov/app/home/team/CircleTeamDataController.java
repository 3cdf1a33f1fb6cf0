/*
 * Keeps a circle team's member list, and optionally a head-car trace, up to date while the team is
 * ongoing. It polls the server on the main thread every three seconds and reports changes through
 * DataListener. startUpdateTeamData starts polling, but only if the team is ongoing. It also
 * registers for new group messages, which can restart polling later. stopUpdateTeamData cancels
 * the pending poll and the running request and unregisters. The boolean
 * mIsUpdateMemberListDataStarted gates the whole cycle: start posts one request, each response
 * schedules the next, and every step checks the flag first. Each success is compared with the
 * previous result to find newly joined users. The trace is either appended or replaced depending
 * on whether the request was incremental.
 */
package cn.obnotra.iov.app.home.team;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.obnotra.iov.app.data.content.CircleTeamInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.messages.controller.manager.MessageNotificationManager;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCircleTeamMemberListTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

public class CircleTeamDataController {

    public CircleTeamDataController(Context context, String groupId, boolean needQueryHeadCarTrace) {
        mGroupId = groupId;
        mNeedQueryHeadCarTrace = needQueryHeadCarTrace;
        mAppHelper = AppHelper.getInstance();
        mContext = context;
        // Bound to the main looper, so the polling runnable and everything it triggers runs on the
        // UI thread no matter which thread constructs this object.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void setDataListener(DataListener dataListener) {
        mDataListener = dataListener;
    }

    /**
     * The message listener is registered even when polling does not start, so a new message for
     * this group can start polling later through onGroupMessageNew.
     */
    public void startUpdateTeamData() {
        if (isTeamOngoing()) {
            startUpdateMemberListData();
        }
        MessageNotificationManager.getInstance(mContext).registerMessageChangeListener(mMessageChangeListener);
    }

    public void stopUpdateTeamData() {
        stopUpdateMemberListData();
        MessageNotificationManager.getInstance(mContext).unregisterMessageChangeListener(mMessageChangeListener);
    }

    public boolean isTeamOngoing() {
        CircleTeamInfo info = getCircleTeamInfo(mGroupId);
        // Missing team info counts as not ongoing. That makes every polling check stop the cycle
        // and report onTeamEnd.
        return info != null ? info.isTeamOngoing() : false;
    }

    public static boolean isTeamOngoing(String groupId) {
        CircleTeamInfo info = getCircleTeamInfo(groupId);
        return info != null ? info.isTeamOngoing() : false;
    }

    public static long getTeamEndTime(String groupId) {
        CircleTeamInfo info = getCircleTeamInfo(groupId);
        // Returns 0 when there is no cached info for the group.
        return info != null ? info.teamEndTime : (long) 0;
    }

    /**
     * Only members whose mtype is "1" are checked, matched by mid. Returns false until the first
     * successful poll has filled mNewTeamData.
     */
    public boolean isHeadUser(String userId) {
        if (userId == null || mNewTeamData == null || mNewTeamData.members == null
                || mNewTeamData.members.size() <= 0) {
            return false;
        }
        for (GetCircleTeamMemberListTask.ResJO.Member member : mNewTeamData.members) {
            if (member == null || !"1".equals(member.mtype)) {
                continue;
            }
            if (member.isHead() && userId.equals(member.mid)) {
                return true;
            }
        }
        return false;
    }

    public boolean isUserInTeam(String userId) {
        if (userId == null || mNewTeamData == null || mNewTeamData.members == null
                || mNewTeamData.members.size() <= 0) {
            return false;
        }
        for (GetCircleTeamMemberListTask.ResJO.Member member : mNewTeamData.members) {
            if (member == null || !"1".equals(member.mtype)) {
                continue;
            }
            if (userId.equals(member.mid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts only mtype "1" members of the latest result, and returns 0 before any result.
     */
    public int getTeamUserCount() {
        int teamUserCount = 0;
        if (mNewTeamData == null || mNewTeamData.members == null
                || mNewTeamData.members.size() <= 0) {
            return 0;
        }
        for (GetCircleTeamMemberListTask.ResJO.Member member : mNewTeamData.members) {
            if (member != null && "1".equals(member.mtype)) {
                teamUserCount++;
            }
        }
        return teamUserCount;
    }

    /**
     * Looks at mtype "2" entries and matches the user by the owner field rather than mid.
     */
    public boolean isUserCarInTeam(String userId) {
        if (userId == null || mNewTeamData == null || mNewTeamData.members == null
                || mNewTeamData.members.size() <= 0) {
            return false;
        }
        for (GetCircleTeamMemberListTask.ResJO.Member member : mNewTeamData.members) {
            if (member == null || !"2".equals(member.mtype)) {
                continue;
            }
            if (userId.equals(member.owner)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a new list on each call holding the mtype "2" members, and an empty list when there
     * is no data yet.
     */
    public ArrayList<GetCircleTeamMemberListTask.ResJO.Member> getCarMembersData() {
        ArrayList<GetCircleTeamMemberListTask.ResJO.Member> carMemberList = new ArrayList<>();
        if (mNewTeamData == null || mNewTeamData.members == null
                || mNewTeamData.members.size() <= 0) {
            return carMemberList;
        }
        for (GetCircleTeamMemberListTask.ResJO.Member member : mNewTeamData.members) {
            if (member != null && "2".equals(member.mtype)) {
                carMemberList.add(member);
            }
        }
        return carMemberList;
    }

    public ArrayList<GetCircleTeamMemberListTask.ResJO.TracePoint> getHeadCarTraceData() {
        // When a trace exists, this returns the stored list itself rather than a copy. Later polls
        // append to it or clear it in place.
        return mHeadCarTraceData == null ? new ArrayList<GetCircleTeamMemberListTask.ResJO.TracePoint>()
                : mHeadCarTraceData;
    }

    /**
     * Returns null when no trace is stored or the last point has no positive time. A null value
     * makes the next request a full query, and its response then replaces the trace instead of
     * being appended.
     */
    private Long getLastTracePointTime() {
        if (mHeadCarTraceData != null && mHeadCarTraceData.size() > 0) {
            GetCircleTeamMemberListTask.ResJO.TracePoint lastTrace = mHeadCarTraceData.get(mHeadCarTraceData.size() - 1);
            if (lastTrace != null && lastTrace.time > 0) {
                return lastTrace.time;
            }
        }
        return null;
    }

    private final AppHelper mAppHelper;

    private final boolean mNeedQueryHeadCarTrace;
    private final String mGroupId;

    private final Context mContext;
    private final Handler mHandler;
    private static final int GET_MEMBER_LIST_INTERVAL = 3 * 1000;
    /**
     * Previous result, kept only to work out which users joined between two successful polls.
     */
    private GetCircleTeamMemberListTask.ResJO.Result mOldTeamData;
    private GetCircleTeamMemberListTask.ResJO.Result mNewTeamData;
    private ArrayList<GetCircleTeamMemberListTask.ResJO.TracePoint> mHeadCarTraceData;

    private DataListener mDataListener;

    private HttpTaskHandle mGetMemberListDataTaskHandle;
    /**
     * True while a polling cycle is active. start and stop set it, and callbacks that arrive after
     * stop see false and do nothing.
     */
    private boolean mIsUpdateMemberListDataStarted;

    private MessageNotificationManager.MessageChangeListener mMessageChangeListener =
            new MessageNotificationManager.MessageChangeListener() {
                @Override
                public void onChange(Message message) {

                }

                @Override
                public void onGroupMessageNew(Set<String> groupIDs,
                                              LinkedHashMap<String, String> lastMessageMap) {
                    // Restarts polling for this group when it gets a new message while the team is
                    // ongoing. startUpdateMemberListData ignores the call if a cycle is already
                    // running.
                    if (groupIDs != null && groupIDs.contains(mGroupId) &&
                            isTeamOngoing()) {
                        startUpdateMemberListData();
                    }
                }

                @Override
                public void onGroupMessageDelete(String groupId) {

                }

                @Override
                public void onGroupMessageRead(String groupId) {

                }

                @Override
                public void onFriendValidationMessageNew() {

                }

                @Override
                public void onFriendValidationMessageRead() {

                }
            };

    private static CircleTeamInfo getCircleTeamInfo(String groupId) {
        AppHelper appHelper = AppHelper.getInstance();
        return appHelper.getCircleTeamData().getCircleTeamInfo(groupId);
    }

    private Runnable mGetCircleTeamMemberListRunnable = new Runnable() {
        @Override
        public void run() {
            getCircleTeamMemberList();
        }
    };

    private void getCircleTeamMemberList() {
        // Re-checked here because stop may have run after this runnable was posted. The returned
        // handle is kept so stop can cancel the request in flight.
        if (mIsUpdateMemberListDataStarted) {
            // With trace queries on, the last trace time is sent so the server can return only
            // newer points. Before any trace exists, that time is null.
            if (mNeedQueryHeadCarTrace) {
                mGetMemberListDataTaskHandle = GroupWebService.getInstance()
                        .getCircleTeamMemberList(true, mGroupId, getLastTracePointTime(),
                                mGetCircleTeamMemberListCallback);
            } else {
                mGetMemberListDataTaskHandle = GroupWebService.getInstance()
                        .getCircleTeamMemberList(true, mGroupId,
                                mGetCircleTeamMemberListCallback);
            }
        }
    }

    private void startUpdateMemberListData() {
        // An ended team both stops polling and fires onTeamEnd, even on the first start.
        if (checkNeedStopUpdateMemberListData()) {
            return;
        }
        // The flag keeps at most one runnable chain alive, so repeated start calls do not double
        // the poll rate.
        if (!mIsUpdateMemberListDataStarted) {
            mIsUpdateMemberListDataStarted = true;
            mHandler.post(mGetCircleTeamMemberListRunnable);
        }
    }

    private void loopUpdateMemberListData() {
        if (checkNeedStopUpdateMemberListData()) {
            return;
        }
        if (mIsUpdateMemberListDataStarted) {
            // The next poll is scheduled only after a response arrives. Requests never overlap,
            // and the three-second gap runs from the response rather than from the previous send.
            mHandler.postDelayed(mGetCircleTeamMemberListRunnable, GET_MEMBER_LIST_INTERVAL);
        }
    }

    private boolean checkNeedStopUpdateMemberListData() {
        // Runs before the first request and before every reschedule, so the end of a team is
        // noticed within one poll interval.
        if (!isTeamOngoing()) {
            stopUpdateMemberListData();
            if (mDataListener != null) {
                mDataListener.onTeamEnd();
            }
            return true;
        }
        return false;
    }

    private void stopUpdateMemberListData() {
        // The flag is cleared first so a response arriving after cancel is ignored by the callback
        // guards. Removing the callback drops a poll waiting in its delay.
        mIsUpdateMemberListDataStarted = false;
        mHandler.removeCallbacks(mGetCircleTeamMemberListRunnable);
        if (mGetMemberListDataTaskHandle != null) {
            mGetMemberListDataTaskHandle.cancel(true);
        }
    }

    private AppServerGetTaskCallback<GetCircleTeamMemberListTask.QueryParams, GetCircleTeamMemberListTask.ResJO>
            mGetCircleTeamMemberListCallback =
            new MyAppServerGetTaskCallback<GetCircleTeamMemberListTask.QueryParams, GetCircleTeamMemberListTask.ResJO>() {
                @Override
                public void onSuccess(GetCircleTeamMemberListTask.QueryParams query, Void nullData, GetCircleTeamMemberListTask.ResJO responseObject) {
                    // A response after stop is ignored entirely, including rescheduling.
                    if (mIsUpdateMemberListDataStarted) {
                        // A null response or result keeps the previous data but still falls
                        // through to the reschedule below.
                        if (responseObject != null && responseObject.result != null) {
                            mOldTeamData = mNewTeamData;
                            mNewTeamData = responseObject.result;
                            // On the first result there is nothing to compare with, so the members
                            // present at start never trigger onNewUserJoin.
                            if (mOldTeamData != null) {
                                ArrayList<GetCircleTeamMemberListTask.ResJO.Member> oldMembers;
                                ArrayList<GetCircleTeamMemberListTask.ResJO.Member> newMembers;

                                if (mOldTeamData.members == null) {
                                    oldMembers = new ArrayList<>();
                                } else {
                                    oldMembers = mOldTeamData.members;
                                }
                                if (mNewTeamData.members == null) {
                                    newMembers = new ArrayList<>();
                                } else {
                                    newMembers = mNewTeamData.members;
                                }

                                // New users are the mtype "1" members whose mid was not among the
                                // previous result's. For example, old {a, b} and new {a, b, c}
                                // report [c]. Members who left are not reported.
                                HashSet<String> oldUserIds = new HashSet<>();
                                for (GetCircleTeamMemberListTask.ResJO.Member member : oldMembers) {
                                    if (member != null && "1".equals(member.mtype)) {
                                        oldUserIds.add(member.mid);
                                    }
                                }
                                ArrayList<GetCircleTeamMemberListTask.ResJO.Member> newUsers = new ArrayList<>();
                                for (GetCircleTeamMemberListTask.ResJO.Member member : newMembers) {
                                    if (member != null && "1".equals(member.mtype)) {
                                        if (!oldUserIds.contains(member.mid)) {
                                            newUsers.add(member);
                                        }
                                    }
                                }
                                if (newUsers.size() > 0 && mDataListener != null) {
                                    mDataListener.onNewUserJoin(newUsers);
                                }
                            }

                            // An incremental query appends the returned points. A non-null
                            // lastTracePointTime came from a non-empty mHeadCarTraceData, so the
                            // list already exists here.
                            if (query.lastTracePointTime != null) {
                                if (responseObject.result.trace != null) {
                                    mHeadCarTraceData.addAll(responseObject.result.trace);
                                }
                            } else {
                                // A full query replaces the trace. If that response carries no
                                // trace, the old points are kept unchanged.
                                if (responseObject.result.trace != null) {
                                    if (mHeadCarTraceData == null) {
                                        mHeadCarTraceData = new ArrayList<>();
                                    } else {
                                        mHeadCarTraceData.clear();
                                    }
                                    mHeadCarTraceData.addAll(responseObject.result.trace);
                                }
                            }

                            if (mDataListener != null) {
                                mDataListener.onDataUpdate();
                            }
                        }
                        // Reached whether or not the response held data, so polling continues
                        // until stop or the end of the team.
                        loopUpdateMemberListData();
                    }
                }

                @Override
                public void onFailure(GetCircleTeamMemberListTask.QueryParams query, Void errorData, GetCircleTeamMemberListTask.ResJO responseObject) {
                    // Failures and errors keep the three-second cycle going with no retry backoff.
                    if (mIsUpdateMemberListDataStarted) {
                        loopUpdateMemberListData();
                    }
                }

                @Override
                public void onError(Throwable error) {
                    if (mIsUpdateMemberListDataStarted) {
                        loopUpdateMemberListData();
                    }
                }
            };

    /**
     * All three methods are called on the main thread. onNewUserJoin fires before onDataUpdate for
     * the same poll.
     */
    public interface DataListener {

        public void onDataUpdate();

        public void onNewUserJoin(ArrayList<GetCircleTeamMemberListTask.ResJO.Member> newUsers);

        public void onTeamEnd();

    }
}
