/*
 * Handles the reply to adding a circle member. On success it saves the returned group under the
 * current user. It then asks the group service for that group's info and members, handing over a
 * new GetGroupInfoAndMemberTaskCallback. Failure and error are ignored.
 */
package cn.obnotra.iov.app.webapi.callback;

import android.util.Log;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.task.AddCircleMemberTask;

public class AddCircleMemberTaskCallback extends MyAppServerTaskCallback<AddCircleMemberTask.QueryParams, AddCircleMemberTask.BodyJO, AddCircleMemberTask.ResJO> {

    @Override
    public void onSuccess(AddCircleMemberTask.QueryParams queryParams, AddCircleMemberTask.BodyJO bodyJo, AddCircleMemberTask.ResJO json) {
        AppHelper app = AppHelper.getInstance();

        // A failed save is only logged, so the info and member fetch below still runs.
        if (!app.getGroupData().saveGroupInfo(app.getUserId(), json.result.gid, json.result.toContentValues())) {
            Log.e("AddCircleMemberTaskCallback", "保存群信息失败");
        }

        GroupWebService.getInstance().getGroupInfoAndMember(true, json.result.gid, new GetGroupInfoAndMemberTaskCallback());
    }

    @Override
    public void onFailure(AddCircleMemberTask.QueryParams queryParams, AddCircleMemberTask.BodyJO bodyJo, AddCircleMemberTask.ResJO json) {

    }

    @Override
    public void onError(Throwable exception) {

    }
}
