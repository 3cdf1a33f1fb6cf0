/*
 * Builds request parameters for the car-related server calls and starts the matching task, handing
 * back its AppServerTaskHandle. Each public method fills a fresh TaskParams from its arguments.
 * Most also add the current user id and session id from the base service, read at call time. It
 * then builds the task with the caller's isAsync flag and callback and calls execute. Results and
 * errors reach the caller only through that callback. One shared instance is created by init and
 * returned by getInstance, so init must run before any request method is reached.
 */
package cn.obnotra.iov.app.service;

import android.content.Context;

import cn.obnotra.iov.app.appserver.task.AddCarTask;
import cn.obnotra.iov.app.appserver.task.DelTrackTask;
import cn.obnotra.iov.app.appserver.task.GetCarBrandListTask;
import cn.obnotra.iov.app.appserver.task.GetCarConditionDetailTask;
import cn.obnotra.iov.app.appserver.task.GetCarConditionScoreTask;
import cn.obnotra.iov.app.appserver.task.GetCarModelListTask;
import cn.obnotra.iov.app.appserver.task.GetCarSeriesListTask;
import cn.obnotra.iov.app.appserver.task.GetOtherCarDetailTask;
import cn.obnotra.iov.app.appserver.task.GetOtherCarStatusTask;
import cn.obnotra.iov.app.appserver.task.GetTrackDriveActionTask;
import cn.obnotra.iov.app.appserver.task.GetTrackInfoTask;
import cn.obnotra.iov.app.appserver.task.GetTrackListTask;
import cn.obnotra.iov.app.appserver.task.GetTrackPointsTask;
import cn.obnotra.iov.app.appserver.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.appserver.task.GetUserCarHomeDetailTask;
import cn.obnotra.iov.app.appserver.task.GetUserCarHomeStatusTask;
import cn.obnotra.iov.app.appserver.task.QueryCarBreakRuleCitiesTask;
import cn.obnotra.iov.app.appserver.task.QueryCarBreakRuleTask;
import cn.obnotra.iov.app.appserver.task.QueryDriveReportTask;
import cn.obnotra.iov.app.appserver.task.UpdateCarTask;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.AppServerTaskHandle;
import cn.obnotra.iov.app.car.BreakRulesProvinceBean;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.car.typechoose.CarBrandBean;
import cn.obnotra.iov.app.car.typechoose.CarModelBean;
import cn.obnotra.iov.app.car.typechoose.CarTypeBean;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarCitiesTask;

import java.util.ArrayList;

/**
 * Final with a private constructor, so the only way to get an instance is init followed by
 * getInstance.
 */
public final class AppServerCarService extends BaseAppServerService{

    /**
     * Null until init runs; getInstance returns it as is. Each later init call replaces it.
     */
    private static AppServerCarService sInstance;
    private MyAppServerGetTaskCallback<GetCarCitiesTask.ResJO.Result, GetCarCitiesTask.ResJO> mCallback;
    private boolean mIsAsync;

    /**
     * Only init calls this. The application context goes to the base service, which supplies
     * getUserId and getSessionId to the request methods.
     */
    private AppServerCarService(Context appContext) {
        super(appContext);
    }

    /**
     * Brand list request. Unlike most methods here it sends no user id or session id. The callback
     * receives a list of CarBrandBean on success and an Integer on the error side.
     */
    public AppServerTaskHandle getCarBrandList(boolean isAsync, AppServerTaskCallback<ArrayList<CarBrandBean>, Integer> callback) {
        GetCarBrandListTask.TaskParams taskParams = new GetCarBrandListTask.TaskParams();
        taskParams.key = "";
        return new GetCarBrandListTask(isAsync, callback).execute(taskParams);
    }

    /**
     * Series list for the brand id bid. bid is copied without a null or empty check, so any
     * validation is left to the task or server.
     */
    public AppServerTaskHandle getCarSeriesList(boolean isAsync, String bid, AppServerTaskCallback<ArrayList<CarTypeBean>, Integer> callback) {
        GetCarSeriesListTask.TaskParams taskParams = new GetCarSeriesListTask.TaskParams();
        taskParams.key = "";
        taskParams.bid = bid;
        return new GetCarSeriesListTask(isAsync, callback).execute(taskParams);
    }

    /**
     * Model list for tid, filled the same way as the series request; no user or session fields are
     * set.
     */
    public AppServerTaskHandle getCarModelList(boolean isAsync, String tid, AppServerTaskCallback<ArrayList<CarModelBean>, Integer> callback) {
        GetCarModelListTask.TaskParams taskParams = new GetCarModelListTask.TaskParams();
        taskParams.key = "";
        taskParams.tid = tid;
        return new GetCarModelListTask(isAsync, callback).execute(taskParams);
    }

    /**
     * Copies the CarEntity field by field into AddCarTask params; carInfo must be non-null because
     * its getters are called directly. Several names differ between the two sides: tid comes from
     * getModelId, vin from getCarFrameNo, vfn from getDrivingFileNum, mile from getTotalMile and
     * mlast from getMaintainMile. Unlike updateCar, every field is sent whatever isLiBaoAppUser
     * returns, and only the params, not the entity, go to execute.
     */
    public AppServerTaskHandle addCar(boolean isAsync, CarEntity carInfo, AppServerTaskCallback<Void, AppServerResJO> callback) {
        AddCarTask.TaskParams mTaskParams = new AddCarTask.TaskParams();
        mTaskParams.userId = getUserId();
        mTaskParams.sessionId = getSessionId();
        mTaskParams.plate = carInfo.getPlate();
        mTaskParams.tplate = carInfo.getTemp();
        mTaskParams.tid = carInfo.getModelId();
        mTaskParams.din = carInfo.getDin();
        mTaskParams.dsn = carInfo.getDsn();
        mTaskParams.outline = carInfo.getOutline();
        mTaskParams.engine = carInfo.getEngine();
        mTaskParams.vin = carInfo.getCarFrameNo();
        mTaskParams.vfn = carInfo.getDrivingFileNum();
        mTaskParams.name = carInfo.getNickName();
        mTaskParams.register = carInfo.getRegister();
        mTaskParams.insurance = carInfo.getInsurance();
        mTaskParams.insure = carInfo.getInsure();
        mTaskParams.gasno = carInfo.getGasno();
        mTaskParams.province = carInfo.getProvince();
        mTaskParams.city = carInfo.getCity();
        mTaskParams.mile = carInfo.getTotalMile();
        mTaskParams.mlast = carInfo.getMaintainMile();
        mTaskParams.mmile = carInfo.getMmile();
        mTaskParams.brandtype = carInfo.getBrandtype();
        mTaskParams.icon = carInfo.getIcon();
        mTaskParams.wzcode = carInfo.getWzcode();
        mTaskParams.wzname = carInfo.getWzname();
        return new AddCarTask(isAsync, callback).execute(mTaskParams);
    }

    /**
     * Plain detail request: mt is not set, so it keeps whatever default
     * GetUserCarDetailTask.TaskParams gives it. The three methods below reuse this task and differ
     * only in the mt they set.
     */
    public AppServerTaskHandle getUserCarDetail(boolean isAsync, String carId, AppServerTaskCallback<CarEntity,Integer> callback) {
        GetUserCarDetailTask.TaskParams taskParams = new GetUserCarDetailTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.carId = carId;
        return new GetUserCarDetailTask(isAsync, callback).execute(taskParams);
    }
    /**
     * 获取车辆的违章信息
     */
    public AppServerTaskHandle getUserCarBreakruleInfo(boolean isAsync, String carId, AppServerTaskCallback<CarEntity,Integer> callback) {
        GetUserCarDetailTask.TaskParams taskParams = new GetUserCarDetailTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.carId = carId;
        // mt "1" is the same code UpdateBreakRule sends when it updates wzname, wzcode and the
        // engine and frame numbers.
        taskParams.mt = "1";
        return new GetUserCarDetailTask(isAsync, callback).execute(taskParams);
    }

    /**
     * 获取用户里程信息
     */
    public AppServerTaskHandle getUserMileageInfo(boolean isAsync, String carId, AppServerTaskCallback<CarEntity,Integer> callback) {
        GetUserCarDetailTask.TaskParams taskParams = new GetUserCarDetailTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.carId = carId;
        // mt "2" matches UpdateCarMileage, which sends only the three mileage fields.
        taskParams.mt = "2";
        return new GetUserCarDetailTask(isAsync, callback).execute(taskParams);
    }

    /**
     * 获取用户保险年检信息
     */
    public AppServerTaskHandle getUserInsuranceAndAnnualExamination (boolean isAsync, String carId, AppServerTaskCallback<CarEntity,Integer> callback) {
        GetUserCarDetailTask.TaskParams taskParams = new GetUserCarDetailTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.carId = carId;
        // mt "3" matches UpdateInsuranAndAnnualExamination, which sends insurance, insure and
        // register.
        taskParams.mt = "3";
        return new GetUserCarDetailTask(isAsync, callback).execute(taskParams);
    }

    /**
     * Full update with mt "0". This is the only update variant that fills name, gasno, tid, din,
     * dsn, outline and icon.
     */
    public AppServerTaskHandle updateCar(boolean isAsync, CarEntity carInfo, AppServerTaskCallback<Void, AppServerResJO> callback) {
        UpdateCarTask.TaskParams taskParams = new UpdateCarTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.cid = carInfo.getCarId();
        taskParams.mt = "0";
        // When isLiBaoAppUser returns true, plate, tplate, engine, vin, vfn and register are left
        // unset in the params, so edits the caller made to them are not sent. Everything after
        // this block is sent either way.
        if(! AppHelper.getInstance().isLiBaoAppUser()) {
            taskParams.plate = carInfo.getPlate();
            taskParams.tplate = carInfo.getTemp();
            taskParams.engine = carInfo.getEngine();
            taskParams.vin = carInfo.getCarFrameNo();
            taskParams.vfn = carInfo.getDrivingFileNum();
            taskParams.register = carInfo.getRegister();
        }
        taskParams.name = carInfo.getNickName();
        taskParams.insurance = carInfo.getInsurance();
        taskParams.insure = carInfo.getInsure();
        taskParams.gasno = carInfo.getGasno();
        taskParams.tid = carInfo.getModelId();
        taskParams.din = carInfo.getDin();
        taskParams.dsn = carInfo.getDsn();
        taskParams.mile = carInfo.getTotalMile();
        taskParams.mlast = carInfo.getMaintainMile();
        taskParams.mmile = carInfo.getMmile();
        taskParams.outline = carInfo.getOutline();
        taskParams.icon = carInfo.getIcon();
        taskParams.wzcode = carInfo.getWzcode();
        taskParams.wzname = carInfo.getWzname();
        // The entity is handed to the task along with the params, which the three partial updates
        // below also do.
        return new UpdateCarTask(isAsync, callback).execute(taskParams,carInfo);
    }
    /**
     * 更新里程
     */
    public AppServerTaskHandle UpdateCarMileage(boolean isAsync , CarEntity carInfo, AppServerTaskCallback<Void, AppServerResJO> callback) {
        // Sends identity, cid and the three mileage values only; for example, a caller that
        // changed just getTotalMile still sends getMaintainMile and getMmile as they stand on
        // carInfo.
        UpdateCarTask.TaskParams taskParams = new UpdateCarTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.cid = carInfo.getCarId();
        taskParams.mt = "2";
        taskParams.mile = carInfo.getTotalMile();
        taskParams.mlast = carInfo.getMaintainMile();
        taskParams.mmile = carInfo.getMmile();
        return new UpdateCarTask(isAsync, callback).execute(taskParams,carInfo);
    }
    /**
     * 更新保险和年检
     */
    public AppServerTaskHandle UpdateInsuranAndAnnualExamination(boolean isAsync, CarEntity carInfo, AppServerTaskCallback<Void, AppServerResJO> callback) {
        UpdateCarTask.TaskParams taskParams = new UpdateCarTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.cid = carInfo.getCarId();
        taskParams.mt = "3";
        // Same isLiBaoAppUser rule as in updateCar: register is only sent when that check returns
        // false, while insurance and insure are always sent.
        if(! AppHelper.getInstance().isLiBaoAppUser()) {
            taskParams.register = carInfo.getRegister();
        }
        taskParams.insurance = carInfo.getInsurance();
        taskParams.insure = carInfo.getInsure();
        return new UpdateCarTask(isAsync, callback).execute(taskParams,carInfo);
    }
    /**
     * 更新违章信息
     */
    public AppServerTaskHandle UpdateBreakRule(boolean isAsync, CarEntity carInfo, AppServerTaskCallback<Void, AppServerResJO> callback) {
        UpdateCarTask.TaskParams taskParams = new UpdateCarTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.cid = carInfo.getCarId();
        // wzname and wzcode are always sent; engine, vin and vfn follow the same isLiBaoAppUser
        // condition as in updateCar.
        taskParams.mt = "1";
        taskParams.wzname = carInfo.getWzname();
        taskParams.wzcode = carInfo.getWzcode();
        if(! AppHelper.getInstance().isLiBaoAppUser()) {
            taskParams.engine = carInfo.getEngine();
            taskParams.vin = carInfo.getCarFrameNo();
            taskParams.vfn = carInfo.getDrivingFileNum();
        }
        return new UpdateCarTask(isAsync, callback).execute(taskParams,carInfo);
    }
    /**
     * Home detail for one of the user's own cars, keyed by carId alone; compare getOtherCarDetail,
     * which also sends a groupId.
     */
    public AppServerTaskHandle getUserCarHomeDetail(boolean isAsync, String carId, AppServerTaskCallback<GetUserCarHomeDetailTask.ResJO.Result,Integer> callback) {
        GetUserCarHomeDetailTask.TaskParams taskParams = new GetUserCarHomeDetailTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.carId = carId;

        return new GetUserCarHomeDetailTask(isAsync, callback).execute(taskParams);
    }

    /**
     * Same shape as getUserCarHomeDetail plus groupId, both copied unchecked. The result type is
     * GetOtherCarDetailTask's own Result, so callers cannot share one callback between the two.
     */
    public AppServerTaskHandle getOtherCarDetail(boolean isAsync, String carId, String groupId, AppServerTaskCallback<GetOtherCarDetailTask.ResJO.Result,Integer> callback) {
        GetOtherCarDetailTask.TaskParams taskParams = new GetOtherCarDetailTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.carId = carId;
        taskParams.groupId = groupId;
        return new GetOtherCarDetailTask(isAsync, callback).execute(taskParams);
    }
    /**
     * Status counterpart of getUserCarHomeDetail, using GetUserCarHomeStatusTask with the same
     * user, session and carId fields.
     */
    public AppServerTaskHandle getUserCarStatus(boolean isAsync, String carId, AppServerTaskCallback<GetUserCarHomeStatusTask.ResJO.Result,Integer> callback) {
        GetUserCarHomeStatusTask.TaskParams taskParams = new GetUserCarHomeStatusTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.carId = carId;
        return new GetUserCarHomeStatusTask(isAsync, callback).execute(taskParams);
    }
    /**
     * Status counterpart of getOtherCarDetail; carId and groupId are sent together.
     */
    public AppServerTaskHandle getOtherCarStatus(boolean isAsync, String carId, String groupId, AppServerTaskCallback<GetOtherCarStatusTask.ResJO.Result,Integer> callback) {
        GetOtherCarStatusTask.TaskParams taskParams = new GetOtherCarStatusTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.carId = carId;
        taskParams.groupId = groupId;
        return new GetOtherCarStatusTask(isAsync, callback).execute(taskParams);
    }
    /**
     * Score request keyed by carId; getCarConditionDetail below builds the same fields for a
     * different task.
     */
    public AppServerTaskHandle getCarConditionScore(boolean isAsync, String carId, AppServerTaskCallback<GetCarConditionScoreTask.ResJO.Result,Integer> callback) {
        GetCarConditionScoreTask.TaskParams taskParams = new GetCarConditionScoreTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.carId = carId;
        return new GetCarConditionScoreTask(isAsync, callback).execute(taskParams);
    }
    public AppServerTaskHandle getCarConditionDetail(boolean isAsync, String carId, AppServerTaskCallback<GetCarConditionDetailTask.ResJO.Result,Integer> callback) {
        GetCarConditionDetailTask.TaskParams taskParams = new GetCarConditionDetailTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.carId = carId;
        return new GetCarConditionDetailTask(isAsync, callback).execute(taskParams);
    }
    /**
     * The page argument p is copied into page unchanged, so paging starts wherever the caller
     * counts from. The error side of the callback receives the whole QueryCarBreakRuleTask.ResJO.
     */
    public AppServerTaskHandle getBreakRuleList(boolean isAsync, String cid, int p, AppServerTaskCallback<QueryCarBreakRuleTask.ResJO.Result,QueryCarBreakRuleTask.ResJO> callback) {
        QueryCarBreakRuleTask.TaskParams taskParams = new QueryCarBreakRuleTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.cid = cid;
        taskParams.page = p;
        return new QueryCarBreakRuleTask(isAsync, callback).execute(taskParams);
    }
    /**
     * 获取支持违章查询的城市
     */
    public AppServerTaskHandle getCitiesBreakRuleList(boolean isAsync, AppServerTaskCallback<ArrayList<BreakRulesProvinceBean>, QueryCarBreakRuleCitiesTask.ResJO> callback){
        // No TaskParams is built and null is passed to execute, so this method supplies no user
        // id, session id or filter.
        return new QueryCarBreakRuleCitiesTask(isAsync, callback).execute(null);
    }
    public AppServerTaskHandle getCitiesList(boolean isAsync, AppServerTaskCallback<GetCarCitiesTask.ResJO, GetCarCitiesTask.ResJO> callback) {
        // Same pattern as getCitiesBreakRuleList; here the callback gets GetCarCitiesTask.ResJO on
        // both the success and error side.
        return new GetCarCitiesTask(isAsync, callback).execute(null);
    }

    public AppServerTaskHandle getCarTrackList(boolean isAsync, String cid, long start, int page, int size, int sort,
                                               AppServerTaskCallback<GetTrackListTask.ResJO, GetTrackListTask.ResJO> callback) {
        // start is a long, and page, size and sort are forwarded as given with no range check
        // here; for example, page 2 with size 20 is passed as exactly those two numbers.
        GetTrackListTask.TaskParams taskParams = new GetTrackListTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.cid = cid;
        taskParams.start = start;
        taskParams.page = page;
        taskParams.size = size;
        taskParams.sort = sort;
        return new GetTrackListTask(isAsync, callback).execute(taskParams);
    }

    public AppServerTaskHandle delCarTrack(boolean isAsync, String cid, String traceId, AppServerTaskCallback<Void, DelTrackTask.ResJO> callback) {
        // The caller's traceId becomes the params field traceid; the callback carries no success
        // value (Void), only the ResJO on the error side.
        DelTrackTask.TaskParams taskParams = new DelTrackTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.cid = cid;
        taskParams.traceid = traceId;
        return new DelTrackTask(isAsync, callback).execute(taskParams);
    }

    /**
     * 驾驶报告
     *@param start 开始时间
     */
    public AppServerTaskHandle getDriveReport(boolean isAsync, String cid, int start, int type,int num,
                                               AppServerTaskCallback<QueryDriveReportTask.ResJO, QueryDriveReportTask.ResJO> callback) {
        // Unlike the track methods, start is an int here; type and num are forwarded unchanged
        // alongside it.
        QueryDriveReportTask.TaskParams taskParams = new QueryDriveReportTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.cid = cid;
        taskParams.start = start;
        taskParams.type = type;
        taskParams.num = num;

        return new QueryDriveReportTask(isAsync, callback).execute(taskParams);
    }

    public AppServerTaskHandle getCarTrackPoints(boolean isAsync, String cid, long start, long end,
                                               AppServerTaskCallback<GetTrackPointsTask.ResJO, GetTrackPointsTask.ResJO> callback) {
        // Points for car cid between start and end, both long and copied as given; this method
        // does not check that start is before end.
        GetTrackPointsTask.TaskParams taskParams = new GetTrackPointsTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.cid = cid;
        taskParams.start = start;
        taskParams.end = end;
        return new GetTrackPointsTask(isAsync, callback).execute(taskParams);
    }

    public AppServerTaskHandle getCarTrackInfo(boolean isAsync, String traceId, long start, long end,
                                               AppServerTaskCallback<GetTrackInfoTask.ResJO, GetTrackInfoTask.ResJO> callback) {
        // Keyed by traceId rather than cid, unlike the other track requests; start and end are
        // still sent with it.
        GetTrackInfoTask.TaskParams taskParams = new GetTrackInfoTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.traceid = traceId;
        taskParams.start = start;
        taskParams.end = end;
        return new GetTrackInfoTask(isAsync, callback).execute(taskParams);
    }

    public AppServerTaskHandle getCarTrackDriveAction(boolean isAsync, String cid, long start, long end,
                                                                                    AppServerTaskCallback<GetTrackDriveActionTask.ResJO, GetTrackDriveActionTask.ResJO> callback) {
        // Same cid, start and end fields as getCarTrackPoints, sent to GetTrackDriveActionTask.
        GetTrackDriveActionTask.TaskParams taskParams = new GetTrackDriveActionTask.TaskParams();
        taskParams.userId = getUserId();
        taskParams.sessionId = getSessionId();
        taskParams.cid = cid;
        taskParams.start = start;
        taskParams.end = end;
        return new GetTrackDriveActionTask(isAsync, callback).execute(taskParams);
    }

    /**
     * Each call builds a new instance and overwrites sInstance, so an instance fetched earlier by
     * getInstance stays in use by whoever holds it.
     */
    public static void init(Context appContext) {
        sInstance = new AppServerCarService(appContext);
    }

    /**
     * Returns the instance set by init. Before init it throws a RuntimeException whose message
     * says init must be called first, rather than returning null.
     */
    public static AppServerCarService getInstance() {
        if (sInstance == null) {
            throw new RuntimeException("必须先调用init方法");
        }
        return sInstance;
    }
}
