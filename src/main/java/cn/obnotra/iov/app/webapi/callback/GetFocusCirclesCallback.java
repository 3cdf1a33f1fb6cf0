/*
 * Callback for the focused-circles query whose success, failure and error handlers are all empty,
 * so the reply is not used here; cancel is logged by the base class.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.GetFocusCirclesTask;

public class GetFocusCirclesCallback extends MyAppServerGetTaskCallback<GetFocusCirclesTask.QueryParams, GetFocusCirclesTask.ResJO> {
    @Override
    public void onSuccess(GetFocusCirclesTask.QueryParams queryParams, Void aVoid, GetFocusCirclesTask.ResJO resJson) {
    }

    @Override
    public void onFailure(GetFocusCirclesTask.QueryParams queryParams, Void aVoid, GetFocusCirclesTask.ResJO resJson) {

    }

    @Override
    public void onError(Throwable ex) {

    }
}
