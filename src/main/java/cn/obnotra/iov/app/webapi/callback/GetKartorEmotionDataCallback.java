/*
 * Saves emotion data to shared preferences when a reply arrives. Failure, error and cancel are all
 * ignored.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.json.JsonGetTaskCallback;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.bean.KartorEmotionData;

public class GetKartorEmotionDataCallback implements JsonGetTaskCallback<Void, KartorEmotionData> {

    @Override
    public void onSuccess(Void aVoid, Void aVoid1, KartorEmotionData resJson) {
        // A null reply leaves the stored data as it was.
        if (resJson != null) {
            SharedPreferencesUtils.saveKartorEmotionData(AppHelper.getInstance().getContext(), resJson);
        }
    }

    @Override
    public void onFailure(Void aVoid, Void aVoid1, KartorEmotionData resJson) {
    }

    @Override
    public void onError(Throwable ex) {
    }

    @Override
    public void onCancelled() {
    }
}
