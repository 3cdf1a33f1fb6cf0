/*
 * Routes a tap on one abnormal item from the car condition check to the screen that handles it.
 * The single static method switches on the item's type string. Each "deal_" type marks the shared
 * PageInfo as ERROR and each "notice_" type marks it WARN. The matching navigator call then opens
 * a screen, usually with the item's data parsed into the typed holder that screen expects. Types
 * the switch does not list fall to the default branch, which offers an app update instead.
 */
package cn.obnotra.iov.app.car.condition;

import android.app.Activity;
import android.content.Context;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;

public class CarConditionAbnormalClickListener {

    //诊断到异常项的点击事件
    public static void onConditionItemClick(Context mContext, PageInfo mPageInfo, String mCid, CarDetectionAbnormalEntity entity) {
        String title = entity.title;
        String type = entity.type;
        String des = entity.des;
        // type must not be null, because a switch on a String calls its hashCode and a null type
        // throws NullPointerException before any case is tried. In every branch the status is set
        // on mPageInfo before the navigator call, and that same PageInfo is handed to the call.
        switch (type) {

            case "deal_fault":
                mPageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                // The older fault types get entity.data parsed into a DealAndNoticeFault here,
                // while the _v2 types below pass it on differently.
                ActivityNav.car().startCondotionFault(mContext, mCid, type, title, des, GetCarConditionTask.DealAndNoticeFault.parse(entity.data), mPageInfo);
                break;
            case "notice_fault":
                mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                ActivityNav.car().startCondotionFault(mContext, mCid, type, title, des, GetCarConditionTask.DealAndNoticeFault.parse(entity.data), mPageInfo);
                break;
            case "deal_fault_v2":
                mPageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                // entity.data is serialized back to JSON with MyJsonUtils, so the v2 fault screen
                // receives a string rather than a parsed object.
                ActivityNav.car().startCondotionFaultV2(mContext, mCid, type, title, des, MyJsonUtils.beanToJson(entity.data), mPageInfo);
                break;
            case "notice_fault_v2":
                mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                ActivityNav.car().startCondotionFaultV2(mContext, mCid, type, title, des, MyJsonUtils.beanToJson(entity.data), mPageInfo);
                break;
            case "notice_obd":
                mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                // Unlike most branches, no car id is passed to this screen.
                ActivityNav.car().startCarBreakdown(mContext, title, des, GetCarConditionTask.NoticeObd.parse(entity.data), mPageInfo);
                break;

            //已经过期
            case "deal_maint_over":
            // Expired maintenance, inspection, insurance and license items share one detection
            // screen fed with NowAndLimitData. The notice variants below open the same screen and
            // differ only in the WARN status.
            case "deal_inspection_expire":
            case "deal_insurance_expire":
            case "deal_license_expire":
                mPageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                ActivityNav.car().startCommonDetection(mContext, mCid, type, title, des, GetCarConditionTask.NowAndLimitData.parse(entity.data), mPageInfo);
                break;
            case "notice_inspection_expire":
            case "notice_insurance_expire":
            case "notice_maint_over":
                mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                ActivityNav.car().startCommonDetection(mContext, mCid, type, title, des, GetCarConditionTask.NowAndLimitData.parse(entity.data), mPageInfo);
                break;

            case "deal_license_clear_violation":
            case "deal_inspection_expire_violation":
                mPageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                // Here the car id follows des instead of preceding type, so keep this argument
                // order when editing the call.
                ActivityNav.car().startConditionBreakrules(mContext, type, title, des, mCid, GetCarConditionTask.LicenseAndInspectionData.parse(entity.data), mPageInfo);
                break;

            case "deal_illegal_fire":
            case "deal_tow":
                //拖车和非法启动报警
                mPageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                // Illegal start and tow use the same IllegalFireTowCrashOpenDoorData holder as the
                // crash and open-door alarms below, but they open a different screen.
                ActivityNav.car().startConditionDealIllegalFireTowActivity(mContext, mCid, type, title, des, GetCarConditionTask.IllegalFireTowCrashOpenDoorData.parse(entity.data), mPageInfo);
                break;

            case "deal_crash":
            case "deal_illegal_open_door":
                mPageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                //碰撞和非法开门
                ActivityNav.car().startConditionCrashOpenDoorActivity(mContext, mCid, type, title, des, GetCarConditionTask.IllegalFireTowCrashOpenDoorData.parse(entity.data), mPageInfo);
                break;

            case "notice_illegal_fire":
            case "notice_tow":
                //非法启动和拖车警告
                mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                // The car id comes after des in this call, as in startConditionBreakrules.
                ActivityNav.car().startNoticeIllegalFireTowActivity(mContext, type, title, des, mCid, GetCarConditionTask.NoticeIllegalFireTowData.parse(entity.data), mPageInfo);
                break;
            case "notice_crash":
            case "notice_illegal_open_door":
                //非法碰撞和非法开门
                mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                ActivityNav.car().startCrashIllegalOpenDoorActivity(mContext, mCid, type, title, des, GetCarConditionTask.NoticeCrashIllegalOpenDoorData.parse(entity.data), mPageInfo);
                break;

            case "deal_security":
                mPageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                ActivityNav.car().startDealSecurityDataActivity(mContext, mCid, type, title, des, GetCarConditionTask.DealSecurityData.parse(entity.data), mPageInfo);
                break;
            case "notice_security":
                mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                ActivityNav.car().startNoticeSecurity(mContext, mCid, type, title, des, GetCarConditionTask.NoticeSecurity.parse(entity.data), mPageInfo);
                break;

            //安全驾驶和考试驾驶通用
            case "notice_safe_driving":
            case "notice_care_driving":
                mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                ActivityNav.car().startNoticeSafeAndCareDrivingActivity(mContext, mCid, type, title, des, GetCarConditionTask.NoticeSafeAndCareDrivingData.parse(entity.data), mPageInfo);
                break;

            //未处理的违章
            case "notice_violation_untreated":
                mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                // This navigator takes the parsed untreated-violation data before the car id, the
                // reverse of most calls in this switch.
                ActivityNav.car().startBreakRulesNotice(mContext, type, title, des, GetCarConditionTask.NoticeViolationUntreatedData.parse(entity.data), mCid, mPageInfo);
                break;

            //补充保养信息
            case "notice_maint_complete_info":
                // Four of the "complete info" branches log a statistics event before opening their
                // editor screen; notice_violation_complete_info logs none.
                StatisticsUtils.onEvent(mContext, "main_check_miles");
                mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                // These editor screens get only the car id and PageInfo, so the item's title,
                // description and data are not passed on.
                ActivityNav.car().starEventsMaintainInfoActivity(mContext, mCid, mPageInfo);
                break;
            //补充年检信息
            case "notice_inspection_complete_info":
                StatisticsUtils.onEvent(mContext, "main_check_limited");
                mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                ActivityNav.car().starEventsAnnualExaminationActivity(mContext, mCid, mPageInfo);
                break;
            //补充保险信息
            case "notice_insurance_complete_info":
                StatisticsUtils.onEvent(mContext, "main_check_insurance");
                mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                ActivityNav.car().starEventsInsureInfoActivity(mContext, mCid, mPageInfo);
                break;
            //补充驾驶证信息
            case "notice_license_complete_info":
                StatisticsUtils.onEvent(mContext, "main_check_license");
                mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                // Driver license data is reached through the user navigator, not the car one, and
                // no car id is passed.
                ActivityNav.user().startUpdateDriverLicense(mContext, mPageInfo);
                break;
            //补充违章信息
            case "notice_violation_complete_info":
                mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                ActivityNav.car().starCompleteBreakRuleInfoActivity(mContext, mCid, mPageInfo);
                break;

            //燃料不足警告
            case "deal_oil":
                mPageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                // Both fuel branches open the same screen with no parsed data and no car id; only
                // the status colour differs.
                ActivityNav.car().startConditionResidualOil(mContext, type, title, des, mPageInfo);
                break;

            //燃料不足警告
            case "notice_oil":
                mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                ActivityNav.car().startConditionResidualOil(mContext, type, title, des, mPageInfo);
                break;

            //车辆绑定
            case "notice_unbound":
                mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                ActivityNav.car().startBindCarDevice(mContext, mCid, mPageInfo);
                break;
            case "deal_never_online":
                mPageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                ActivityNav.car().startCondotionDealNeverOnline(mContext, type, title, des, mPageInfo);
                break;

            //OBD新协议
            case "notice_obd_v2": {
                mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                // entity.data goes through a JSON round trip to become an OBDData. If parsing
                // returns null, no screen opens, although the status was already set to WARN
                // above.
                GetCarConditionTask.CommonData.OBDData detectData = GetCarConditionTask.CommonData.OBDData.parse(MyJsonUtils.beanToJson(entity.data));
                if (detectData != null) {
                    ActivityNav.car();
                    // The literal "abnormal" is passed as a fixed argument to the shared
                    // normal-detection screen.
                    ActivityNavCar.getInstance().startDetectionCommonNormal(mContext, type, title, des, "abnormal", detectData, mPageInfo);
                }

                break;
            }

            default:
                // The cast requires mContext to be an Activity; any other Context throws
                // ClassCastException here.
                CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction((Activity) mContext);
                break;
        }
    }
}
