/*
 * Saves the medal data in shared preferences, then passes each medal's path and datePath images to
 * the image loader with a null second argument.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.json.JsonGetTaskCallback;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.bean.KartorCarMedalData;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class GetKartorCarMedalDataCallback implements JsonGetTaskCallback<Void, KartorCarMedalData> {
    @Override
    public void onSuccess(Void aVoid, Void aVoid1, KartorCarMedalData resJson) {
        SharedPreferencesUtils.saveKartorCarMedalData(AppHelper.getInstance().getContext(), resJson);

        // Two loads per medal: a list of 3 medals makes 6 requests.
        for (KartorCarMedalData.CarReport.Medal medal : resJson.carreport.medal) {
            ImageLoaderHelper.loadServerImage(medal.path, null);
            ImageLoaderHelper.loadServerImage(medal.datePath, null);
        }
    }

    @Override
    public void onFailure(Void aVoid, Void aVoid1, KartorCarMedalData resJson) {

    }

    @Override
    public void onError(Throwable ex) {

    }

    /**
     * Cancel is handled here, empty, because this class does not extend the app-server base
     * callbacks.
     */
    @Override
    public void onCancelled() {

    }
}
