/*
 * Sends the app's car-related server requests, with one public method for each server task. Each
 * method makes a fresh QueryParams for its task and fills userId and sessionId from getUserId()
 * and getSessionId(), read at call time. A GET method copies the caller's arguments into the query
 * fields, and a POST method puts them in a separate BodyJO. Both then go, with the callback, to
 * the manager from getAppServerTaskManager(), and the method returns its HttpTaskHandle.
 * getMyCarList and getCarAppearanceImageUrl instead build their task object, submit it straight to
 * VolleyRequestManager and return nothing. The class is a process-wide singleton: init must run
 * before getInstance, which otherwise throws.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.callback.DeviceBindTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetCarAppearanceImageUrlCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.AskRescueTask;
import cn.obnotra.iov.app.webapi.task.CarEventTask;
import cn.obnotra.iov.app.webapi.task.CarInvisibilityTask;
import cn.obnotra.iov.app.webapi.task.CarReportShareTask;
import cn.obnotra.iov.app.webapi.task.CarReportTask;
import cn.obnotra.iov.app.webapi.task.CarReportTodayTask;
import cn.obnotra.iov.app.webapi.task.ControlGpsTask;
import cn.obnotra.iov.app.webapi.task.DeleteCarTask;
import cn.obnotra.iov.app.webapi.task.DeviceBindTask;
import cn.obnotra.iov.app.webapi.task.DeviceUnBindTask;
import cn.obnotra.iov.app.webapi.task.ExitAllGroupsTask;
import cn.obnotra.iov.app.webapi.task.GetCarAppearanceImageUrlTask;
import cn.obnotra.iov.app.webapi.task.GetCarCircleListTask;
import cn.obnotra.iov.app.webapi.task.GetCarConditionDetailsObdTask;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetCarDynamicStateTask;
import cn.obnotra.iov.app.webapi.task.GetCarEventDetailTask;
import cn.obnotra.iov.app.webapi.task.GetCarJourneyByEndtimeTask;
import cn.obnotra.iov.app.webapi.task.GetCarJourneyByStarttimeTask;
import cn.obnotra.iov.app.webapi.task.GetCarJourneyTask;
import cn.obnotra.iov.app.webapi.task.GetCarMessageConfigTask;
import cn.obnotra.iov.app.webapi.task.GetCarShapeTask;
import cn.obnotra.iov.app.webapi.task.GetCarTrackSometimeTask;
import cn.obnotra.iov.app.webapi.task.GetDriverActionTask;
import cn.obnotra.iov.app.webapi.task.GetInsuranceCompanyTask;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;
import cn.obnotra.iov.app.webapi.task.GetTracePointsTask;
import cn.obnotra.iov.app.webapi.task.GetVicinityListTask;
import cn.obnotra.iov.app.webapi.task.SetCarMessageConfigTask;
import cn.obnotra.iov.app.webapi.task.SetOpenEventsTask;
import cn.obnotra.iov.app.webapi.task.SetTotalMileageTask;
import cn.obnotra.iov.app.webapi.task.SetTotalRightTask;
import cn.obnotra.iov.app.webapi.task.TestDeviceOnlineTask;
import cn.obnotra.iov.app.webapi.task.UpdateGreatEventsInfoTask;
import cn.obnotra.iov.app.webapi.task.UpdateGreatEventsStatusTask;
import cn.obnotra.iov.app.webapi.task.uploadDrivingLicenseTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import java.util.ArrayList;
import java.util.Map;

/**
 * Final, with a private constructor, so the only instance is the one init creates; getUserId,
 * getSessionId and getAppServerTaskManager are inherited rather than defined here.
 */
public final class CarWebService extends WebService {
    /**
     * Written only by init and read by getInstance; it stays null until init has run.
     */
    private static CarWebService sInstance;


    /**
     * POST that puts cid and the two file names in the body: filename goes to dface and filenameb
     * to dback, so the order of the arguments decides which field each name lands in.
     */
    public HttpTaskHandle uploadDrivingLicense(boolean async, String cid, String filename, String filenameb,AppServerTaskCallback<uploadDrivingLicenseTask.QueryParams, uploadDrivingLicenseTask.BodyJO, AppServerResJO> callback) {
        uploadDrivingLicenseTask.QueryParams q = new uploadDrivingLicenseTask.QueryParams();
        q.userId = getUserId();
        q.sessionId = getSessionId();
        uploadDrivingLicenseTask.BodyJO b = new uploadDrivingLicenseTask.BodyJO();
        b.cid=cid;
        b.dface=filename;
        b.dback=filenameb;
        return getAppServerTaskManager().executePostTask(async, uploadDrivingLicenseTask.class, q, b, callback);
    }

    /**
     * GET with the position as query fields; the parameter lon is stored in q.lng. No range check
     * is made on lat or lon, so the values go out as given.
     */
    public HttpTaskHandle getVicinityParking(boolean async, double lat, double lon,MyAppServerGetTaskCallback<GetVicinityListTask.QueryParams, GetVicinityListTask.ResJO> callback) {
        GetVicinityListTask.QueryParams q = new GetVicinityListTask.QueryParams();
        q.userId = getUserId();
        q.sessionId = getSessionId();
        q.lat = lat;
        q.lng = lon;

        return getAppServerTaskManager().executeGetTask(async, GetVicinityListTask.class, q, callback);
    }

    /**
     * GET for one car at one time value; time is passed through unchanged, so its unit is whatever
     * the caller and server already agree on.
     */
    public HttpTaskHandle getTraceOfDriverAction(boolean async, String cid, long time, MyAppServerGetTaskCallback<GetDriverActionTask.QueryParams, GetDriverActionTask.ResJO> callback) {
        GetDriverActionTask.QueryParams q = new GetDriverActionTask.QueryParams();
        q.userId = getUserId();
        q.sessionId = getSessionId();
        q.cid = cid;
        q.time = time;

        return getAppServerTaskManager().executeGetTask(async, GetDriverActionTask.class, q, callback);
    }

    /**
     * starttime and endttime are copied to q.start and q.end without an ordering check, so a start
     * later than the end is sent as is.
     */
    public HttpTaskHandle getTracePoints(boolean async, String cid,long starttime,long endttime, MyAppServerGetTaskCallback<GetTracePointsTask.QueryParams, GetTracePointsTask.ResJO> callback) {
        GetTracePointsTask.QueryParams q = new GetTracePointsTask.QueryParams();
        q.userId = getUserId();
        q.sessionId = getSessionId();
        q.cid = cid;
        q.start = starttime;
        q.end = endttime;

        return getAppServerTaskManager().executeGetTask(async, GetTracePointsTask.class, q, callback);
    }

    /**
     * Unlike most methods here, this builds the GetMyCarListTask itself from the query and
     * callback and passes that same task object in both positions after async. No HttpTaskHandle
     * is returned, so the caller has no handle for this request.
     */
    public void getMyCarList(boolean async, final GetMyCarListTaskCallback callback) {
        GetMyCarListTask.QueryParams q = new GetMyCarListTask.QueryParams();
        q.userId = getUserId();
        q.sessionId = getSessionId();
        GetMyCarListTask task = new GetMyCarListTask(q, callback);
        VolleyRequestManager.getInstance().execute(async, task, task);
    }

    /**
     * GET keyed by cid; it takes the generic AppServerGetTaskCallback rather than
     * MyAppServerGetTaskCallback, and the manager receives it unchanged.
     */
    public HttpTaskHandle getMyCarCircleList(boolean async, String cid, AppServerGetTaskCallback<GetCarCircleListTask.QueryParams, GetCarCircleListTask.ResJO> callback){
        GetCarCircleListTask.QueryParams q = new GetCarCircleListTask.QueryParams();
        q.userId = getUserId();
        q.sessionId = getSessionId();
        q.cid = cid;
        return getAppServerTaskManager().executeGetTask(async, GetCarCircleListTask.class, q, callback);
    }
    // 设置里程数
    public HttpTaskHandle setTotalMileage(boolean async, String cid, int mile, AppServerTaskCallback<SetTotalMileageTask.QueryParams, SetTotalMileageTask.BodyJO, AppServerResJO> callback){
        // POST where the mileage travels in the body next to cid, while the query carries only
        // user and session.
        SetTotalMileageTask.QueryParams q = new SetTotalMileageTask.QueryParams();
        q.userId = getUserId();
        q.sessionId = getSessionId();
        SetTotalMileageTask.BodyJO b = new SetTotalMileageTask.BodyJO();
        b.cid=cid;
        b.mile=mile;
        return getAppServerTaskManager().executePostTask(async, SetTotalMileageTask.class, q, b, callback);
    }
    // 绑定设备
    public HttpTaskHandle bindDevice(boolean async, String cid,String din,String dsn, DeviceBindTaskCallback callback){
        // din and dsn go in the body with cid; the callback is the dedicated
        // DeviceBindTaskCallback, passed where other POSTs pass an AppServerTaskCallback.
        DeviceBindTask.QueryParams q = new DeviceBindTask.QueryParams();
        q.userId = getUserId();
        q.sessionId = getSessionId();
        DeviceBindTask.BodyJO b=new DeviceBindTask.BodyJO();
        b.cid=cid;
        b.din=din;
        b.dsn=dsn;
        return  getAppServerTaskManager().executePostTask(async, DeviceBindTask.class, q, b, callback);
    }

    /**
     * Same shape as setTotalMileage: cid plus one integer, here totalright, in the body.
     */
    public HttpTaskHandle setTotalRight(boolean async, String cid, int totalright, AppServerTaskCallback<SetTotalRightTask.QueryParams, SetTotalRightTask.BodyJO, AppServerResJO> callback){
        SetTotalRightTask.QueryParams q = new SetTotalRightTask.QueryParams();
        q.userId = getUserId();
        q.sessionId = getSessionId();

        SetTotalRightTask.BodyJO b = new SetTotalRightTask.BodyJO();
        b.cid=cid;
        b.totalright=totalright;

        return getAppServerTaskManager().executePostTask(async, SetTotalRightTask.class, q, b, callback);
    }

    // 车辆事件列表
    public HttpTaskHandle getCarEventList(boolean async, String cid,int page,int size,AppServerGetTaskCallback<CarEventTask.QueryParams, CarEventTask.ResJO> callback) {
        // page and size are sent unchanged; nothing here rejects zero or negative values.
        CarEventTask.QueryParams q = new CarEventTask.QueryParams();
        q.userId = getUserId();
        q.sessionId = getSessionId();
        q.cid = cid;
        q.page = page;
        q.size = size;

        return getAppServerTaskManager().executeGetTask(async, CarEventTask.class, q, callback);
    }
    // 解绑设备
    public HttpTaskHandle unBindDevice(boolean async, String cid,String mobile,String verify,AppServerTaskCallback<DeviceUnBindTask.QueryParams, DeviceUnBindTask.BodyJO, AppServerResJO> callback){
        // mobile and verify are placed in the POST body next to cid, not in the query.
        DeviceUnBindTask.QueryParams q=new DeviceUnBindTask.QueryParams();
        q.userId=getUserId();
        q.sessionId=getSessionId();
        DeviceUnBindTask.BodyJO b=new DeviceUnBindTask.BodyJO();
        b.cid=cid;
        b.mobile=mobile;
        b.verify=verify;
        return getAppServerTaskManager().executePostTask(async,DeviceUnBindTask.class,q,b,callback);
    }
    // 删除车辆
    public HttpTaskHandle deleteCar (boolean async, String cid,AppServerTaskCallback<DeleteCarTask.QueryParams, DeleteCarTask.BodyJO, AppServerResJO> callback){
        // The body holds only cid, and the query holds only user and session.
        DeleteCarTask.QueryParams q=new DeleteCarTask.QueryParams();
        q.userId=getUserId();
        q.sessionId=getSessionId();
        DeleteCarTask.BodyJO b=new DeleteCarTask.BodyJO();
        b.cid=cid;
        return getAppServerTaskManager().executePostTask(async,DeleteCarTask.class,q,b,callback);
    }
    // 检测设备是否在线
    public HttpTaskHandle testDeviceOnline(boolean async,String cid, AppServerGetTaskCallback<TestDeviceOnlineTask.QueryParams, AppServerResJO>callback){
        // The reply is typed as the plain AppServerResJO; no task-specific ResJO is used for this
        // check.
        TestDeviceOnlineTask.QueryParams q=new TestDeviceOnlineTask.QueryParams();
        q.userId=getUserId();
        q.sessionId=getSessionId();
        q.cid=cid;
        return getAppServerTaskManager().executeGetTask(async, TestDeviceOnlineTask.class, q, callback);
    }

    // 控制GPS
    public HttpTaskHandle controlGps(boolean async, ArrayList<Map<String, Integer>> set, AppServerTaskCallback<ControlGpsTask.QueryParams, ControlGpsTask.BodyJO, AppServerResJO> callback){
        // Takes no cid: the caller's list of maps becomes the body's set field as built, so each
        // map's keys and values must already be what the server expects.
        ControlGpsTask.QueryParams q=new ControlGpsTask.QueryParams();
        q.userId=getUserId();
        q.sessionId=getSessionId();
        ControlGpsTask.BodyJO b=new ControlGpsTask.BodyJO();
        b.set=set;
        return getAppServerTaskManager().executePostTask(async,ControlGpsTask.class,q,b,callback);
    }

    // 退群
    public HttpTaskHandle exitAllGroups(boolean async,String cid,  AppServerTaskCallback<ExitAllGroupsTask.QueryParams, ExitAllGroupsTask.BodyJO, AppServerResJO> callback){
        // The body carries only cid; no group id is sent.
        ExitAllGroupsTask.QueryParams q=new ExitAllGroupsTask.QueryParams();
        q.userId=getUserId();
        q.sessionId=getSessionId();
        ExitAllGroupsTask.BodyJO b=new ExitAllGroupsTask.BodyJO();
        b.cid=cid;
        return getAppServerTaskManager().executePostTask(async, ExitAllGroupsTask.class,q,b,callback);
    }

    // 获取车组消息设置信息
    public HttpTaskHandle getCarMsgConfig(boolean async,String cid,String gid, AppServerGetTaskCallback<GetCarMessageConfigTask.QueryParams,GetCarMessageConfigTask.ResJO>callback){
        // Both cid and gid are assigned to the query without checks.
        GetCarMessageConfigTask.QueryParams q=new GetCarMessageConfigTask.QueryParams();
        q.userId=getUserId();
        q.sessionId=getSessionId();
        q.cid=cid;
        q.gid=gid;
        return getAppServerTaskManager().executeGetTask(async,GetCarMessageConfigTask.class,q,callback);
    }
    // 配置车组消息设置信息
    public HttpTaskHandle setCarMsgConfig(boolean async,String cid,String gid, ArrayList<SetCarMessageConfigTask.BodyJO.Set> list,
                                          AppServerTaskCallback<SetCarMessageConfigTask.QueryParams,SetCarMessageConfigTask.BodyJO,AppServerResJO>callback){
        // The caller's list object itself becomes b.set; no copy is made here.
        SetCarMessageConfigTask.QueryParams q=new SetCarMessageConfigTask.QueryParams();
        q.userId=getUserId();
        q.sessionId=getSessionId();
        SetCarMessageConfigTask.BodyJO b=new SetCarMessageConfigTask.BodyJO();
        b.cid=cid;
        b.gid=gid;
        b.set=list;
        return getAppServerTaskManager().executePostTask(async,SetCarMessageConfigTask.class,q,b,callback);
    }

    // 获取保险公司
    public HttpTaskHandle getInsurance(boolean async, AppServerGetTaskCallback<GetInsuranceCompanyTask.QueryParams, GetInsuranceCompanyTask.ResJO> callback) {
        // Needs no car id: only user and session are sent.
        GetInsuranceCompanyTask.QueryParams q = new GetInsuranceCompanyTask.QueryParams();
        q.userId = getUserId();
        q.sessionId = getSessionId();
        return getAppServerTaskManager().executeGetTask(async, GetInsuranceCompanyTask.class, q, callback);
    }

    // 开启重大事件
    public HttpTaskHandle setOpenGreatEvent(boolean async,String cid, AppServerTaskCallback<SetOpenEventsTask.QueryParams, SetOpenEventsTask.BodyJO, AppServerResJO> callback) {
        // The body holds just cid.
        SetOpenEventsTask.QueryParams q = new SetOpenEventsTask.QueryParams();
        q.userId = getUserId();
        q.sessionId = getSessionId();
        SetOpenEventsTask.BodyJO b = new SetOpenEventsTask.BodyJO();
        b.cid=cid;
        return getAppServerTaskManager().executePostTask(async,SetOpenEventsTask.class,q,b,callback);
    }

    // 修改重大事件状态
    public HttpTaskHandle updateGreatEventsStatus(boolean async, UpdateGreatEventsStatusTask.BodyJO b, AppServerTaskCallback<UpdateGreatEventsStatusTask.QueryParams, UpdateGreatEventsStatusTask.BodyJO, AppServerResJO> callback){
        // The caller supplies the whole body; only the query is filled here, so any field the
        // server needs must already be set on b.
        UpdateGreatEventsStatusTask.QueryParams q = new UpdateGreatEventsStatusTask.QueryParams();
        q.userId = getUserId();
        q.sessionId = getSessionId();
        return getAppServerTaskManager().executePostTask(async,UpdateGreatEventsStatusTask.class,q,b,callback);
    }
    // 修改重大事件信息
    public HttpTaskHandle updateGreatEventsInfo(boolean async, UpdateGreatEventsInfoTask.BodyJO b, AppServerTaskCallback<UpdateGreatEventsInfoTask.QueryParams, UpdateGreatEventsInfoTask.BodyJO, AppServerResJO> callback){
        // As in updateGreatEventsStatus, b comes in complete from the caller and only the query is
        // built here.
        UpdateGreatEventsInfoTask.QueryParams q = new UpdateGreatEventsInfoTask.QueryParams();
        q.userId = getUserId();
        q.sessionId = getSessionId();
        return getAppServerTaskManager().executePostTask(async,UpdateGreatEventsInfoTask.class,q,b,callback);
    }

    // 车辆不可见操作
    public HttpTaskHandle carInvisibility(boolean async, CarInvisibilityTask.BodyJO b, AppServerTaskCallback<CarInvisibilityTask.QueryParams, CarInvisibilityTask.BodyJO, AppServerResJO> callback){
        // The body is again supplied by the caller; this method adds only the user and session
        // query fields.
        CarInvisibilityTask.QueryParams q = new CarInvisibilityTask.QueryParams();
        q.userId = getUserId();
        q.sessionId = getSessionId();
        return getAppServerTaskManager().executePostTask(async,CarInvisibilityTask.class,q,b,callback);
    }

    // 获取车辆动态信息
    public HttpTaskHandle getCarDynamicState(boolean async, String rcid, long start, String shareId,AppServerGetTaskCallback<GetCarDynamicStateTask.QueryParams, GetCarDynamicStateTask.ResJO> callback) {
        // A start of 0 means "not given", and the field is left at its QueryParams default.
        // shareId is set only when MyTextUtils.isNotEmpty accepts it. Example: (cid, 0, "") sends
        // cid plus the user and session only.
        GetCarDynamicStateTask.QueryParams q = new GetCarDynamicStateTask.QueryParams();
        q.userId = getUserId();
        q.sessionId = getSessionId();
        q.cid = rcid;
        if (start!=0){
            q.start = start;
        }
        // Null and empty shareId both leave q.shareid untouched here, unlike getCarJourney.
        if (MyTextUtils.isNotEmpty(shareId)){
            q.shareid = shareId;
        }

        return getAppServerTaskManager().executeGetTask(async, GetCarDynamicStateTask.class, q, callback);
    }

    // 获取车辆行程信息
    public HttpTaskHandle getCarJourney(boolean async, String rcid, long start,String shareId,AppServerGetTaskCallback<GetCarJourneyTask.QueryParams, GetCarJourneyTask.ResJO> callback) {
        // start follows the same zero-means-unset rule as getCarDynamicState, but shareId is
        // assigned unconditionally, so a null or empty value is copied into the query.
        GetCarJourneyTask.QueryParams q = new GetCarJourneyTask.QueryParams();
        q.userId = getUserId();
        q.sessionId = getSessionId();
        q.cid = rcid;
        if (start!=0){
            q.start = start;
        }
        q.shareid = shareId;

        return getAppServerTaskManager().executeGetTask(async, GetCarJourneyTask.class, q, callback);
    }

    // 获取某一开始点的行程信息
    public HttpTaskHandle getCarJourneyByStarttime(boolean async, String rcid, long tracestart, long pointstart, int stats,AppServerGetTaskCallback<GetCarJourneyByStarttimeTask.QueryParams, GetCarJourneyByStarttimeTask.ResJO> callback) {
        // All three numbers are copied even when zero, unlike getCarJourney and
        // getCarJourneyByEndtime, which skip a zero time.
        GetCarJourneyByStarttimeTask.QueryParams q = new GetCarJourneyByStarttimeTask.QueryParams();
        q.userId = getUserId();
        q.sessionId = getSessionId();
        q.cid = rcid;
        q.tracestart= tracestart;
        q.pointstart= pointstart;
        q.stats=stats;
        return getAppServerTaskManager().executeGetTask(async, GetCarJourneyByStarttimeTask.class, q, callback);
    }

    // 获取某一结束点的行程信息
    public HttpTaskHandle getCarJourneyByEndtime(boolean async, String rcid, long traceend,  int stats,AppServerGetTaskCallback<GetCarJourneyByEndtimeTask.QueryParams, GetCarJourneyByEndtimeTask.ResJO> callback) {
        // A traceend of 0 leaves the field unset, while stats is always copied, including 0.
        GetCarJourneyByEndtimeTask.QueryParams q = new GetCarJourneyByEndtimeTask.QueryParams();
        q.userId = getUserId();
        q.sessionId = getSessionId();
        q.cid = rcid;
        if (traceend!=0){
            q.traceend= traceend;
        }
        q.stats=stats;
        return getAppServerTaskManager().executeGetTask(async, GetCarJourneyByEndtimeTask.class, q, callback);
    }

    public HttpTaskHandle getCarEventDetail(boolean async, String eventId, AppServerGetTaskCallback<GetCarEventDetailTask.QueryParams, GetCarEventDetailTask.ResJO> callback) {
        // Looked up by eventId alone; no cid is sent.
        GetCarEventDetailTask.QueryParams q = new GetCarEventDetailTask.QueryParams();
        q.userId = getUserId();
        q.sessionId = getSessionId();
        q.eventId = eventId;

        return getAppServerTaskManager().executeGetTask(async, GetCarEventDetailTask.class, q, callback);
    }

    public HttpTaskHandle getCarTrackSometime(boolean async, long time,String carId, MyAppServerGetTaskCallback<GetCarTrackSometimeTask.QueryParams, GetCarTrackSometimeTask.ResJO> callback) {
        // The argument order is time then carId, the reverse of most methods here; carId ends up
        // in q.cid.
        GetCarTrackSometimeTask.QueryParams q = new GetCarTrackSometimeTask.QueryParams();
        q.userId = getUserId();
        q.sessionId = getSessionId();
        q.time = time;
        q.cid = carId;
        return getAppServerTaskManager().executeGetTask(async, GetCarTrackSometimeTask.class, q, callback);
    }

    // 求援
    public HttpTaskHandle AskForRescue(boolean async, String cid,int servicetype, double longitude,double latitude,MyAppServerGetTaskCallback<AskRescueTask.QueryParams, AppServerResJO> callback) {
        // Sent as a GET, not a POST: cid, servicetype (stored as serviceType), longitude and
        // latitude all travel as query fields, and the reply is read as plain AppServerResJO.
        AskRescueTask.QueryParams q = new AskRescueTask.QueryParams();
        q.userId = getUserId();
        q.sessionId = getSessionId();
        q.cid = cid;
        q.serviceType = servicetype;
        q.longitude = longitude;
        q.latitude = latitude;
        return getAppServerTaskManager().executeGetTask(async, AskRescueTask.class, q, callback);
    }

    // 获取车辆外形数据
    public HttpTaskHandle getShapeData(boolean async, MyAppServerGetTaskCallback<GetCarShapeTask.QueryParams, GetCarShapeTask.ResJO> callback){
        // No car id: only user and session are sent.
        GetCarShapeTask.QueryParams q = new GetCarShapeTask.QueryParams();
        q.userId = getUserId();
        q.sessionId = getSessionId();
        return getAppServerTaskManager().executeGetTask(async, GetCarShapeTask.class, q, callback);
    }

    // 获取车辆外形对应图片的url
    public void getCarAppearanceImageUrl(boolean async, String carId, final GetCarAppearanceImageUrlCallback callback) {
        // Like getMyCarList, this bypasses the task manager: the task built from q and the
        // callback goes to VolleyRequestManager in both positions, and nothing is returned.
        final GetCarAppearanceImageUrlTask.QueryParams q = new GetCarAppearanceImageUrlTask.QueryParams();
        q.userId = getUserId();
        q.sessionId = getSessionId();
        q.carId = carId;
        GetCarAppearanceImageUrlTask task = new GetCarAppearanceImageUrlTask(q, callback);
        VolleyRequestManager.getInstance().execute(async, task, task);
    }
    //车辆分析
    public HttpTaskHandle getCarReport(boolean async,String cid, long start, long end,MyAppServerGetTaskCallback<CarReportTask.QueryParams, CarReportTask.ResJO> callback) {
        // start and end are copied even when zero, with no ordering check.
        CarReportTask.QueryParams q=new CarReportTask.QueryParams();
        q.userId=getUserId();
        q.sessionId=getSessionId();
        q.cid=cid;
        q.start=start;
        q.end=end;
        return getAppServerTaskManager().executeGetTask(async,CarReportTask.class,q,callback);
    }

    public HttpTaskHandle getCarReportByToday(boolean async,String cid,MyAppServerGetTaskCallback<CarReportTodayTask.QueryParams, CarReportTodayTask.ResJO>callback) {
        // Sends just cid; no date range is passed.
        CarReportTodayTask.QueryParams q=new CarReportTodayTask.QueryParams();
        q.userId=getUserId();
        q.sessionId=getSessionId();
        q.cid=cid;
        return getAppServerTaskManager().executeGetTask(async,CarReportTodayTask.class,q,callback);
    }

    public HttpTaskHandle getCarReportShareByDay(boolean async,String cid,long start,AppServerTaskCallback<CarReportShareTask.QueryParams,CarReportShareTask.BodyJO,CarReportShareTask.ResJO> callback) {
        // The reply type is CarReportShareTask.ResJO rather than AppServerResJO, so the callback
        // gets a task-specific response object.
        CarReportShareTask.QueryParams q=new CarReportShareTask.QueryParams();
        q.userId=getUserId();
        q.sessionId=getSessionId();
        CarReportShareTask.BodyJO b=new CarReportShareTask.BodyJO();
        b.cid=cid;
        // The three share methods differ only in type: 1 here for a day, 2 for a month, 3 for a
        // year, each with the same cid and start. The post is submitted with the given async.
        b.type=1;
        b.start=start;
        return getAppServerTaskManager().executePostTask(async,CarReportShareTask.class,q,b,callback);
    }

    public HttpTaskHandle getCarReportShareByMonth(boolean async,String cid,long start,AppServerTaskCallback<CarReportShareTask.QueryParams,CarReportShareTask.BodyJO,CarReportShareTask.ResJO> callback) {
        CarReportShareTask.QueryParams q=new CarReportShareTask.QueryParams();
        q.userId=getUserId();
        q.sessionId=getSessionId();
        CarReportShareTask.BodyJO b=new CarReportShareTask.BodyJO();
        b.cid=cid;
        b.type=2;
        b.start=start;
        return getAppServerTaskManager().executePostTask(async,CarReportShareTask.class,q,b,callback);
    }

    public HttpTaskHandle getCarReportShareByYear(boolean async,String cid,long start,AppServerTaskCallback<CarReportShareTask.QueryParams,CarReportShareTask.BodyJO,CarReportShareTask.ResJO> callback) {
        CarReportShareTask.QueryParams q=new CarReportShareTask.QueryParams();
        q.userId=getUserId();
        q.sessionId=getSessionId();
        CarReportShareTask.BodyJO b=new CarReportShareTask.BodyJO();
        b.cid=cid;
        b.type=3;
        b.start=start;
        return getAppServerTaskManager().executePostTask(async,CarReportShareTask.class,q,b,callback);
    }

    // 车辆状况
    public  HttpTaskHandle getCarDetectionData(String cid, MyAppServerGetTaskCallback<GetCarConditionTask.QueryParams, GetCarConditionTask.ResJO> callback) {
        // Has no async parameter: the call below always passes true to executeGetTask.
        GetCarConditionTask.QueryParams q = new GetCarConditionTask.QueryParams();
        q.userId = getUserId();
        q.sessionId = getSessionId();
        q.cid = cid;
        return getAppServerTaskManager().executeGetTask(true, GetCarConditionTask.class, q, callback);
    }
    // 车辆详细状况数据的Obd
    public HttpTaskHandle getCarConditionDetailsObd(String cid, MyAppServerGetTaskCallback<GetCarConditionDetailsObdTask.QueryParams, GetCarConditionDetailsObdTask.ResJO> callback) {
        // As in getCarDetectionData, async is fixed to true and only cid is added to the user and
        // session.
        GetCarConditionDetailsObdTask.QueryParams q=new GetCarConditionDetailsObdTask.QueryParams();
        q.userId=getUserId();
        q.sessionId = getSessionId();
        q.cid = cid;
        return getAppServerTaskManager().executeGetTask(true, GetCarConditionDetailsObdTask.class,q,callback);
    }

    /**
     * Builds the instance from the application context rather than the passed one, so the
     * long-lived singleton holds no Activity. Calling init again replaces sInstance, while code
     * already holding the old instance keeps using it.
     */
    public static void init(Context context) {
        sInstance = new CarWebService(context.getApplicationContext());
    }

    /**
     * Throws a RuntimeException instead of returning null when init has not run, so a missing init
     * fails at the first lookup.
     */
    public static CarWebService getInstance() {
        if (sInstance == null) {
            throw new RuntimeException("必须先调用init方法");
        }
        return sInstance;
    }

    /**
     * Private so that init is the only way to create an instance.
     */
    private CarWebService(Context context) {
        super(context);
    }

}
