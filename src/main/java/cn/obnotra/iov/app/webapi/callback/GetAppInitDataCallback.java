package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.task.GetAppInitDataTask;

/**
 * Base for the app init data request: keeps the public accounts pinned to the home list;
 * subclasses read the rest of the result and call super.
 */
public class GetAppInitDataCallback extends MyAppServerGetTaskCallback<GetAppInitDataTask.QueryParams, GetAppInitDataTask.ResJO> {

    @Override
    public void onSuccess(GetAppInitDataTask.QueryParams queryParams, Void aVoid, GetAppInitDataTask.ResJO resJO) {
        if (resJO != null && resJO.result != null) {
            SharedPreferencesUtils.savePublicConfigureInfoList(AppHelper.getInstance().getContext(),
                    resJO.result.publicconfigure);
        }
    }

    @Override
    public void onFailure(GetAppInitDataTask.QueryParams queryParams, Void aVoid, GetAppInitDataTask.ResJO resJO) {
    }

    @Override
    public void onError(Throwable ex) {
    }
}
