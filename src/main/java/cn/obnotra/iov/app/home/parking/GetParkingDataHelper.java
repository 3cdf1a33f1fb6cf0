/*
 * Fetches parking lots for the parking screen and keeps their free-space counts current. A search
 * by coordinate or by region cancels any search in flight, passes the returned lots and provider
 * name to the registered callback, stores the lots' ids as one comma-joined string and schedules a
 * refresh thirty seconds later. The refresh runnable re-queries those ids, delivers results
 * through the callback's second method and re-posts itself every thirty seconds until
 * stopUpdateParkingInfo is called. All timing runs on one Handler, and the context passed in must
 * be the parking main activity, whose coordinates feed every request.
 */
package cn.obnotra.iov.app.home.parking;

import android.content.Context;
import android.os.Handler;

import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetParkingByCoordinateTask;
import cn.obnotra.iov.app.webapi.task.GetParkingByRegionTask;
import cn.obnotra.iov.app.webapi.task.UpdateParkingInfoTask;

import java.util.ArrayList;
import java.util.List;

public class GetParkingDataHelper {
    private static final String TAG = GetParkingDataHelper.class.getSimpleName();

    /**
     * Result limit sent with both kinds of search.
     */
    private static final int QUERY_NUM = 50;

    /**
     * A no-argument Handler binds to the looper of the thread that constructs this helper, so the
     * refresh runnable runs on that thread.
     */
    private Handler mHandler = new Handler();
    private ParkingMainActivity mMainActivity;
    private HttpTaskHandle mGetParkingTaskHandle;
    private HttpTaskHandle mUpdateParkingTaskHandle;
    private MyCallBack mMyCallBack;
    /**
     * Comma-joined ids from the latest successful search; it stays null until one succeeds, and a
     * refresh with null ids sends no request.
     */
    private String parkIds;
    private UpdateParkingDataType mGetParkingDataType = UpdateParkingDataType.COORDINATE;

    public GetParkingDataHelper(Context context) {
        // The cast throws ClassCastException for any context other than ParkingMainActivity.
        this.mMainActivity = (ParkingMainActivity) context;
    }

    public void addParkingDataUpdateCallBack(MyCallBack myCallBack) {
        // Only one callback is kept, so a later call replaces the earlier one; without one, search
        // results are not delivered.
        this.mMyCallBack = myCallBack;
    }

    public void getParkingByCoordinate() {
        // Coordinate and region searches share this handle, so starting either cancels whichever
        // search is still pending, and an older response cannot overwrite a newer one.
        if (mGetParkingTaskHandle != null) {
            mGetParkingTaskHandle.cancel(true);
        }

        // Sends both the activity's initial and its latest map coordinates, plus the result limit.
        mGetParkingTaskHandle = UserWebService.getInstance().getParkingByCoordinate(true, mMainActivity.getInitLat(), mMainActivity.getInitLng(),
                mMainActivity.getFreshLat(), mMainActivity.getFreshLng(), QUERY_NUM,
                new MyAppServerGetTaskCallback<GetParkingByCoordinateTask.QueryParams,
                        GetParkingByCoordinateTask.ResJO>() {
                    @Override
                    public void onSuccess(GetParkingByCoordinateTask.QueryParams params, Void reqJO, GetParkingByCoordinateTask.ResJO resJO) {
                        if (mMyCallBack != null) {
                            if (resJO != null && resJO.result != null) {
                                mMyCallBack.onGetParkingData(resJO.result.parks, resJO.result.provider);
                                parkIds = getParkIds(resJO.result.parks);
                                //需要计时 每隔一段时间更新剩余车位数
                                mHandler.removeCallbacks(mUpdateParkingInfoRunable);
                                // Removing first keeps a single pending refresh, so repeated
                                // searches restart the thirty-second timer instead of stacking
                                // timers, and the refresh uses the newest ids.
                                mHandler.postDelayed(mUpdateParkingInfoRunable, 30 * 1000);

                            } else {
                                // A response with no result body is treated as a failure and shown
                                // as a toast.
                                ToastUtils.showFailure(mMainActivity, resJO);
                            }
                        }
                    }

                    @Override
                    public void onFailure(GetParkingByCoordinateTask.QueryParams params, Void reqJO, GetParkingByCoordinateTask.ResJO resJO) {
                        ToastUtils.showFailure(mMainActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showError(mMainActivity);
                    }

                    @Override
                    public void onCancelled() {

                    }
                });
    }

    public void getParkingByRegion(String regId, double regLat, double regLng) {
        if (mGetParkingTaskHandle != null) {
            mGetParkingTaskHandle.cancel(true);
        }

        // Same flow as the coordinate search, but centred on a region id and its point.
        mGetParkingTaskHandle = UserWebService.getInstance().getParkingByRegion(true, regId, regLat, regLng, QUERY_NUM,
                new MyAppServerGetTaskCallback<GetParkingByRegionTask.QueryParams, GetParkingByRegionTask.ResJO>() {
                    @Override
                    public void onSuccess(GetParkingByRegionTask.QueryParams params, Void reqJO, GetParkingByRegionTask.ResJO resJO) {
                        if (mMyCallBack != null) {
                            if (resJO != null && resJO.result != null) {
                                mMyCallBack.onGetParkingData(resJO.result.parks, resJO.result.provider);

                                parkIds = getParkIds(resJO.result.parks);
                                //需要计时 每隔一段时间更新剩余车位数
                                mHandler.removeCallbacks(mUpdateParkingInfoRunable);
                                mHandler.postDelayed(mUpdateParkingInfoRunable, 30 * 1000);
                            } else {
                                ToastUtils.showFailure(mMainActivity, resJO);
                            }
                        }
                    }

                    @Override
                    public void onFailure(GetParkingByRegionTask.QueryParams params, Void reqJO, GetParkingByRegionTask.ResJO resJO) {
                        ToastUtils.showFailure(mMainActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showError(mMainActivity);
                    }

                    @Override
                    public void onCancelled() {

                    }
                });
    }

    /**
     * Only null ids skip the request; an empty string from an empty search is still sent.
     * Failures, errors and cancellation are ignored, so the counts stay as they were until the
     * next timed refresh.
     */
    public void updateParkingNum(String parksId) {
        if (parksId != null) {
            if (mUpdateParkingTaskHandle != null) {
                mUpdateParkingTaskHandle.cancel(true);
            }

            // Cancelling the previous refresh means only the latest count response reaches the
            // callback.
            mUpdateParkingTaskHandle = UserWebService.getInstance().updateParkingData(true, parksId,
                    mMainActivity.getFreshLat(), mMainActivity.getFreshLng(),
                    new MyAppServerGetTaskCallback<UpdateParkingInfoTask.QueryParams, UpdateParkingInfoTask.ResJO>() {
                        @Override
                        public void onSuccess(UpdateParkingInfoTask.QueryParams params, Void reqJO, UpdateParkingInfoTask.ResJO resJO) {
                            if (mMyCallBack != null) {
                                if (resJO != null && resJO.result != null) {
                                    mMyCallBack.onParkingInfoUpdate(resJO.result.parks, resJO.result.provider);
                                }
                            }
                        }

                        @Override
                        public void onFailure(UpdateParkingInfoTask.QueryParams params, Void reqJO, UpdateParkingInfoTask.ResJO resJO) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onCancelled() {

                        }
                    });
        }
    }

    /**
     * Checked by the runnable after each refresh, so a run already executing when stop is called
     * does not post another.
     */
    private boolean isUpdateParkingInfoStop;

    public void stopUpdateParkingInfo() {
        this.isUpdateParkingInfoStop = true;
        mHandler.removeCallbacks(mUpdateParkingInfoRunable);
    }

    /**
     * Posts a refresh to run as soon as the handler gets to it, which then restarts the
     * thirty-second cycle.
     */
    public void startUpdateParkingInfo() {
        this.isUpdateParkingInfoStop = false;
        mHandler.post(mUpdateParkingInfoRunable);
    }

    private Runnable mUpdateParkingInfoRunable = new Runnable() {
        @Override
        public void run() {

            // parkIds is read when the runnable runs, so a search that finished in the meantime
            // changes which lots are refreshed.
            updateParkingNum(parkIds);

            if (!isUpdateParkingInfoStop) {
                mHandler.postDelayed(mUpdateParkingInfoRunable, 30 * 1000);
            }

        }
    };

    /**
     * Joins each lot's park field with commas and no trailing comma, so lots "p1" and "p2" give
     * "p1,p2"; a null or empty list gives an empty string.
     */
    private String getParkIds(ArrayList<ParkingInfo> parkingInfoList) {
        String parkId = "";

        StringBuffer idStr = new StringBuffer();

        if (parkingInfoList != null && parkingInfoList.size() >= 1) {
            for (int i = 0; i < parkingInfoList.size(); i++) {
                ParkingInfo info = parkingInfoList.get(i);
                idStr.append(info.park);
                if (i != parkingInfoList.size() - 1) {
                    idStr.append(",");
                }
            }
            parkId = idStr.toString();
        }

        return parkId;
    }


    public enum UpdateParkingDataType {
        COORDINATE, REGION
    }

    /**
     * onGetParkingData follows each successful search, and onParkingInfoUpdate follows each
     * successful timed refresh.
     */
    public interface MyCallBack {
        void onGetParkingData(List<ParkingInfo> parkingInfoList, String providerName);

        void onParkingInfoUpdate(List<ParkingInfo> parkingInfoList, String providerName);
    }
}
