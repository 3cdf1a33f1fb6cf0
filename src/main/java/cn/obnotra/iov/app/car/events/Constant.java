/*
 * Holds the car-event constants shared by the event screens (type codes, status codes and tip
 * texts), a date reformatting helper, and the insurance purchase flow. goBuyInsurance picks a path
 * from product configuration. One path opens the insurance web page for the car. The other has
 * requestBelong ask the server whether a public account serves the car, successPublicExist act on
 * the reply, and attentionPublic follow that account before the chat opens. Each network step
 * shows a blocking dialog and dismisses it in every callback, and each Context passed in must be a
 * BaseActivity because page info is read through a cast.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.config.ProductConfigs;
import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AttentionPublicTask;
import cn.obnotra.iov.app.webapi.task.PublicBelongTask;

public class Constant {
    /**
     * 车况模块，所需要常量
     */
    public static String NO_START = "未启用";
    public static String TIP_ATTENTION = "该功能需要关注提供服务公众号";
    public static String TIP_DATA_ERROR = "发生错误";
    /**
     * Set only while goBuyInsurance runs. requestBelong keeps its own reference to it and
     * attentionPublic creates its own dialog.
     */
    private static BlockDialog mBlockDialog;

    public enum targetState {
        INVISIBLE, VISIBLE, NOTICE
    }

    public static int INSURE = 0; // "保险到期时间"
    public static int ANNUAL = 1; // "年检到期时间"
    public static int MAINTAIN = 2; // "保养到期时间"

    public static int WARN_OK = 1;
    public static int WARN_NO = 0;

    public static int OPEN_OK = 1;
    public static int OPEN_NO = 0;


    /**
     * Event type codes compared with an event's type, with the number repeated in the name; these
     * fields are not final, so they are not switch constants, and intToEnum in CarWarnViewHolder
     * uses the same numbers as literals.
     */
    public static int TYPE_BREAK_1 = 1;
    public static int TYPE_ANNUAL_2 = 2;
    public static int TYPE_INSURE_3 = 3;
    public static int TYPE_MAINTAIN_4 = 4;
    public static int TYPE_CRASH_10 = 10;
    public static int TYPE_PUSH_11 = 11;
    public static int TYPE_FAULT_12 = 12;
    public static int TYPE_FAULT_CLEAR_13 = 13;
    public static int TYPE_CONNECT_15 = 15;
    public static int TYPE_STARR_EVENT_16 = 16;
    public static int TYPE_OPEN_DOOR_17 = 17;
    public static int TYPE_START_CAR_18 = 18;

    public static int TYPE_STATUS_1 = 1;
    public static int TYPE_STATUS_2 = 2;
    public static int TYPE_STATUS_3 = 3;
    public static int TYPE_STATUS_4 = 4;

    public static int EVENT_CONFIRM_YES = 3;
    public static int EVENT_CONFIRM_NO = 4;

    public static String KM = "km";

    /**
     * Rewrites yyyy-MM-dd as yyyy:MM/dd, so callers can split on the colon into year and
     * month/day; the input needs at least three dash-separated parts or the indexing fails.
     */
    public static String parseTime(String time) {
        return time.split("-")[0] + ":" + time.split("-")[1] + "/" + time.split("-")[2];
    }

    /**
     * Does nothing for a blank car id or for a configured method other than GO_PUBLIC and DEFAULT.
     */
    public static void goBuyInsurance(final Context mContext, final String mCarId, int category) {
        mBlockDialog = new BlockDialog(mContext);

        if (MyTextUtils.isNotBlank(mCarId)) {
            String medthod = ProductConfigs.getInstance().funcActionBuyCarInsurance();
            switch (medthod) {
                case "GO_PUBLIC":
                    requestBelong(mContext, mCarId, category);
                    break;
                case "DEFAULT":
                    // Opens the insurance web page at a URL built from the car id, with no server
                    // lookup first.
                    ActivityNav.car().startInsurePage(mContext, WebViewUrl.getInsureUrl(mCarId), ((BaseActivity) mContext).getPageInfo());
                    break;
            }
        }
        mBlockDialog = null;
    }

    /**
     * 判断返回的公众号字段
     *
     * @param result
     */
    private static void successPublicExist(final Context mContext, final PublicBelongTask.Result result) {
        // A null result, or a publicexist or attention value other than 0 or 1, ends with no
        // message.
        if (result != null) {
            if (result.publicexist == 0) {
                // No public account exists: the configured tip is shown in an OK dialog.
                String noPublicTip = ProductConfigs.getInstance().buyCarInsuranceNoPublicTip();
                DialogUtils.showOkAlertDialog(mContext, noPublicTip);
            } else if (result.publicexist == 1) {
                // Merchant id and public number must both be non-blank before attention is
                // checked; otherwise a data error toast is shown.
                if (!MyTextUtils.isBlank(result.merchantid) && !MyTextUtils.isBlank(result.publicNo)) {
                    // Already following: the chat opens with the gid from this reply, or an error
                    // toast is shown if the gid is blank.
                    if (result.attention == 1) {
                        if (MyTextUtils.isBlank(result.gid)) {
                            Log.i("PublicBelongTask", "获取商家公众号数据-gid有误！");
                            ToastUtils.show(mContext, TIP_DATA_ERROR);
                        } else {
                            ActivityNav.publicAccount().startPublicChatActivity(mContext, result.merchantid, result.gid, result.publicname, ((BaseActivity) mContext).getPageInfo());
                        }

                    } else if (result.attention == 0) {
                        // Not following: the user is asked first; either button closes the dialog,
                        // but only the positive one goes on to attentionPublic.
                        DialogUtils.showAlertDialogChoose(mContext, "提示", TIP_ATTENTION, "是", "否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (i == DialogInterface.BUTTON_POSITIVE) {
                                    dialogInterface.dismiss();
                                    attentionPublic(mContext, result);
                                } else if (i == DialogInterface.BUTTON_NEGATIVE) {
                                    dialogInterface.dismiss();
                                }
                            }
                        });
                    }
                } else {
                    Log.i("PublicBelongTask", "获取商家公众号数据有误！");
                    ToastUtils.show(mContext, TIP_DATA_ERROR);
                }
            }
        }
    }

    private static void attentionPublic(final Context mContext, final PublicBelongTask.Result result) {
        // Uses its own dialog rather than the static one, since it runs later from a dialog
        // button.
        final BlockDialog blockDialog = new BlockDialog(mContext);
        blockDialog.show();
        PublicWebService.getInstance().attentionPublic(true, result.merchantid, "8", "1",
                new MyAppServerTaskCallback<AttentionPublicTask.QueryParams, AttentionPublicTask.BodyJO, AttentionPublicTask.ResJO>() {
                    @Override
                    public void onSuccess(AttentionPublicTask.QueryParams reqParams, AttentionPublicTask.BodyJO reqBody, AttentionPublicTask.ResJO appServerResJO) {
                        blockDialog.dismiss();
                        // The follow reply, not the earlier lookup, supplies the gid for the chat;
                        // a null result ends after the dialog is closed.
                        if (appServerResJO.result != null) {
                            if (MyTextUtils.isBlank(appServerResJO.result.gid)) {
                                Log.i("PublicBelongTask", "获取商家公众号数据-gid有误！");
                                ToastUtils.show(mContext, TIP_DATA_ERROR);
                            } else {
                                ActivityNav.publicAccount().startPublicChatActivity(mContext, result.merchantid, appServerResJO.result.gid, result.publicname, ((BaseActivity) mContext).getPageInfo());
                            }
                        }
                    }

                    @Override
                    public void onFailure(AttentionPublicTask.QueryParams reqParams, AttentionPublicTask.BodyJO reqBody, AttentionPublicTask.ResJO appServerResJO) {
                        blockDialog.dismiss();
                        ToastUtils.showFailure(mContext, appServerResJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        blockDialog.dismiss();
                        ToastUtils.showError(mContext);
                    }
                });
    }

    /**
     * 判断是否存在公众号
     */
    private static void requestBelong(final Context mContext, String mCarId, int category) {
        // Must be reached through goBuyInsurance, which sets the static field just before this
        // call; reached any other way, the field is null.
        final BlockDialog blockDialog = mBlockDialog;
        blockDialog.show();
        // Every callback dismisses the dialog; the timestamp, checksum and cancel cases end
        // silently, while failure and error also show a toast.
        PublicWebService.getInstance().getPublicBelong(true, mCarId, category, new AppServerGetTaskCallback<PublicBelongTask.QueryParams, PublicBelongTask.ResJO>() {
            @Override
            public void onTimestampInvalid() {
                blockDialog.dismiss();
            }

            @Override
            public void onChecksumInvalid() {
                blockDialog.dismiss();
            }

            @Override
            public void onSuccess(PublicBelongTask.QueryParams reqParams, Void reqBody, PublicBelongTask.ResJO resJO) {
                blockDialog.dismiss();
                // A null response ends with no message; otherwise its result goes to
                // successPublicExist, which also handles a null result.
                if (resJO != null) {
                    successPublicExist(mContext, resJO.result);
                }
            }

            @Override
            public void onFailure(PublicBelongTask.QueryParams reqParams, Void reqBody, PublicBelongTask.ResJO resJO) {
                ToastUtils.showFailure(mContext, resJO);
                blockDialog.dismiss();
            }

            @Override
            public void onError(Throwable error) {
                ToastUtils.showError(mContext);
                blockDialog.dismiss();
            }

            @Override
            public void onCancelled() {
                blockDialog.dismiss();
            }
        });
    }

}
