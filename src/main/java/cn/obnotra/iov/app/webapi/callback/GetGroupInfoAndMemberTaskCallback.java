package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;

/**
 * The group and its members are saved by GetGroupInfoAndMemberTask.process before onSuccess;
 * subclasses add their own reaction and call super.
 */
public class GetGroupInfoAndMemberTaskCallback extends MyAppServerGetTaskCallback<GetGroupInfoAndMemberTask.QueryParams, GetGroupInfoAndMemberTask.ResJO> {

    @Override
    public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void aVoid, GetGroupInfoAndMemberTask.ResJO resJO) {
    }

    @Override
    public void onFailure(GetGroupInfoAndMemberTask.QueryParams queryParams, Void aVoid, GetGroupInfoAndMemberTask.ResJO resJO) {
    }

    @Override
    public void onError(Throwable ex) {
    }
}
