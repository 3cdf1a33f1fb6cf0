/*
 * Saves the idle prompt returned for circle team voice play into shared preferences when the reply
 * carries one. Failure and error do nothing.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.task.GetCircleTeamVoicePlayIdlePromptTask;

public class GetCircleTeamVoicePlayIdlePromptTaskCallback extends MyAppServerGetTaskCallback<GetCircleTeamVoicePlayIdlePromptTask.QueryParams, GetCircleTeamVoicePlayIdlePromptTask.ResJO> {
    @Override
    public void onSuccess(GetCircleTeamVoicePlayIdlePromptTask.QueryParams queryParams, Void aVoid, GetCircleTeamVoicePlayIdlePromptTask.ResJO result) {
        // The null checks keep a missing reply or result from overwriting the stored prompt.
        if (result != null && result.result != null) {
            SharedPreferencesUtils.saveCircleTeamVoicePlayIdlePrompt(AppHelper.getInstance().getContext(), result.result);
        }

    }

    @Override
    public void onFailure(GetCircleTeamVoicePlayIdlePromptTask.QueryParams queryParams, Void aVoid, GetCircleTeamVoicePlayIdlePromptTask.ResJO result) {

    }

    @Override
    public void onError(Throwable ex) {

    }
}
