package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.GetFriendsListTask;

/**
 * The friend list and the friends' cars are saved by GetFriendsListTask.process before onSuccess;
 * subclasses add their own reaction and call super.
 */
public class GetFriendsListTaskCallback extends MyAppServerGetTaskCallback<GetFriendsListTask.QueryParams, GetFriendsListTask.ResJO> {

    @Override
    public void onSuccess(GetFriendsListTask.QueryParams queryParams, Void aVoid, GetFriendsListTask.ResJO resJO) {
    }

    @Override
    public void onFailure(GetFriendsListTask.QueryParams queryParams, Void aVoid, GetFriendsListTask.ResJO resJO) {
    }

    @Override
    public void onError(Throwable ex) {
    }
}
