/*
 * Holds the string codes that tag instruct messages, plus three field-name strings, as
 * compile-time constants. The codes are grouped by leading digits or by a letter prefix ("B" for
 * buttons, "C" for cards and requests), and MessageProcessFactory switches on them to pick a
 * chat-list preview. Because a switch cannot repeat a value, VIOLATION_QUERIES and CAR_BREAK_RULE,
 * which both hold "20010001", cannot tell messages apart.
 */
package cn.obnotra.iov.app.messages.factory;

public final class InstructConstants {

    /**
     * These three are field names, not code values, so they never belong among the case labels of
     * a switch on instruct codes.
     */
    public static final String INSTRUCT_CODE_FIELD_NAME = "instruct";
    public static final String INSTRUCT_TXT_FIELD_NAME = "txt";
    public static final String INSTRUCT_CNT_FIELD_NAME = "cnt";

    //申请服务接口
    public static final String REQUEST_SERVICE_PROVIDER = "requestService";

    /**
     * Codes starting 1001 cover car data and trace requests; 10010008 is missing from this run
     * because it is declared below as TIME_TRACE_SHARE.
     */
    public static final String CAR_POSITION = "10010001";
    public static final String CAR_CONDITION = "10010002";
    public static final String CAR_SECURITY = "10010003";
    public static final String TRAFFIC_REPORT = "10010004";
    public static final String REALTIME_TRACE = "10010005";
    public static final String HISTORY_TRACE = "10010006";
    public static final String HISTORY_TRACE_LIST = "10010007";
    public static final String FUEL = "10010009";
    public static final String MILE = "10010010";
    public static final String NEW_HISTORY_TRACE = "10010011";
    public static final String LAST_HISTORY_TRACE = "10010012";
    /**
     * PK codes use the 1002 prefix and are declared out of numeric order: 10020153 comes before
     * 10020151 and 10020152.
     */
    public static final String CAR_VIEW_PK_DETAIL = "10020153";
    public static final String CAR_START_PK = "10020151";
    public static final String CAR_CHALLENGE_PK = "10020152";

    public static final String REALTIME_TRACE_SHARE = "10010021";//轨迹分享

    public static final String CAR_DYNAMIC_SHARE = "10010022";

    public static final String DRIVE_ACTIVE = "10010023";//行驶活动

    public static final String TIME_TRACE_SHARE = "10010008";//时间轨迹分享

    /**
     * Carries a letter prefix, so codes must be compared as strings rather than parsed as numbers.
     */
    public static final String DRIVE_REPORT_SHARE = "C10030101";

    /**
     * Service types are four or seven digits long, shorter than the eight-digit instruct codes.
     */
    public static final String SERVICE_TYPE_MAINTAIN = "1000";
    public static final String SERVICE_TYPE_RESCUE = "1005";//救援
    public static final String SERVICE_TYPE_BREAK_RULE = "1003104";

    public static final String CAR_HOST_PK_RESULT = "10020155";//房主pk结果
    public static final String CAR_WINNER_PK = "10020154";
    public static final String CAR_WINNER_PK_RESULT = "10020156";
    public static final String CAR_SHARE_PK_RESULT = "10020157";

    //点击按钮的指令
    public static final String BUTTON_CAR_FAULT = "B10030106";
    /**
     * The same digits can follow either prefix, as in B10030201 and C10030201, so the letter is
     * what separates them.
     */
    public static final String BUTTON_CAR_REPORT_DAY = "B10030103";
    public static final String BUTTON_CAR_REPORT_MONTH = "B10030104";
    public static final String BUTTON_CARD_TRANSPOND_NEWS = "B10030201";

    public static final String MESSAGE_CARD_TRANSPOND_NEWS= "C10030201";
    public static final String CAR_CONDITION_REQUEST = "C10030105";

    public static final String INSTRUCT_BTN_DRIVE_REPORT = "B10030102";//点击驾驶报告

    public static final String CAR_CONDITION_COMMON_INSTRUCT = "B10030107";

    /**
     * Of the 4001 codes, only ADD_CAR, CONNECTION_MACHINE, NETWORK_TEST and PERFECT_CAR have their
     * own case in MessageProcessFactory; the rest reach its default branch.
     */
    public static final String ADD_CAR = "40010001";
    public static final String CONNECTION_MACHINE = "40010002";
    public static final String NETWORK_TEST = "40010003";
    public static final String PERFECT_CAR = "40010004";
    public static final String START_MILE_SETTING = "40010006";
    public static final String VIOLATION_SETTING = "40010007";
    public static final String OFFICIAL_WEBSITE = "40010008";
    public static final String COMPLETE_BREAK_RULE_INFO = "40010009";
    public static final String COMPLETE_MILEAGE_INFO = "40010010";
    public static final String COMPLETE_INSURANCE_INFO = "40010011";
    public static final String CUSTOM_SERVICE = "40010012";

    // 年检
    public static final String ANNUAL_AUDIT = "50010001";
    /**
     * ANNUAL_AUDIT_ALREADY (50010004) is declared after 50010006, and INSURANCE_DETAIL is the only
     * 5001 code without an explicit case in MessageProcessFactory.
     */
    public static final String MAINTAIN = "50010002";
    public static final String INSURANCE = "50010003";
    public static final String MAINTAIN_ALREADY = "50010005";
    public static final String INSURANCE_ALREADYLY = "50010006";
    public static final String ANNUAL_AUDIT_ALREADY = "50010004";
    public static final String GO_ANNUAL_AUDIT = "50010007";
    public static final String GO_MAINTAIN = "50010008";
    public static final String GO_INSURANCE = "50010009";
    public static final String INSURANCE_DETAIL = "50010010";

    public static final String PERSON_POSITION = "60010001";

    //公共服务
    public static final String PUBLIC_REQUEST_SERVICE = "80010001";
    /**
     * The merchant-response and completion codes use 800101xx, while the request itself is
     * 80010001.
     */
    public static final String PUBLIC_SERVICE_RESPOND = "80010101";//"商户响应"
    public static final String PUBLIC_SERVICE_CONFIRM_DONE = "80010102";//"已完成"
    public static final String PUBLIC_SERVICE_CONFIRM_NO_DONE = "80010103";//"未完成"

    //违章查询
    public static final String VIOLATION_QUERIES = "20010001";

    //车辆违章
    public static final String CAR_BREAK_RULE = "20010001";

    //用户确认
    public static final String USER_CONFIRM = "30010001";

    //车辆事件
    public static final String CAR_EVNET = "70010003";
}
