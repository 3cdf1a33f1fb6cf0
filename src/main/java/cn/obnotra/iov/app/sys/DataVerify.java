/*
 * Validates single form inputs before they are used: each check method takes one string, shows a
 * toast through ToastUtils when the value fails, and returns false in that case or true otherwise.
 * Almost every check rejects only what MyTextUtils.isEmpty treats as empty, while the
 * insurance-company check instead limits length as measured by MyTextUtils.getByteLen. The prompt
 * text comes either from a literal or from a string resource read through the passed Context. The
 * two NoTip methods repeat the emptiness test without any toast, for callers that must decide
 * silently.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.kartor3.R;

/**
 * Holds no state and every method is static and independent, so a caller that chains checks with
 * && shows only the first failing prompt, because later checks are never evaluated.
 */
public class DataVerify {
    /**
     * Each method of this shape starts from true and flips to false only on the failing branch, so
     * the toast and the false result occur together, and a non-empty value produces no UI side
     * effect.
     */
    public static boolean checkUserNickName(Context context, String userNickName) {
        boolean isSuccess = true;
        if (MyTextUtils.isEmpty(userNickName)) {
            ToastUtils.show(context, "请输入昵称");
            isSuccess = false;
        }
        return isSuccess;
    }

    public static boolean checkKartorNumber(Context context, String kartorNumber) {
        boolean isSuccess = true;
        if (MyTextUtils.isEmpty(kartorNumber)) {
            ToastUtils.show(context, "请输入驾图号");
            isSuccess = false;
        }
        return isSuccess;
    }

    public static boolean checkSearchContact(Context context, String contact) {
        boolean isSuccess = true;
        if (MyTextUtils.isEmpty(contact)) {
            ToastUtils.show(context, "请输入联系人");
            isSuccess = false;
        }
        return isSuccess;
    }

    public static boolean checkAddFriend(Context context, String friend) {
        boolean isSuccess = true;
        if (MyTextUtils.isEmpty(friend)) {
            ToastUtils.show(context, "请输入好友名称");
            isSuccess = false;
        }
        return isSuccess;
    }

    public static boolean checkVerificationNotification(Context context,
                                                        String verificationNotification) {
        boolean isSuccess = true;
        if (MyTextUtils.isEmpty(verificationNotification)) {
            ToastUtils.show(context, "请输入验证消息");
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Unlike its neighbours, this prompt is loaded from a string resource, so the Context must be
     * able to reach app resources; the test itself is still only emptiness, with no format or
     * length rule.
     */
    public static boolean checkVIN(Context context, String VIN) {
        boolean isSuccess = true;
        if (MyTextUtils.isEmpty(VIN)) {
            ToastUtils.show(context,
                    context.getResources().getString(R.string.mycar_info_vin_hint));
            isSuccess = false;
        }
        return isSuccess;
    }

    public static boolean checkCarNickName(Context context, String carNickName) {
        boolean isSuccess = true;
        if (MyTextUtils.isEmpty(carNickName)) {
            ToastUtils.show(context, "请输入车辆昵称");
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Only presence is checked: a non-numeric mileage such as "abc" returns true, so any numeric
     * parsing has to happen in the caller.
     */
    public static boolean checkRunTotalMileage(Context context, String totalMileage) {
        boolean isSuccess = true;
        if (MyTextUtils.isEmpty(totalMileage)) {
            ToastUtils.show(context, "请输入行驶总里程");
            isSuccess = false;
        }
        return isSuccess;
    }

    public static boolean checkEngineNumber(Context context, String engineNumber) {
        boolean isSuccess = true;
        if (MyTextUtils.isEmpty(engineNumber)) {
            ToastUtils.show(context, "请输入发动机号");
            isSuccess = false;
        }
        return isSuccess;
    }

    public static boolean checkVehicleLicenseFileNo(Context context, String filesNumber) {
        boolean isSuccess = true;
        if (MyTextUtils.isEmpty(filesNumber)) {
            ToastUtils.show(context, "请输入行驶证档案号");
            isSuccess = false;
        }
        return isSuccess;
    }

    public static boolean checkFacilitator(Context context, String Facilitator) {
        boolean isSuccess = true;
        if (MyTextUtils.isEmpty(Facilitator)) {
            ToastUtils.show(context, "请输入服务商");
            isSuccess = false;
        }
        return isSuccess;
    }

    public static boolean checkMaintainMileage(Context context, String maintainMileage) {
        boolean isSuccess = true;
        if (MyTextUtils.isEmpty(maintainMileage)) {
            ToastUtils.show(context, "请输入保养里程");
            isSuccess = false;
        }
        return isSuccess;
    }

    public static boolean checkMaintenanceContentMileage(Context context,
                                                         String maintenanceContentMileage) {
        boolean isSuccess = true;
        if (MyTextUtils.isEmpty(maintenanceContentMileage)) {
            ToastUtils.show(context, "请输入维保里程");
            isSuccess = false;
        }
        return isSuccess;
    }

    public static boolean checkMaintenanceContent(Context context, String maintenanceContent) {
        boolean isSuccess = true;
        if (MyTextUtils.isEmpty(maintenanceContent)) {
            ToastUtils.show(context, "请输入维保内容");
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Like the mileage checks, a cost is accepted as any non-empty text; no range or number format
     * is enforced here.
     */
    public static boolean checkMaintenanceCost(Context context, String maintenanceCost) {
        boolean isSuccess = true;
        if (MyTextUtils.isEmpty(maintenanceCost)) {
            ToastUtils.show(context, "请输入维保费用");
            isSuccess = false;
        }
        return isSuccess;
    }

    public static boolean checkMaintainContent(Context context, String maintainContent) {
        boolean isSuccess = true;
        if (MyTextUtils.isEmpty(maintainContent)) {
            ToastUtils.show(context, "请输入保养内容");
            isSuccess = false;
        }
        return isSuccess;
    }

    public static boolean checkMaintainCost(Context context, String maintainCost) {
        boolean isSuccess = true;
        if (MyTextUtils.isEmpty(maintainCost)) {
            ToastUtils.show(context, "请输入保养价格");
            isSuccess = false;
        }
        return isSuccess;
    }

    public static boolean checkNewGroup(Context context, String newGroup) {
        boolean isSuccess = true;
        if (MyTextUtils.isEmpty(newGroup)) {
            ToastUtils.show(context, "请输入圈子名");
            isSuccess = false;
        }
        return isSuccess;
    }

    public static boolean checkChat(Context context, String chat) {
        boolean isSuccess = true;
        if (MyTextUtils.isEmpty(chat)) {
            ToastUtils.show(context, "请输入聊天内容");
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * This is the one check with no emptiness test. It rejects a value only when
     * MyTextUtils.getByteLen reports more than 30, so a length of 30 passes and 31 fails with a
     * toast; what getByteLen returns for an empty or null string decides those cases.
     */
    public static boolean checkInsuranceCompany(Context context, String insuranceCompany) {
        boolean isSuccess = true;
        if (MyTextUtils.getByteLen(insuranceCompany) > 30) {
            ToastUtils.show(context, "输入内容应不大于30个字符");
            isSuccess = false;
        }
        return isSuccess;
    }

    public static boolean checkCarDeviceCard(Context context, String carDeviceCard) {
        boolean isSuccess = true;
        if (MyTextUtils.isEmpty(carDeviceCard)) {
            ToastUtils.show(context, "请输入车机卡号");
            isSuccess = false;
        }
        return isSuccess;
    }

    public static boolean checkCarDevicePwd(Context context, String carDevicePwd) {
        boolean isSuccess = true;
        if (MyTextUtils.isEmpty(carDevicePwd)) {
            ToastUtils.show(context, "请输入车机密码");
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Same emptiness test as checkCarDeviceCard, but the prompt is read with context.getString
     * from a resource; checkKartorCardNoTip below applies the identical condition without the
     * toast.
     */
    public static boolean checkKartorCard(Context context, String kartorCard) {
        boolean isSuccess = true;
        if (MyTextUtils.isEmpty(kartorCard)) {
            ToastUtils.show(context, context.getString(R.string.car_device_id_empty_tip));
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Silent variant: returns the negation of MyTextUtils.isEmpty and never touches the UI, so it
     * needs no Context.
     */
    public static boolean checkKartorCardNoTip(String kartorCard) {
        return !MyTextUtils.isEmpty(kartorCard);
    }

    /**
     * Mirrors checkKartorCard with a different resource prompt; its silent counterpart follows.
     */
    public static boolean checkKartorPwd(Context context, String kartorPwd) {
        boolean isSuccess = true;
        if (MyTextUtils.isEmpty(kartorPwd)) {
            ToastUtils.show(context, context.getString(R.string.car_device_sn_empty_tip));
            isSuccess = false;
        }
        return isSuccess;
    }

    public static boolean checkKartorPwdNoTip(String kartorPwd) {
        return !MyTextUtils.isEmpty(kartorPwd);
    }
}
