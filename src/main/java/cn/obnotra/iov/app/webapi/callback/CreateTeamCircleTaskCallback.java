/*
 * After a team is created in a circle, stores the team info under the returned group id. It then
 * adds a local message announcing the team's length, reusing CreateTeamTaskCallback's message
 * builder.
 */
package cn.obnotra.iov.app.webapi.callback;

import android.util.Log;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.CreateTeamCircleTask;

public class CreateTeamCircleTaskCallback extends MyAppServerTaskCallback<CreateTeamCircleTask.QueryParams, CreateTeamCircleTask.BodyJO, CreateTeamCircleTask.ResJO> {

    @Override
    public void onSuccess(CreateTeamCircleTask.QueryParams queryParams, CreateTeamCircleTask.BodyJO bodyJo, CreateTeamCircleTask.ResJO json) {
        AppHelper app = AppHelper.getInstance();

        String groupId = json.result.gid;
        if (!app.getCircleTeamData().saveCircleTeamInfo(groupId, json.result.toContentValues())) {
            Log.e("CreateTeamTaskCallback", "保存圈子组队信息失败");
        }

        // The duration comes from the request body, not the reply; setMessageContent rounds it to
        // minutes.
        CreateTeamTaskCallback.setMessageContent(app, groupId, bodyJo.duration);
    }

    @Override
    public void onFailure(CreateTeamCircleTask.QueryParams queryParams, CreateTeamCircleTask.BodyJO bodyJo, CreateTeamCircleTask.ResJO json) {

    }

    @Override
    public void onError(Throwable exception) {

    }
}
