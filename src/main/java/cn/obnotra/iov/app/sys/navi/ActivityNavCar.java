/*
 * Routes the app's car-related screens. Each public method builds an explicit Intent for one
 * target Activity, fills it through IntentExtra setters (plus a few literal keys), and starts it
 * with startActivity, or with startActivityForResult where a request code is passed. One eagerly
 * created instance, reached through getInstance, holds no fields, so calls share no state and may
 * come in any order. A few methods choose the destination instead of only forwarding: the gated
 * track-list entry points check the car's device type and the user's trace-password status and may
 * go through a lock-pattern check or a declaration page; the add, bind and unbind entry points
 * send LiBao app users to LiBao pages; and startCarInfo picks the owner's or another user's car
 * home. Every Intent carries a PageInfo, either the caller's or, in the two clear-top methods, a
 * freshly built one.
 */
package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.appserver.task.GetCarConditionDetailTask;
import cn.obnotra.iov.app.appserver.task.GetCarConditionScoreTask;
import cn.obnotra.iov.app.appserver.task.GetTrackDriveActionTask;
import cn.obnotra.iov.app.appserverlib.http.util.TextUtils;
import cn.obnotra.iov.app.car.AddNewCarActivity;
import cn.obnotra.iov.app.car.BindCarDeviceActivity;
import cn.obnotra.iov.app.car.BreakRuleEntity;
import cn.obnotra.iov.app.car.BreakRuleListActivity;
import cn.obnotra.iov.app.car.BreakRuleMapActivity;
import cn.obnotra.iov.app.car.BreakRuleOthersListActivity;
import cn.obnotra.iov.app.car.BreakRulesCustomQueryActivity;
import cn.obnotra.iov.app.car.BreakRulesCustomQueryChooseCityActivity;
import cn.obnotra.iov.app.car.CarCircleManageActivity;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.car.CarInfoTipsActivity;
import cn.obnotra.iov.app.car.CarRealTimeDynamicShareActivity;
import cn.obnotra.iov.app.car.CarShapeActivity;
import cn.obnotra.iov.app.car.EditCarActivity;
import cn.obnotra.iov.app.car.EditPlateActivity;
import cn.obnotra.iov.app.car.InsuranceCompanyActivity;
import cn.obnotra.iov.app.car.OtherCarHomeActivity;
import cn.obnotra.iov.app.car.UnBindCarDeviceActivity;
import cn.obnotra.iov.app.car.UserCarHomeActivity;
import cn.obnotra.iov.app.car.condition.CarBreakdownActivity;
import cn.obnotra.iov.app.car.condition.CarConditionBreakRulesLicenseActivity;
import cn.obnotra.iov.app.car.condition.CarConditionBreakRulesNoticeActivity;
import cn.obnotra.iov.app.car.condition.CarConditionCrashIllegalOpenDoorActivity;
import cn.obnotra.iov.app.car.condition.CarConditionDealNeverOnline;
import cn.obnotra.iov.app.car.condition.CarConditionDealSecurityActivity;
import cn.obnotra.iov.app.car.condition.CarConditionDetailActivity;
import cn.obnotra.iov.app.car.condition.CarConditionDetailSnapshotActivity;
import cn.obnotra.iov.app.car.condition.CarConditionDriveBehaviorActivity;
import cn.obnotra.iov.app.car.condition.CarConditionFaultActivity;
import cn.obnotra.iov.app.car.condition.CarConditionFaultWebviewActivity;
import cn.obnotra.iov.app.car.condition.CarConditionIllegalFireTowActivity;
import cn.obnotra.iov.app.car.condition.CarConditionResidualOilActivity;
import cn.obnotra.iov.app.car.condition.CarConditionResultNormalActivity;
import cn.obnotra.iov.app.car.condition.CarConditionSecurityActivity;
import cn.obnotra.iov.app.car.condition.CarConditionSecurityNormalActivity;
import cn.obnotra.iov.app.car.condition.CarConditionSnapshotActivity;
import cn.obnotra.iov.app.car.condition.CarDetectionActivity;
import cn.obnotra.iov.app.car.condition.CarDetectionBreakRuleActivity;
import cn.obnotra.iov.app.car.condition.CarDetectionResultActivity;
import cn.obnotra.iov.app.car.condition.CarSecurityStateActivity;
import cn.obnotra.iov.app.car.condition.CommonDetectionActivity;
import cn.obnotra.iov.app.car.condition.DetailInCarConditionActivity;
import cn.obnotra.iov.app.car.condition.DetectNormalMaintainActivity;
import cn.obnotra.iov.app.car.dynamic.CarDynamicActivity;
import cn.obnotra.iov.app.car.dynamic.SelectTimeForShareActivity;
import cn.obnotra.iov.app.car.events.AlreadyAnnualActivity;
import cn.obnotra.iov.app.car.events.AlreadyInsureActivity;
import cn.obnotra.iov.app.car.events.AlreadyMaintainActivity;
import cn.obnotra.iov.app.car.events.CarEventActivity;
import cn.obnotra.iov.app.car.events.CarEventMapActivity;
import cn.obnotra.iov.app.car.events.CommonItemEditForResultActivity;
import cn.obnotra.iov.app.car.events.EventsCompleteInfoActivity;
import cn.obnotra.iov.app.car.events.ModifyAnnualInfoActivity;
import cn.obnotra.iov.app.car.events.ModifyInsureInfoActivity;
import cn.obnotra.iov.app.car.events.ModifyMaintainInfoActivity;
import cn.obnotra.iov.app.car.events.SetCarEventsActivity;
import cn.obnotra.iov.app.car.libao.LibaoAddNewCarActivity;
import cn.obnotra.iov.app.car.libao.LibaoEditCarDeviceActivity;
import cn.obnotra.iov.app.car.track.LockPatternActivity;
import cn.obnotra.iov.app.car.track.TrackActionViewActivity;
import cn.obnotra.iov.app.car.track.TrackDetailActivity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.car.track.TrackPrivateDeclareActivity;
import cn.obnotra.iov.app.car.track.TrackRealTimeActivity;
import cn.obnotra.iov.app.car.track.TrackShareTimeSelectActivity;
import cn.obnotra.iov.app.car.typechoose.CarTypeChooseActivity;
import cn.obnotra.iov.app.chat.CarMsgSettingActivity;
import cn.obnotra.iov.app.chat.CircleChooseCarActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.TracePassword;
import cn.obnotra.iov.app.home.parking.ParkingMainActivity;
import cn.obnotra.iov.app.home.team.SelectCircleForTeamActivity;
import cn.obnotra.iov.app.insure.InsuranceActivity;
import cn.obnotra.iov.app.insure.InsureInfoPerfectActivity;
import cn.obnotra.iov.app.mainmenu.RescueSelectCarActivity;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.navi.NavigationActivity;
import cn.obnotra.iov.app.report.DriveReportWebViewActivity;
import cn.obnotra.iov.app.report.ReportActivity;
import cn.obnotra.iov.app.report.ReportSnapshotActivity;
import cn.obnotra.iov.app.setting.CompleteBreakRuleInfoActivity;
import cn.obnotra.iov.app.setting.CompleteInsuranceInfoActivity;
import cn.obnotra.iov.app.setting.CompleteMileageInfoActivity;
import cn.obnotra.iov.app.setting.InvisibilitySelectTimeActivity;
import cn.obnotra.iov.app.setting.SelectCarActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.MyByteUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetCarMessageConfigTask;
import cn.obnotra.iov.app.webapi.task.GetCarSecurityTask;

import java.util.ArrayList;

public class ActivityNavCar {

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking. The
     * class has no other fields, so this instance carries nothing from one call to the next.
     */
    private static ActivityNavCar ourInstance = new ActivityNavCar();

    /**
     * The constructor is private, so this shared instance is the only way callers reach the
     * navigation methods.
     */
    public static ActivityNavCar getInstance() {
        return ourInstance;
    }

    /**
     * Opens LockPatternActivity in compare mode. The Intent carries both ACTION_COMPARE_PATTERN
     * and an explicit component, so only that class is resolved while it can still branch on the
     * action. The saved pattern travels as a char array under EXTRA_PATTERN. The car id, start
     * type and PageInfo ride along so the lock screen has what the track list needs; this overload
     * sets no group id or group type.
     */
    public void startComparePattern(Context context, char[] savedPattern, String cId, TrackListActivity.StartType startType, PageInfo mPageInfo) {
        Intent intent = new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN, null, context, LockPatternActivity.class);
        IntentExtra.setCarId(intent, cId);
        intent.putExtra(LockPatternActivity.EXTRA_PATTERN, savedPattern);
        IntentExtra.setTrackListStartType(intent, startType);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Same as the five-argument overload, but it also stores the circle group id and group type.
     * It is the overload used by the group-aware gated startTrackListActivity, so those values
     * survive the pattern check.
     */
    public void startComparePattern(Context context, char[] savedPattern, String cId, String gID, String groupType, TrackListActivity.StartType startType, PageInfo mPageInfo) {
        Intent intent = new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN, null, context, LockPatternActivity.class);
        IntentExtra.setCarId(intent, cId);
        IntentExtra.setGroupId(intent, gID);
        IntentExtra.setGroupType(intent, groupType);
        intent.putExtra(LockPatternActivity.EXTRA_PATTERN, savedPattern);
        IntentExtra.setTrackListStartType(intent, startType);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * The caller's duringTime goes in through IntentExtra.setShareTime next to the car id, so the
     * circle-selection page receives both the car and the length of time chosen for sharing.
     */
    public void startSelectCircleForTeam(Context context, String carId, int duringTime, PageInfo mPageInfo) {
        Intent intent = new Intent(context, SelectCircleForTeamActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setShareTime(intent, duringTime);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Started for a result, so the car picked on CircleChooseCarActivity comes back to context's
     * onActivityResult under requestCode. Only the group id and PageInfo are passed in; no car id
     * is preset.
     */
    public void startCircleChooseCar(Activity context, String mGroupId, int requestCode, PageInfo mPageInfo) {
        Intent intent = new Intent(context, CircleChooseCarActivity.class);
        IntentExtra.setGroupId(intent, mGroupId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens ReportActivity with only the car id. The overload below opens the same page but adds
     * an event time and a view status.
     */
    public void startCarInform(Context context,String carId, PageInfo mPageInfo){
        Intent intent = new Intent(context,ReportActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }
    /**
     * Same destination as the three-argument version. eventTime and viewStatus are stored as
     * separate extras so the report page gets the event and display mode along with the car.
     */
    public void startCarInform(Context context,String carId,long eventTime,int viewStatus, PageInfo mPageInfo){
        Intent intent = new Intent(context,ReportActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setEventTime(intent, eventTime);
        IntentExtra.setViewStatus(intent, viewStatus);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Passes the YesterdayReport and LastmonthReport objects of a received drive-report message to
     * the snapshot page, together with the group type and car id. Both go through IntentExtra
     * setters, so the receiver must read them back with the matching getters.
     */
    public void startDriveReportSnapshot(Context context, MessageBody.ReceivedCntDriveReport.YesterdayReport driveReport, MessageBody.ReceivedCntDriveReport.LastmonthReport lastmonthReport, String groupType, String carId, PageInfo mPageInfo) {
        Intent intent = new Intent(context, ReportSnapshotActivity.class);
        IntentExtra.setReportDay(intent,driveReport);
        IntentExtra.setReportMonth(intent,lastmonthReport);
        IntentExtra.setGroupType(intent,groupType);
        IntentExtra.setCarId(intent,carId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Gated entry to the track list. The CarInfo lookup uses the signed-in user from AppHelper
     * (sys.getUserId()), not myUserId. If that car exists and has an enterprise device type, the
     * password gate is skipped and the ungated four-argument overload opens the list. Otherwise
     * the trace-password status of myUserId decides the page. For example, status "10" leads to
     * the lock-pattern screen rather than straight to the list.
     */
    public void startTrackListActivity(Context context, String cId, String myUserId, TrackListActivity.StartType startType, PageInfo mPageInfo) {
        AppHelper sys = AppHelper.getInstance();
        CarInfo carInfo = sys.getCarData().getCarInfo(sys.getUserId(), cId);
        // A missing CarInfo (null) is not treated as enterprise, so an unknown car always goes
        // through the password check below.
        if (carInfo != null && carInfo.isCarDeviceTypeEnterprise()) {
            startTrackListActivity(context, cId, startType, mPageInfo);
        } else {
            Intent intent = new Intent();
            // tracePassword is dereferenced right away, so getTracePassword must return a record
            // for myUserId. Because the literal is the receiver of equals, a null status field
            // does not throw; it falls through to the last branch.
            TracePassword tracePassword = AppHelper.getInstance().getUserInfoData().getTracePassword(myUserId);
            // Status "2" opens TrackListActivity directly with the car id, start type and
            // PageInfo, the same extras the ungated overload sets.
            if ("2".equals(tracePassword.tracePasswordStatus)) {
                intent.setClass(context, TrackListActivity.class);
                IntentExtra.setCarId(intent, cId);
                IntentExtra.setTrackListStartType(intent, startType);
                IntentExtra.setPageInfo(intent, mPageInfo);
                context.startActivity(intent);

            } else if ("10".equals(tracePassword.tracePasswordStatus)) {
                // The stored pattern bytes are read from the signed-in user's record
                // (sys.getUserId()), then turned by MyByteUtils.getChars into the char[] that
                // LockPatternActivity compares the drawn pattern against.
                byte[] savedPattern = sys.getUserInfoData().getTracePassword(sys.getUserId()).tracePasswordData;
                char[] savedPa = MyByteUtils.getChars(savedPattern);
                startComparePattern(context, savedPa, cId, startType, mPageInfo);
            } else {
                // Any other status, for example "0" or null, goes to TrackPrivateDeclareActivity
                // with the same car id, start type and PageInfo, so that page can continue to the
                // list afterwards.
                intent.setClass(context, TrackPrivateDeclareActivity.class);
                IntentExtra.setCarId(intent, cId);
                IntentExtra.setTrackListStartType(intent, startType);
                IntentExtra.setPageInfo(intent, mPageInfo);
                context.startActivity(intent);
            }

        }
    }

    /**
     * One of three overloads that open TrackDetailActivity. This one carries the group id and
     * group type plus the trace's TraceStaticsInfo, stored with setTraceDomain. The start and end
     * times are passed as given; nothing here checks that start comes before end.
     */
    public void startTackDetail(Context context, String cId, long startTime, long endTime, String gID, String groupType, String traceId, TrackListActivity.StartType startType, TrackDetailActivity.TraceStaticsInfo traceInfo, PageInfo mPageInfo) {
        Intent intent = new Intent(context, TrackDetailActivity.class);
        IntentExtra.setCarId(intent, cId);
        IntentExtra.setTraceStartTime(intent, startTime);
        IntentExtra.setTraceEndTime(intent, endTime);
        IntentExtra.setGroupId(intent, gID);
        IntentExtra.setGroupType(intent, groupType);
        IntentExtra.setTraceId(intent, traceId);
        IntentExtra.setTrackListStartType(intent, startType);
        IntentExtra.setTraceDomain(intent, traceInfo);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Same as the overload above but without the group id and group type; the detail page gets the
     * trace id, its time span and the TraceStaticsInfo.
     */
    public void startTackDetail(Context context, String cId, long startTime, long endTime, String traceId, TrackListActivity.StartType startType, TrackDetailActivity.TraceStaticsInfo traceInfo, PageInfo mPageInfo) {
        Intent intent = new Intent(context, TrackDetailActivity.class);
        IntentExtra.setCarId(intent, cId);
        IntentExtra.setTraceStartTime(intent, startTime);
        IntentExtra.setTraceEndTime(intent, endTime);
        IntentExtra.setTraceId(intent, traceId);
        IntentExtra.setTrackListStartType(intent, startType);
        IntentExtra.setTraceDomain(intent, traceInfo);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Group-aware variant that carries a GetTrackDriveActionTask DriveAction (setDriveAction)
     * instead of TraceStaticsInfo. Which payload the detail page receives depends only on the
     * overload the caller picks.
     */
    public void startTackDetail(Context context, String cId, long startTime, long endTime, String gID, String groupType, String traceId, TrackListActivity.StartType startType, GetTrackDriveActionTask.ResJO.DriveAction driveAction, PageInfo mPageInfo) {
        Intent intent = new Intent(context, TrackDetailActivity.class);
        IntentExtra.setCarId(intent, cId);
        IntentExtra.setTraceStartTime(intent, startTime);
        IntentExtra.setTraceEndTime(intent, endTime);
        IntentExtra.setGroupId(intent, gID);
        IntentExtra.setGroupType(intent, groupType);
        IntentExtra.setTraceId(intent, traceId);
        IntentExtra.setTrackListStartType(intent, startType);
        IntentExtra.setDriveAction(intent, driveAction);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Opens the circle management page for one car; only the car id and PageInfo are passed.
     */
    public void startCarCircleManage(Context context,String carId, PageInfo mPageInfo){
        Intent intent = new Intent(context,CarCircleManageActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);

    }
    /**
     * Ungated entry to TrackListActivity: no device-type or trace-password check. The gated
     * overload delegates here for enterprise-device cars, and a direct call skips the password
     * step entirely.
     */
    public void startTrackListActivity(Context context, String cId, TrackListActivity.StartType startType, PageInfo mPageInfo) {
        Intent intent = new Intent();
        intent.setClass(context, TrackListActivity.class);
        IntentExtra.setCarId(intent, cId);
        IntentExtra.setTrackListStartType(intent, startType);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Group-aware ungated version, adding the group id and group type. The enterprise branch of
     * the seven-argument gated overload delegates here.
     */
    public void startTrackListActivity(Context context, String cId, String gID, String groupType, TrackListActivity.StartType startType, PageInfo mPageInfo) {
        Intent intent = new Intent();
        intent.setClass(context, TrackListActivity.class);
        IntentExtra.setCarId(intent, cId);
        IntentExtra.setGroupId(intent, gID);
        IntentExtra.setGroupType(intent, groupType);
        IntentExtra.setTrackListStartType(intent, startType);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Group-aware counterpart of the gated entry above. It has the same enterprise shortcut, keyed
     * on the signed-in user's CarInfo, and the same three-way split on myUserId's status. gID and
     * groupType are added to every Intent it builds and are passed on to the seven-argument
     * startComparePattern.
     */
    public void startTrackListActivity(Context context, String cId, String myUserId, String gID, String groupType, TrackListActivity.StartType startType, PageInfo mPageInfo) {
        AppHelper sys = AppHelper.getInstance();
        CarInfo carInfo = sys.getCarData().getCarInfo(sys.getUserId(), cId);
        if (carInfo != null && carInfo.isCarDeviceTypeEnterprise()) {
            startTrackListActivity(context, cId, gID, groupType, startType, mPageInfo);
        } else {
            Intent intent = new Intent();
            TracePassword tracePassword = AppHelper.getInstance().getUserInfoData().getTracePassword(myUserId);
            if ("2".equals(tracePassword.tracePasswordStatus)) {
                intent.setClass(context, TrackListActivity.class);
                IntentExtra.setCarId(intent, cId);
                IntentExtra.setGroupId(intent, gID);
                IntentExtra.setGroupType(intent, groupType);
                IntentExtra.setTrackListStartType(intent, startType);
                IntentExtra.setPageInfo(intent, mPageInfo);
                context.startActivity(intent);
            }
            else if ("10".equals(tracePassword.tracePasswordStatus)) {
                byte[] savedPattern = sys.getUserInfoData().getTracePassword(sys.getUserId()).tracePasswordData;
                char[] savedPa = MyByteUtils.getChars(savedPattern);
                startComparePattern(context, savedPa, cId, gID, groupType, startType, mPageInfo);
            }
            else {
                intent.setClass(context, TrackPrivateDeclareActivity.class);
                IntentExtra.setCarId(intent, cId);
                IntentExtra.setGroupId(intent, gID);
                IntentExtra.setGroupType(intent, groupType);
                IntentExtra.setTrackListStartType(intent, startType);
                IntentExtra.setPageInfo(intent, mPageInfo);
                context.startActivity(intent);
            }
        }

    }
    /**
     * Maps message fields onto drive-report web-view extras. url is the page to load, msg goes
     * into the share-URL slot, messageId into share id, senderId into user id, messageTime into
     * share time and viewStatus into the drive-report type. Only a Context is needed, because the
     * call is plain startActivity.
     */
    public void startDriveReportWebView(Context activity, String url, String msg, String carId, String senderId, String messageId, long messageTime, int viewStatus, PageInfo mPageInfo) {
        Intent intent = new Intent(activity, DriveReportWebViewActivity.class);
        IntentExtra.setWebViewUrl(intent, url);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setUserId(intent, senderId);
        IntentExtra.setShareId(intent, messageId);
        IntentExtra.setShareUrl(intent, msg);
        IntentExtra.setShareTime(intent, messageTime);
        IntentExtra.setDriveReportType(intent, viewStatus);
        IntentExtra.setPageInfo(intent, mPageInfo);
        activity.startActivity(intent);
    }


    /**
     * Opens the car selection page with only PageInfo; the selection is not returned to this
     * caller.
     */
    public void startSelectCarActivity(Context context, PageInfo mPageInfo) {
        Intent intent = new Intent(context, SelectCarActivity.class);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Builds the realtime share page from a chat message. The car id is taken from
     * message.senderId, so message must be non-null. The whole message is also attached with
     * setChatMessage. startTime and messageTime become the trace start and end, lat/lng the
     * position, and startType the launch type.
     */
    public  void startCarJourney(Context context, Message message, String messageId, String msg, long startTime, long messageTime, double lat, double lng, CarRealTimeDynamicShareActivity.StartType startType, PageInfo mPageInfo) {
        Intent intent = new Intent();
        intent.setClass(context, CarRealTimeDynamicShareActivity.class);
        IntentExtra.setCarId(intent, message.senderId);
        IntentExtra.setChatMessage(intent, message);
        IntentExtra.setShareId(intent, messageId);
        IntentExtra.setShareUrl(intent, msg);
        IntentExtra.setTraceStartTime(intent, startTime);
        IntentExtra.setTraceEndTime(intent, messageTime);
        IntentExtra.setPositionLat(intent, lat);
        IntentExtra.setPositionLng(intent, lng);
        IntentExtra.setLaunchType(intent, startType);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }
     /**
      * Shortcut for adding a car outside registration. Both flags are false, which the
      * four-argument overload maps to view status 3, or to the LiBao page for LiBao users.
      */
     public void startAddCar(Context context, PageInfo mPageInfo ){
            startAddCar(context,false,false,mPageInfo);
     }
    /**
     * LiBao app users always get LibaoAddNewCarActivity; isRegist and isDevice are ignored and
     * only PageInfo is passed. Everyone else gets AddNewCarActivity with a view status derived
     * from the two flags.
     */
    public void startAddCar(Context context, boolean isRegist, boolean isDevice, PageInfo mPageInfo) {
        if (AppHelper.getInstance().isLiBaoAppUser()) {
            startLibaoAddCar(context, mPageInfo);
        } else {
            Intent intent = new Intent(context, AddNewCarActivity.class);
            // Mapping: isRegist true and isDevice true gives 1; isRegist true and isDevice false
            // gives 2; isRegist false gives 3 whatever isDevice is. For example, (true, false)
            // yields 2. Every branch assigns a value, so viewStatus is definitely set before use.
            int viewStatus ;
            if(isRegist){
                if(isDevice){
                    viewStatus =1;
                }else {
                    viewStatus =2;
                }
            }else {
                viewStatus =3;
            }
            IntentExtra.setViewStatus(intent, viewStatus);
            IntentExtra.setPageInfo(intent, mPageInfo);
            context.startActivity(intent);
        }
    }
    /**
     * For non-LiBao users this opens AddNewCarActivity with view status 3, the same value as the
     * non-registration path above, and waits for a result under requestId. LiBao users are routed
     * to startLibaoAddCar, which starts its page with plain startActivity.
     */
    public void startAddCarForResult(Activity context,int requestId,PageInfo mPageInfo){

        if (AppHelper.getInstance().isLiBaoAppUser()) {
            startLibaoAddCar(context, mPageInfo);
        } else {
            Intent intent = new Intent(context, AddNewCarActivity.class);
            IntentExtra.setViewStatus(intent, 3);
            IntentExtra.setPageInfo(intent, mPageInfo);
            context.startActivityForResult(intent,requestId);
        }
    }
    /**
     * Only PageInfo is passed; the LiBao add-car page gets no car data or view status.
     */
    public void startLibaoAddCar(Context context, PageInfo mPageInfo) {
        Intent intent = new Intent(context, LibaoAddNewCarActivity.class);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }
    /**
     * Target of the LiBao branches of every bind and unbind method. It receives only PageInfo, so
     * no car id or device id reaches this page.
     */
    public void startLibaoEditCarDevice(Context context, PageInfo mPageInfo) {
        Intent intent = new Intent(context, LibaoEditCarDeviceActivity.class);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Opens the car edit page. The message argument is stored with setRequestMsg next to the car
     * id; PageInfo is set first here, but extra order does not matter to the receiver.
     */
    public void startEditCar(Context context,String carId, String message, PageInfo mPageInfo) {
        Intent intent = new Intent(context, EditCarActivity.class);
        IntentExtra.setPageInfo(intent, mPageInfo);
        IntentExtra.setCarId(intent,carId);
        IntentExtra.setRequestMsg(intent,message);
        context.startActivity(intent);
    }
    /**
     * Started for a result under requestId, so the edited plate comes back to the activity's
     * onActivityResult. The current plate text goes in as content and viewStatus as the plate
     * type.
     */
    public void startEditPlate(Activity context, String msg,int viewStatus,int requestId, PageInfo mPageInfo){
        Intent intent = new Intent(context, EditPlateActivity.class);
        IntentExtra.setContent(intent,msg);
        IntentExtra.setCarPlateType(intent,viewStatus);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivityForResult(intent,requestId);
    }
    /**
     * The parameter named cardId holds the car id. Non-LiBao users get BindCarDeviceActivity with
     * that id; LiBao users get the LiBao device edit page, which does not receive it.
     */
    public void startBindCarDevice(Context context,String cardId, PageInfo mPageInfo) {
        if (AppHelper.getInstance().isLiBaoAppUser()) {
            startLibaoEditCarDevice(context, mPageInfo);
        } else {
            Intent intent = new Intent(context, BindCarDeviceActivity.class);
            IntentExtra.setCarId(intent, cardId);
            IntentExtra.setPageInfo(intent,mPageInfo);
            context.startActivity(intent);
        }
    }

    /**
     * Result-returning bind variant: the non-LiBao path waits for a result under requestId. The
     * LiBao path makes the same startLibaoEditCarDevice call as the Context overload.
     */
    public void startBindCarDevice(Activity activity,String cardId,int requestId, PageInfo mPageInfo) {
        if (AppHelper.getInstance().isLiBaoAppUser()) {
            startLibaoEditCarDevice(activity, mPageInfo);
        } else {
            Intent intent = new Intent(activity, BindCarDeviceActivity.class);
            IntentExtra.setCarId(intent, cardId);
            IntentExtra.setPageInfo(intent,mPageInfo);
            activity.startActivityForResult(intent,requestId);
        }
    }


    /**
     * Unbind: the car id and the terminal id go in together, the terminal id stored with
     * setDeviceId. LiBao users get the LiBao device edit page instead, without either id.
     */
    public void startUnBindCarDevice(Context context,String car_id,String terminal_id, PageInfo mPageInfo){
        if (AppHelper.getInstance().isLiBaoAppUser()) {
            startLibaoEditCarDevice(context, mPageInfo);
        } else {
            Intent intent = new Intent(context, UnBindCarDeviceActivity.class);
            IntentExtra.setCarId(intent, car_id);
            IntentExtra.setDeviceId(intent,terminal_id);
            IntentExtra.setPageInfo(intent, mPageInfo);
            context.startActivity(intent);
        }
    }
    /**
     * Result-returning unbind variant; requestOd is the request code handed to
     * startActivityForResult on the non-LiBao path.
     */
    public void startUnBindCarDevice(Activity activity,String car_id,String terminal_id,int requestOd, PageInfo mPageInfo){
        if (AppHelper.getInstance().isLiBaoAppUser()) {
            startLibaoEditCarDevice(activity, mPageInfo);
        } else {
            Intent intent = new Intent(activity, UnBindCarDeviceActivity.class);
            IntentExtra.setCarId(intent, car_id);
            IntentExtra.setDeviceId(intent,terminal_id);
            IntentExtra.setPageInfo(intent, mPageInfo);
            activity.startActivityForResult(intent,requestOd);
        }
    }


    /**
     * Chooses which car home to show. The title for someone else's car is circleNickName, or hphm
     * when TextUtils.isEmpty reports the nickname empty. For example, nickname "" with hphm "X123"
     * gives "X123". myUserId must be non-null because equals is called on it; a null hostId simply
     * picks the other-car branch.
     */
    public void startCarInfo(Context context,String myUserId,String carId, String gId, String circleNickName, String hostId, String hphm, String from, PageInfo mPageInfo){
        String showTitle;
        if(TextUtils.isEmpty(circleNickName)){
            showTitle = hphm;
        }else {
            showTitle = circleNickName;
        }
        // Own car: only carId and from are passed on, so gId and the title are dropped. Another
        // user's car: carId, gId and the title go to the other-car home.
        if (myUserId.equals(hostId)){
            startUserCarHome(context,carId,from,mPageInfo);
        }else {
            startOtherCarHome(context,carId,gId,showTitle, mPageInfo);
        }
    }

    /**
     * The from argument is stored as the request message, the same extra startEditCar uses for its
     * message.
     */
    public void startUserCarHome(Context context,String carId, String from, PageInfo mPageInfo){
        Intent intent =new Intent(context,UserCarHomeActivity.class);
        IntentExtra.setCarId(intent,carId);
        IntentExtra.setPageInfo(intent,mPageInfo);
        IntentExtra.setRequestMsg(intent,from);
        context.startActivity(intent);
    }
    /**
     * The computed title is stored with setCarPlate, so the other-car page finds it in the plate
     * slot. Private: only startCarInfo reaches this method.
     */
    private void startOtherCarHome(Context context,String carId,String circleId,String showTite, PageInfo mPageInfo){
        Intent intent =new Intent(context,OtherCarHomeActivity.class);
        IntentExtra.setCarId(intent,carId);
        IntentExtra.setGroupId(intent,circleId);
        IntentExtra.setCarPlate(intent,showTite);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }
    /**
     * The car-condition entry opens CarDetectionActivity with the car id; the condition screens
     * further down carry data taken from its results.
     */
    public void startCarCondition(Context context, String carId, PageInfo mPageInfo ){
        Intent intent =new Intent(context,CarDetectionActivity.class);
        IntentExtra.setCarId(intent,carId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }
    /**
     * Passes one GetCarConditionTask CommonItem and its parent type ptype to the detection result
     * page, along with the car id.
     */
    public void startCarConditionResult(Context context,String carId,  GetCarConditionTask.CommonItem resultItem,String ptype, PageInfo mPageInfo){
        Intent intent =new Intent(context,CarDetectionResultActivity.class);
            IntentExtra.setCarId(intent, carId);
            IntentExtra.setDetectionResultItem(intent,resultItem);
        IntentExtra.setDetectionParentType(intent,ptype);
            IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }
    /**
     * The snapshot page gets already-fetched score and detail results plus snapshotTime, rather
     * than a car id.
     */
    public void startCarConditionSnapShot(Context context, GetCarConditionScoreTask.ResJO.Result mResult, GetCarConditionDetailTask.ResJO.Result mDetailResult, long snapshotTime, PageInfo mPageInfo ){
        Intent intent  =new Intent(context,CarConditionSnapshotActivity.class);
        IntentExtra.setConditionCheck(intent,mResult);
        IntentExtra.setConditionDetail(intent,mDetailResult);
        IntentExtra.setSnapshotTime(intent,snapshotTime);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }
    /**
     * Only the GetCarSecurityTask result and PageInfo are passed; the security page receives no
     * car id.
     */
    public void startCarSecurity(Context context, GetCarSecurityTask.ResJO.Result mResult, PageInfo mPageInfo){
        Intent intent =new Intent(context, CarConditionSecurityActivity.class);
        IntentExtra.setCarSecurity(intent,mResult);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }
    /**
     * Opens the condition detail page keyed only by car id.
     */
    public void startCarConditionDetail(Context context,String carId, PageInfo mPageInfo){
        Intent intent =new Intent(context, CarConditionDetailActivity.class);
        IntentExtra.setCarId(intent,carId);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }
    /**
     * Detail snapshot: the fetched detail result plus a title string, with no car id.
     */
    public void startCarConditionDetailSnapshot(Context context, GetCarConditionDetailTask.ResJO.Result mDetailResult, String title, PageInfo mPageInfo){
        Intent intent =new Intent(context,CarConditionDetailSnapshotActivity.class);
        IntentExtra.setConditionDetail(intent, mDetailResult);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }

    /**
     * The chosen car type comes back to context's onActivityResult under requestCode; nothing is
     * preset on the chooser.
     */
    public void startTypeChoose(Activity context, int requestCode,PageInfo mPageInfo){
        Intent intent = new Intent(context,CarTypeChooseActivity.class);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivityForResult(intent,requestCode);
    }
    /**
     * The carType argument is stored with setCarShapeUrl, so the shape page reads it from the
     * shape-URL extra. The picked shape returns under requestCode.
     */
    public void startCarShapeChoose(Activity context, String carType,int requestCode,PageInfo mPageInfo){
        Intent intent = new Intent(context,CarShapeActivity.class);
        IntentExtra.setCarShapeUrl(intent,carType);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivityForResult(intent,requestCode);
    }
    /**
     * Opens the violation list with both the plate and the car id.
     */
    public void startCarBreakRule(Context context, String carPlate,String carId,PageInfo mPageInfo){
        Intent intent = new Intent(context, BreakRuleListActivity.class);
        IntentExtra.setCarPlate(intent, carPlate);
        IntentExtra.setCarId(intent,carId);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }
    /**
     * The entity goes in with plain putExtra under the literal key "breakRuleBean" instead of an
     * IntentExtra setter, so BreakRuleMapActivity must read that exact key. The call only compiles
     * because BreakRuleEntity fits one of Intent's putExtra overloads.
     */
    public void startCarBreakRuleMap(Context context,BreakRuleEntity breakRuleBean,String cId, PageInfo mPageInfo){
        Intent intent = new Intent(context, BreakRuleMapActivity.class);
        intent.putExtra("breakRuleBean",breakRuleBean);
        IntentExtra.setCarId(intent,cId);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Stores -1 under the literal key "INTENT_TYPE"; the custom-query page must read it by that
     * same key.
     */
    public void  startCarBreakRulesCustomQuery(Context context, PageInfo mPageInfo){
        Intent intent = new Intent(context,BreakRulesCustomQueryActivity.class);
        intent.putExtra("INTENT_TYPE",-1);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Normal launch of the car event page; compare the clear-top variant below.
     */
    public void startCarEvent(Context context,String carId, PageInfo mPageInfo){
        Intent intent =new Intent(context,CarEventActivity.class);
        IntentExtra.setCarId(intent,carId);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }
    /**
     * FLAG_ACTIVITY_CLEAR_TOP is set with setFlags, which replaces any flags already on the
     * Intent. If a CarEventActivity is already in the task, the activities above it are finished
     * and that instance is reused instead of a new copy being stacked. The caller's mPageInfo is
     * not attached; a new PageInfo with a fixed title string is used instead.
     */
    public void startCarEventClearTop(Context context,String carId, PageInfo mPageInfo){
        Intent intent =new Intent(context,CarEventActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentExtra.setCarId(intent,carId);
        PageInfo mPageInfo1 = new PageInfo();
        mPageInfo1.setTitle("\u8fd4\u56de");
        IntentExtra.setPageInfo(intent,mPageInfo1);
        context.startActivity(intent);
    }
    /**
     * Opens the share-time picker for a track with car, group id and group type.
     */
    public void startTrackShareTimeSelect(Context context,String carId,String groupId,String groupType, PageInfo mPageInfo){
        Intent intent = new Intent(context, TrackShareTimeSelectActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setGroupId(intent,groupId);
        IntentExtra.setGroupType(intent,groupType);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }
    /**
     * The insurance company chosen on the page returns to the activity's onActivityResult under
     * requestCode.
     */
    public void starInsuranceCompanyActivityForResult(Activity activity, String carId,int requestCode, PageInfo mPageInfo){
        Intent intent = new Intent(activity,InsuranceCompanyActivity.class);
        IntentExtra.setCarId(intent,carId);
        IntentExtra.setPageInfo(intent,mPageInfo);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Passes one message-config Switch from GetCarMessageConfigTask's groups, together with the
     * car id and circle id, to the settings page.
     */
    public void starSetCarMsgConfig(Context context, GetCarMessageConfigTask.ResJO.Result.Group.Switch carMsgSwitch, String carId, String circleId,PageInfo mPageInfo){
        Intent intent = new Intent(context, CarMsgSettingActivity.class);
        IntentExtra.setCarId(intent,carId);
        IntentExtra.setGroupId(intent,circleId);
        IntentExtra.setCarMsgSwitch(intent,carMsgSwitch);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }
    /**
     * The DrivingLicenseType enum value selects which tip the page shows; no car id is passed.
     */
    public void starCarInfoTipsActivity(Context context, CarInfoTipsActivity.DrivingLicenseType viewStatus,PageInfo mPageInfo){
        Intent intent = new Intent(context, CarInfoTipsActivity.class);
        IntentExtra.setDrivingLicenseType(intent,viewStatus);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }
    /**
     * Opens the break-rule info completion page for one car without waiting for a result; compare
     * the Fragment variant below.
     */
    public void starCompleteBreakRuleInfoActivity(Context context, String carId, PageInfo mPageInfo){
        Intent intent = new Intent(context, CompleteBreakRuleInfoActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }
    /**
     * The Intent is built from the fragment's host activity, so the fragment must be attached and
     * getActivity() non-null. startActivityForResult is called on the Fragment, so the result
     * comes back to the fragment's own onActivityResult with requestCode.
     */
    public void starCompleteBreakRuleInfoActivityFromFragment(Fragment context, String carId, int requestCode, PageInfo mPageInfo){
        Intent intent = new Intent(context.getActivity(), CompleteBreakRuleInfoActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivityForResult(intent,requestCode);
    }
    /**
     * The list is put under the literal key "breakRules"; ArrayList is Serializable, so it travels
     * in serialized form. The plate is put under the literal key "carPlane", and the receiver must
     * use these exact spellings.
     */
    public void startBreakRuleOthersList(Context context, ArrayList<BreakRuleEntity> circleList, String carPlate,PageInfo mPageInfo){
        Intent intent = new Intent(context,BreakRuleOthersListActivity.class);
        intent.putExtra("breakRules",circleList);
        intent.putExtra("carPlane",carPlate);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Both choose-city methods open BreakRulesCustomQueryChooseCityActivity for a result and
     * differ only in the RequestType mark. This one marks BREAK_RULES_CUSTOM_QUERY, and carPlate
     * is stored as the page title.
     */
    public void startBreakRulesCustomQueryChooseCity(Activity context,int requestCode, PageInfo mPageInfo,String carPlate){
        Intent intent = new Intent(context,BreakRulesCustomQueryChooseCityActivity.class);
        IntentExtra.setPageInfo(intent,mPageInfo);
        IntentExtra.setTitle(intent,carPlate);
        IntentExtra.setRequestMark(intent,BreakRulesCustomQueryChooseCityActivity.RequestType.BREAK_RULES_CUSTOM_QUERY);
        context.startActivityForResult(intent,requestCode);
    }

    /**
     * Identical to the method above except for the BREAK_RULES_QUERY_CITY mark, which lets the
     * city page tell the two callers apart.
     */
    public void startBreakRulesChooseCity(Activity context,int requestCode, PageInfo mPageInfo,String carPlate){
        Intent intent = new Intent(context,BreakRulesCustomQueryChooseCityActivity.class);
        IntentExtra.setPageInfo(intent,mPageInfo);
        IntentExtra.setTitle(intent,carPlate);
        IntentExtra.setRequestMark(intent,BreakRulesCustomQueryChooseCityActivity.RequestType.BREAK_RULES_QUERY_CITY);
        context.startActivityForResult(intent,requestCode);
    }

    /**
     * Opens the insurance info completion page for one car.
     */
    public void starCompleteInsuranceInfoActivity(Context context, String carId, PageInfo mPageInfo){
        Intent intent = new Intent(context, CompleteInsuranceInfoActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }
    /**
     * Opens the mileage info completion page for one car.
     */
    public void starCompleteMileageInfoActivity(Context context, String carId, PageInfo mPageInfo){
        Intent intent = new Intent(context, CompleteMileageInfoActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Normal launch of the car dynamic page.
     */
    public void starCarDynamicActivity(Context context, String carId, PageInfo mPageInfo){
        Intent intent = new Intent(context, CarDynamicActivity.class);
        IntentExtra.setCarId(intent,carId);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }
    /**
     * Clear-top twin of the method above. It uses the same setFlags(FLAG_ACTIVITY_CLEAR_TOP) reuse
     * and the same fresh PageInfo with a fixed title, instead of the caller's mPageInfo.
     */
    public void starCarDynamicActivityClearTop(Context context, String carId, PageInfo mPageInfo){
        Intent intent = new Intent(context, CarDynamicActivity.class);
        IntentExtra.setCarId(intent,carId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PageInfo mPageInfo1 = new PageInfo();
        mPageInfo1.setTitle("\u8fd4\u56de");
        IntentExtra.setPageInfo(intent,mPageInfo1);
        context.startActivity(intent);
    }
    /**
     * The ShareType enum is stored next to the car id; the page reads both to decide what is
     * shared.
     */
    public void startShareByTimeActivity(Context context, String carId, SelectTimeForShareActivity.ShareType shareType, PageInfo mPageInfo){
        Intent intent = new Intent(context, SelectTimeForShareActivity.class);
        IntentExtra.setCarId(intent,carId);
        IntentExtra.setShareType(intent,shareType);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);

    }
    /**
     * Event map page: viewStatus is stored as the event status, cnt as the event count extra,
     * lat/lng as the position, and eventType as the CarEventMapActivity enum. The event id, time
     * and content go in as well.
     */
    public void startCarEventMapActivity(Context context, String eventId, int viewStatus, String carId, long eventTime, String eventContent, double lat, double lng, String cnt, CarEventMapActivity.EventType eventType, PageInfo mPageInfo){
        Intent intent = new Intent(context, CarEventMapActivity.class);
        IntentExtra.setEventId(intent,eventId);
        IntentExtra.setCarId(intent,carId);
        IntentExtra.setEventTime(intent,eventTime);
        IntentExtra.setEventStatus(intent,viewStatus);
        IntentExtra.setEventContent(intent,eventContent);
        IntentExtra.setPositionLat(intent,lat);
        IntentExtra.setPositionLng(intent,lng);
        IntentExtra.setEventCnt(intent,cnt);
        IntentExtra.setEventType(intent,eventType);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }
    /**
     * viewStatus serves twice: it is stored as the request-code extra and used as the real request
     * code. For example, 5 goes in as the extra and comes back to onActivityResult as requestCode
     * 5.
     */
    public void starCommonItemEditForResultActivity(Activity context, int viewStatus,String content,PageInfo mPageInfo){
        Intent intent = new Intent(context, CommonItemEditForResultActivity.class);
        IntentExtra.setRequestCode(intent,viewStatus);
        IntentExtra.setContent(intent,content);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivityForResult(intent,viewStatus);

    }
    /**
     * Same double use of viewStatus as the overload above, plus a title extra for the edit page.
     */
    public void starCommonItemEditForResultActivity(Activity context, int viewStatus,String title,String content,PageInfo mPageInfo){
        Intent intent = new Intent(context, CommonItemEditForResultActivity.class);
        IntentExtra.setRequestCode(intent,viewStatus);
        IntentExtra.setContent(intent,content);
        IntentExtra.setTitle(intent,title);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivityForResult(intent,viewStatus);
    }

    /**
     * Opens the maintenance info editor for one car.
     */
    public void starEventsMaintainInfoActivity(Context context, String carId, PageInfo mPageInfo){
        Intent intent = new Intent(context, ModifyMaintainInfoActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }
    /**
     * Opens the insurance info editor for one car.
     */
    public void starEventsInsureInfoActivity(Context context,String carId, PageInfo mPageInfo){
        Intent intent = new Intent(context, ModifyInsureInfoActivity.class);
        IntentExtra.setCarId(intent,carId);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }
    /**
     * Passes a whole CarEntity instead of a car id, so the page works from the object the caller
     * holds.
     */
    public void starEventsCompleteInfoActivity(Context context, CarEntity eventCarinfo, PageInfo mPageInfo){
        Intent intent = new Intent(context, EventsCompleteInfoActivity.class);
        IntentExtra.setEventCarinfo(intent,eventCarinfo);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }
    /**
     * Opens the event settings page for one car.
     */
    public void starSetCarEventsActivity( Context context, String carId, PageInfo mPageInfo){
        Intent intent = new Intent(context, SetCarEventsActivity.class);
        IntentExtra.setCarId(intent,carId);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);

    }
    /**
     * Opens the annual inspection info editor for one car.
     */
    public void starEventsAnnualExaminationActivity( Context context, String carId, PageInfo mPageInfo){
        Intent intent = new Intent(context, ModifyAnnualInfoActivity.class);
        IntentExtra.setCarId(intent,carId);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }
    /**
     * carMileage is stored with setMaintainMileage so the already-maintained page receives the
     * current mileage.
     */
    public void starEventsMaintainActivity( Context context, String carId, int carMileage, PageInfo mPageInfo){
        Intent intent = new Intent(context, AlreadyMaintainActivity.class);
        IntentExtra.setCarId(intent,carId);
        IntentExtra.setMaintainMileage(intent,carMileage);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }
    /**
     * insureStartTime is stored as its own extra for the already-insured page.
     */
    public void starEventsInsureActivity( Context context, String carId,long insureStartTime, PageInfo mPageInfo){
        Intent intent = new Intent(context, AlreadyInsureActivity.class);
        IntentExtra.setCarId(intent,carId);
        IntentExtra.setInsureStartTime(intent,insureStartTime);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);

    }
    /**
     * eventTime is stored with setExaminationTime for the already-inspected page.
     */
    public void starEventsExaminationTimeActivity(Context context, String CarId,long eventTime, PageInfo mPageInfo){
        Intent intent = new Intent(context, AlreadyAnnualActivity.class);
        IntentExtra.setCarId(intent,CarId);
        IntentExtra.setExaminationTime(intent,eventTime);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }
    /**
     * Opens the invisibility time picker for one car; no result is requested.
     */
    public void starInvisibilitySelectTimeActivity(Context context, String CarId,PageInfo mPageInfo){
        Intent intent = new Intent(context, InvisibilitySelectTimeActivity.class);
        IntentExtra.setCarId(intent,CarId);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }
    /**
     * url is stored as the web-view URL that InsuranceActivity loads; only a Context is needed.
     */
    public void startInsurePage (Context activity,String url,PageInfo mPageInfo){
        Intent intent = new Intent(activity, InsuranceActivity.class);
        IntentExtra.setWebViewUrl(intent,url);
        IntentExtra.setPageInfo(intent,mPageInfo);
        activity.startActivity(intent);
    }


    /**
     * Opens the rescue car picker with only PageInfo.
     */
    public void  startRescueSelectCarActivity(Context context,PageInfo mPageInfo){
        Intent intent = new Intent(context,RescueSelectCarActivity.class);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }
    /**
     * Opens the insurance info page for one car.
     */
    public void startInsuranceInfoPerfect(Context context,String carId,PageInfo mPageInfo){
        Intent intent = new Intent(context, InsureInfoPerfectActivity.class);
        IntentExtra.setCarId(intent,carId);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }
    /**
     * Realtime view of one drive action: eventTime and messageTime become the trace start and end.
     * startActionView below sets exactly the same extras but opens TrackActionViewActivity.
     */
    public void startActionRealTime(Context context,String carId,long eventTime,long messageTime,GetTrackDriveActionTask.ResJO.DriveAction driveAction,PageInfo mPageInfo){
        Intent intent = new Intent(context, TrackRealTimeActivity.class);
        IntentExtra.setCarId(intent,carId);
        IntentExtra.setTraceStartTime(intent,eventTime);
        IntentExtra.setTraceEndTime(intent,messageTime);
        IntentExtra.setDriveAction(intent, driveAction);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }
    /**
     * Same extras as startActionRealTime; only the target activity differs.
     */
    public void startActionView(Context context,String carId,long eventTime,long messageTime,GetTrackDriveActionTask.ResJO.DriveAction driveAction,PageInfo mPageInfo){
        Intent intent = new Intent(context, TrackActionViewActivity.class);
        IntentExtra.setCarId(intent,carId);
        IntentExtra.setTraceStartTime(intent,eventTime);
        IntentExtra.setTraceEndTime(intent,messageTime);
        IntentExtra.setDriveAction(intent, driveAction);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Opens the parking page for one car.
     */
    public void startParkingMain(Context context,String carId,PageInfo mPageInfo){
        Intent intent = new Intent(context, ParkingMainActivity.class);
        IntentExtra.setCarId(intent,carId);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }
    /**
     * Opens NavigationActivity with only PageInfo; no car or position is passed.
     */
    public void startNavigation(Context context, PageInfo mPageInfo){
        Intent intent = new Intent(context, NavigationActivity.class);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }
    /**
     * Common detection page: detection type, title and description plus the NowAndLimitData
     * payload, with the car id.
     */
    public void startCommonDetection(Context context,String cId,String detectionType,String detectionTitle,String detectionDes,GetCarConditionTask.NowAndLimitData nowAndLimitData, PageInfo mPageInfo){
        Intent intent = new Intent(context, CommonDetectionActivity.class);
        IntentExtra.setDetectionType(intent,detectionType);
        IntentExtra.setNowAndLimitData(intent,nowAndLimitData);
        IntentExtra.setDetectionTitle(intent,detectionTitle);
        IntentExtra.setDetectionDes(intent,detectionDes);
        IntentExtra.setCarId(intent,cId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }


    /**
     * Opens DetailInCarConditionActivity keyed by car id.
     */
    public void startDetailInCarCondition(Context context,String cId, PageInfo mPageInfo){
        Intent intent = new Intent(context,DetailInCarConditionActivity.class);
        IntentExtra.setCarId(intent,cId);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }
    /**
     * Three methods open CarSecurityStateActivity with the same type, title, description and
     * car-id extras, and each sets a different payload. This one sets NoticeIllegalFireTowData, so
     * each launch carries exactly one of the three.
     */
    public void  startNoticeIllegalFireTowActivity(Context context,String detectionType,String detectionTitle,String detectionDes,String mCid,GetCarConditionTask.NoticeIllegalFireTowData data, PageInfo mPageInfo){
        Intent intent = new Intent(context, CarSecurityStateActivity.class);
        IntentExtra.setCarId(intent,mCid);
        IntentExtra.setDetectionType(intent,detectionType);
        IntentExtra.setDetectionTitle(intent,detectionTitle);
        IntentExtra.setDetectionDes(intent, detectionDes);
        IntentExtra.setPageInfo(intent, mPageInfo);
        IntentExtra.setNoticeIllegalFireTowData(intent, data);
        context.startActivity(intent);
    }
    /**
     * Same page as above with the NoticeCrashIllegalOpenDoorData payload.
     */
    public void startCrashIllegalOpenDoorActivity(Context context,String cId,String detectionType, String detectionTitle, String detectionDes,GetCarConditionTask.NoticeCrashIllegalOpenDoorData data, PageInfo mPageInfo){
        Intent intent = new Intent(context, CarSecurityStateActivity.class);
        IntentExtra.setCarId(intent,cId);
        IntentExtra.setDetectionType(intent,detectionType);
        IntentExtra.setDetectionTitle(intent,detectionTitle);
        IntentExtra.setDetectionDes(intent, detectionDes);
        IntentExtra.setPageInfo(intent,mPageInfo);
        IntentExtra.setNoticeCrashIllegalOpenDoorData(intent, data);
        context.startActivity(intent);
    }
    /**
     * Same page as above with the NoticeSecurity payload.
     */
    public void startNoticeSecurity(Context context, String cId, String detectionType, String detectionTitle, String detectionDes, GetCarConditionTask.NoticeSecurity noticeSecurity,PageInfo mPageInfo){
        Intent intent = new Intent(context, CarSecurityStateActivity.class);
        IntentExtra.setCarId(intent,cId);
        IntentExtra.setDetectionType(intent,detectionType);
        IntentExtra.setDetectionTitle(intent,detectionTitle);
        IntentExtra.setDetectionDes(intent, detectionDes);
        IntentExtra.setPageInfo(intent,mPageInfo);
        IntentExtra.setNoticeSecurity(intent, noticeSecurity);
        context.startActivity(intent);
    }


    /**
     * Native fault page with the DealAndNoticeFault object from GetCarConditionTask.
     */
    public void startCondotionFault(Context context,String cId,String detectionType,String detectionTitle,String detectionDes, GetCarConditionTask.DealAndNoticeFault dealAndNoticeFault, PageInfo mPageInfo){
        Intent intent = new Intent(context, CarConditionFaultActivity.class);
        IntentExtra.setCarId(intent,cId);
        IntentExtra.setDetectionType(intent,detectionType);
        IntentExtra.setDetectionTitle(intent,detectionTitle);
        IntentExtra.setDetectionDes(intent,detectionDes);
        IntentExtra.setCarConditionFault(intent,dealAndNoticeFault);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }
    /**
     * Web-view fault page: the fault arrives as a String and is stored with
     * setCarConditionFaultV435. The other extras match the native variant above.
     */
    public void startCondotionFaultV2(Context context, String cId, String detectionType, String detectionTitle, String detectionDes, String dealAndNoticeFault, PageInfo mPageInfo) {
        Intent intent = new Intent(context, CarConditionFaultWebviewActivity.class);
        IntentExtra.setCarId(intent,cId);
        IntentExtra.setDetectionType(intent,detectionType);
        IntentExtra.setDetectionTitle(intent,detectionTitle);
        IntentExtra.setDetectionDes(intent,detectionDes);
        IntentExtra.setCarConditionFaultV435(intent,dealAndNoticeFault);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }
    /**
     * Never-online page: only type, title, description and PageInfo; no car id.
     */
    public void  startCondotionDealNeverOnline(Context context,String detectionType,String detectionTitle,String detectionDes, PageInfo mPageInfo){
        Intent intent = new Intent(context, CarConditionDealNeverOnline.class);
        IntentExtra.setDetectionType(intent,detectionType);
        IntentExtra.setDetectionTitle(intent,detectionTitle);
        IntentExtra.setDetectionDes(intent, detectionDes);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }

    /**
     * License and inspection data go to the break-rules license page with the car id.
     */
    public void startConditionBreakrules(Context context,String detectionType,String detectionTitle,String detectionDes, String cId,GetCarConditionTask.LicenseAndInspectionData data, PageInfo mPageInfo){
        Intent intent =new Intent(context,CarConditionBreakRulesLicenseActivity.class);
        IntentExtra.setPageInfo(intent,mPageInfo);
        IntentExtra.setDetectionType(intent,detectionType);
        IntentExtra.setDetectionTitle(intent,detectionTitle);
        IntentExtra.setDetectionDes(intent,detectionDes);
        IntentExtra.setCarId(intent,cId);
        IntentExtra.setCarConditionBreakrules(intent,data);
        context.startActivity(intent);
    }

    /**
     * Takes the same arguments as startConditionCrashOpenDoorActivity below and sets the same
     * extras; only the target activity differs.
     */
    public void  startConditionDealIllegalFireTowActivity(Context context,String  cId,String detectionType,String detectionTitle, String detectionDes,GetCarConditionTask.IllegalFireTowCrashOpenDoorData data, PageInfo pageInfo){
        Intent intent = new Intent(context,CarConditionIllegalFireTowActivity.class);
        IntentExtra.setDetectionType(intent,detectionType);
        IntentExtra.setCarId(intent,cId);
        IntentExtra.setPageInfo(intent,pageInfo);
        IntentExtra.setDetectionTitle(intent,detectionTitle);
        IntentExtra.setDetectionDes(intent,detectionDes);
        IntentExtra.setIllegalFireTowCrashOpenDoorData(intent,data);
        context.startActivity(intent);

    }
    /**
     * Opens CarConditionCrashIllegalOpenDoorActivity with the full
     * IllegalFireTowCrashOpenDoorData.
     */
    public void  startConditionCrashOpenDoorActivity(Context context,String  cId,String detectionType,String detectionTitle, String detectionDes,GetCarConditionTask.IllegalFireTowCrashOpenDoorData data, PageInfo pageInfo){
        Intent intent = new Intent(context,CarConditionCrashIllegalOpenDoorActivity.class);
        IntentExtra.setDetectionType(intent,detectionType);
        IntentExtra.setCarId(intent,cId);
        IntentExtra.setPageInfo(intent,pageInfo);
        IntentExtra.setDetectionTitle(intent,detectionTitle);
        IntentExtra.setDetectionDes(intent,detectionDes);
        IntentExtra.setIllegalFireTowCrashOpenDoorData(intent,data);
        context.startActivity(intent);

    }


    /**
     * Passes the DealSecurityData payload to the deal-security page along with the detection texts
     * and car id.
     */
    public void startDealSecurityDataActivity(Context context, String cId,String detectionType, String detectTitle, String detectDes,GetCarConditionTask.DealSecurityData dealSecurityData, PageInfo pageInfo){

        Intent intent = new Intent(context,CarConditionDealSecurityActivity.class);
        IntentExtra.setDetectionType(intent,detectionType);
        IntentExtra.setDetectionTitle(intent,detectTitle);
        IntentExtra.setDetectionDes(intent,detectDes);
        IntentExtra.setCarId(intent,cId);
        IntentExtra.setPageInfo(intent, pageInfo);
        IntentExtra.setDealSecurityData(intent,dealSecurityData);
        context.startActivity(intent);
    }
    /**
     * Reuses CarConditionCrashIllegalOpenDoorActivity with a single Item instead of full data, and
     * sets no title or description. That page therefore gets either this item extra or the
     * full-data extra from startConditionCrashOpenDoorActivity.
     */
    public void startNoticeCrashActivity(Context context,String detectionType, String cId, GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item data, PageInfo pageInfo){
        Intent intent = new Intent(context, CarConditionCrashIllegalOpenDoorActivity.class);
        IntentExtra.setDetectionType(intent,detectionType);
       IntentExtra.setCarId(intent,cId);
        IntentExtra.setPageInfo(intent, pageInfo);
        IntentExtra.setNoticeCrashIllegalOpenDoorItemData(intent,data);
        context.startActivity(intent);
    }


    /**
     * The safe and careful driving data goes to the drive-behavior page.
     */
    public void  startNoticeSafeAndCareDrivingActivity(Context context,String cId, String detectionType,String detectionTitle, String detectionDes,GetCarConditionTask.NoticeSafeAndCareDrivingData data, PageInfo pageInfo){
        Intent intent = new Intent(context,CarConditionDriveBehaviorActivity.class);
        IntentExtra.setDetectionType(intent,detectionType);
        IntentExtra.setCarId(intent,cId);
        IntentExtra.setDetectionTitle(intent,detectionTitle);
        IntentExtra.setDetectionDes(intent,detectionDes);
        IntentExtra.setPageInfo(intent,pageInfo);
        IntentExtra.setNoticeSafeAndCareDrivingData(intent,data);
        context.startActivity(intent);
    }


    /**
     * Breakdown page: the NoticeObd payload plus title and description; no car id.
     */
    public void startCarBreakdown(Context context,String title, String detectionDes, GetCarConditionTask.NoticeObd noticeObd, PageInfo mPageInfo){
        Intent intent = new Intent(context, CarBreakdownActivity.class);
        IntentExtra.setNoticeObd(intent,noticeObd);
        IntentExtra.setDetectionTitle(intent,title);
        IntentExtra.setDetectionDes(intent,detectionDes);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }


    /**
     * The unprocessed-violation data goes to the break-rules notice page with the car id.
     */
    public void startBreakRulesNotice(Context context,String type,String title, String description, GetCarConditionTask.NoticeViolationUntreatedData noticeViolationUntreatedData, String cid,  PageInfo mPageInfo){
        Intent intent =new Intent(context, CarConditionBreakRulesNoticeActivity.class);
        IntentExtra.setPageInfo(intent,mPageInfo);
        IntentExtra.setDetectionType(intent,type);
        IntentExtra.setDetectionTitle(intent,title);
        IntentExtra.setDetectionDes(intent,description);
        IntentExtra.setCarId(intent,cid);
        IntentExtra.setNoticeViolationUntreatedData(intent,noticeViolationUntreatedData);
        context.startActivity(intent);
    }

    /**
     * The parameter named title is stored as the detection type, while detectionTitle fills the
     * title slot.
     */
    public void  startConditionResidualOil(Context context,String title, String detectionTitle, String detectionDescription, PageInfo pageInfo){
        Intent intent = new Intent(context, CarConditionResidualOilActivity.class);
        IntentExtra.setDetectionType(intent,title);
        IntentExtra.setDetectionTitle(intent,detectionTitle);
        IntentExtra.setDetectionDes(intent,detectionDescription);
        IntentExtra.setPageInfo(intent,pageInfo);
        context.startActivity(intent);
    }

    /**
     * title is stored as the detection parent type and the CarNormal data with setNormalCarsafe.
     * Note that PageInfo comes before the data in this signature.
     */
    public void startDetectionCarNormal(Context context,String title,PageInfo mPageInfo, GetCarConditionTask.CarNormal data){
        Intent intent = new Intent(context, CarConditionSecurityNormalActivity.class);
        IntentExtra.setDetectionParentType(intent,title);
        IntentExtra.setPageInfo(intent,mPageInfo);
        IntentExtra.setNormalCarsafe(intent,data);
        context.startActivity(intent);
    }


    /**
     * The normal result page gets the parent type, texts, a statusType string and the OBDData
     * payload.
     */
    public void startDetectionCommonNormal(Context context, String detectionType, String detectionTitle, String detectionDescription, String statusType, GetCarConditionTask.CommonData.OBDData obdData, PageInfo pageInfo){
        Intent intent = new Intent(context, CarConditionResultNormalActivity.class);
        IntentExtra.setDetectionParentType(intent,detectionType);
        IntentExtra.setDetectionTitle(intent,detectionTitle);
        IntentExtra.setDetectionDes(intent,detectionDescription);
        IntentExtra.setStatusType(intent,statusType);
        IntentExtra.setCommonData(intent,obdData);
        IntentExtra.setPageInfo(intent,pageInfo);
        context.startActivity(intent);
    }

    /**
     * The LicenseNormal payload plus its parent type go to the maintenance page.
     */
    public void startDetectionLicenseNormal(Context context,String detectionType, GetCarConditionTask.LicenseNormal licenseNormal, PageInfo pageInfo){
        Intent intent = new Intent(context, DetectNormalMaintainActivity.class);
        IntentExtra.setDetectionParentType(intent,detectionType);
        IntentExtra.setLicenseNormal(intent,licenseNormal);
        IntentExtra.setPageInfo(intent,pageInfo);
        context.startActivity(intent);
    }


    /**
     * The title argument comes last in this signature and is stored as the detection title.
     */
    public void startDetectionBreakRuleNormal(Context context, String mCid, PageInfo pageInfo, String title){
        Intent intent = new Intent(context, CarDetectionBreakRuleActivity.class);
        IntentExtra.setCarId(intent,mCid);
        IntentExtra.setDetectionTitle(intent,title);
        IntentExtra.setPageInfo(intent,pageInfo);
        context.startActivity(intent);
    }

    /**
     * Private, so outside code cannot create instances and ourInstance stays the only one.
     */
    private ActivityNavCar() {
    }
}
