package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.DialogInterface;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.PageInfo;

/**
 * Prompts for functions that need a car or a bound device.
 */
public final class CarPromptUtils {

    /**
     * Offers to bind a device to the car.
     */
    public static void showNoCarDeviceDialog(final Context context, final String carId) {
        DialogUtils.showAlertDialogChoose(context, "提示", "该车还没有绑定设备，绑定设备后才能使用该功能", "去绑定", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityNav.car().startBindCarDevice(context, carId, getPageInfo(context));
                        }
                    }
                });
    }

    /**
     * Offers to add a car; msg says what the car is needed for.
     */
    public static void showNoCarDialog(final Context context, String msg) {
        DialogUtils.showAlertDialogChoose(context, "提示", msg, "去添加", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityNav.car().startAddCar(context, getPageInfo(context));
                        }
                    }
                });
    }

    /**
     * A toast for screens that show device data of a car without a device.
     */
    public static void showNoCarDevice() {
        ToastUtils.show(AppHelper.getInstance().getContext(), "该车还没有绑定设备，暂无数据");
    }

    private static PageInfo getPageInfo(Context context) {
        return context instanceof BaseActivity ? ((BaseActivity) context).getPageInfo() : null;
    }
}
