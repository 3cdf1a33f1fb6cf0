/*
 * Wraps the MobclickAgent analytics library behind static methods so that screens report sessions,
 * pages and named events through one place. init sets up the agent, sessionStart and sessionEnd
 * forward to onResume and onPause, and pageStart and pageEnd mark named page spans. onEvent looks
 * up the current account's cars through AppHelper and reports each event id plainly or with a "_2"
 * suffix, depending on whether any car has a bound device. The string constants are the event ids
 * that callers pass to onEvent, grouped by screen.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.AppHelper;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Holds only static members and no mutable state, so every method can be called from any screen
 * without setup beyond init.
 */
public class StatisticsUtils {

    /**
     * A compile-time constant, so with true every guard below falls through; setting it to false
     * turns every reporting method except init into an immediate return.
     */
    private final static boolean isEnabled = true;

    /**
     * Sits apart from the screen-grouped ids, but like them it is only a string for onEvent and
     * carries no behaviour of its own.
     */
    public static final String USER_SERVICE_TEL = "user_service_tel";

    /**
     * Has no isEnabled check, so the agent is configured even when reporting is switched off; it
     * uses the application context so the agent does not hold on to the passed Activity.
     */
    public static void init(Context context) {
        // Turns off the agent's automatic per-Activity page timing, which leaves page spans to be
        // reported by hand through pageStart and pageEnd.
        MobclickAgent.openActivityDurationTrack(false);
        // Asks the agent to refresh its online parameters for this application context.
        MobclickAgent.updateOnlineConfig(context.getApplicationContext());
    }

    /**
     * Meant to be called when a screen resumes and paired with sessionEnd on pause, because the
     * agent measures session length between onResume and onPause for the same context.
     */
    public static void sessionStart(Context context) {
        if (!isEnabled)
            return;

        MobclickAgent.onResume(context);
    }

    /**
     * Counterpart of sessionStart; calling it without a matching start leaves the agent with an
     * unbalanced session.
     */
    public static void sessionEnd(Context context) {
        if (!isEnabled)
            return;

        MobclickAgent.onPause(context);
    }

    /**
     * Opens a named page span; the same pageName string must later reach pageEnd, or the span is
     * never closed.
     */
    public static void pageStart(String pageName) {
        if (!isEnabled)
            return;

        MobclickAgent.onPageStart(pageName);
    }

    /**
     * Closes the span that pageStart opened under the same pageName.
     */
    public static void pageEnd(String pageName) {
        if (!isEnabled)
            return;

        MobclickAgent.onPageEnd(pageName);
    }

    // Users with a bound car device get the event id with a "_2" suffix
    public static void onEvent(Context context, String eventId) {
        if (!isEnabled)
            return;
        // A null eventId is dropped without reporting anything and without touching AppHelper.
        if (eventId != null) {
            boolean isBound = false;
            // The car list is read fresh on every call, so a device bound or unbound since the
            // last event changes the suffix right away.
            AppHelper mAppHelper = AppHelper.getInstance();
            // Only cars stored for the currently signed-in user id are checked, not cars of other
            // accounts.
            ArrayList<CarInfo> carList = mAppHelper.getCarData().getMyCarList(mAppHelper.getAccountData().getUserId());
            // An empty list leaves isBound false; the loop stops at the first car with a bound
            // device, so one bound car among many is enough.
            for (CarInfo car : carList) {
                if (car.isCarDeviceBound()) {
                    isBound = true;
                    break;
                }
            }
            if (isBound) {
                // Trims before appending, so " main_check " from a user with a bound car is
                // reported as "main_check_2", never as "main_check _2".
                MobclickAgent.onEvent(context, eventId.trim() + "_2");
            } else {
                // Same trimmed id without the suffix, for example "main_check" when no car in the
                // list is bound.
                MobclickAgent.onEvent(context, eventId.trim());
            }
        }
    }

    // 我的页面
    public static final String ME_GETIN = "me_getin";

    // 首页
    public static final String MAIN_DYNAMIC = "main_dynamic";
    /**
     * Each id here goes through onEvent, so analytics can receive two ids for it, for example
     * "main_dynamic_share" and "main_dynamic_share_2".
     */
    public static final String MAIN_DYNAMIC_SHARE = "main_dynamic_share";
    public static final String MAIN_DYNAMIC_USER_POSITION = "main_dynamic_user_position";
    public static final String MAIN_DYNAMIC_CAR_POSITION = "main_dynamic_car_position";
    public static final String MAIN_DYNAMIC_TRAFFIC = "main_dynamic_traffic";

    // 首页-车况检测
    public static final String MAIN_CHECK = "main_check";
    /**
     * Sub-actions of the condition-check group share the "main_check" prefix with its entry event
     * so they can be filtered together.
     */
    public static final String MAIN_CHECK_LIMITED = "main_check_limited";
    public static final String MAIN_CHECK_INSURANCE = "main_check_insurance";
    public static final String MAIN_CHECK_MILES = "main_check_miles";
    public static final String MAIN_CHECK_LICENSE = "main_check_license";

    // 首页-热门活动
    public static final String MAIN_EVENT = "main_event";
    /**
     * The "main_event" ids cover the activity list, its care, insurance, limit and mileage
     * entries, and the edit and already-done variants of each.
     */
    public static final String MAIN_EVENT_ENTER = "main_event_enter";
    public static final String MAIN_EVENT_SET = "main_event_set";
    public static final String MAIN_EVENT_OPEN = "main_event_open";
    public static final String MAIN_EVENT_CARE = "main_event_care";
    public static final String MAIN_EVENT_CARE_EDIT = "main_event_care_edit";
    public static final String MAIN_EVENT_ALREADY_CARE = "main_event_already_care";
    public static final String MAIN_EVENT_BUY_INSURANCE = "main_event_buy_insurance";
    public static final String MAIN_EVENT_INSURANCE_EDIT = "main_event_insurance_edit";
    public static final String MAIN_EVENT_ALREADY_INSURANCE = "main_event_already_insurance";
    public static final String MAIN_EVENT_LIMITED = "main_event_limited";
    public static final String MAIN_EVENT_LIMITED_EDIT = "main_event_limited_edit";
    public static final String MAIN_EVENT_ALREADY_LIMITED = "main_event_already_limited";
    public static final String MAIN_EVENT_MILEAGE_EDIT = "main_event_mileage_edit";

    // 首页-行车历史
    public static final String MAIN_HISTORY_LIST = "main_history_list";
    public static final String MAIN_HISTORY_SHARE = "main_history_share";
    public static final String MAIN_HISTORY_EDIT = "main_history_edit";

    // 首页-告知亲友
    public static final String MAIN_PICK = "main_pick";
    /**
     * Each ids' value is unique across the class; reusing one for a new action would merge its
     * counts with the old action.
     */
    public static final String MAIN_PICK_FRIEND = "main_pick_friend";
    public static final String MAIN_PICK_MESSAGE = "main_pick_message";
    public static final String MAIN_PICK_TIME = "main_pick_time";
    public static final String MAIN_PICK_TIME_BTN = "main_pick_time_btn";
    public static final String MAIN_PICK_WEIXIN = "main_pick_weixin";
    public static final String MAIN_PICK_TALK = "main_pick_talk";

    // 首页-今日路况
    public static final String MAIN_WAY = "main_way";

    // 首页-违章查询
    public static final String MAIN_VIOLATION = "main_violation";
    public static final String MAIN_VIOLATION_QUERY_OTHERS = "main_violation_query_others";

    // 首页-出行报告
    public static final String MAIN_REPORT = "main_report";
    public static final String MAIN_REPORT_MONTH = "main_report_month";
    public static final String MAIN_REPORT_SHARE = "main_report_share";

    // 首页-我的排名
    public static final String MAIN_RANKING = "main_ranking";
    public static final String MAIN_RANKING_SHARE = "main_ranking_share";

    // 首页-友友车队
    public static final String MAIN_TEAM = "main_team";
    public static final String MAIN_TEAM_CHOOSE = "main_team_choose";
    public static final String MAIN_TEAM_VOICE = "main_team_voice";
    public static final String MAIN_TEAM_CREATE = "main_team_create";

    // 首页-停车场
    public static final String MAIN_PARK = "main_park";
    /**
     * The parking list, choice and navigation steps are separate ids, so a funnel from list to nav
     * can be counted step by step.
     */
    public static final String MAIN_PARK_LIST = "main_park_list";
    public static final String MAIN_PARK_CHOOSE = "main_park_choose";
    public static final String MAIN_PARK_NAV = "main_park_nav";

    // 首页-附近停车场
    public static final String MAIN_PARK_NEARBY = "main_park_nearby";
    public static final String MAIN_PARK_NEARBY_MENU = "main_park_nearby_menu";
    public static final String MAIN_PARK_MAP = "main_park_map";

    // 首页-更多
    public static final String MAIN_MORE = "main_more";

    // 路线规划
    public static final String MAIN_NAVIGATION = "main_navigation";
    // 选择页
    public static final String MAIN_NAVIGATION_CHOOSE = "main_navigation_choose";
    // 路线页
    public static final String MAIN_NAVIGATION_ROAD = "main_navigation_road";
    // 开始导航
    public static final String MAIN_NAVIGATION_START = "main_navigation_start";
    // 地址搜索
    public static final String MAIN_NAVIGATION_SEARCH = "main_navigation_search";
    // 点地图选点
    public static final String MAIN_NAVIGATION_POSITION = "main_navigation_position";
    // 历史推荐
    public static final String MAIN_NAVIGATION_RECOMMEND = "main_navigation_recommend";

    // 友友commin
    // 车辆列表
    public static final String IM_CAR_TAB = "IM_car_tab";
    // 查看历史
    public static final String IM_HISTORY = "IM_history";
    // 输入框
    public static final String IM_INPUT = "IM_input";
    // 加号按钮
    public static final String IM_PLUS = "IM_plus";
    // 发语音按钮
    public static final String IM_VOICE_BTN = "IM_voice_btn";
    // 汽车定位
    public static final String IM_CARPOSITION = "IM_carposition";
    // 我的位置
    public static final String IM_MYPOSITION = "IM_myposition";

    // 友友call
    public static final String IM_CALL = "IM_call";

    // 友友voice
    // 语音消息
    public static final String IM_VOICE = "IM_voice";
    // 表情
    public static final String IM_FACE = "IM_face";

    // 友友now
    public static final String IM_NOW = "IM_now";
    // 健康体检
    public static final String IM_HEALTH = "IM_health";
    // 拍摄
    public static final String IM_PHOTOGRAPH = "IM_photograph";
    // 拍照
    public static final String IM_CAMERA = "IM_camera";

    /**
     * The "HCI_" ids use an upper-case prefix in their values; event ids are compared as exact
     * strings, so the casing must stay as written.
     */
    public static final String HCI_VOICE = "HCI_voice";
    public static final String HCI_HISTORY = "HCI_history";
    public static final String HCI_SHORTCUT = "HCI_shortcut";
    public static final String HCI_INPUT = "HCI_input";
    // 关爱服务
    public static final String HCI_CARE = "HCI_care";
    public static final String HCI_INSURANCE = "HCI_insurance";
    // 限号规则
    public static final String HCI_LIMITED = "HCI_limited";
    // 违章查询
    public static final String HCI_VIOLATION = "HCI_violation";
    public static final String HCI_REPORT = "HCI_report";
    public static final String HCI_MESSAGE = "HCI_message";
    // 车辆定位
    public static final String HCI_CAR_POSITION = "HCI_car_position";
    // 车辆状况
    public static final String HCI_CAR_CONDITION = "HCI_car_condition";

    // 用户信息
    public static final String USER_CAR_INFO = "user_car_info";
    /**
     * Unlike "user_car_info", this id has no separate page constant; both follow the same "_2"
     * rule in onEvent.
     */
    public static final String USER_CAR_INFO_DEL = "user_car_info_del";
    public static final String USER_UPDATE = "user_update";
    public static final String USER_FORUM = "user_forum";
    public static final String USER_CLOSEMESSAGE = "user_closemessage";
    public static final String USER_ABOUT = "user_about";
    public static final String USER_CHANGE = "user_change";
    public static final String USER_FEEDBACK = "user_feedback";
    public static final String USER_SET = "user_set";
    public static final String USER_SET_LOGINOUT = "user_set_loginout";
    public static final String USER_SET_SECRET = "user_set_secret";
    public static final String USER_SET_SECRET_PUBLIC = "user_set_secret_public";
    public static final String USER_SET_SECRET_PROTECT = "user_set_secret_protect";
    public static final String USER_SET_SECRET_FRIEND = "user_set_secret_friend";
    public static final String USER_SET_SECRET_GONE = "user_set_secret_gone";
    public static final String USER_INFO = "user_info";
    public static final String USER_MYCOLLECTION = "user_mycollection";
    public static final String USER_MYORDER = "user_myorder";
    public static final String USER_NEWMESSAGE = "user_newmessage";

    // 商城
    public static final String MALL_GETIN = "mall_getin";

    /**
     * These ids carry only the listed string values; what each chat entry is stays with the
     * screens that send them.
     */
    public static final String TALK_XIAOMISHU = "talk_xiaomishu";
    public static final String TALK_JIATUHUI = "talk_jiatuhui";
    // 车险专家
    public static final String TALK_CHEXIANZHUANJIA = "talk_chexianzhuanjia";

    /**
     * Message-list viewing and deletion are separate ids, so deletions can be counted apart from
     * opens.
     */
    public static final String TALK_MESSAGE_LIST = "talk_message_list";
    public static final String TALK_MESSAGE_DEL = "talk_message_del";

    // 好友
    public static final String FRIEND_SEARCH = "friend_search";
    public static final String FRIEND_CONTACT_LIST = "friend_contact_list";
    public static final String FRIEND_ADD = "friend_add";
    /**
     * The constant name is spelled FRIEND_ADD_TUELEPHONE, but the reported value is
     * "friend_add_telephone"; renaming the constant must not change the string, or past counts
     * split.
     */
    public static final String FRIEND_ADD_TUELEPHONE = "friend_add_telephone";
    public static final String FRIEND_ADD_CAR = "friend_add_car";
    public static final String FRIEND_GROUP = "friend_group";
    public static final String FRIEND_NEWFRIEND = "friend_newfriend";
    public static final String FRIEND_INPUT = "friend_input";
    public static final String FRIEND_GETIN = "friend_getin";
    public static final String FRIEND_PUBLIC = "friend_public";
    public static final String FRIEND_PUBLIC_RESULT = "friend_public_result";
    public static final String FRIEND_PUBLIC_SEARCH = "friend_public_search";
    public static final String FRIEND_PUBLIC_FIND = "friend_public_find";
    public static final String FRIEND_PUBLIC_LIST = "friend_public_list";
    public static final String FRIEND_PUBLIC_ALREADY = "friend_public_already";
    public static final String FRIEND_PUBLIC_INPUT = "friend_public_input";

    // 添加车辆
    public static final String ADD_CAR = "add_car";

    // 分享
    // 分享到微信
    public static final String HISTORY_SHARE_WEIXIN = "history_share_weixin";
    // 点击微信好友
    public static final String HISTORY_SHARE_FRIEND = "history_share_friend";
    // 点击短信
    public static final String HISTORY_SHARE_MESSAGE = "history_share_message";
    /**
     * Last of the share ids; like the others it is reported as "history_share_choose_2" when the
     * user has a bound car device.
     */
    public static final String HISTORY_SHARE_CHOOSE = "history_share_choose";
}
