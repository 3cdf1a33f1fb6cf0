/*
 * Saves the team info for the returned group and adds a local text message announcing the team.
 * setMessageContent is static so the circle variant can share it.
 */
package cn.obnotra.iov.app.webapi.callback;

import android.util.Log;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.CreateTeamTask;

public class CreateTeamTaskCallback extends MyAppServerTaskCallback<CreateTeamTask.QueryParams, CreateTeamTask.BodyJO, CreateTeamTask.ResJO> {

    @Override
    public void onSuccess(CreateTeamTask.QueryParams queryParams, CreateTeamTask.BodyJO bodyJo, CreateTeamTask.ResJO json) {
        AppHelper app = AppHelper.getInstance();

        String groupId = json.result.gid;

        // A failed save is only logged; the announcement below is still added.
        if (!app.getCircleTeamData().saveCircleTeamInfo(groupId, json.result.toContentValues())) {
            Log.e("CreateTeamTaskCallback", "保存圈子组队信息失败");
        }

        setMessageContent(app, groupId, bodyJo.duration);
    }

    @Override
    public void onFailure(CreateTeamTask.QueryParams queryParams, CreateTeamTask.BodyJO bodyJo, CreateTeamTask.ResJO json) {

    }

    @Override
    public void onError(Throwable exception) {

    }

    /**
     * Divides time by 60 and rounds up to whole minutes: 125 gives 2 + 1 = 3 minutes, 120 gives 2,
     * and a negative value counts as 0. If adding the local message fails, this only logs.
     */
    public static void setMessageContent(AppHelper app, String groupId, long time) {
        if (time < 0) {
            time = 0;
        }

        String duration = (time / 60 + (time % 60 == 0 ? 0 : 1)) + "分钟";
        String content = "我开启了" + duration + "的组队，加入后大家可以看到互相的位置，大家快来加入吧";
        if (!app.getMessageController().addLocalSendTextMessage(app.getUserId(), groupId, "6", content)) {
            Log.e("CreateTeamTaskCallback", "添加本地创建组队消息失败");
        }
    }
}
