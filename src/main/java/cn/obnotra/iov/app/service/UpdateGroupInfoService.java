/*
 * Queues group ids for one user in shared static state and starts this service, whose handler
 * fetches group info and members for each queued id through GroupWebService. putGroupId wraps a
 * single id and forwards to putGroupIds, which drops the queue when the user differs from the one
 * it was built for, adds the ids, and starts the service with ACTION_DO. The handler does no
 * fetching when the network is down, when no account is logged in (it also clears the queue), or
 * when the logged-in user is not the queue's user. sQueueUserId and sFreshGroupIds are shared
 * between the enqueue methods and the handler and are guarded by QUEUE_LOCK.
 */
package cn.obnotra.iov.app.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.GroupWebService;

import com.cylemex.android.carter.service.IgnoreDuplicateIntentService;
import com.cylemex.android.util.LogUtils;

import java.util.LinkedHashSet;
import java.util.Set;

public final class UpdateGroupInfoService extends IgnoreDuplicateIntentService {

    private static final String TAG = UpdateGroupInfoService.class.getSimpleName();

    /**
     * Each message goes to both the Android log and the services log file with the same "## "
     * prefix.
     */
    private static void log(String msg) {
        Log.i(TAG, "## " + msg);
        LogUtils.writeServicesLog(TAG, "## " + msg);
    }

    /**
     * Guards sQueueUserId and sFreshGroupIds, which both the static enqueue methods and the
     * handler read and change.
     */
    private static final Object QUEUE_LOCK = new Object();
    /**
     * Names the user the queued ids belong to. Null means there is no queue, and isUserChanged
     * treats that as a changed user, so the handler does nothing.
     */
    private static String sQueueUserId = null;
    /**
     * The set is insertion-ordered and has no duplicates, so an id queued twice before the handler
     * runs is fetched once, in the order it was first added.
     */
    private static final LinkedHashSet<String> sFreshGroupIds = new LinkedHashSet<>();

    /**
     * A null or empty group id returns without touching the queue or starting the service.
     */
    public static void putGroupId(Context context, String userId, String groupId) {
        if (groupId == null || groupId.isEmpty()) {
            return;
        }
        LinkedHashSet<String> groupIds = new LinkedHashSet<>(1);
        groupIds.add(groupId);
        putGroupIds(context, userId, groupIds);
    }

    /**
     * A null or empty user id or id set returns here, so no service start happens for empty input.
     */
    public static void putGroupIds(Context context, String userId, Set<String> groupIds) {
        if (userId == null || userId.isEmpty()) {
            return;
        }
        if (groupIds == null || groupIds.isEmpty()) {
            return;
        }

        synchronized (QUEUE_LOCK) {
            // For example, if ids are queued for user A and this is called for user B, A's ids are
            // dropped and the queue then holds only B's. The nested lock in clearQueueData is fine
            // because Java monitors are reentrant.
            if (!userId.equals(sQueueUserId)) {
                clearQueueData();
                sQueueUserId = userId;
            }

            sFreshGroupIds.addAll(groupIds);
        }

        // This runs outside the lock and starts the service on every non-empty enqueue. Repeated
        // requests are compared in isDuplicateRequest.
        startService(context);
    }

    /**
     * The action is prefixed with the class name. onHandleIntent ignores intents with any other
     * action.
     */
    private static final String ACTION_DO = UpdateGroupInfoService.class.getName() + ".ACTION_DO";

    private static void startService(Context context) {
        Intent i = new Intent();
        i.setClass(context, UpdateGroupInfoService.class);
        i.setAction(ACTION_DO);
        context.startService(i);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        if (ACTION_DO.equals(action)) {
            AppHelper appHelper = AppHelper.getInstance();

            // When the network is off, the queue is kept, so a later start can still process those
            // ids.
            if (!appHelper.getNetworkManager()
                    .isNetworkConnected()) {
                log("network is off, work finish");
            } else if (!appHelper.existLoggedInAccount()) {
                // With no account logged in, the queued ids no longer belong to anyone, so they
                // are discarded along with the queue's user.
                clearQueueData();
                log("no account loggedin, work finish");
            } else if (isUserChanged(appHelper.getUserId())) {
                log("user changed, work finish");
            } else {
                try {
                    updateGroupInfo();
                    log("work finish");
                } catch (Exception e) {
                    Log.e(TAG, "exception, work finish, do not schedule next time", e);
                    LogUtils.writeServicesLog(TAG,
                            "--------checkCmdChannel 发生错误--------\n" + e.getMessage());
                }
            }
            // Blank lines separate runs in the services log. They are written for every ACTION_DO
            // intent, whatever the outcome.
            LogUtils.writeServicesLog(TAG, "\n\n");
        }
    }

    /**
     * Returns true when no queue user is set or when it differs, for example queue user "u1" with
     * logged-in user "u2".
     */
    private boolean isUserChanged(String userId) {
        return sQueueUserId == null || !sQueueUserId.equals(userId);
    }

    private static void clearQueueData() {
        synchronized (QUEUE_LOCK) {
            sFreshGroupIds.clear();
            sQueueUserId = null;
        }
    }

    private static void removeGroupId(String groupId) {
        synchronized (QUEUE_LOCK) {
            sFreshGroupIds.remove(groupId);
        }
    }

    private void updateGroupInfo() {
        // The ids are copied and the shared set is cleared under the lock, so the web calls run
        // without holding QUEUE_LOCK. Ids queued meanwhile land in the emptied shared set.
        LinkedHashSet<String> updateGroupIds = new LinkedHashSet<>();
        synchronized (QUEUE_LOCK) {
            updateGroupIds.addAll(sFreshGroupIds);
            sFreshGroupIds.clear();
        }

        if (updateGroupIds.isEmpty()) {
            return;
        }

        AppHelper appHelper = AppHelper.getInstance();

        for (String groupId : updateGroupIds) {
            if (groupId == null || groupId.isEmpty()) {
                continue;
            }

            // This is rechecked before each id, so a logout or user switch partway through the
            // loop stops the remaining fetches.
            if (!appHelper.existLoggedInAccount()
                    || isUserChanged(appHelper.getUserId())) {
                return;
            }

            GroupWebService.getInstance()
                    .getGroupInfoAndMember(false, groupId, null);

            // The shared set was cleared at the snapshot, so this removes the id only if it was
            // queued again while it was being fetched, which avoids a second fetch.
            removeGroupId(groupId);
        }
    }

    @Override
    protected boolean isDuplicateRequest(Intent lastIntent, Intent newIntent) {
        return isDuplicateAction(lastIntent, newIntent);
    }

    /**
     * Android creates services through a no-argument constructor. It passes the simple class name
     * to the superclass.
     */
    public UpdateGroupInfoService() {
        super(UpdateGroupInfoService.class.getSimpleName());
    }

}
