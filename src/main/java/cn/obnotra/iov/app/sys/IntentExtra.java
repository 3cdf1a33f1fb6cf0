/*
 * Provides one shared table of string keys for Android Intent extras, with a typed static setter
 * and getter for most keys, so the screen that sends an Intent and the screen that receives it
 * agree on the key and the value type without repeating string literals. Each setter writes one
 * value with Intent.putExtra. The matching getter reads it back in one of three ways: a typed call
 * such as getIntExtra with a fixed fallback, getStringExtra, or getSerializableExtra followed by a
 * cast. No state lives in the class; the Intent passed to each call carries everything. The sender
 * calls the setters before starting the target, and the target calls the matching getters on the
 * Intent it receives.
 */
package cn.obnotra.iov.app.sys;

import android.content.Intent;

import cn.obnotra.iov.app.appserver.task.GetCarConditionDetailTask;
import cn.obnotra.iov.app.appserver.task.GetCarConditionScoreTask;
import cn.obnotra.iov.app.appserver.task.GetTrackDriveActionTask;
import cn.obnotra.iov.app.appserver.task.QueryCarBreakRuleTask;
import cn.obnotra.iov.app.bean.CarRegisterBean;
import cn.obnotra.iov.app.car.BreakRulesCustomQueryChooseCityActivity;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.car.CarInfoTipsActivity;
import cn.obnotra.iov.app.car.CarRealTimeDynamicShareActivity;
import cn.obnotra.iov.app.car.dynamic.SelectTimeForShareActivity;
import cn.obnotra.iov.app.car.events.CarEventMapActivity;
import cn.obnotra.iov.app.car.track.TrackDetailActivity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.chat.util.ChatType;
import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.MobileContact;
import cn.obnotra.iov.app.messages.BaseSendMessage;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetCarMessageConfigTask;
import cn.obnotra.iov.app.webapi.task.GetCarSecurityTask;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.obnotra.iov.app.webapi.task.GetUserRankingTask;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.webview.ShareWebViewActivity;

import com.google.zxing.client.android.data.DecodeResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and the only fields are string constants, so every value set through this
 * class lives in the extras of the Intent passed in and nowhere else.
 */
public class IntentExtra {

    /**
     * This key is public and has no setter or getter in this class. Any code that uses it works
     * with the raw string through Intent directly.
     */
    public static final String IS_SHARE_MODE = "isShareMode";
    /**
     * getStatusType and setStatusType, at the end of the class, read and write this key as a
     * String.
     */
    private static final String STATUS_TYPE = "status_type";// 状态
    private static final String IS_FROM_CAR_CARD = "isFromCarCard";
    private static final String PASSWORD = "password";
    private static final String MOBILE_NO = "mobile";
    private static final String VERIFY = "verify";
    private static final String CAR_DEVICE_ID = "carDeviceID";
    private static final String GROUP_ID = "groupId";
    private static final String GROUP_TYPE = "groupType";
    private static final String DISPLAY_NAME = "displayName";
    private static final String CAR_PLATE = "carPlate";
    private static final String CAR_PLATE_TYPE = "carPlateType";
    private static final String EVENT_TIME = "eventTime";
    private static final String EVENT_PLACE = "eventPlace";
    private static final String EVENT_CONTENT = "eventContent";
    /**
     * The count travels as a String, so a missing count reads back as null rather than 0.
     */
    private static final String EVENT_CNT = "eventCnt";
    private static final String EVENT_ID = "eventId";
    /**
     * Read with a fallback of -1 rather than 0, so a receiver can tell an absent status from a
     * stored status of 0.
     */
    private static final String EVENT_STATUS = "eventStatus";
    private static final String EVENT_TYPE = "eventType";
    /**
     * Both mileage keys carry text, not numbers. The receiver gets exactly the String the sender
     * put, and no parsing happens here.
     */
    private static final String CAR_TOTAL_MILE = "carTotalMile";
    private static final String CAR_LAST_MILE = "carLastMile";
    private static final String WEB_VIEW_URL = "webViewUrl";
    private static final String WEB_VIEW_FROM = "webViewFrom";
    /**
     * Two helper pairs store different enum types under this one string:
     * SelectTimeForShareActivity.ShareType and ShareWebViewActivity.ShareType. A receiver must
     * read with the getter that matches the setter the sender used, or the cast in that getter
     * throws ClassCastException.
     */
    private static final String SHARE_TYPE = "shareType";
    private static final String LAUNCH_TYPE = "launchType";
    /**
     * This key and the next two carry a whole list as one Serializable value, not as separate
     * per-item extras.
     */
    private static final String PUBLIC_FAULT_CODE = "public_fault_code";
    private static final String PUBLIC_BREAK_LIST = "public_break_list";
    private static final String PUBLIC_AUTHORIZATION_DETAIL_LIST = "public_authorization_detail_list";
    private static final String EXAMINATION_TIME = "examinationTime";// 年检时间
    private static final String INSURE_START_TIME = "insureStartTime";// 保险起期
    private static final String MAINTAIN_MILEAGE = "maintainMileage";
    /**
     * The stored string is "startType", which does not follow the constant's name. Keys must stay
     * unique within one Intent, because a second putExtra under the same string replaces the first
     * value.
     */
    private static final String TRACK_LIST_START_TYPE = "startType";
    private static final String SHARE_ID = "shareId";
    private static final String SHARE_TIME = "shareTime";
    private static final String SHARE_URL = "shareUrl";
    /**
     * Stored as "startTime" and paired with TRACE_END_TIME's "endTime". Any other extra put under
     * "startTime" on the same Intent would overwrite the trace start.
     */
    private static final String TRACE_START_TIME = "startTime";
    private static final String TRACE_END_TIME = "endTime";
    private static final String TRACE_DOMAIN = "traceDomain";
    private static final String TRACE_ID = "traceId";
    /**
     * The stored string is "carBean". Only setEventCarinfo and getEventCarinfo use this key.
     */
    private static final String EVENT_CARINFO = "carBean";
    /**
     * Written and read by setIsForResult and getIsForResult. The getter returns false when the key
     * is unset.
     */
    private static final String IS_FOR_RESULT = "isForResult";
    private static final String REQUEST_CODE = "requestCode";
    private static final String PAGE_INFO = "pageInfo";
    private static final String VIEW_STATUS = "view_status";
    /**
     * Read and written through setCarInsuranceCompany and getCarInsuranceCompany as a plain
     * String.
     */
    private static final String CAR_INSURANCE_COMPANY = "car_insurance_company";

    /**
     * Unlike most keys here, this one is public, so code outside the class can refer to the same
     * "carId" string that setCarId and getCarId use.
     */
    public static final String CAR_ID = "carId";
    private static final String CAR_CONDITION_FAULT = "carConditionFault";
    /**
     * Holds a String. CAR_CONDITION_FAULT holds a DealAndNoticeFault object under a different
     * string, so both can travel on one Intent.
     */
    private static final String CAR_CONDITION_DEALANDNOTICE_FAULT_V435 = "carConditionDealAndNoticeFaultV435";
    private static final String CAR_CONDITION_BREAK_RULES = "carConditionBreakRules";
    /**
     * Used by setNoticeViolationUntreatedData and getNoticeViolationUntreatedData, not by the
     * breakrules-named helpers, which use CAR_CONDITION_BREAK_RULES.
     */
    private static final String CAR_CONDITION_BREAK_RULES_NOTREAT = "carConditionBreakRulesNoTreat";
    private static final String DECODE_RESULT = "DecodeResult";
    private static final String DETECTION_RESULT_ITEM = "detection_result_item";
    private static final String NOW_AND_LIMIT_DATA = "nowAndLimitData";
    /**
     * Backs getNormalCarsafe and setNormalCarsafe, which carry a GetCarConditionTask.CarNormal
     * object.
     */
    private static final String DETECTION_NORMAL_CARSAFE = "detection_normal_carsafe";
    private static final String LICENSE_NORMAL = "license_normal";
    /**
     * Despite the generic string "common_data", this key holds a
     * GetCarConditionTask.CommonData.OBDData value through getCommonData and setCommonData.
     */
    private static final String COMMON_DATA = "common_data";
    private static final String MESSAGE_STATUS = "Message_Status";
    private static final String NOTICE_ILLEGAL_FIRE_TOW_DATA = "noticeIllegalFireTowData";
    private static final String NOTICE_SECURITY = "NoticeSecurity";
    private static final String NOTICE_CRASH_ILLEGAL_OPEN_DOOR_DATA = "noticeCrashIllegalOpenDoorData";
    private static final String NOTICE_CRASH_ILLEGAL_OPEN_DOOR_ITEM_DATA = "noticeCrashIllegalOpenDoorItemData";
    /**
     * The constant name starts with DEAL_, but the helpers that use it are
     * setIllegalFireTowCrashOpenDoorData and getIllegalFireTowCrashOpenDoorData.
     */
    private static final String DEAL_ILLEGAL_FIRE_TOW_CRASH_OPEN_DOOR_DATA = "DealIllegalFireTowCrashOpenDoorData";
    private static final String DEAL_SECURITY_DATA = "DealSecurityData";
    private static final String NOTICE_SAFE_AND_CARE_DRIVING_DATA = "NoticeSafeAndCareDrivingData";
    private static final String NOTICE_OBD = "noticeObd";
    private static final String PUBLIC_IDS = "public_ids";
    private static final String PUBLIC_TYPE = "public_Type";
    private static final String PUBLIC_SERVICE_ID = "public_service_id";
    private static final String CONTENT = "content";
    private static final String REQUEST_MSG = "request_msg";
    private static final String REQUEST_SERVICE_NAME = "request_service_name";
    private static final String REQUEST_SERVICE_DES = "request_service_des";

    /**
     * The stored string is the generic "title". getTitle reads it back with an empty-string
     * fallback instead of null.
     */
    private static final String COMMON_WEB_VIEW_TITLE = "title";
    /**
     * getLocationOperate reads this with a fallback of true, so leaving it unset behaves the same
     * as storing true.
     */
    private static final String PUBLIC_LOCATION_IS_OPERATE = "public_location_is_operate";
    /**
     * The position helpers store the type under this "locationType" key. getPositionType falls
     * back to -1 when the key is unset.
     */
    private static final String LOCATION_TYPE = "locationType";
    /**
     * Latitude and longitude are stored as doubles under separate keys. Each getter falls back to
     * -1.0 on its own.
     */
    private static final String LOCATION_LATITUDE = "latitude";
    private static final String LOCATION_LONGITUDE = "longitude";
    private static final String IS_FRIEND = "isFriend";
    private static final String IS_FROM_PUBLIC = "is_from_public";
    private static final String IS_SELECT_CIRCLE = "is_select_circle";
    private static final String BASE_SEND_MESSAGE = "baseSendMessage";
    /**
     * getIsPicText reads this with a fallback of true, one of only two boolean getters here that
     * default to true.
     */
    private static final String IS_PIC_TEXT = "is_pic_text";
    private static final String MESSAGE_ID = "messageId";
    private static final String CHAT_TYPE = "chat_type";
    private static final String FRIEND_REMARK = "friendRemark";
    private static final String USER_ID = "userId";
    private static final String CHAT_MESSAGE = "chatMessage";
    private static final String SHOULD_GO_HOME_AFTER_DEL_FRIEND = "shouldGoHomeAfterDelFriend";
    private static final String IS_FOR_TEAM_SUCCESS = "is_for_team_success";
    private static final String SEARCH_CONTENT = "searchContent";
    private static final String DRIVE_REPORT_TYPE = "driveReportType";// 驾驶报告类型
    private static final String REPORT_DAY = "reportDay";
    private static final String REPORT_MONTH = "reportMonth";
    private static final String RANK_TYPE = "rankType";// 排行榜类型
    private static final String RANKING_DATA = "rank_data"; // 排行榜数据
    private static final String RANKING_DETAIL_DATA = "rank_detail_data"; // 排行榜详情数据
    /**
     * Public key that also has a helper pair, getNewCardSetPwd and setNewCardSetPwd, which use the
     * same "newCarSetPwd" string.
     */
    public static final String NEW_CARD_SET_PWD = "newCarSetPwd";
    /**
     * setCarNo and getCarNo use this key. The stored string is "cardNo".
     */
    private static final String CARD_NO = "cardNo";// 绑定的车牌号码
    private static final String BIND_MOBILE_TYPE = "bind_mobile_type";
    private static final String MOBILE_CONTACT = "mobileContact";
    private static final String CAR_REGISTER_BEAN = "carRegisterBean";
    private static final String FRIEND_VALIDATION_DESCRIPTION = "friendValidationDescription";
    private static final String CAR_ACTION = "carAction";
    private static final String CAR_PERMISSION = "carPermission";
    private static final String CAR_PERMISSION_MODEL = "carPermissionModel";
    private static final String CIRCLE_NAME = "circleName";
    private static final String CAR_SECURITY = "carSecurity";
    private static final String CAR_MESSAGE_CONFIG = "carMessageConfig";
    private static final String CAR_FRAME_NO = "carFrameNo";
    private static final String CAR_ENGINES_NO = "carEnginesNo";// 发动机号
    private static final String CAR_DRIVING_NO = "carDrivingNo";// 行驶证上的车架号（车架号，发动机号）
    private static final String MERCHANT_NAME = "merchantName"; // 商户名称
    private static final String MERCHANT_ID = "merchantId"; // 商户ID
    private static final String IMAGE_URL_LIST = "image_url_list";
    private static final String VALUE_NEW_MESSAGE_PUSH_TYPE = "value_new_message_push_type";
    /**
     * The stored string is "settingMode". setLockPatternSettingMode and getLockPatternSettingMode
     * use it as a boolean that defaults to false.
     */
    private static final String LOCK_PATTERN_SETTING_MODE = "settingMode";
    /**
     * These four keys are public. FORGET_PWD, PUBLIC_NAME and PUBLIC_ID also have helper pairs
     * below that use the same strings.
     */
    public static final String FORGET_PWD = "forgetPwd";
    public static final String SHOW_SECONDARYMENU = "showSecondarymenu";
    public static final String PUBLIC_NAME = "public_name";
    public static final String PUBLIC_ID = "public_id";
    private static final String PUBLIC_AUTHORIZATION_DETAIL = "public_authorization_detail";
    /**
     * Stored as "imageUrls" and carrying one String. IMAGE_URL_LIST carries a String[] under a
     * separate key.
     */
    private static final String PICTURE_SHOW_URLS = "imageUrls";
    private static final String ADDRESS = "address";
    private static final String BRAND_PATH = "brandPath";
    /**
     * The two snapshot keys hold condition-check and condition-detail result objects.
     * SNAPSHOT_TIME carries a long alongside them.
     */
    private static final String CAR_CONDITION_CHECK_SNAPSHOT = "carConditionCheckSnapshot";
    private static final String CAR_CONDITION_DETAIL_SNAPSHOT = "carConditionDetailSnapshot";
    private static final String SNAPSHOT_TIME = "snapshotTime";
    private static final String NEWS_CARD_OBJ = "newsCardObj";
    private static final String CAR_SHAPE_URL = "car_shape_url";
    /**
     * Public key with no helper pair in this class.
     */
    public static final String CAR_JOURNEY_SHAPE_DATA = "car_journey_shape_data";
    private static final String ACTIVITY_JUMP = "activityJump";
    private static final String PK_RESULT = "pkResult";
    private static final String DRIVING_LICENSE_TYPE = "driving_type";
    private static final String ACTIVITY_DESCRIPTION = "activity_description"; // 资讯卡细页面图文描述
    /**
     * The key string is the upper-case "RESULT_KEY_TEXT". setKeyText and getKeyText use it.
     */
    private static final String RESULT_KEY_TEXT = "RESULT_KEY_TEXT";
    private static final String MODEL_ID = "modelId";
    private static final String MODEL_NAME = "modelName";
    private static final String FUEL_TYPE = "fuelType";
    private static final String TYPE_ID = "typeId";
    private static final String TYPE_NAME = "typeName";
    private static final String HEADER_CONTROLLER = "header_controller";
    private static final String DETECTION_TYPE = "detectionType";
    private static final String DETECTION_TITLE = "detectionTitle";
    private static final String DETECTION_PARENT_TYPE = "detectionParentType";
    private static final String DETECTION_DES = "detectionDes";
    /**
     * Holds a BreakRulesCustomQueryChooseCityActivity.RequestType enum through setRequestMark and
     * getRequestMark.
     */
    private static final String REQUEST_MARK = "request_mark";

    /**
     * Stores the string as given. Passing null stores a null mapping, which getWebViewFrom returns
     * as null, the same as for an absent key.
     */
    public static void setWebViewFrom(Intent intent, String webViewFrom) {
        intent.putExtra(WEB_VIEW_FROM, webViewFrom);
    }

    /**
     * Returns null both when the key is absent and when a value of another type sits under it,
     * because Bundle's String lookup falls back to null on a type mismatch.
     */
    public static String getWebViewFrom(Intent intent) {
        return intent.getStringExtra(WEB_VIEW_FROM);
    }

    /**
     * Whether the Parcelable or the Serializable putExtra overload runs depends on CarEntity's
     * type. The getter reads through the untyped Bundle.get, so the round trip works with either
     * form.
     */
    public static void setEventCarinfo(Intent intent, CarEntity intentExtra) {
        intent.putExtra(EVENT_CARINFO, intentExtra);
    }

    /**
     * Calls getExtras() first, which returns null when the Intent carries no extras at all; this
     * line then throws NullPointerException. With other extras present, a missing key gives null.
     * A value of another class makes the CarEntity cast throw ClassCastException.
     */
    public static CarEntity getEventCarinfo(Intent intent) {
        return (CarEntity) intent.getExtras().get(EVENT_CARINFO);
    }

    /**
     * Writes under the public CAR_ID key, so this setter and any direct use of the constant reach
     * the same extra.
     */
    public static void setCarId(Intent intent, String intentExtra) {
        intent.putExtra(CAR_ID, intentExtra);
    }

    /**
     * Returns null if setCarId was never called on this Intent.
     */
    public static String getCarId(Intent intent) {
        return intent.getStringExtra(CAR_ID);
    }

    /**
     * Enum values go through putExtra(String, Serializable). Java deserialises an enum to its
     * existing constant, so the receiver can compare the result with == against
     * TrackListActivity.StartType constants.
     */
    public static void setTrackListStartType(Intent intent, TrackListActivity.StartType intentExtra) {
        intent.putExtra(TRACK_LIST_START_TYPE, intentExtra);
    }

    /**
     * Returns null when the key is absent. A Serializable of any other type under "startType"
     * makes the cast throw ClassCastException.
     */
    public static TrackListActivity.StartType getTrackListStartType(Intent intent) {
        return (TrackListActivity.StartType) intent.getSerializableExtra(TRACK_LIST_START_TYPE);
    }

    /**
     * Writes under SHARE_TYPE, the same key setWebViewShareType uses. If both are called on one
     * Intent, only the later value remains.
     */
    public static void setShareType(Intent intent, SelectTimeForShareActivity.ShareType intentExtra) {
        intent.putExtra(SHARE_TYPE, intentExtra);
    }

    /**
     * Use this only on Intents filled by setShareType. If setWebViewShareType wrote the key, the
     * stored ShareWebViewActivity.ShareType fails this cast with ClassCastException.
     */
    public static SelectTimeForShareActivity.ShareType getShareType(Intent intent) {
        return (SelectTimeForShareActivity.ShareType) intent.getSerializableExtra(SHARE_TYPE);
    }

    /**
     * Shares the SHARE_TYPE key with setShareType but stores a different enum type. Pair it with
     * getWebViewShareType.
     */
    public static void setWebViewShareType(Intent intent, ShareWebViewActivity.ShareType intentExtra) {
        intent.putExtra(SHARE_TYPE, intentExtra);
    }

    /**
     * Counterpart of setWebViewShareType. The cast throws ClassCastException if the key holds a
     * SelectTimeForShareActivity.ShareType instead.
     */
    public static ShareWebViewActivity.ShareType getWebViewShareType(Intent intent) {
        return (ShareWebViewActivity.ShareType) intent.getSerializableExtra(SHARE_TYPE);
    }

    /**
     * Writes under "launchType". The enum is also named StartType, but this key differs from
     * TRACK_LIST_START_TYPE, so both can sit on one Intent.
     */
    public static void setLaunchType(Intent intent, CarRealTimeDynamicShareActivity.StartType intentExtra) {
        intent.putExtra(LAUNCH_TYPE, intentExtra);
    }

    /**
     * Returns null when the key is absent. The cast throws ClassCastException if the value under
     * "launchType" is a Serializable of another type.
     */
    public static CarRealTimeDynamicShareActivity.StartType getLaunchType(Intent intent) {
        return (CarRealTimeDynamicShareActivity.StartType) intent
                .getSerializableExtra(LAUNCH_TYPE);
    }

    /**
     * Stores the share id as a String. getShareId returns null when the key is unset.
     */
    public static void setShareId(Intent intent, String intentExtra) {
        intent.putExtra(SHARE_ID, intentExtra);
    }

    public static String getShareId(Intent intent) {
        return intent.getStringExtra(SHARE_ID);
    }

    /**
     * Stores a long. getShareTime returns 0 when the key is unset, so a stored 0 and an absent
     * value read back the same.
     */
    public static void setShareTime(Intent intent, long intentExtra) {
        intent.putExtra(SHARE_TIME, intentExtra);
    }

    /**
     * Falls back to 0 when the key is missing or holds a non-long. For example,
     * setShareTime(intent, 5) reads back as 5, but an int put directly under "shareTime" reads
     * back as 0, because Bundle returns the fallback on a type mismatch.
     */
    public static long getShareTime(Intent intent) {
        return intent.getLongExtra(SHARE_TIME, 0);
    }

    public static void setShareUrl(Intent intent, String intentExtra) {
        intent.putExtra(SHARE_URL, intentExtra);
    }

    public static String getShareUrl(Intent intent) {
        return intent.getStringExtra(SHARE_URL);
    }

    /**
     * Each end of the trace range is a separate long extra, and each getter falls back to 0 on its
     * own. A receiver that finds only the end set sees 0 for the start.
     */
    public static void setTraceStartTime(Intent intent, long intentExtra) {
        intent.putExtra(TRACE_START_TIME, intentExtra);
    }

    /**
     * Returns 0 when "startTime" is absent or holds a non-long value.
     */
    public static long getTraceStartTime(Intent intent) {
        return intent.getLongExtra(TRACE_START_TIME, 0);
    }

    /**
     * Writes the end of the range under "endTime". It pairs with setTraceStartTime but is
     * independent of it.
     */
    public static void setTraceEndTime(Intent intent, long intentExtra) {
        intent.putExtra(TRACE_END_TIME, intentExtra);
    }

    /**
     * Returns 0 when "endTime" is absent or holds a non-long value.
     */
    public static long getTraceEndTime(Intent intent) {
        return intent.getLongExtra(TRACE_END_TIME, 0);
    }

    public static void setCarPlate(Intent intent, String intentExtra) {
        intent.putExtra(CAR_PLATE, intentExtra);
    }

    public static String getCarPlate(Intent intent) {
        return intent.getStringExtra(CAR_PLATE);
    }

    /**
     * Stored as an int. getCarPlateType falls back to 0 when the key is unset, so 0 is also what
     * an absent plate type reads as.
     */
    public static void setCarPlateType(Intent intent, int intentExtra) {
        intent.putExtra(CAR_PLATE_TYPE, intentExtra);
    }

    public static int getCarPlateType(Intent intent) {
        return intent.getIntExtra(CAR_PLATE_TYPE, 0);
    }

    public static void setDisplayName(Intent intent, String intentExtra) {
        intent.putExtra(DISPLAY_NAME, intentExtra);
    }

    public static String getDisplayName(Intent intent) {
        return intent.getStringExtra(DISPLAY_NAME);
    }

    /**
     * The method is named after a device id, but the key string is "carDeviceID".
     */
    public static void setDeviceId(Intent intent, String intentExtra) {
        intent.putExtra(CAR_DEVICE_ID, intentExtra);
    }

    public static String getDeviceId(Intent intent) {
        return intent.getStringExtra(CAR_DEVICE_ID);
    }

    public static void setGroupId(Intent intent, String intentExtra) {
        intent.putExtra(GROUP_ID, intentExtra);
    }

    public static String getGroupId(Intent intent) {
        return intent.getStringExtra(GROUP_ID);
    }

    /**
     * The group type travels as a String, not an enum, so no cast can fail on read. An absent
     * value is null.
     */
    public static void setGroupType(Intent intent, String intentExtra) {
        intent.putExtra(GROUP_TYPE, intentExtra);
    }

    public static String getGroupType(Intent intent) {
        return intent.getStringExtra(GROUP_TYPE);
    }

    /**
     * The getter comes before its setter here. Both use TRACE_ID.
     */
    public static String getTraceId(Intent intent) {
        return intent.getStringExtra(TRACE_ID);
    }

    public static void setTraceId(Intent intent, String intentExtra) {
        intent.putExtra(TRACE_ID, intentExtra);
    }

    /**
     * Reads the TrackDetailActivity.TraceStaticsInfo stored by setTraceDomain. The result is null
     * when absent, and the cast throws ClassCastException if another Serializable type is under
     * "traceDomain".
     */
    public static TrackDetailActivity.TraceStaticsInfo getTraceDomain(Intent intent) {
        return (TrackDetailActivity.TraceStaticsInfo) intent.getSerializableExtra(TRACE_DOMAIN);
    }

    public static void setTraceDomain(Intent intent, TrackDetailActivity.TraceStaticsInfo intentExtra) {
        intent.putExtra(TRACE_DOMAIN, intentExtra);
    }

    public static void setMerchantName(Intent intent, String intentExtra) {
        intent.putExtra(MERCHANT_NAME, intentExtra);
    }

    public static String getMerchantName(Intent intent) {
        return intent.getStringExtra(MERCHANT_NAME);
    }

    public static void setMerchantId(Intent intent, String intentExtra) {
        intent.putExtra(MERCHANT_ID, intentExtra);
    }

    public static String getMerchantId(Intent intent) {
        return intent.getStringExtra(MERCHANT_ID);
    }

    /**
     * Stored as an int. getRequestCode falls back to 0 when the key is unset.
     */
    public static void setRequestCode(Intent intent, int intentExtra) {
        intent.putExtra(REQUEST_CODE, intentExtra);
    }

    public static int getRequestCode(Intent intent) {
        return intent.getIntExtra(REQUEST_CODE, 0);
    }

    /**
     * getIsForResult falls back to false when the key is unset.
     */
    public static void setIsForResult(Intent intent, boolean intentExtra) {
        intent.putExtra(IS_FOR_RESULT, intentExtra);
    }

    public static boolean getIsForResult(Intent intent) {
        return intent.getBooleanExtra(IS_FOR_RESULT, false);
    }

    /**
     * Total and last mileage are kept under separate String keys.
     */
    public static void setTotalMile(Intent intent, String intentExtra) {
        intent.putExtra(CAR_TOTAL_MILE, intentExtra);
    }

    public static String getTotalMile(Intent intent) {
        return intent.getStringExtra(CAR_TOTAL_MILE);
    }

    public static void setLastMile(Intent intent, String intentExtra) {
        intent.putExtra(CAR_LAST_MILE, intentExtra);
    }

    public static String getLastMile(Intent intent) {
        return intent.getStringExtra(CAR_LAST_MILE);
    }

    /**
     * Stores the URL text unchanged. No validation or encoding happens here.
     */
    public static void setWebViewUrl(Intent intent, String webviewUrl) {
        intent.putExtra(WEB_VIEW_URL, webviewUrl);
    }

    public static String getWebViewUrl(Intent intent) {
        return intent.getStringExtra(WEB_VIEW_URL);
    }

    /**
     * The qualified IntentExtra.PASSWORD names the same private constant a bare PASSWORD would.
     * The same holds for MOBILE_NO and VERIFY below.
     */
    public static void setPassword(Intent intent, String password) {
        intent.putExtra(IntentExtra.PASSWORD, password);
    }

    public static String getPassword(Intent intent) {
        return intent.getStringExtra(IntentExtra.PASSWORD);
    }

    public static void setMobileNo(Intent intent, String mobileNo) {
        intent.putExtra(IntentExtra.MOBILE_NO, mobileNo);
    }

    /**
     * Returns null if setMobileNo was not called on this Intent.
     */
    public static String getMobileNo(Intent intent) {
        return intent.getStringExtra(IntentExtra.MOBILE_NO);
    }

    public static void setVerify(Intent intent, String verify) {
        intent.putExtra(IntentExtra.VERIFY, verify);
    }

    public static String getVerify(Intent intent) {
        return intent.getStringExtra(IntentExtra.VERIFY);
    }

    /**
     * Stores a long. getEventTime falls back to 0 when the key is unset.
     */
    public static void setEventTime(Intent intent, long intentExtra) {
        intent.putExtra(EVENT_TIME, intentExtra);
    }

    public static long getEventTime(Intent intent) {
        return intent.getLongExtra(EVENT_TIME, 0);
    }

    public static void setEventPlace(Intent intent, String intentExtra) {
        intent.putExtra(EVENT_PLACE, intentExtra);
    }

    public static String getEventPlace(Intent intent) {
        return intent.getStringExtra(EVENT_PLACE);
    }

    public static void setEventContent(Intent intent, String intentExtra) {
        intent.putExtra(EVENT_CONTENT, intentExtra);
    }

    public static String getEventContent(Intent intent) {
        return intent.getStringExtra(EVENT_CONTENT);
    }

    /**
     * Falls back to -1, not 0. For example, an Intent with setEventStatus(intent, 0) returns 0
     * here, and one without the extra returns -1.
     */
    public static int getEventStatus(Intent intent) {
        return intent.getIntExtra(EVENT_STATUS, -1);
    }

    public static void setEventStatus(Intent intent, int intentExtra) {
        intent.putExtra(EVENT_STATUS, intentExtra);
    }

    public static void setEventId(Intent intent, String intentExtra) {
        intent.putExtra(EVENT_ID, intentExtra);
    }

    public static String getEventId(Intent intent) {
        return intent.getStringExtra(EVENT_ID);
    }

    public static void setEventCnt(Intent intent, String intentExtra) {
        intent.putExtra(EVENT_CNT, intentExtra);
    }

    public static String getEventCnt(Intent intent) {
        return intent.getStringExtra(EVENT_CNT);
    }

    /**
     * Stored through the Serializable overload like the other enums in this class. The receiver
     * gets back the same CarEventMapActivity.EventType constant.
     */
    public static void setEventType(Intent intent, CarEventMapActivity.EventType intentExtra) {
        intent.putExtra(EVENT_TYPE, intentExtra);
    }

    public static CarEventMapActivity.EventType getEventType(Intent intent) {
        return (CarEventMapActivity.EventType) intent.getSerializableExtra(EVENT_TYPE);
    }

    /**
     * Mileage here is an int, unlike the String mileage keys above. getMaintainMileage falls back
     * to 0 when unset.
     */
    public static void setMaintainMileage(Intent intent, int intentExtra) {
        intent.putExtra(MAINTAIN_MILEAGE, intentExtra);
    }

    public static int getMaintainMileage(Intent intent) {
        return intent.getIntExtra(MAINTAIN_MILEAGE, 0);
    }

    /**
     * The getter comes before its setter. A missing INSURE_START_TIME reads back as 0L.
     */
    public static long getInsureStartTime(Intent intent) {
        return intent.getLongExtra(INSURE_START_TIME, 0L);
    }

    public static void setInsureStartTime(Intent intent, long intentExtra) {
        intent.putExtra(INSURE_START_TIME, intentExtra);
    }

    /**
     * Returns 0L when EXAMINATION_TIME is absent. setExaminationTime just below writes it.
     */
    public static long getExaminationTime(Intent intent) {
        return intent.getLongExtra(EXAMINATION_TIME, 0L);
    }

    public static void setExaminationTime(Intent intent, long intentExtra) {
        intent.putExtra(EXAMINATION_TIME, intentExtra);
    }

    /**
     * Its reader, getDrivingLicenseType, sits further down after the public-account helpers. Both
     * use DRIVING_LICENSE_TYPE, whose string is "driving_type".
     */
    public static void setDrivingLicenseType(Intent intent, CarInfoTipsActivity.DrivingLicenseType intentExtra) {
        intent.putExtra(DRIVING_LICENSE_TYPE, intentExtra);
    }

    /**
     * Uses the public PUBLIC_ID key, so code outside the class can reach the same extra with the
     * constant.
     */
    public static String getPublicId(Intent intent) {
        return intent.getStringExtra(PUBLIC_ID);
    }

    public static void setPublicId(Intent intent, String intentExtra) {
        intent.putExtra(PUBLIC_ID, intentExtra);
    }

    /**
     * Uses the public PUBLIC_NAME key. Returns null when unset.
     */
    public static String getPublicName(Intent intent) {
        return intent.getStringExtra(PUBLIC_NAME);
    }

    public static void setPublicName(Intent intent, String intentExtra) {
        intent.putExtra(PUBLIC_NAME, intentExtra);
    }

    // 圈子号码列表
    public static void setPublicIds(Intent intent, String publicIds) {
        // Several ids travel together in one String. Any splitting into separate ids happens in
        // the receiver, not here.
        intent.putExtra(PUBLIC_IDS, publicIds);
    }

    public static String getPublicIds(Intent intent) {
        return intent.getStringExtra(PUBLIC_IDS);
    }

    /**
     * Falls back to -1 when the key is unset, which keeps a stored 0 distinct from an absent type.
     */
    public static int getPublicType(Intent intent) {
        return intent.getIntExtra(PUBLIC_TYPE, -1);
    }

    public static void setPublicType(Intent intent, int intentExtra) {
        intent.putExtra(PUBLIC_TYPE, intentExtra);
    }

    /**
     * Returns null when PUBLIC_SERVICE_ID is absent. setPublicServiceId just below writes it.
     */
    public static String getPublicServiceId(Intent intent) {
        return intent.getStringExtra(PUBLIC_SERVICE_ID);
    }

    public static void setPublicServiceId(Intent intent, String intentExtra) {
        intent.putExtra(PUBLIC_SERVICE_ID, intentExtra);
    }

    /**
     * Counterpart of setDrivingLicenseType further up. Returns null when absent and throws
     * ClassCastException on a value of another Serializable type.
     */
    public static CarInfoTipsActivity.DrivingLicenseType getDrivingLicenseType(Intent intent) {
        return (CarInfoTipsActivity.DrivingLicenseType) intent.getSerializableExtra(DRIVING_LICENSE_TYPE);
    }

    /**
     * Writes under the generic "title" key. getTitle treats a null title the same as no title.
     */
    public static void setTitle(Intent intent, String title) {
        intent.putExtra(COMMON_WEB_VIEW_TITLE, title);
    }

    /**
     * Goes through getExtras(), which is null when the Intent has no extras at all, so this needs
     * at least one extra present. Bundle.getString(key, "") returns "" both for a missing key and
     * for a null mapping. For example, after setTitle(intent, null) this returns "", not null.
     */
    public static String getTitle(Intent intent) {
        return intent.getExtras().getString(COMMON_WEB_VIEW_TITLE, "");
    }

    /**
     * Stores the flag that getLocationOperate reads.
     */
    public static void setLocationOperate(Intent intent, boolean intentExtra) {
        intent.putExtra(PUBLIC_LOCATION_IS_OPERATE, intentExtra);
    }

    /**
     * Defaults to true, unlike most boolean getters here, which default to false. Only an explicit
     * setLocationOperate(intent, false) makes this return false.
     */
    public static boolean getLocationOperate(Intent intent) {
        return intent.getBooleanExtra(PUBLIC_LOCATION_IS_OPERATE, true);
    }

    /**
     * The method names say "position", but the type is stored under the "locationType" key.
     */
    public static void setPositionType(Intent intent, int positionType) {
        intent.putExtra(LOCATION_TYPE, positionType);
    }

    /**
     * Falls back to -1 when the key is unset.
     */
    public static int getPositionType(Intent intent) {
        return intent.getIntExtra(LOCATION_TYPE, -1);
    }

    /**
     * Stored as a double. A float put under "latitude" would not be found by the getter, which
     * would then return its fallback.
     */
    public static void setPositionLat(Intent intent, double latitude) {
        intent.putExtra(LOCATION_LATITUDE, latitude);
    }

    /**
     * Falls back to -1.0 when the key is unset or holds a non-double.
     */
    public static double getPositionLat(Intent intent) {
        return intent.getDoubleExtra(LOCATION_LATITUDE, -1);
    }

    public static void setPositionLng(Intent intent, double longitude) {
        intent.putExtra(LOCATION_LONGITUDE, longitude);
    }

    /**
     * Falls back to -1.0, the same as the latitude getter.
     */
    public static double getPositionLng(Intent intent) {
        return intent.getDoubleExtra(LOCATION_LONGITUDE, -1);
    }

    /**
     * The explicit cast picks the putExtra(String, Serializable) overload, because List is not
     * itself Serializable. It throws ClassCastException right here at set time if the list's class
     * does not implement Serializable; ArrayList does.
     */
    public static void setPublicBreak(Intent intent, List<QueryCarBreakRuleTask.ResJO.Result.BreakBody> intentExtra) {
        intent.putExtra(PUBLIC_BREAK_LIST, (Serializable) intentExtra);
    }

    /**
     * The cast checks only that the stored object is a List, because generics are erased. A list
     * holding other element types passes here and fails later with ClassCastException when an
     * element is used as a BreakBody.
     */
    @SuppressWarnings("unchecked")
    public static List<QueryCarBreakRuleTask.ResJO.Result.BreakBody> getPublicBreak(Intent intent) {
        return (List<QueryCarBreakRuleTask.ResJO.Result.BreakBody>) intent.getSerializableExtra(PUBLIC_BREAK_LIST);
    }

    /**
     * A raw ArrayList is Serializable, so this resolves to putExtra(String, Serializable). The
     * getter therefore hands back a plain Serializable.
     */
    @SuppressWarnings("unchecked")
    public static void setPublicAuthorizationDetailList(Intent intent, ArrayList intentExtra) {
        intent.putExtra(PUBLIC_AUTHORIZATION_DETAIL_LIST, intentExtra);
    }

    /**
     * Returns the stored value untyped. The caller must cast it to the list type it expects, and
     * that cast is where a wrong type surfaces.
     */
    @SuppressWarnings("unchecked")
    public static Serializable getPublicAuthorizationDetailList(Intent intent) {
        return intent.getSerializableExtra(PUBLIC_AUTHORIZATION_DETAIL_LIST);
    }

    /**
     * Same pattern as the authorization list: the raw ArrayList goes in through the Serializable
     * overload under PUBLIC_FAULT_CODE.
     */
    public static void setPublicFaultCodeList(Intent intent, ArrayList publicFaultCode) {
        intent.putExtra(PUBLIC_FAULT_CODE, publicFaultCode);
    }

    /**
     * Returns null when PUBLIC_FAULT_CODE is absent. Otherwise the caller casts the result to its
     * expected list type.
     */
    @SuppressWarnings("unchecked")
    public static Serializable getPublicFaultCodeList(Intent intent) {
        return intent.getSerializableExtra(PUBLIC_FAULT_CODE);
    }

    /**
     * getIsForTeamSuccess falls back to false when the key is unset.
     */
    public static void setIsForTeamSuccess(Intent intent, boolean isForTeamSuccess) {
        intent.putExtra(IS_FOR_TEAM_SUCCESS, isForTeamSuccess);
    }

    public static boolean getIsForTeamSuccess(Intent intent) {
        return intent.getBooleanExtra(IS_FOR_TEAM_SUCCESS, false);
    }

    public static void setSearchContent(Intent intent, String searchContent) {
        intent.putExtra(SEARCH_CONTENT, searchContent);
    }

    public static String getSearchContent(Intent intent) {
        return intent.getStringExtra(SEARCH_CONTENT);
    }

    /**
     * Stored as an int. getDriveReportType falls back to 0 when the key is unset.
     */
    public static void setDriveReportType(Intent intent, int intentExtra) {
        intent.putExtra(DRIVE_REPORT_TYPE, intentExtra);
    }

    public static int getDriveReportType(Intent intent) {
        return intent.getIntExtra(DRIVE_REPORT_TYPE, 0);
    }

    /**
     * This flag and the next three booleans all read back as false when the key is unset.
     */
    public static void setIsFriend(Intent intent, boolean intentExtra) {
        intent.putExtra(IS_FRIEND, intentExtra);
    }

    public static boolean getIsFriend(Intent intent) {
        return intent.getBooleanExtra(IS_FRIEND, false);
    }

    public static void setIsFromPublic(Intent intent, boolean isFromPublic) {
        intent.putExtra(IS_FROM_PUBLIC, isFromPublic);
    }

    public static boolean getIsFromPublic(Intent intent) {
        return intent.getBooleanExtra(IS_FROM_PUBLIC, false);
    }

    public static void setShouldGoHomeAfterDelFriend(Intent intent, boolean intentExtra) {
        intent.putExtra(SHOULD_GO_HOME_AFTER_DEL_FRIEND, intentExtra);
    }

    public static boolean getShouldGoHomeAfterDelFriend(Intent intent) {
        return intent.getBooleanExtra(SHOULD_GO_HOME_AFTER_DEL_FRIEND, false);
    }

    public static void setIsSelectCircle(Intent intent, boolean isSelectCircle) {
        intent.putExtra(IS_SELECT_CIRCLE, isSelectCircle);
    }

    public static boolean getIsSelectCircle(Intent intent) {
        return intent.getBooleanExtra(IS_SELECT_CIRCLE, false);
    }

    /**
     * Message ids travel as Strings. getMessageId returns null when the key is unset.
     */
    public static void setMessageId(Intent intent, String messageId) {
        intent.putExtra(MESSAGE_ID, messageId);
    }

    public static String getMessageId(Intent intent) {
        return intent.getStringExtra(MESSAGE_ID);
    }

    /**
     * Named put rather than set, but it pairs with getChatType in the same way: the enum goes in
     * through the Serializable overload.
     */
    public static void putChatType(Intent intent, ChatType type) {
        intent.putExtra(CHAT_TYPE, type);
    }

    /**
     * Returns null when CHAT_TYPE is absent. Otherwise it returns the stored ChatType constant.
     */
    public static ChatType getChatType(Intent intent) {
        return (ChatType) intent.getSerializableExtra(CHAT_TYPE);
    }

    /**
     * The rank type is a String here, not an enum, so reading it never throws on a cast.
     */
    public static String getRankType(Intent intent) {
        return intent.getStringExtra(RANK_TYPE);
    }

    public static void setRankType(Intent intent, String rankType) {
        intent.putExtra(RANK_TYPE, rankType);
    }

    public static String getUserId(Intent intent) {
        return intent.getStringExtra(USER_ID);
    }

    public static void setUserId(Intent intent, String userId) {
        intent.putExtra(USER_ID, userId);
    }

    public static void setFriendRemark(Intent intent, String friendRemark) {
        intent.putExtra(FRIEND_REMARK, friendRemark);
    }

    public static String getFriendRemark(Intent intent) {
        return intent.getStringExtra(FRIEND_REMARK);
    }

    /**
     * Reads the ranking result object stored under "rank_data". The ranking detail uses the
     * separate "rank_detail_data" key, so both can travel together.
     */
    public static GetUserRankingTask.ResJO.RankingResult getRankResult(Intent intent) {
        return (GetUserRankingTask.ResJO.RankingResult) intent.getSerializableExtra(RANKING_DATA);
    }

    public static void setRankResult(Intent intent,
            GetUserRankingTask.ResJO.RankingResult rankResult) {
        intent.putExtra(RANKING_DATA, rankResult);
    }

    /**
     * Writes under RANKING_DETAIL_DATA. getRankDetailResult is its only reader.
     */
    public static void setRankDetailResult(Intent intent,
            GetRankingDetailTask.ResJO.RankingDetailResult rankDetailResult) {
        intent.putExtra(RANKING_DETAIL_DATA, rankDetailResult);
    }

    public static GetRankingDetailTask.ResJO.RankingDetailResult getRankDetailResult(
            Intent intent) {
        return (GetRankingDetailTask.ResJO.RankingDetailResult) intent
                .getSerializableExtra(RANKING_DETAIL_DATA);
    }

    /**
     * Stores a MessageBody.CntCarReceivePkResult under "pkResult". getPkResult casts it back.
     */
    public static void setPkResult(Intent intent, MessageBody.CntCarReceivePkResult pkResult) {
        intent.putExtra(PK_RESULT, pkResult);
    }

    public static MessageBody.CntCarReceivePkResult getPkResult(Intent intent) {
        return (MessageBody.CntCarReceivePkResult) intent
                .getSerializableExtra(PK_RESULT);

    }

    /**
     * Uses the public FORGET_PWD key. Falls back to false when unset.
     */
    public static boolean getForgetPwd(Intent intent) {
        return intent.getBooleanExtra(FORGET_PWD, false);
    }

    public static void setForgetPwd(Intent intent, boolean forgetPwd) {
        intent.putExtra(FORGET_PWD, forgetPwd);
    }

    /**
     * Uses the public NEW_CARD_SET_PWD key. Falls back to false when unset.
     */
    public static boolean getNewCardSetPwd(Intent intent) {
        return intent.getBooleanExtra(NEW_CARD_SET_PWD, false);
    }

    public static void setNewCardSetPwd(Intent intent, boolean newCardSetPwd) {
        intent.putExtra(NEW_CARD_SET_PWD, newCardSetPwd);
    }

    /**
     * The method says CarNo, but the key is CARD_NO, whose string is "cardNo". Only getCarNo reads
     * it back.
     */
    public static void setCarNo(Intent intent, String carNo) {
        intent.putExtra(CARD_NO, carNo);
    }

    public static String getCarNo(Intent intent) {
        return intent.getStringExtra(CARD_NO);
    }

    public static void setMobileBindType(Intent intent, int intentExtra) {
        intent.putExtra(BIND_MOBILE_TYPE, intentExtra);
    }

    /**
     * Falls back to -1 when unset, keeping an absent bind type distinct from a stored 0.
     */
    public static int getMobileBindType(Intent intent) {
        return intent.getIntExtra(BIND_MOBILE_TYPE, -1);
    }

    /**
     * Stores a MobileContact through the Serializable path. getMobileContact casts it back and
     * returns null when absent.
     */
    public static void setMobileContact(Intent intent, MobileContact intentExtra) {
        intent.putExtra(MOBILE_CONTACT, intentExtra);
    }

    public static MobileContact getMobileContact(Intent intent) {
        return (MobileContact) intent.getSerializableExtra(MOBILE_CONTACT);
    }

    /**
     * Stores the whole CarRegisterBean under one key, rather than spreading its fields over
     * separate extras.
     */
    public static void setCarRegisterBean(Intent intent, CarRegisterBean intentExtra) {
        intent.putExtra(CAR_REGISTER_BEAN, intentExtra);
    }

    public static CarRegisterBean getCarRegisterBean(Intent intent) {
        return (CarRegisterBean) intent.getSerializableExtra(CAR_REGISTER_BEAN);
    }

    public static void setFriendValidationDescription(Intent intent, String intentExtra) {
        intent.putExtra(FRIEND_VALIDATION_DESCRIPTION, intentExtra);
    }

    public static String getFriendValidationDescription(Intent intent) {
        return intent.getStringExtra(FRIEND_VALIDATION_DESCRIPTION);
    }

    /**
     * The drive action goes under CAR_ACTION, whose string is "carAction". getDriveAction is its
     * reader.
     */
    public static void setDriveAction(Intent intent,
            GetTrackDriveActionTask.ResJO.DriveAction intentExtra) {
        intent.putExtra(CAR_ACTION, intentExtra);
    }

    public static GetTrackDriveActionTask.ResJO.DriveAction getDriveAction(Intent intent) {
        return (GetTrackDriveActionTask.ResJO.DriveAction) intent.getSerializableExtra(CAR_ACTION);
    }

    /**
     * The permission object and the permission template, set by setCarPermissionModel, use
     * separate keys, so both can travel on one Intent.
     */
    public static void setCarPermission(Intent intent, CarPermission intentExtra) {
        intent.putExtra(CAR_PERMISSION, intentExtra);
    }

    public static CarPermission getCarPermission(Intent intent) {
        return (CarPermission) intent.getSerializableExtra(CAR_PERMISSION);
    }

    public static void setCarPermissionModel(Intent intent,
            CircleCarPermissionTemplate intentExtra) {
        intent.putExtra(CAR_PERMISSION_MODEL, intentExtra);
    }

    /**
     * Returns null when CAR_PERMISSION_MODEL is absent. The cast throws ClassCastException on any
     * other Serializable type.
     */
    public static CircleCarPermissionTemplate getCarPermissionModel(Intent intent) {
        return (CircleCarPermissionTemplate) intent.getSerializableExtra(CAR_PERMISSION_MODEL);
    }

    /**
     * Stores the GetCarSecurityTask result object. getCarSecurity casts it back.
     */
    public static void setCarSecurity(Intent intent, GetCarSecurityTask.ResJO.Result intentExtra) {
        intent.putExtra(CAR_SECURITY, intentExtra);
    }

    public static GetCarSecurityTask.ResJO.Result getCarSecurity(Intent intent) {
        return (GetCarSecurityTask.ResJO.Result) intent.getSerializableExtra(CAR_SECURITY);
    }

    /**
     * Stores one message-config switch object under CAR_MESSAGE_CONFIG, not the whole config
     * result.
     */
    public static void setCarMsgSwitch(Intent intent, GetCarMessageConfigTask.ResJO.Result.Group.Switch intentExtra) {
        intent.putExtra(CAR_MESSAGE_CONFIG, intentExtra);
    }

    public static GetCarMessageConfigTask.ResJO.Result.Group.Switch getCarMsgSwitch(Intent intent) {
        return (GetCarMessageConfigTask.ResJO.Result.Group.Switch) intent.getSerializableExtra(CAR_MESSAGE_CONFIG);
    }

    /**
     * The condition check snapshot and the condition detail snapshot use separate keys.
     * SNAPSHOT_TIME can be sent alongside either.
     */
    public static void setConditionCheck(Intent intent,
            GetCarConditionScoreTask.ResJO.Result intentExtra) {
        intent.putExtra(CAR_CONDITION_CHECK_SNAPSHOT, intentExtra);
    }

    public static GetCarConditionScoreTask.ResJO.Result getConditionCheck(Intent intent) {
        return (GetCarConditionScoreTask.ResJO.Result) intent
                .getSerializableExtra(CAR_CONDITION_CHECK_SNAPSHOT);
    }

    public static void setConditionDetail(Intent intent,
            GetCarConditionDetailTask.ResJO.Result intentExtra) {
        intent.putExtra(CAR_CONDITION_DETAIL_SNAPSHOT, intentExtra);
    }

    /**
     * Returns null when CAR_CONDITION_DETAIL_SNAPSHOT is absent. A value of another type fails the
     * cast.
     */
    public static GetCarConditionDetailTask.ResJO.Result getConditionDetail(Intent intent) {
        return (GetCarConditionDetailTask.ResJO.Result) intent
                .getSerializableExtra(CAR_CONDITION_DETAIL_SNAPSHOT);
    }

    /**
     * Stores a long. getSnapshotTime falls back to 0L when the key is unset.
     */
    public static void setSnapshotTime(Intent intent, long intentExtra) {
        intent.putExtra(SNAPSHOT_TIME, intentExtra);
    }

    public static long getSnapshotTime(Intent intent) {
        return intent.getLongExtra(SNAPSHOT_TIME, 0L);
    }

    public static void setCarShapeUrl(Intent intent, String intentExtra) {
        intent.putExtra(CAR_SHAPE_URL, intentExtra);
    }

    public static String getCarShapeUrl(Intent intent) {
        return intent.getStringExtra(CAR_SHAPE_URL);
    }

    /**
     * Stored as a boolean under "settingMode". getLockPatternSettingMode falls back to false.
     */
    public static void setLockPatternSettingMode(Intent intent, boolean settingMode) {
        intent.putExtra(LOCK_PATTERN_SETTING_MODE, settingMode);
    }

    public static boolean getLockPatternSettingMode(Intent intent) {
        return intent.getBooleanExtra(LOCK_PATTERN_SETTING_MODE,
                false);
    }

    /**
     * Carries all URLs in one String. setImageUrlList below carries them as a String[] under a
     * different key.
     */
    public static void setPictureShowUrls(Intent intent, String pictureShowUrls) {
        intent.putExtra(PICTURE_SHOW_URLS, pictureShowUrls);
    }

    public static String getPictureShowUrls(Intent intent) {
        return intent.getStringExtra(PICTURE_SHOW_URLS);
    }

    public static void setCircleName(Intent intent, String circleName) {
        intent.putExtra(CIRCLE_NAME, circleName);
    }

    public static String getCircleName(Intent intent) {
        return intent.getStringExtra(CIRCLE_NAME);
    }

    public static void setAddress(Intent intent, String address) {
        intent.putExtra(ADDRESS, address);
    }

    public static String getAddress(Intent intent) {
        return intent.getStringExtra(ADDRESS);
    }

    /**
     * Stored as a String[]. getImageUrlList returns null when the key is absent or holds a
     * non-array value.
     */
    public static void setImageUrlList(Intent intent, String[] intentExtra) {
        intent.putExtra(IMAGE_URL_LIST, intentExtra);
    }

    public static String[] getImageUrlList(Intent intent) {
        return intent.getStringArrayExtra(IMAGE_URL_LIST);
    }

    /**
     * This is a single String under its own key, separate from the list stored by
     * setPublicAuthorizationDetailList.
     */
    public static void setPublicAuthorizationDetail(Intent intent, String authorizationDetail) {
        intent.putExtra(PUBLIC_AUTHORIZATION_DETAIL, authorizationDetail);
    }

    public static String getPublicAuthorizationDetail(Intent intent) {
        return intent.getStringExtra(PUBLIC_AUTHORIZATION_DETAIL);
    }

    /**
     * The key string is the generic "content". Any other extra named "content" on the same Intent
     * would overwrite it.
     */
    public static void setContent(Intent intent, String content) {
        intent.putExtra(CONTENT, content);
    }

    public static String getContent(Intent intent) {
        return intent.getStringExtra(CONTENT);
    }

    public static void setRequestMsg(Intent intent, String requestMsg) {
        intent.putExtra(REQUEST_MSG, requestMsg);
    }

    public static String getRequestMsg(Intent intent) {
        return intent.getStringExtra(REQUEST_MSG);
    }

    /**
     * The parameter is called merchantName, but the value goes under REQUEST_SERVICE_NAME, not
     * MERCHANT_NAME. getRequestServiceName is its reader.
     */
    public static void setRequestServiceName(Intent intent, String merchantName) {
        intent.putExtra(REQUEST_SERVICE_NAME, merchantName);
    }

    public static String getRequestServiceName(Intent intent) {
        return intent.getStringExtra(REQUEST_SERVICE_NAME);
    }

    public static void setRequestServiceDes(Intent intent, String serviceDes) {
        intent.putExtra(REQUEST_SERVICE_DES, serviceDes);
    }

    public static String getRequestServiceDes(Intent intent) {
        return intent.getStringExtra(REQUEST_SERVICE_DES);
    }

    /**
     * Stores a BaseSendMessage through the Serializable path. getBaseSendMessage casts it back.
     */
    public static void setBaseSendMessage(Intent intent, BaseSendMessage intentExtra) {
        intent.putExtra(BASE_SEND_MESSAGE, intentExtra);
    }

    public static BaseSendMessage getBaseSendMessage(Intent intent) {
        return (BaseSendMessage) intent.getSerializableExtra(BASE_SEND_MESSAGE);
    }

    /**
     * Stores the flag that getIsPicText reads. Its fallback is true, not false.
     */
    public static void setIsPicText(Intent intent, boolean isShowPicText) {
        intent.putExtra(IS_PIC_TEXT, isShowPicText);
    }

    /**
     * Returns true unless setIsPicText(intent, false) was called, or a non-boolean value sits
     * under the key.
     */
    public static boolean getIsPicText(Intent intent) {
        return intent.getBooleanExtra(IS_PIC_TEXT, true);
    }

    /**
     * ActivityJump is not imported, so it resolves from this class's own package. The same is true
     * of PageInfo further down.
     */
    public static void setActivityJump(Intent intent, ActivityJump intentBody) {
        intent.putExtra(ACTIVITY_JUMP, intentBody);
    }

    public static ActivityJump getActivityJump(Intent intent) {
        return (ActivityJump) intent.getSerializableExtra(ACTIVITY_JUMP);
    }

    /**
     * Message here is the imported cn.obnotra.iov.app.data.content.Message, not Android's os
     * Message class.
     */
    public static void setChatMessage(Intent intent, Message message) {
        intent.putExtra(CHAT_MESSAGE, message);
    }

    public static Message getChatMessage(Intent intent) {
        return (Message) intent.getSerializableExtra(CHAT_MESSAGE);
    }

    /**
     * Daily and monthly reports use separate keys, REPORT_DAY and REPORT_MONTH, and separate
     * nested types of ReceivedCntDriveReport.
     */
    public static void setReportDay(Intent intent,
            MessageBody.ReceivedCntDriveReport.YesterdayReport yesterdayReport) {
        intent.putExtra(REPORT_DAY, yesterdayReport);
    }

    public static MessageBody.ReceivedCntDriveReport.YesterdayReport getReportDay(Intent intent) {
        return (MessageBody.ReceivedCntDriveReport.YesterdayReport) intent
                .getSerializableExtra(REPORT_DAY);
    }

    public static void setReportMonth(Intent intent, MessageBody.ReceivedCntDriveReport.LastmonthReport report) {
        intent.putExtra(REPORT_MONTH, report);
    }

    /**
     * Returns null when REPORT_MONTH is absent. The cast throws ClassCastException if a
     * YesterdayReport or any other type is stored there.
     */
    public static MessageBody.ReceivedCntDriveReport.LastmonthReport getReportMonth(Intent intent) {
        return (MessageBody.ReceivedCntDriveReport.LastmonthReport) intent
                .getSerializableExtra(REPORT_MONTH);
    }

    public static void setActivityDescription(Intent intent, String intentExtra) {
        intent.putExtra(ACTIVITY_DESCRIPTION, intentExtra);
    }

    public static String getActivityDescription(Intent intent) {
        return intent.getStringExtra(ACTIVITY_DESCRIPTION);
    }

    /**
     * getIsFromCarCard falls back to false when the key is unset.
     */
    public static void setIsFromCarCard(Intent intent, boolean intentExtra) {
        intent.putExtra(IS_FROM_CAR_CARD, intentExtra);
    }

    public static boolean getIsFromCarCard(Intent intent) {
        return intent.getBooleanExtra(IS_FROM_CAR_CARD, false);
    }

    /**
     * The text goes under the upper-case "RESULT_KEY_TEXT" string.
     */
    public static void setKeyText(Intent intent, String text) {
        intent.putExtra(RESULT_KEY_TEXT, text);
    }

    public static String getKeyText(Intent intent) {
        return intent.getStringExtra(RESULT_KEY_TEXT);
    }

    /**
     * Stores a MessageBody.NewsCard object. getNewsCardObj casts it back.
     */
    public static void setNewsCardObj(Intent intent, MessageBody.NewsCard intentExtra) {
        intent.putExtra(NEWS_CARD_OBJ, intentExtra);
    }

    public static MessageBody.NewsCard getNewsCardObj(Intent intent) {
        return (MessageBody.NewsCard) intent.getSerializableExtra(NEWS_CARD_OBJ);
    }

    /**
     * The model, fuel, type and brand helpers that follow each carry one String under its own key.
     * Absent values read back as null.
     */
    public static void setModelId(Intent intent, String modelId) {
        intent.putExtra(MODEL_ID, modelId);
    }

    public static String getModelId(Intent intent) {
        return intent.getStringExtra(MODEL_ID);
    }

    public static void setModelName(Intent intent, String name) {
        intent.putExtra(MODEL_NAME, name);
    }

    public static String getModelName(Intent intent) {
        return intent.getStringExtra(MODEL_NAME);
    }

    public static void setFuelType(Intent intent, String name) {
        intent.putExtra(FUEL_TYPE, name);
    }

    public static String getFuelType(Intent intent) {
        return intent.getStringExtra(FUEL_TYPE);
    }

    public static void setTypeId(Intent intent, String id) {
        intent.putExtra(TYPE_ID, id);
    }

    public static String getTypeId(Intent intent) {
        return intent.getStringExtra(TYPE_ID);
    }

    /**
     * The parameter is called id, but the value is stored under TYPE_NAME and is read by
     * getTypeName, not getTypeId.
     */
    public static void setTypeName(Intent intent, String id) {
        intent.putExtra(TYPE_NAME, id);
    }

    public static String getTypeName(Intent intent) {
        return intent.getStringExtra(TYPE_NAME);
    }

    /**
     * The parameter is called id, but the value is stored as the brand path under BRAND_PATH.
     */
    public static void setBrandPath(Intent intent, String id) {
        intent.putExtra(BRAND_PATH, id);
    }

    public static String getBrandPath(Intent intent) {
        return intent.getStringExtra(BRAND_PATH);
    }

    /**
     * Stores the PageInfo object through the Serializable path. getPageInfo casts it back.
     */
    public static void setPageInfo(Intent intent, PageInfo mPageInfo) {
        intent.putExtra(PAGE_INFO, mPageInfo);
    }

    public static PageInfo getPageInfo(Intent intent) {
        return (PageInfo) intent.getSerializableExtra(PAGE_INFO);
    }

    /**
     * Stores a CommonWebViewActivity.CommonWebviewHeaderController through the Serializable path
     * under "header_controller".
     */
    public static void setHeaderController(Intent intent,
            CommonWebViewActivity.CommonWebviewHeaderController headerController) {
        intent.putExtra(HEADER_CONTROLLER,
                headerController);
    }

    public static CommonWebViewActivity.CommonWebviewHeaderController getHeaderController(Intent intent) {
        return (CommonWebViewActivity.CommonWebviewHeaderController) intent
                .getSerializableExtra(HEADER_CONTROLLER);
    }

    /**
     * Stored as an int. getViewStatus falls back to 0 when the key is unset.
     */
    public static void setViewStatus(Intent intent, int intentExtra) {
        intent.putExtra(VIEW_STATUS, intentExtra);
    }

    public static int getViewStatus(Intent intent) {
        return intent.getIntExtra(VIEW_STATUS, 0);
    }

    public static void setCarInsuranceCompany(Intent intent, String intentExtra) {
        intent.putExtra(CAR_INSURANCE_COMPANY, intentExtra);
    }

    public static String getCarInsuranceCompany(Intent intent) {
        return intent.getStringExtra(CAR_INSURANCE_COMPANY);
    }

    /**
     * Stores a BreakRulesCustomQueryChooseCityActivity.RequestType enum under "request_mark".
     */
    public static void setRequestMark(Intent intent,
                                      BreakRulesCustomQueryChooseCityActivity.RequestType requestType) {
        intent.putExtra(IntentExtra.REQUEST_MARK, requestType);
    }

    /**
     * Returns null when "request_mark" is absent. Otherwise it returns the stored RequestType
     * constant.
     */
    public static BreakRulesCustomQueryChooseCityActivity.RequestType getRequestMark(Intent intent) {
        return (BreakRulesCustomQueryChooseCityActivity.RequestType)
                intent.getSerializableExtra(REQUEST_MARK);
    }

    /**
     * Frame number, engine number and driving-licence number each have their own key, so none of
     * them overwrites another.
     */
    public static void setCarFrameNo(Intent intent, String carFrameNo) {
        intent.putExtra(IntentExtra.CAR_FRAME_NO, carFrameNo);
    }

    public static String getCarFrameNo(Intent intent) {
        return intent.getStringExtra(IntentExtra.CAR_FRAME_NO);
    }

    /**
     * The parameter is called carFrameNo, but the value is stored under CAR_ENGINES_NO and read by
     * getCarEnginesNo, not getCarFrameNo.
     */
    public static void setCarEnginesNo(Intent intent, String carFrameNo) {
        intent.putExtra(IntentExtra.CAR_ENGINES_NO, carFrameNo);
    }

    public static String getCarEnginesNo(Intent intent) {
        return intent.getStringExtra(IntentExtra.CAR_ENGINES_NO);
    }

    public static void setCarDrivingNo(Intent intent, String carDrivingNo) {
        intent.putExtra(IntentExtra.CAR_DRIVING_NO, carDrivingNo);
    }

    public static String getCarDrivingNo(Intent intent) {
        return intent.getStringExtra(IntentExtra.CAR_DRIVING_NO);
    }

    /**
     * The push type travels as a String. getValueNewMessagePushType returns null when it is unset.
     */
    public static void setValueNewMessagePushType(Intent intent, String messagePushType) {
        intent.putExtra(VALUE_NEW_MESSAGE_PUSH_TYPE, messagePushType);
    }

    public static String getValueNewMessagePushType(Intent intent) {
        return intent.getStringExtra(VALUE_NEW_MESSAGE_PUSH_TYPE);
    }

    /**
     * Detection type, parent type, title and description are four separate String extras. A
     * receiver reads only the ones the sender set.
     */
    public static void setDetectionType(Intent intent, String detectionType) {
        intent.putExtra(DETECTION_TYPE, detectionType);
    }

    public static String getDetectionType(Intent intent) {
        return intent.getStringExtra(DETECTION_TYPE);
    }

    public static void setDetectionParentType(Intent intent, String detectionParentType) {
        intent.putExtra(DETECTION_PARENT_TYPE, detectionParentType);
    }

    public static String getDetectionParentType(Intent intent) {
        return intent.getStringExtra(DETECTION_PARENT_TYPE);
    }

    public static void setDetectionTitle(Intent intent, String detectionTitle) {
        intent.putExtra(DETECTION_TITLE, detectionTitle);
    }

    public static String getDetectionTitle(Intent intent) {
        return intent.getStringExtra(DETECTION_TITLE);
    }

    public static void setDetectionDes(Intent intent, String detectionDes) {
        intent.putExtra(DETECTION_DES, detectionDes);
    }

    public static String getDetectionDes(Intent intent) {
        return intent.getStringExtra(DETECTION_DES);
    }

    /**
     * Stores a GetCarConditionTask.NowAndLimitData under "nowAndLimitData". getNowAndLimitData
     * casts it back.
     */
    public static void setNowAndLimitData(Intent intent,
            GetCarConditionTask.NowAndLimitData intentBody) {
        intent.putExtra(NOW_AND_LIMIT_DATA, intentBody);
    }

    public static GetCarConditionTask.NowAndLimitData getNowAndLimitData(
            Intent intent) {
        return (GetCarConditionTask.NowAndLimitData) intent
                .getSerializableExtra(NOW_AND_LIMIT_DATA);
    }

    /**
     * Stores a DealAndNoticeFault object under CAR_CONDITION_FAULT, which is separate from the
     * String stored by setCarConditionFaultV435.
     */
    public static void setCarConditionFault(Intent intent,
            GetCarConditionTask.DealAndNoticeFault intentBody) {
        intent.putExtra(CAR_CONDITION_FAULT, intentBody);
    }

    public static GetCarConditionTask.DealAndNoticeFault getCarConditionFault(
            Intent intent) {
        return (GetCarConditionTask.DealAndNoticeFault) intent
                .getSerializableExtra(CAR_CONDITION_FAULT);
    }

    /**
     * Carries the fault as a String under its own key. Setting it leaves any DealAndNoticeFault
     * object under CAR_CONDITION_FAULT untouched.
     */
    public static void setCarConditionFaultV435(Intent intent,
            String intentBody) {
        intent.putExtra(CAR_CONDITION_DEALANDNOTICE_FAULT_V435, intentBody);
    }

    public static String getCarConditionFaultV435(Intent intent) {
        return intent.getStringExtra(CAR_CONDITION_DEALANDNOTICE_FAULT_V435);
    }

    /**
     * Despite the breakrules name, the value is a GetCarConditionTask.LicenseAndInspectionData.
     */
    public static void setCarConditionBreakrules(Intent intent,
            GetCarConditionTask.LicenseAndInspectionData intentBody) {
        intent.putExtra(CAR_CONDITION_BREAK_RULES, intentBody);
    }

    public static GetCarConditionTask.LicenseAndInspectionData getCarConditionBreakrules(
            Intent intent) {
        return (GetCarConditionTask.LicenseAndInspectionData) intent
                .getSerializableExtra(CAR_CONDITION_BREAK_RULES);
    }

    /**
     * Stores a GetCarConditionTask.NoticeIllegalFireTowData. getNoticeIllegalFireTowData casts it
     * back.
     */
    public static void setNoticeIllegalFireTowData(Intent intent,
            GetCarConditionTask.NoticeIllegalFireTowData intentBody) {
        intent.putExtra(NOTICE_ILLEGAL_FIRE_TOW_DATA, intentBody);
    }

    public static GetCarConditionTask.NoticeIllegalFireTowData getNoticeIllegalFireTowData(
            Intent intent) {
        return (GetCarConditionTask.NoticeIllegalFireTowData) intent
                .getSerializableExtra(NOTICE_ILLEGAL_FIRE_TOW_DATA);
    }

    /**
     * The whole crash/open-door data goes under one key. A single Item uses
     * NOTICE_CRASH_ILLEGAL_OPEN_DOOR_ITEM_DATA, so a container and one chosen item can travel
     * together.
     */
    public static void setNoticeCrashIllegalOpenDoorData(Intent intent,
            GetCarConditionTask.NoticeCrashIllegalOpenDoorData intentBody) {
        intent.putExtra(NOTICE_CRASH_ILLEGAL_OPEN_DOOR_DATA, intentBody);
    }

    public static GetCarConditionTask.NoticeCrashIllegalOpenDoorData getNoticeCrashIllegalOpenDoorData(
            Intent intent) {
        return (GetCarConditionTask.NoticeCrashIllegalOpenDoorData) intent
                .getSerializableExtra(NOTICE_CRASH_ILLEGAL_OPEN_DOOR_DATA);
    }

    /**
     * Stores one NoticeCrashIllegalOpenDoorData.Item under its own key, separate from the
     * container.
     */
    public static void setNoticeCrashIllegalOpenDoorItemData(Intent intent,
            GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item intentBody) {
        intent.putExtra(NOTICE_CRASH_ILLEGAL_OPEN_DOOR_ITEM_DATA, intentBody);
    }

    public static GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item getNoticeCrashIllegalOpenDoorItemData(
            Intent intent) {
        return (GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item) intent
                .getSerializableExtra(NOTICE_CRASH_ILLEGAL_OPEN_DOOR_ITEM_DATA);
    }

    /**
     * Stores a GetCarConditionTask.NoticeSecurity under "NoticeSecurity". getNoticeSecurity casts
     * it back.
     */
    public static void setNoticeSecurity(Intent intent,
            GetCarConditionTask.NoticeSecurity intentBody) {
        intent.putExtra(NOTICE_SECURITY, intentBody);
    }

    public static GetCarConditionTask.NoticeSecurity getNoticeSecurity(Intent intent) {
        return (GetCarConditionTask.NoticeSecurity) intent
                .getSerializableExtra(NOTICE_SECURITY);
    }

    /**
     * The value is written under DEAL_ILLEGAL_FIRE_TOW_CRASH_OPEN_DOOR_DATA.
     */
    public static void setIllegalFireTowCrashOpenDoorData(Intent intent,
            GetCarConditionTask.IllegalFireTowCrashOpenDoorData intentBody) {
        intent.putExtra(DEAL_ILLEGAL_FIRE_TOW_CRASH_OPEN_DOOR_DATA, intentBody);
    }

    public static GetCarConditionTask.IllegalFireTowCrashOpenDoorData getIllegalFireTowCrashOpenDoorData(
            Intent intent) {
        return (GetCarConditionTask.IllegalFireTowCrashOpenDoorData) intent
                .getSerializableExtra(DEAL_ILLEGAL_FIRE_TOW_CRASH_OPEN_DOOR_DATA);
    }

    /**
     * Stores a GetCarConditionTask.DealSecurityData. getDealSecurityData casts it back.
     */
    public static void setDealSecurityData(Intent intent,
            GetCarConditionTask.DealSecurityData intentBody) {
        intent.putExtra(DEAL_SECURITY_DATA, intentBody);
    }

    public static GetCarConditionTask.DealSecurityData getDealSecurityData(Intent intent) {
        return (GetCarConditionTask.DealSecurityData) intent
                .getSerializableExtra(DEAL_SECURITY_DATA);
    }

    /**
     * Stores a GetCarConditionTask.NoticeSafeAndCareDrivingData. getNoticeSafeAndCareDrivingData
     * casts it back.
     */
    public static void setNoticeSafeAndCareDrivingData(Intent intent,
            GetCarConditionTask.NoticeSafeAndCareDrivingData intentBody) {
        intent.putExtra(NOTICE_SAFE_AND_CARE_DRIVING_DATA, intentBody);
    }

    public static GetCarConditionTask.NoticeSafeAndCareDrivingData getNoticeSafeAndCareDrivingData(
            Intent intent) {
        return (GetCarConditionTask.NoticeSafeAndCareDrivingData) intent
                .getSerializableExtra(NOTICE_SAFE_AND_CARE_DRIVING_DATA);
    }

    /**
     * Stores a GetCarConditionTask.NoticeObd under "noticeObd". getNoticeObd casts it back.
     */
    public static void setNoticeObd(Intent intent, GetCarConditionTask.NoticeObd intentBody) {
        intent.putExtra(NOTICE_OBD, intentBody);
    }

    public static GetCarConditionTask.NoticeObd getNoticeObd(Intent intent) {
        return (GetCarConditionTask.NoticeObd) intent
                .getSerializableExtra(NOTICE_OBD);
    }

    /**
     * The untreated-violation data goes under CAR_CONDITION_BREAK_RULES_NOTREAT.
     */
    public static void setNoticeViolationUntreatedData(Intent intent,
            GetCarConditionTask.NoticeViolationUntreatedData intentBody) {
        intent.putExtra(CAR_CONDITION_BREAK_RULES_NOTREAT, intentBody);
    }

    public static GetCarConditionTask.NoticeViolationUntreatedData getNoticeViolationUntreatedData(
            Intent intent) {
        return (GetCarConditionTask.NoticeViolationUntreatedData) intent
                .getSerializableExtra(CAR_CONDITION_BREAK_RULES_NOTREAT);
    }

    /**
     * The getter comes before its setter here. It returns null when DETECTION_NORMAL_CARSAFE is
     * absent.
     */
    public static GetCarConditionTask.CarNormal getNormalCarsafe(Intent intent) {
        return (GetCarConditionTask.CarNormal) intent
                .getSerializableExtra(DETECTION_NORMAL_CARSAFE);
    }

    public static void setNormalCarsafe(Intent intent, GetCarConditionTask.CarNormal intentBody) {
        intent.putExtra(DETECTION_NORMAL_CARSAFE, intentBody);
    }

    /**
     * DecodeResult comes from the zxing client data package imported above. It travels through the
     * Serializable path under "DecodeResult".
     */
    public static void setDecodeResult(Intent intent, DecodeResult intentBody) {
        intent.putExtra(DECODE_RESULT, intentBody);
    }

    public static DecodeResult getDecodeResult(Intent intent) {
        return (DecodeResult) intent
                .getSerializableExtra(DECODE_RESULT);
    }

    /**
     * Stores one GetCarConditionTask.CommonItem under "detection_result_item".
     * getDetectionResultItem casts it back.
     */
    public static void setDetectionResultItem(Intent intent, GetCarConditionTask.CommonItem claszz) {
        intent.putExtra(DETECTION_RESULT_ITEM, claszz);
    }

    public static GetCarConditionTask.CommonItem getDetectionResultItem(Intent intent) {
        return (GetCarConditionTask.CommonItem) intent
                .getSerializableExtra(DETECTION_RESULT_ITEM);
    }

    /**
     * The getter comes before its setter. It falls back to 0 when MESSAGE_STATUS is unset or holds
     * a non-int value.
     */
    public static int getMessageStatus(Intent intent) {
        return intent.getIntExtra(MESSAGE_STATUS,
                0);
    }

    public static void setMessageStatus(Intent intent, int messageStatus) {
        intent.putExtra(MESSAGE_STATUS, messageStatus);
    }

    /**
     * Reads the OBDData nested in GetCarConditionTask.CommonData. Returns null when COMMON_DATA is
     * absent.
     */
    public static GetCarConditionTask.CommonData.OBDData getCommonData(Intent intent) {
        return (GetCarConditionTask.CommonData.OBDData) intent
                .getSerializableExtra(COMMON_DATA);
    }

    public static void setCommonData(Intent intent, GetCarConditionTask.CommonData.OBDData claszz) {
        intent.putExtra(COMMON_DATA, claszz);
    }

    /**
     * Returns null when LICENSE_NORMAL is absent. The cast throws ClassCastException on any other
     * Serializable type.
     */
    public static GetCarConditionTask.LicenseNormal getLicenseNormal(Intent intent) {
        return (GetCarConditionTask.LicenseNormal) intent.getSerializableExtra(LICENSE_NORMAL);
    }

    public static void setLicenseNormal(Intent intent, GetCarConditionTask.LicenseNormal intentBody) {
        intent.putExtra(LICENSE_NORMAL, intentBody);
    }

    /**
     * Reads the String under STATUS_TYPE, or null when it is absent. setStatusType just below
     * writes it.
     */
    public static String getStatusType(Intent intent) {
        return intent.getStringExtra(STATUS_TYPE);
    }

    public static void setStatusType(Intent intent, String statusType) {
        intent.putExtra(STATUS_TYPE, statusType);
    }
}
