package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.GetAppInitDataTask;

/**
 * Base for the app init data request; subclasses read the result and call super.
 */
public class GetAppInitDataCallback extends MyAppServerGetTaskCallback<GetAppInitDataTask.QueryParams, GetAppInitDataTask.ResJO> {

    @Override
    public void onSuccess(GetAppInitDataTask.QueryParams queryParams, Void aVoid, GetAppInitDataTask.ResJO resJO) {
    }

    @Override
    public void onFailure(GetAppInitDataTask.QueryParams queryParams, Void aVoid, GetAppInitDataTask.ResJO resJO) {
    }

    @Override
    public void onError(Throwable ex) {
    }
}
