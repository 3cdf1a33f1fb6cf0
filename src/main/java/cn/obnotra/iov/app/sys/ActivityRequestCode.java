/*
 * Holds the request codes passed to startActivityForResult so that onActivityResult can tell which
 * request a result answers. Results are matched by value alone, so every constant must be unique
 * across this class.
 */
package cn.obnotra.iov.app.sys;

/**
 * 用来区分startActivityForResult方法的不同请求
 * 先到先得原则，避免重复
 */
public class ActivityRequestCode {

    /**
     * First block uses 1001 to 1006 with no gaps, so a new entry here takes 1007.
     */
    public static final int REQUEST_CODE_CAPTURE_QR_CODE = 1001;
    public static final int REQUEST_CREATE_LOCK_PATTERN = 1002;
    public static final int REQUEST_CLEAR_LOCK_PATTERN = 1003;
    public static final int REQUEST_CODE_CAR_TYPE_CHOOSE = 1004;
    public static final int REQUEST_CODE_CAR_SHAPE_CHOOSE = 1005;
    public static final int REQUEST_CODE_CHOOSE_CITY = 1006;

    /**
     * Second block runs from 2001 through 2030 without gaps; a new entry takes 2031, not a reused
     * number.
     */
    public static final int REQUEST_EDIT_CAR_PLATE = 2001;
    public static final int REQUEST_EDIT_CAR_FRAME_NO = 2002;
    public static final int REQUEST_EDIT_CAR_NICK_NAME = 2003;
    public static final int REQUEST_EDIT_CAR_ENGINES = 2004;
    public static final int REQUEST_EDIT_CAR_DRIVING_FILE_NUMBER = 2005;
    public static final int REQUEST_EDIT_CAR_INSURANCE_COMPANY = 2006;
    public static final int REQUEST_EDIT_CAR_PERMISSION = 2007;
    public static final int REQUEST_EDIT_CAR_BIND_DEVICE = 2008;
    public static final int REQUEST_EDIT_CAR_UN_BIND_DEVICE = 2009;
    public static final int REQUEST_ADD_CAR = 2010;
    public static final int REQUEST_INSURANCE_LIST = 2011;
    public static final int REQUEST_CAR_EVENTS_TOTAL_MILEAGE = 2012;
    public static final int REQUEST_CAR_EVENTS_LAST_MILEAGE = 2013;
    public static final int REQUEST_CAR_EVENTS_THIS_MILEAGE = 2014;
    public static final int REQUEST_USER_NAME = 2015;
    public static final int REQUEST_TELEPHONE = 2016;
    public static final int REQUEST_USER_POSITION  = 2017;
    public static final int REQUEST_USER_ADDRESS = 2018;
    public static final int REQUEST_CAR_POSTION = 2019;
    public static final int REQUEST_CAR_ADDRESS = 2020;
    public static final int REQUEST_SELECT_CAR = 2021;
    public static final int REQUEST_SELECT_CIRCLE = 2022;

    /**
     * Continues the same 2000 block; all values stay far below 65535, the limit for codes routed
     * through fragments.
     */
    public static final int REQUEST_SELECT_NEW_MESSAGE_PUSH_TYPE = 2023;
    public static final int REQUEST_UPDATE_USER_DRIVER_LIVENSE_NUM = 2024;
    public static final int REQUEST_NEW_MESSAGE_PUSH_SWITCH = 2025;
    public static final int REQUEST_CODE_CAR_REGISTERED_TIME = 2026;
    public static final int REQUEST_CODE_CAR_FIRST_INSURE_TIME = 2027;
    public static final int REQUEST_CODE_CAR_FUEL_GRADE = 2028;
    public static final int REQUEST_CODE_CAR_AVATAR = 2029;
    public static final int REQUEST_CODE_COMPLETE_INFO = 2030;
}
