/*
 * Decides whether the current user may start a PK challenge against the car that currently holds
 * the top spot on a group's PK ranking, and if so sends the challenge as a message. takePartInPk
 * counts the user's own cars: none leads to an add-car prompt, one is used directly, and several
 * open a picker built by showCarList. A chosen car is rejected if it is the winner car; otherwise
 * processPk checks that a device is bound and that the car is in the group. If the car is not in
 * the group, the user confirms, addCircle adds it through the group web service, and only on
 * success does startChallengePk send the message. The shared singleton keeps the PkInfo from the
 * latest takePartInPk call and the context from the latest getInstance call, so getInstance must
 * be called with the current screen's context before takePartInPk.
 */
package cn.obnotra.iov.app.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.DialogListAdapter;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.callback.AddCircleMemberTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddCircleMemberTask;
import cn.cstonline.kartor3.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于PK榜处理点击PK后的相应逻辑
 * 逻辑：
 * 1.如果只有一辆车，继续下面的逻辑
 * 2.如果有多辆车，显示车辆选择界面，选择一辆车，继续下面的逻辑
 * 3.如果有0辆车，弹出提示框，"你还没有属于自己的车，不能进行PK。"
 * 4.判断自己的该车是否就是擂主车辆，如果是，提示不能和自己进行PK，如果不是，继续下面逻辑
 * 5.判断自己指定的车辆是否已经接上设备，如果接上设备，继续下面逻辑；没有接上则弹出装车设备提示框
 * 6.判断自己指定的车辆是否在该圈子里，如果在，继续下面逻辑；如果不在则弹出提示框“如果和好友PK，该车将自动加入圈子，是否现在进行PK”
 * 7.进行PK
 **/

public class PkRankHandler {
    /**
     * Single shared handler, created lazily on the first getInstance call.
     */
    private static PkRankHandler sInstance;

    private final String TIP_NOT_PK_WITH_ME = "不能和自己进行pk";
    private final String TIP_WRONG_WITH_INFO = "车辆信息有误";
    private final String DIALOG_TIP = "提示";
    private final String TIP_CAR_NULL = "你还没有属于自己的车，不能进行PK。";
    private final String BUTTON_ADD_CAR = "添加车";
    private final String BUTTON_PK = "PK";
    private final String BUTTON_CANCEL = "取消";
    private final String TIP_AUTO_ADD_CIRCLE = "如要和好友PK，该车将自动加入圈子，是否现在进行PK?";

    /**
     * Replaced on each takePartInPk call and read by every later step, including dialog and web
     * callbacks that run afterwards. A second call made before the user answers a dialog changes
     * the PkInfo that dialog acts on.
     */
    private PkInfo mPkInfo;
    /**
     * Static weak reference, replaced on every getInstance call; each step reads it with get(),
     * which returns null once the context has been garbage collected.
     */
    private static WeakReference<Context> sContextRef;

    private PkRankHandler() {
    }

    /**
     * Synchronized so that only one instance is created. The context reference is refreshed even
     * when the instance already exists, so later dialogs use the most recent caller's context.
     */
    public static synchronized PkRankHandler getInstance(Context context) {
        sContextRef = new WeakReference<>(context);
        if (sInstance == null) {
            sInstance = new PkRankHandler();
        }
        return sInstance;
    }

    /**
     * Branches on the number of the user's cars: for example, a list of three cars falls to the
     * default branch and opens the picker, while a single car skips the picker.
     */
    public void takePartInPk(PkInfo pkInfo) {
        mPkInfo = pkInfo;
        final Context mContext = sContextRef.get();
        final String userId = AppHelper.getInstance().getUserId();
        final List<CarInfo> carInfoList = AppHelper.getInstance().getCarData().getMyCarList(userId);
        int size = carInfoList.size();
        switch (size) {
            case 0:
                //如果有0辆车，弹出提示框，"你还没有属于自己的车，不能进行PK。"
                DialogUtils.showAlertDialogChoose(mContext, DIALOG_TIP, TIP_CAR_NULL, BUTTON_ADD_CAR, BUTTON_CANCEL,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int which) {
                                // The positive button opens the add-car screen, and the context is
                                // cast to BaseActivity to pass its page info, so callers must
                                // supply a BaseActivity. Either button closes the dialog.
                                if (which == AlertDialog.BUTTON_POSITIVE) {
                                    ActivityNav.car().startAddCar(mContext, ((BaseActivity)mContext).getPageInfo());
                                    arg0.dismiss();
                                } else {
                                    arg0.dismiss();
                                }
                            }
                        });
                break;
            case 1:
                //如果只有一辆车，继续下面的逻辑
                CarInfo carInfo = carInfoList.get(0);
                // A null entry in the list stops the flow with an error dialog instead of reaching
                // the carId lookups below.
                if (carInfo == null) {
                    DialogUtils.showOkAlertDialog(mContext, TIP_WRONG_WITH_INFO);
                    break;
                }
                // Equal ids mean the user's only car is itself the current winner, so there is no
                // one to challenge.
                if (mPkInfo.winnerCid.equals(carInfo.carId)) {
                    DialogUtils.showOkAlertDialog(mContext, TIP_NOT_PK_WITH_ME);
                } else {
                    //继续下面逻辑
                    processPk(carInfo, userId);
                }
                break;
            default:
                if (size > 1) {
                    //如果有多辆车，显示车辆选择界面，选择一辆车，继续下面的逻辑
                    showCarList(carInfoList, userId);
                }
                break;
        }
    }

    /**
     * Holds the picker dialog so its item callback can close it; it is assigned from the return
     * value of showListItenChooseDiadog.
     */
    AlertDialog carDialog;

    //如果有多辆车，显示车辆选择界面，选择一辆车，继续下面的逻辑
    private void showCarList(final List<CarInfo> carInfoList, final String userId) {
        final Context mContext = sContextRef.get();
        List<DialogListAdapter.Item> data = new ArrayList<>();
        // Items are added in list order, so a clicked position maps directly back to the same
        // index in carInfoList.
        for (int i = 0; i < carInfoList.size(); i++) {
            DialogListAdapter.Item item = new DialogListAdapter.Item();
            item.imgSrcId = R.drawable.circle_share_car_pos_car_selector;
            // The label falls back to the plate number when the nickname is blank.
            if (MyTextUtils.isBlank(carInfoList.get(i).nickname)) {
                item.des = carInfoList.get(i).plateNum;
            } else {
                item.des = carInfoList.get(i).nickname;
            }
            // The winner's own car stays in the list but is marked unclickable; tapping it only
            // shows a toast and leaves the picker open.
            if(mPkInfo.winnerCid.equals(carInfoList.get(i).carId)){
                item.isNotClick = true;
            }
            data.add(item);
        }
        carDialog = DialogUtils.showListItenChooseDiadog(mContext, data, new DialogListAdapter.CallBack() {
            @Override
            public void onItemClick(int posion, DialogListAdapter.Item item) {
                if (item.isNotClick) {
                    ToastUtils.show(mContext, TIP_NOT_PK_WITH_ME);
                } else {
                    if (carDialog != null) {
                        carDialog.dismiss();
                    }
                    // The picker is dismissed first, then the car at the clicked position
                    // continues through the same checks as the single-car path.
                    processPk(carInfoList.get(posion), userId);
                }
            }
        });
    }


    private void processPk(final CarInfo carInfo, final String userId) {
        final Context mContext = sContextRef.get();
        //判断自己的该车是否接上设备，如果接上设备，继续下面逻辑；没有接上则弹出装车设备提示框
        if (!carInfo.isCarDeviceBound()) {
            CarPromptUtils.showNoCarDeviceDialog(mContext, carInfo.carId);
            return;
        }
        // Membership is checked against locally held group data for this user, car and PkInfo
        // group id.
        if (!AppHelper.getInstance().getGroupData().isCarInGroup(userId, carInfo.carId, mPkInfo.groupId)) {
            //判断自己指定的车辆是否在该圈子里，如果在，继续下面逻辑；如果不在则弹出提示框“如果和好友PK，该车将自动加入圈子，是否现在进行PK”
            DialogUtils.showAlertDialogChoose(mContext, DIALOG_TIP, TIP_AUTO_ADD_CIRCLE, BUTTON_PK, BUTTON_CANCEL, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (which == AlertDialog.BUTTON_POSITIVE) {
                        dialogInterface.dismiss();
                        // The dialog is closed before the network request; the challenge itself is
                        // sent only from the success callback of addCircle.
                        addCircle(carInfo, userId);
                    } else {
                        dialogInterface.dismiss();
                    }
                }
            });
        } else {
            startChallengePk(carInfo, userId);
        }
    }

    /**
     * Builds a one-entry member request carrying the car id, mtype 2 and the default car
     * permissions.
     */
    private void addCircle(final CarInfo carInfo, final String userId) {
        final Context mContext = sContextRef.get();
        ArrayList<RequestMembers> requestList = new ArrayList<>();
        RequestMembers reqItem = new RequestMembers();
        reqItem.mid = carInfo.carId;
        reqItem.mtype = 2;
        if (reqItem.mtype == 2) {
            reqItem.rights = CarPermission.getDefaultPermission(mContext);
        }
        requestList.add(reqItem);
        // On success the challenge goes out. A failure shows the server's response and an error
        // shows a generic toast; neither path sends the challenge or retries.
        GroupWebService.getInstance().addCircleMember(true, mPkInfo.groupId, requestList, new AddCircleMemberTaskCallback() {
            @Override
            public void onSuccess(AddCircleMemberTask.QueryParams queryParams, AddCircleMemberTask.BodyJO bodyJO, AddCircleMemberTask.ResJO resJO) {
                super.onSuccess(queryParams, bodyJO, resJO);
                startChallengePk(carInfo, userId);
            }

            @Override
            public void onFailure(AddCircleMemberTask.QueryParams queryParams, AddCircleMemberTask.BodyJO bodyJO, AddCircleMemberTask.ResJO resJO) {
                super.onFailure(queryParams, bodyJO, resJO);
                ToastUtils.showFailure(mContext, resJO);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                ToastUtils.showError(mContext);
            }
        });
    }


    private void startChallengePk(CarInfo carInfo, String userId) {
        // The message text is built from the user's car display name and the winner car's name,
        // and the message also carries the user's car id. It is then handed to the message
        // controller under this user's id.
        Message message = mPkInfo.getMessage(userId, mPkInfo.getSendText(carInfo.getDisplayName(), mPkInfo.winnerCarName), carInfo.carId);
        AppHelper.getInstance().getMessageController().sendMessage(userId, message);
    }
}
