/*
 * Stores car action data in shared preferences, then passes each event's url to the image loader
 * with a null second argument. Failure and error are ignored.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.json.JsonGetTaskCallback;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.bean.KartorCarActionData;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class GetKartorCarActionDataCallback implements JsonGetTaskCallback<Void, KartorCarActionData> {
    @Override
    public void onSuccess(Void aVoid, Void aVoid1, KartorCarActionData resJson) {
        SharedPreferencesUtils.saveKartorCarActionData(AppHelper.getInstance().getContext(), resJson);

        // Saving happens first, so the data is stored before any image load is requested.
        for(KartorCarActionData.CarActionItem item : resJson.events) {
            ImageLoaderHelper.loadServerImage(item.url, null);
        }
    }

    @Override
    public void onFailure(Void aVoid, Void aVoid1, KartorCarActionData resJson) {

    }

    @Override
    public void onError(Throwable ex) {

    }

    /**
     * This class implements JsonGetTaskCallback directly rather than the app-server base, so
     * cancel needs its own empty handler.
     */
    @Override
    public void onCancelled() {

    }
}
