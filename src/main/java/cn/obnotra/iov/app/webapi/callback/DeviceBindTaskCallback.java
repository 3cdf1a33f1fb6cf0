/*
 * After a device bind succeeds, saves the car info from the reply under the current user, using
 * the car id from the request body. Failure and error are ignored.
 */
package cn.obnotra.iov.app.webapi.callback;

import android.util.Log;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.DeviceBindTask;

public class DeviceBindTaskCallback extends MyAppServerTaskCallback<DeviceBindTask.QueryParams, DeviceBindTask.BodyJO, DeviceBindTask.ResJO> {

    @Override
    public void onSuccess(DeviceBindTask.QueryParams queryParams, DeviceBindTask.BodyJO bodyJo, DeviceBindTask.ResJO json) {
        AppHelper app = AppHelper.getInstance();

        // A failed save is only logged, not retried.
        if (!app.getCarData().saveCarInfo(app.getUserId(), bodyJo.cid, json.result.toContentValues())) {
            Log.e("DeviceBindTaskCallback", "更新车信息失败");
        }
    }

    @Override
    public void onFailure(DeviceBindTask.QueryParams queryParams, DeviceBindTask.BodyJO bodyJo, DeviceBindTask.ResJO json) {

    }

    @Override
    public void onError(Throwable exception) {

    }
}
