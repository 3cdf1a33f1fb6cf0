/*
 * Callback for a GET task with no request body; success, failure and error are all ignored, so the
 * response changes nothing here.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.ShenzhenUserTask;

public class ShenzhenUserCallback extends MyAppServerGetTaskCallback<ShenzhenUserTask.QueryParams, ShenzhenUserTask.ResJO>{

    @Override
    public void onSuccess(ShenzhenUserTask.QueryParams queryParams, Void bp, ShenzhenUserTask.ResJO resJO) {}

    @Override
    public void onFailure(ShenzhenUserTask.QueryParams queryParams, Void bp, ShenzhenUserTask.ResJO resJO) {}

    @Override
    public void onError(Throwable e) {}

}
