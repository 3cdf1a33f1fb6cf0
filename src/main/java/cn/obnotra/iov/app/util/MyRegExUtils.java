package cn.obnotra.iov.app.util;

import java.util.regex.Pattern;

/**
 * Format checks for user input. Null input never matches.
 */
public final class MyRegExUtils {

    /** 11 digits starting with 1. */
    private static final String MOBILE = "^1[0-9]{10}$";
    /** A letter first, then 5 to 19 letters, digits, '_' or '-'. */
    private static final String KARTOR_NO = "^[a-zA-Z][a-zA-Z0-9_-]{5,19}$";
    private static final String DEVICE_ID = "^[a-zA-Z0-9]{4,32}$";
    private static final String DEVICE_SN = "^[a-zA-Z0-9]{4,32}$";
    /** VIN: 17 letters or digits. */
    private static final String CAR_FRAME_NO = "^[a-zA-Z0-9]{17}$";
    /** 行驶证档案编号: 12 digits. */
    private static final String CAR_DRIVING_NO = "^[0-9]{12}$";
    /** 驾驶证档案编号: empty or 12 digits. */
    private static final String DRIVER_LICENSE_NO = "^([0-9]{12})?$";
    /** Whole kilometres, at most 6 digits. */
    private static final String MILEAGE = "^[0-9]{1,6}$";

    public static boolean checkBase(String str, String regEx) {
        return str != null && Pattern.compile(regEx).matcher(str).matches();
    }

    public static boolean checkMobile(String str) {
        return checkBase(str, MOBILE);
    }

    public static boolean checkKartorNo(String str) {
        return checkBase(str, KARTOR_NO);
    }

    public static boolean checkDeviceId(String str) {
        return checkBase(str, DEVICE_ID);
    }

    public static boolean checkDeviceSn(String str) {
        return checkBase(str, DEVICE_SN);
    }

    public static boolean checkCarFrameNo(String str) {
        return checkBase(str, CAR_FRAME_NO);
    }

    public static boolean checkCarDrivingNo(String str) {
        return checkBase(str, CAR_DRIVING_NO);
    }

    public static boolean checkDriverLicenseNo(String str) {
        return checkBase(str, DRIVER_LICENSE_NO);
    }

    public static boolean checkMileage(String str) {
        return checkBase(str, MILEAGE);
    }
}
