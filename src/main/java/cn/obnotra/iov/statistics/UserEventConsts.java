/*
 * Holds the six-digit event codes passed as eventID to the statistics agent and written as the
 * second field of each log line. Here the last two digits go with the name prefix: 01
 * CHAT_PERSON_TO_CAR, 02 CHAT_PERSON_TO_PERSON, 03 CHAT_PERSON_TO_CIRCLE, 04 HOME, 05 CAR_HOME, 06
 * LEFT_, 07 RIGHT_MENU, 08 OTHER and 09 DURATION. One action on different screens often keeps the
 * same first four digits, and no two constants share a value.
 */
package cn.obnotra.iov.statistics;

/**
 *  客户端用户使用事件编码（6位）
 */
public final class UserEventConsts {

    /**
     * 位置点击
     */
    public static final String CHAT_PERSON_TO_PERSON_CAR_POSITION_CLICK = "010102";
    /**
     * Same 0101 stem as the person-to-person position click above, with the circle suffix 03.
     */
    public static final String CHAT_PERSON_TO_CIRCLE_CAR_POSITION_CLICK = "010103";
    /**
     * Ends in 01, the suffix of every CHAT_PERSON_TO_CAR code here.
     */
    public static final String CHAT_PERSON_TO_CAR_POSTION_CLICK = "010101";

    /**
     * 我的位置点击
     */
    public static final String CHAT_PERSON_TO_PERSON_MY_POSITION_CLICK = "100102";
    /**
     * Keeps the 1001 stem of the person-to-person my-position click.
     */
    public static final String CHAT_PERSON_TO_CIRCLE_MY_POSITION_CLICK = "100103";

    /**
     * 我的位置发送
     */
    public static final String CHAT_PERSON_TO_PERSON_SEND_MY_POSITION_CLICK = "100202";
    /**
     * Sending uses stem 1002, one above the 1001 click stem, so clicking and sending stay separate
     * codes.
     */
    public static final String CHAT_PERSON_TO_CIRCLE_SEND_MY_POSITION_CLICK = "100203";

    /**
     * 历史轨迹点击
     */
    public static final String CHAT_PERSON_TO_PERSON_HISTORY_ROUTE_CLICK = "020102";
    /**
     * Circle variant of the 0201 history route click.
     */
    public static final String CHAT_PERSON_TO_CIRCLE_HISTORY_ROUTE_CLICK = "020103";
    /**
     * Car-chat variant of the 0201 stem.
     */
    public static final String CHAT_PERSON_TO_CAR_HISTORY_ROUTE_CLICK = "020101";
    /**
     * Shares the 0201 history route stem and takes the HOME suffix 04.
     */
    public static final String HOME_DIRECT_WAY_CLICK = "020104";

    /**
     * 历史轨迹点击进入轨迹
     */
    public static final String CHAT_PERSON_TO_PERSON_INTO_HISTORY_ROUTE_CLICK = "020202";
    /**
     * Entering a route uses stem 0202, next to the 0201 click stem.
     */
    public static final String CHAT_PERSON_TO_CIRCLE_INTO_HISTORY_ROUTE_CLICK = "020203";
    /**
     * Car-chat variant of the 0202 stem.
     */
    public static final String CHAT_PERSON_TO_CAR_INTO_HISTORY_ROUTE_CLICK = "020201";
    /**
     * HOME variant of the 0202 stem, paired with HOME_DIRECT_WAY_CLICK.
     */
    public static final String HOME_INTO_DIRECT_WAY_ROUTE_CLICK = "020204";

    /**
     * 历史轨迹点击进入轨迹互动消息
     */
    public static final String CHAT_PERSON_TO_PERSON_INTO_HISTORY_ROUTE_MSG_CLICK = "020402";
    /**
     * Circle variant of the 0204 stem; the car-chat route share code 020401 also starts with 0204.
     */
    public static final String CHAT_PERSON_TO_CIRCLE_INTO_HISTORY_ROUTE_MSG_CLICK = "020403";
    /**
     * 历史轨迹点击轨迹消息列表
     */
    public static final String CHAT_PERSON_TO_CAR_INTO_HISTORY_ROUTE_LIST_CLICK = "020601";

    /**
     * 历史轨迹点击轨迹消息发送
     */
    public static final String CHAT_PERSON_TO_PERSON_SEND_HISTORY_ROUTE_CLICK = "020302";
    /**
     * Sending a history route uses stem 0203.
     */
    public static final String CHAT_PERSON_TO_CIRCLE_SEND_HISTORY_ROUTE_CLICK = "020303";
    /**
     * Car-chat variant of the 0203 send stem.
     */
    public static final String CHAT_PERSON_TO_CAR_SEND_HISTORY_ROUTE_CLICK = "020301";
    /**
     * HOME variant of the 0203 send stem.
     */
    public static final String HOME_SEND_DIRECT_WAY_ROUTE_CLICK = "020304";
    /**
     * 历史轨迹点击轨迹删除
     */
    public static final String CHAT_PERSON_TO_CAR_DEL_HISTORY_ROUTE_CLICK = "020501";

    /**
     * 历史轨迹点击轨迹分享
     */
    public static final String CHAT_PERSON_TO_CAR_SHARE_HISTORY_ROUTE_CLICK = "020401";

    /**
     * 当前轨迹点击
     */
    public static final String CHAT_PERSON_TO_PERSON_CURRENT_ROUTE_CLICK = "110102";
    /**
     * Circle variant of the 1101 current route click.
     */
    public static final String CHAT_PERSON_TO_CIRCLE_CURRENT_ROUTE_CLICK = "110103";
    /**
     * Shares the 1101 current route stem with the HOME suffix.
     */
    public static final String HOME_MEET_PERSON_CLICK = "110104";

    /**
     * 当前轨迹发送
     */
    public static final String CHAT_PERSON_TO_PERSON_SEND_CURRENT_ROUTE_CLICK = "110202";
    /**
     * Circle variant of the 1102 send stem.
     */
    public static final String CHAT_PERSON_TO_CIRCLE_SEND_CURRENT_ROUTE_CLICK = "110203";

    /**
     * 进入当前轨迹
     */
    public static final String CHAT_PERSON_TO_PERSON_INTO_CURRENT_ROUTE_CLICK = "110302";
    /**
     * Circle variant of the 1103 stem.
     */
    public static final String CHAT_PERSON_TO_CIRCLE_INTO_CURRENT_ROUTE_CLICK = "110303";

    /**
     * 当前轨迹分享
     */
    public static final String CHAT_PERSON_TO_PERSON_SHARE_CURRENT_ROUTE_CLICK = "110402";
    /**
     * Circle variant of the 1104 share stem.
     */
    public static final String CHAT_PERSON_TO_CIRCLE_SHARE_CURRENT_ROUTE_CLICK = "110403";

    /**
     * 实时车况状态点击
     */
    public static final String CHAT_PERSON_TO_PERSON_CAR_STATUS_CLICK = "030102";
    /**
     * Circle variant of the 0301 car status stem.
     */
    public static final String CHAT_PERSON_TO_CIRCLE_CAR_STATUS_CLICK = "030103";
    /**
     * Car-chat variant of the 0301 stem.
     */
    public static final String CHAT_PERSON_TO_CAR_CAR_STATUS_CLICK = "030101";
    /**
     * HOME variant of the 0301 stem.
     */
    public static final String HOME_DETECTION_CLICK = "030104";

    /**
     * 实时车况维护点击
     */
    public static final String CHAT_PERSON_TO_CAR_MAINTAIN_CLICK = "070101";

    /**
     * 保险点击
     */
    public static final String CHAT_PERSON_TO_CAR_INSURANCE_CLICK = "080101";

    /**
     * 年审点击
     */
    public static final String CHAT_PERSON_TO_CAR_AUDIT_CLICK = "090101";

    /**
     * 实时车况油耗点击
     */
    public static final String CHAT_PERSON_TO_CAR_OIL_WEAR_CLICK = "050101";

    /**
     * 公里数点击
     */
    public static final String CHAT_PERSON_TO_CAR_MILEAGE_CLICK = "050201";

    /**
     * Shares the 0501 stem with CHAT_PERSON_TO_CAR_OIL_WEAR_CLICK, with the HOME suffix.
     */
    public static final String HOME_REPORT_CLICK = "050104";
    /**
     * Circle variant of the same 0501 stem.
     */
    public static final String CHAT_PERSON_TO_CIRCLE_CAR_REPORT_CLICK = "050103";
    /**
     * 最近一次行程总结
     */
    public static final String HOME_REPORT_DAY_SHARE_CLICK = "050204";
    /**
     * 本月行驶总结
     */
    public static final String HOME_REPORT_MONTH_SHARE_CLICK = "050404";
    /**
     * 本月行驶详情
     */
    public static final String HOME_REPORT_MONTH_DETAIL_CLICK = "050304";
    /**
     * 本年度开车总结
     */
    public static final String HOME_REPORT_YEAR_SHARE_CLICK = "050604";
    /**
     * 本年度开车详情
     */
    public static final String HOME_REPORT_YEAR_DETAIL_CLICK = "050504";

    /** 违章点击 */
    public static final String HOME_BREAK_RULES_CLICK = "040104";
    /**
     * The 0401 break-rules stem appears here with four suffixes: 01, 03, 04 and 05.
     */
    public static final String CHAT_PERSON_TO_CAR_BREAK_RULES_CLICK = "040101";
    public static final String CHAT_PERSON_TO_CIRCLE_BREAK_RULES_CLICK = "040103";
    /**
     * CAR_HOME codes end in 05.
     */
    public static final String CAR_HOME_BREAK_RULES_CLICK = "040105";

    /**
     * Shares the 1301 stem used by the team constants below.
     */
    public static final String HOME_FORM_TEAM_CLICK = "130104";
    /**
     * Stem 1502 sits between HOME_CAR_DYNAMIC_CLICK (1501) and HOME_SHARE_SEND_CAR_DYNAMIC_CLICK
     * (1503).
     */
    public static final String HOME_SHARE_CAR_DYNAMIC_CLICK = "150204";
    /**
     * Shares the 1102 send stem of the current route group.
     */
    public static final String HOME_SEND_MEET_PERSON_ROUTE_CLICK = "110204";
    /**
     * Stem 1601 appears only here.
     */
    public static final String HOME_GREAT_EVENT_CLICK = "160104";

    /**
     * 组队
     */
    public static final String CHAT_PERSON_TO_CIRCLE_FORM_TEAM_CLICK = "130103";
    /**
     * Team sends use stem 1302, after the 1301 click stem.
     */
    public static final String CHAT_PERSON_TO_CIRCLE_SEND_FORM_TEAM_CLICK = "130203";
    /**
     * HOME variant of the 1302 stem.
     */
    public static final String HOME_SEND_FORM_TEAM_CLICK = "130204";

    /**
     * 排行
     */
    public static final String HOME_RANKING_CLICK = "230104";
    //速度
    public static final String HOME_RANKING_SPEED_CLICK = "230904";
    //舒适
    public static final String HOME_RANKING_COMFORT_CLICK = "231104";
    //燃油
    public static final String HOME_RANKING_FUEL_CLICK = "230304";
    //公里
    public static final String HOME_RANKING_MILEAGE_CLICK = "230504";
    //时间
    public static final String HOME_RANKING_TIME_CLICK = "230704";
    //分享
    public static final String HOME_SHARE_RANKING_CLICK = "230204";
    //速度
    public static final String HOME_SHARE_RANKING_SPEED_CLICK = "231004";
    //舒适
    public static final String HOME_SHARE_RANKING_COMFORT_CLICK = "231204";
    //燃油
    public static final String HOME_SHARE_RANKING_FUEL_CLICK = "230404";
    //公里
    public static final String HOME_SHARE_RANKING_MILEAGE_CLICK = "230604";
    //时间
    public static final String HOME_SHARE_RANKING_TIME_CLICK = "230804";

    /**
     * 车辆动态
     */
    public static final String HOME_CAR_DYNAMIC_CLICK = "150104";
    /**
     * Third step in the 1501, 1502, 1503 car dynamic series.
     */
    public static final String HOME_SHARE_SEND_CAR_DYNAMIC_CLICK = "150304";

    /** 左侧菜单 **/
    public static final String LEFT_MENU_PROTECT_ROUTE_CLICK = "180106";
    /**
     * Left menu codes all end in 06; 1801, 1802 and 1803 form one series.
     */
    public static final String LEFT_MENU_SET_PROTECT_ROUTE_CLICK = "180206";
    public static final String LEFT_MENU_SET_PROTECT_ROUTE_SUCCES = "180306";
    public static final String LEFT_MENU_HIDING_CLICK = "240106";
    /**
     * Shares the 2601 stem with OTHER_INTO_KARTOR_FOREGROUND, which ends in 08 instead.
     */
    public static final String LEFT_MENU_SERVICE_SQUARE_CLICK = "260106";
    public static final String LEFT_MENU_SELECT_CITY_CLICK = "260206";
    /**
     * Stem 3501 here; 3502 and 3503 appear further down.
     */
    public static final String LEFT_MENU_SERVICE_SQUARE_CALL_CLICK = "350106";
    /**
     * Stems 2801, 2802 and 2803 form the navigation series.
     */
    public static final String LEFT_MENU_NAVIGATION_CLICK = "280106";
    public static final String LEFT_MENU_NAVIGATION_START_CLICK = "280206";
    public static final String LEFT_MENU_NAVIGATION_OVER_CLICK = "280306";
    public static final String LEFT_MENU_SERVICE_NUMBER_CALL_CLICK = "350306";
    /**
     * Shares the 2701 stem with OTHER_INTO_KARTOR_BACKGROUND, which ends in 08.
     */
    public static final String LEFT_MENU_REMOVAL_TEMPORARY_DATA_CLICK = "270106";
    /**
     * OTHER codes end in 08.
     */
    public static final String OTHER_INTO_KARTOR_BACKGROUND = "270108";
    public static final String OTHER_INTO_KARTOR_FOREGROUND = "260108";
    /**
     * The only code ending in 09 and the only one with stem 9901. The agent's timed pair keys its
     * pending start by this string, so only one duration per code can be pending at a time.
     */
    public static final String DURATION_APP_ACTIVATE = "990109";
    /**
     * Has the LEFT_ prefix without MENU but still ends in 06.
     */
    public static final String LEFT_CAR_INSURANCE_CLICK = "340106";
    /**
     * 急救电话点击
     */
    public static final String LEFT_MENU_EMERGENCY_RESCUE_CALL_CLICK = "350206";

    /** 右侧菜单 **/
    public static final String RIGHT_MENU_ADD_CAR_CLICK = "200107";
    /**
     * Right menu codes all end in 07, each with its own stem from 1901 to 2201.
     */
    public static final String RIGHT_MENU_ADD_FRIEND_CLICK = "190107";
    public static final String RIGHT_MENU_CIRCLE_CLICK = "220107";
    public static final String RIGHT_MENU_PUBLIC_CLICK = "210107";

    /**
     * Message card clicks use stems 3001 to 3301, each with the HOME suffix.
     */
    public static final String HOME_PERSON_TO_CAR_MSG_CARD_CLICK = "310104";

    public static final String HOME_PERSON_TO_PERSON_MSG_CARD_CLICK = "300104";

    public static final String HOME_CIRCLE_MSG_CARD_CLICK = "320104";

    public static final String HOME_PUBLIC_MSG_CARD_CLICK = "330104";

    //点击找停车场按钮
    public static final String HOME_LOOK_PARKING_CLICK = "170104";

    //点击详细报告按钮
    public static final String CAR_HOME_REPORT_CLICK = "050105";

    /**
     * CAR_HOME variant of the 0301 car status stem.
     */
    public static final String CAR_HOME_CAR_CONDITION_CLICK = "030105";

    //创建PK
    public static final String CHAT_PERSON_TO_CIRCLE_PK_CLICK = "250103";

    /**
     * PK type picks use stems 2502 to 2506, each with the circle suffix.
     */
    public static final String CHAT_PERSON_TO_CIRCLE_PK_SPEED_CLICK = "250503";
    public static final String CHAT_PERSON_TO_CIRCLE_PK_MILEAGE_CLICK = "250303";
    public static final String CHAT_PERSON_TO_CIRCLE_PK_TIME_CLICK = "250403";
    public static final String CHAT_PERSON_TO_CIRCLE_PK_OIL_CLICK = "250203";
    /**
     * Stem 2506 closes the type series; result, detail, accept and winner use 2507 to 2510.
     */
    public static final String CHAT_PERSON_TO_CIRCLE_PK_COMFORT_CLICK = "250603";

    //PK 分享结果
    public static final String CHAT_PERSON_TO_CIRCLE_PK_SHARE_RESULT_CLICK = "251003";

    //PK查看详情
    public static final String CHAT_PERSON_TO_CIRCLE_PK_VIEW_DETAIL_CLICK = "250803";

    //PK接受挑战
    public static final String CHAT_PERSON_TO_CIRCLE_PK_ACCEPT_FIGHT_CLICK = "250703";
    /**
     * PK挑战赢家点击
     */
    public static final String CHAT_PERSON_TO_CIRCLE_PK_CHALLENGE_WINNER_CLICK = "250903";

    /**
     * 右上角地球点击
     */
    public static final String CHAT_PERSON_TO_CIRCLE_RIGHT_UP_EARTH_CLICK = "140103";
    /**
     * 位置分享点击
     */
    public static final String CHAT_PERSON_TO_CIRCLE_SHARE_POSITION_CLICK = "140203";
    /**
     * 共享位置发送
     */
    public static final String CHAT_PERSON_TO_CIRCLE_SEND_SHARE_POSITION_CLICK = "140303";
}
