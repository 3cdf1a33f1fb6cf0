/*
 * Fetches appearance image URLs for cars and writes each one into the matching local car record.
 * Unlike the AppServerTask subclasses, it extends AppServerRequest directly. Its constructor fixes
 * a GET to GET_CAR_APPEARANCE_IMAGE_URL, and QueryParams maps to uid, sid and cid through its
 * annotations. It also implements ResponsePostProcessor: process walks the decoded outlines and
 * hands each usable entry to updateCar, which saves the URL through AppHelper's car data and logs
 * any failed save.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;
import android.util.Log;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

public class GetCarAppearanceImageUrlTask
        extends AppServerRequest<GetCarAppearanceImageUrlTask.QueryParams, Void, GetCarAppearanceImageUrlTask.ResJO>
        implements ResponsePostProcessor<GetCarAppearanceImageUrlTask.QueryParams, Void, GetCarAppearanceImageUrlTask.ResJO> {

    public GetCarAppearanceImageUrlTask(QueryParams queryParams,
                                        AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        // 0: GET
        super(0, CarAppServerUrl.GET_CAR_APPEARANCE_IMAGE_URL,
                queryParams, true, ResJO.class, taskCallback);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request,
                         ResJO response) throws Throwable {
        // Assumes response.result and its outlines list are non-null. Entries that are null, or
        // whose cid fails MyTextUtils.isNotBlank, are skipped; each remaining entry saves its own
        // outline, so a failed save for one car does not stop the rest.
        for (ResJO.CarAppearanceImage item : response.result.outlines) {
            if (item != null && MyTextUtils.isNotBlank(item.cid)) {
                updateCar("GetCarAppearanceImageUrlCallback", item.cid, item.outline);
            }
        }
        return response;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    /**
     * Static, so it can run without a task instance; TAG only labels the log line. The
     * ContentValues hold just the appearance image URL. A failed save is logged at error level
     * with the car id and URL and is not thrown.
     */
    public static void updateCar(String TAG,
                                 String carId,
                                 String appearanceImageUrl) {
        AppHelper appHelper = AppHelper.getInstance();
        ContentValues carContentValues = new CarInfoTable.ContentValuesBuilder()
                .appearanceImageUrl(appearanceImageUrl)
                .build();
        boolean success = appHelper.getCarData().saveCarInfo(appHelper.getUserId(), carId, carContentValues);
        if (!success) {
            Log.e(TAG, "更新车信息失败，carId:" + carId + "，url:" + appearanceImageUrl);
        }
    }

    //##########################
    //##    QueryParams       ##
    //##########################
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String carId; // 车的唯一标识ID
    }

    //##########################
    //##    ResJO             ##
    //##########################
    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public ArrayList<CarAppearanceImage> outlines;
        }

        public static class CarAppearanceImage {
            public String cid;
            public String outline;
        }
    }
}
