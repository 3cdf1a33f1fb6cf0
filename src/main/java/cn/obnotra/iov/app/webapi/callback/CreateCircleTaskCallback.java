/*
 * When a circle is created, saves the new group under the current user and then fetches its info
 * and members through the group service. Failure and error do nothing here.
 */
package cn.obnotra.iov.app.webapi.callback;

import android.util.Log;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.task.CreateCircleTask;

public class CreateCircleTaskCallback extends MyAppServerTaskCallback<CreateCircleTask.QueryParams, CreateCircleTask.BodyJO, CreateCircleTask.ResJO> {

    @Override
    public void onSuccess(CreateCircleTask.QueryParams queryParams, CreateCircleTask.BodyJO bodyJo, CreateCircleTask.ResJO json) {
        AppHelper app = AppHelper.getInstance();

        // Only the local save can fail at this point; it is logged and the fetch below still runs.
        if (!app.getGroupData().saveGroupInfo(app.getUserId(), json.result.gid, json.result.toContentValues())) {
            Log.e("CreateCircleTaskCallback", "创建群失败");
        }

        GroupWebService.getInstance().getGroupInfoAndMember(true, json.result.gid, new GetGroupInfoAndMemberTaskCallback());
    }

    @Override
    public void onFailure(CreateCircleTask.QueryParams queryParams, CreateCircleTask.BodyJO bodyJo, CreateCircleTask.ResJO json) {

    }

    @Override
    public void onError(Throwable exception) {

    }
}
