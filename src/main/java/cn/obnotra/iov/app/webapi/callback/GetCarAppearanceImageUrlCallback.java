package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.GetCarAppearanceImageUrlTask;

/**
 * The outline urls are saved by GetCarAppearanceImageUrlTask.process before onSuccess.
 */
public class GetCarAppearanceImageUrlCallback extends MyAppServerGetTaskCallback<GetCarAppearanceImageUrlTask.QueryParams, GetCarAppearanceImageUrlTask.ResJO> {

    @Override
    public void onSuccess(GetCarAppearanceImageUrlTask.QueryParams queryParams, Void aVoid, GetCarAppearanceImageUrlTask.ResJO resJO) {
    }

    @Override
    public void onFailure(GetCarAppearanceImageUrlTask.QueryParams queryParams, Void aVoid, GetCarAppearanceImageUrlTask.ResJO resJO) {
    }

    @Override
    public void onError(Throwable ex) {
    }
}
