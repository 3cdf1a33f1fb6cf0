/*
 * Singleton facade for shared data requests, using three execution paths. Third-party and content
 * tasks (Baidu geocoding, Juhe rules, uploads, Kartor data) are built and executed directly.
 * Version check, init data and offline notice go through the app-server task manager. The popup
 * API and token update run through VolleyRequestManager with no handle returned. Most app-server
 * calls attach the user and session id from the WebService base; the Baidu and Juhe lookups send
 * neither. LocationClient calls getBaiduGeocoderAddressV2 to turn a fix into an address.
 * getInstance requires init first.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.json.JsonGetTaskCallback;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.callback.CheckVersionUpdateTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetAppInitDataCallback;
import cn.obnotra.iov.app.webapi.callback.GetKartorCarActionDataCallback;
import cn.obnotra.iov.app.webapi.callback.GetKartorCarMedalDataCallback;
import cn.obnotra.iov.app.webapi.callback.GetKartorEmotionDataCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadKartorStatsFileCallback;
import cn.obnotra.iov.app.webapi.task.BaiduGeocoderAddressV2Task;
import cn.obnotra.iov.app.webapi.task.BaiduGeocoderLocationV2Task;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;
import cn.obnotra.iov.app.webapi.task.GetAppInitDataTask;
import cn.obnotra.iov.app.webapi.task.GetJuheBreakRulesTask;
import cn.obnotra.iov.app.webapi.task.GetKartorCarActionDataTask;
import cn.obnotra.iov.app.webapi.task.GetKartorCarMedalDataTask;
import cn.obnotra.iov.app.webapi.task.GetKartorEmotionDataTask;
import cn.obnotra.iov.app.webapi.task.GetOfflineNoticeTask;
import cn.obnotra.iov.app.webapi.task.RequestPopupDynamicApiTask;
import cn.obnotra.iov.app.webapi.task.UpdateAppTokenTask;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.app.webapi.task.UploadKartorStatsFileTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import com.cylemex.android.util.location.CoordinateType;

import java.util.HashMap;
import java.util.Map;

public final class CommonDataWebService extends WebService {

    /**
     * Set only by init; a second init replaces it.
     */
    private static CommonDataWebService sInstance;

    /**
     * Reverse geocoding: longitude comes before latitude in the parameters. coordinateType tells
     * the task which coordinate system the pair is in, for example BD09_LL for fixes from
     * LocationClient.
     */
    public HttpTaskHandle getBaiduGeocoderAddressV2(boolean async, double lng, double lat, CoordinateType coordinateType, JsonGetTaskCallback<BaiduGeocoderAddressV2Task.QueryParams, BaiduGeocoderAddressV2Task.ResJO> callback) {
        BaiduGeocoderAddressV2Task.QueryParams queryParams = new BaiduGeocoderAddressV2Task.QueryParams();
        queryParams.lng = lng;
        queryParams.lat = lat;
        queryParams.coordtype = coordinateType;
        BaiduGeocoderAddressV2Task task = new BaiduGeocoderAddressV2Task();
        return task.execute(async, queryParams, callback);
    }

    /**
     * Forward geocoding of a free-text address into a location; no user or session id is attached.
     */
    public HttpTaskHandle getBaiduGeocoderLocationV2(boolean async, String address,
                                                     JsonGetTaskCallback<BaiduGeocoderLocationV2Task.QueryParams, BaiduGeocoderLocationV2Task.GeocoderLocation> callback) {
        BaiduGeocoderLocationV2Task.QueryParams queryParams = new BaiduGeocoderLocationV2Task.QueryParams();
        queryParams.address = address;
        BaiduGeocoderLocationV2Task task = new BaiduGeocoderLocationV2Task();
        return task.execute(async, queryParams, callback);
    }

    /**
     * The caller's query bean is sent as the query parameters as given, and searchType goes to the
     * task constructor rather than into the parameters.
     */
    public HttpTaskHandle getJuheBreakRules(boolean async, String searchType,
                                            GetJuheBreakRulesTask.BreakRulesQueryBean queryBean,
                                            JsonGetTaskCallback<GetJuheBreakRulesTask.BreakRulesQueryBean, GetJuheBreakRulesTask.ResJO> callback) {
        GetJuheBreakRulesTask task = new GetJuheBreakRulesTask(searchType);
        return task.execute(async, queryBean, callback);
    }

    /**
     * Passes the current user id to the upload task along with the file type and local path.
     */
    public HttpTaskHandle uploadFile(boolean async, UploadFileTask.FileType fileType, String filePath, UploadFileTaskCallback callback) {
        UploadFileTask task = new UploadFileTask();
        return task.execute(async, getUserId(), fileType, filePath, callback);
    }

    /**
     * Sends no query parameters, so no user or session id goes with the version check.
     */
    public HttpTaskHandle checkVersionUpdate(boolean async, CheckVersionUpdateTaskCallback callback) {
        return getAppServerTaskManager().executeGetTask(async, CheckVersionUpdateTask.class, null, callback);
    }

    /**
     * Fetches app start-up data for the current user and session.
     */
    public HttpTaskHandle getAppInitData(boolean async, GetAppInitDataCallback callback) {
        GetAppInitDataTask.QueryParams queryParams = new GetAppInitDataTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        return getAppServerTaskManager().executeGetTask(async, GetAppInitDataTask.class, queryParams, callback);
    }

    /**
     * Runs with null parameters; the three Kartor data fetches that follow all take this form and
     * differ only in task and callback type.
     */
    public HttpTaskHandle getKartorEmotionData(boolean async, GetKartorEmotionDataCallback callback) {
        GetKartorEmotionDataTask task = new GetKartorEmotionDataTask();
        return task.execute(async, null, callback);
    }

    public HttpTaskHandle getKartorCarActionData(boolean async, GetKartorCarActionDataCallback callback) {
        GetKartorCarActionDataTask task = new GetKartorCarActionDataTask();
        return task.execute(async, null, callback);
    }

    public HttpTaskHandle getKartorCarMedalData(boolean async, GetKartorCarMedalDataCallback callback) {
        GetKartorCarMedalDataTask task = new GetKartorCarMedalDataTask();
        return task.execute(async, null, callback);
    }

    /**
     * Uploads a local stats file tagged with the current user id.
     */
    public HttpTaskHandle uploadKartorStatsFile(boolean async, String filePath, UploadKartorStatsFileCallback callback) {
        UploadKartorStatsFileTask task = new UploadKartorStatsFileTask();
        return task.execute(async, getUserId(), filePath, callback);
    }

    /**
     * Fetches the offline notice for the current user and session.
     */
    public HttpTaskHandle getOfflineNotice(boolean async, MyAppServerGetTaskCallback<GetOfflineNoticeTask.QueryParams, GetOfflineNoticeTask.ResJO> callback) {
        GetOfflineNoticeTask.QueryParams queryParams = new GetOfflineNoticeTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        return getAppServerTaskManager().executeGetTask(async, GetOfflineNoticeTask.class, queryParams, callback);
    }

    /**
     * Calls a caller-supplied url. A null map is replaced with an empty one. Otherwise the
     * caller's own map is modified: uid and sid are added, overwriting any values already stored
     * under those keys. No handle is returned.
     */
    public void requestPopupDynamicApi(boolean async, String url, Map<String, String> queryParams,
                                       AppServerTaskCallback<Map<String, String>, Void, AppServerResJO> callback) {
        if (queryParams == null) {
            queryParams = new HashMap<String, String>();
        }
        queryParams.put("uid", getUserId());
        queryParams.put("sid", getSessionId());
        RequestPopupDynamicApiTask task = new RequestPopupDynamicApiTask(url, queryParams, callback);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    public void updateAppToken(boolean async) {
        UpdateAppTokenTask.QueryParams queryParams = new UpdateAppTokenTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        UpdateAppTokenTask.BodyJO bodyJO = new UpdateAppTokenTask.BodyJO();
        // The token is read from SharedPreferences at call time, so it must be saved there first.
        bodyJO.token = SharedPreferencesUtils.getAppToken(getContext());
        // Built with a null callback and no returned handle, so the outcome is never reported to
        // the caller.
        UpdateAppTokenTask task = new UpdateAppTokenTask(queryParams, bodyJO, null);
        VolleyRequestManager.getInstance().execute(async, task, null);
    }

    /**
     * Throws RuntimeException until init has run.
     */
    public static CommonDataWebService getInstance() {
        if (sInstance == null)
            throw new RuntimeException("必须先调用init方法");
        return sInstance;
    }

    /**
     * Keeps only the application context, so passing an Activity does not keep it alive.
     */
    public static void init(Context context) {
        sInstance = new CommonDataWebService(context.getApplicationContext());
    }

    /**
     * Private, so instances come only from init.
     */
    private CommonDataWebService(Context context) {
        super(context);
    }

}
