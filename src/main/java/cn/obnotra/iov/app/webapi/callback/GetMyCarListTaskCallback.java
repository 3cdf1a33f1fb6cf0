package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;

/**
 * The car list is saved by GetMyCarListTask.process before onSuccess; subclasses add their own
 * reaction and call super.
 */
public class GetMyCarListTaskCallback extends MyAppServerGetTaskCallback<GetMyCarListTask.QueryParams, GetMyCarListTask.ResJO> {

    @Override
    public void onSuccess(GetMyCarListTask.QueryParams queryParams, Void aVoid, GetMyCarListTask.ResJO resJO) {
    }

    @Override
    public void onFailure(GetMyCarListTask.QueryParams queryParams, Void aVoid, GetMyCarListTask.ResJO resJO) {
    }

    @Override
    public void onError(Throwable ex) {
    }
}
