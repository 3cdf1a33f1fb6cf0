/*
 * Background service that refreshes the info and members of every group stored locally for the
 * current user. actionDo starts it with its one action. onHandleIntent then reads the user's
 * groups and fires one group-info request for each group that has a non-empty id. It does not wait
 * for the results.
 */
package cn.obnotra.iov.app.service;

import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;

import com.cylemex.android.carter.service.IgnoreDuplicateIntentService;

import java.util.ArrayList;

public final class UpdateAllGroupInfoService extends IgnoreDuplicateIntentService {

    private static final String ACTION_DO = "cn.obnotra.iov.app.service.intent.action.UpdateAllGroupInfoService.ACTION_DO";

    public UpdateAllGroupInfoService() {
        super(UpdateAllGroupInfoService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String action = intent.getAction();
        // Intents carrying any other action are ignored.
        if (ACTION_DO.equals(action)) {
            AppHelper appHelper = AppHelper.getInstance();
            String userId = appHelper.getUserId();

            ArrayList<GroupInfo> groupInfos = appHelper.getGroupData().getAllGroupInfo(userId);
            if (groupInfos != null) {
                for (GroupInfo groupInfo : groupInfos) {
                    // Entries that are null or have a null or empty group id are skipped.
                    if (groupInfo != null && groupInfo.groupId != null && groupInfo.groupId.length() > 0) {
                        GroupWebService.getInstance().getGroupInfoAndMember(false, groupInfo.groupId,
                                new GetGroupInfoAndMemberTaskCallback());
                    }
                }
            }
        }
    }

    @Override
    protected boolean isDuplicateRequest(Intent lastIntent, Intent newIntent) {
        return isDuplicateAction(lastIntent, newIntent);
    }

    /**
     * Starts the service with ACTION_DO, the only action it handles.
     */
    public static void actionDo(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, UpdateAllGroupInfoService.class);
        intent.setAction(ACTION_DO);
        context.startService(intent);
    }
}
