/*
 * Checks the app server for a newer app version and guides the user to upgrade. doCheck queries
 * the server and, when an update is needed, posts a notification. It then shows a custom upgrade
 * dialog, unless the user already postponed that exact version. showAlertDialog builds that dialog
 * and keeps a static flag so a second upgrade dialog cannot stack on the first. Choosing upgrade
 * opens a chooser for the download link with a timestamp appended. A separate path for features
 * the current version lacks asks the user first, then checks behind a blocking dialog and reports
 * the outcome with toasts.
 */
package cn.obnotra.iov.app.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.obnotra.iov.app.messages.controller.manager.AppNotificationManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.CheckVersionUpdateTaskCallback;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;
import cn.cstonline.kartor3.R;

public final class CheckAppUpdateService {

    /**
     * True from the moment an upgrade dialog is shown until it is cancelled or dismissed.
     * showDialog returns early while it is set.
     */
    private static boolean sIsDialogShowing = false;

    /**
     * Version the user postponed with the later button. It is kept only in this static field, so
     * it is lost when the process ends.
     */
    private static String sLatestIgnoredVerson;

    private static String getLatestIgnoredVerson() {
        return sLatestIgnoredVerson;
    }

    private static void saveLatestIgnoredVerson(String version) {
        sLatestIgnoredVerson = version;
    }

    /**
     * After this call, the next doCheck shows the dialog again, even for the version that was
     * postponed.
     */
    public static void clearLatestIgnoredVerson() {
        sLatestIgnoredVerson = null;
    }

    /**
     * The notification is posted for every needed update, even when the dialog is then suppressed
     * because that version was postponed. A forced update always calls showDialog; an optional one
     * calls it only when its version differs from the postponed one.
     */
    @SuppressWarnings("deprecation")
    public static void doCheck(final Activity activity) {
        CommonDataWebService.getInstance().checkVersionUpdate(true, new CheckVersionUpdateTaskCallback() {

            @Override
            public void onSuccess(Void data, Void writeHint, CheckVersionUpdateTask.ResJO appServerResJO) {
                super.onSuccess(data, writeHint, appServerResJO);

                // A null response or a null result is treated as no update, and nothing is shown.
                if (appServerResJO != null && appServerResJO.result != null
                        && appServerResJO.result.needUpdate()) {
                    // 通知有升级
                    AppNotificationManager.getInstance(activity).notifyAppUpdate();

                    if (appServerResJO.result.isForceUpdate()) {
                        // 强制升级
                        showDialog(activity, appServerResJO.result);
                    } else {
                        // 手动升级
                        if (!isUpdateIgnored(activity, appServerResJO.result.version)) {
                            // 未被忽略
                            showDialog(activity, appServerResJO.result);
                        }
                    }
                }
            }
        });
    }

    /**
     * Matches the exact string only. With nothing postponed (null), no version counts as ignored,
     * and a postponed "2.0" does not hide "2.1".
     */
    private static boolean isUpdateIgnored(Activity activity, String version) {
        String ignored = CheckAppUpdateService.getLatestIgnoredVerson();
        return ignored != null && ignored.equals(version);
    }

    @SuppressWarnings("deprecation")
    public static void showDialog(final Activity activity, final CheckVersionUpdateTask.ResJO.Result data) {
        // Drops the request while another upgrade dialog is open, so repeated checks do not stack
        // dialogs.
        if (sIsDialogShowing) {
            return;
        }
        try {
            final String title = "发现新版本";
            final String message = data.des;
            boolean isForceUpgrade = data.isForceUpdate();

            final String upgradeBtnText = "立即更新";
            final String ignoreBtnText = "稍后再说";

            // Forced mode shows one labelled button and the dialog is not cancelable. The positive
            // handler does not dismiss it, so the dialog stays up even after the download chooser
            // opens.
            if (isForceUpgrade) {
                showAlertDialog(activity, title, message, upgradeBtnText, null, false, false,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        onUpgradeBtnClick(activity, data);
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                    default:
                                        break;
                                }
                            }
                        });
            } else {
                // Optional mode shows both buttons. The back key cancels the dialog, which clears
                // the showing flag, but touches outside do not.
                showAlertDialog(activity, title, message, upgradeBtnText, ignoreBtnText, true, false,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        onUpgradeBtnClick(activity, data);
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // Remembering this version makes later doCheck calls skip
                                        // the dialog for this same version.
                                        saveLatestIgnoredVerson(data.version);
                                        break;

                                    default:
                                        break;
                                }
                                // In optional mode, every button press closes the dialog, and the
                                // dismiss listener then resets the showing flag.
                                dialog.dismiss();
                            }
                        });
            }
        } catch (Exception e) {
            // Any exception while building or showing the dialog is printed and swallowed; the
            // caller is not told.
            e.printStackTrace();
        }
    }

    //类似系统为对话框，自定义背景
    private static void showAlertDialog(Context context, String title, String content, String leftBtnText,
                                        String rightBtnText, boolean cancelable, boolean canceledOnTouchOutside, final DialogInterface.OnClickListener listener) {
        // The builder only creates a bare dialog. The title, text and buttons all come from the
        // custom layout set below.
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.setCancelable(cancelable);
        dlg.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Both cancel and dismiss clear the flag, so a later check can show a new dialog.
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                sIsDialogShowing = false;
            }
        });
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                sIsDialogShowing = false;
            }
        });
        // The layout is put on the window after show(), replacing the dialog's own content. The
        // views below are therefore looked up in the custom layout.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.update_ui_dialog);

        TextView titleTv = (TextView) window.findViewById(R.id.alert_dialog_title_tv);
        TextView contentTv = (TextView) window.findViewById(R.id.alert_dialog_content_tv);
        Button firstBtn = (Button) window.findViewById(R.id.alert_dialog_left_btn);
        Button secondBtn = (Button) window.findViewById(R.id.alert_dialog_right_btn);

        // A button is made visible only when it has a label. A null label, as the forced case
        // passes for the second button, leaves that button as the layout defines it.
        if (leftBtnText != null) {
            ViewUtils.visible(firstBtn);
            firstBtn.setText(leftBtnText);
        }
        if (rightBtnText != null) {
            ViewUtils.visible(secondBtn);
            secondBtn.setText(rightBtnText);
        }

        titleTv.setText(title);
        // The server's description is parsed as HTML, so its markup is shown as formatted text.
        contentTv.setText(Html.fromHtml(content));

        // The left button reports BUTTON_POSITIVE to the listener. With no listener, it just
        // closes the dialog.
        firstBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dlg, DialogInterface.BUTTON_POSITIVE);
                } else {
                    dlg.dismiss();
                }
            }
        });

        // The right button reports BUTTON_NEGATIVE, with the same close-only fallback.
        secondBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dlg, DialogInterface.BUTTON_NEGATIVE);
                } else {
                    dlg.dismiss();
                }
            }
        });

        // Set last, once the dialog is on screen and its buttons are wired.
        sIsDialogShowing = true;
    }

    /**
     * Does nothing when the server gave no URL. Otherwise it opens a system chooser to view the
     * link, with NEW_TASK added to the chooser intent.
     */
    private static void onUpgradeBtnClick(Activity activity, CheckVersionUpdateTask.ResJO.Result data) {
        if (data.url != null) {
            Intent intent = Intent.createChooser(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(fixDownloadUrl(data.url))), "有新版本，请选择");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * 在下载地址后面加上参数ts，使每次请求服务器的url都不同
     */
    private static String fixDownloadUrl(String url) {
        // A null URL gives an empty string. Otherwise ts is appended after & when the URL already
        // has a query, and after ? when it has none. For example, a.apk becomes a.apk?ts= plus the
        // current milliseconds, and a.apk?v=2 becomes a.apk?v=2&ts= plus the milliseconds.
        if (url == null) {
            return "";
        }
        if (url.contains("?")) {
            url = url + "&";
        } else {
            url = url + "?";
        }
        url = url + "ts=" + System.currentTimeMillis();
        return url;
    }

    /**
     * Asks whether to look for a newer version when a feature is unsupported. Yes closes the
     * prompt and runs checkUpdate; no only closes it.
     */
    @SuppressWarnings("deprecation")
    public static void showCheckUpdateDialogForUnsupportedFunction(final Activity activity) {
        try {
            final String title = "提示";
            final String message = "当前版本不支持该操作，请检查是否有新版本。";

            final String upgradeBtnText = "是";
            final String ignoreBtnText = "否";

            DialogUtils.showAlertDialogChoose(activity, title, message, upgradeBtnText, ignoreBtnText, true, false,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    dialog.dismiss();
                                    checkUpdate(activity);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    break;

                                default:
                                    break;
                            }
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a blocking dialog that back can cancel but an outside touch cannot, then queries the
     * server. Every callback first tests isShowing, so a result arriving after the user cancelled
     * the wait is dropped without a toast. If an update exists, it goes straight to the download
     * chooser without the upgrade dialog.
     */
    private static void checkUpdate(final Activity activity) {
        final BlockDialog blockDialog = new BlockDialog(activity);
        blockDialog.setCancelable(true);
        blockDialog.setCanceledOnTouchOutside(false);
        blockDialog.show();

        CommonDataWebService.getInstance().checkVersionUpdate(true, new CheckVersionUpdateTaskCallback() {

            @Override
            public void onSuccess(Void data, Void writeHint, CheckVersionUpdateTask.ResJO appServerResJO) {
                super.onSuccess(data, writeHint, appServerResJO);

                if (blockDialog.isShowing()) {
                    blockDialog.dismiss();
                    // A success with no result closes the wait dialog silently, with no toast.
                    if (appServerResJO != null && appServerResJO.result != null) {
                        if (appServerResJO.result.needUpdate()) {
                            onUpgradeBtnClick(activity, appServerResJO.result);
                        } else {
                            ToastUtils.show(activity, "暂无新版本可更新");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Void data, Void loadHint, CheckVersionUpdateTask.ResJO appServerResJO) {
                super.onFailure(data, loadHint, appServerResJO);

                // Failure, error and cancellation all end the same way: the wait dialog closes and
                // a toast says version info could not be fetched.
                if (blockDialog.isShowing()) {
                    blockDialog.dismiss();
                    ToastUtils.show(activity, "无法获取版本信息");
                }
            }

            @Override
            public void onError(Throwable cause) {
                super.onError(cause);

                if (blockDialog.isShowing()) {
                    blockDialog.dismiss();
                    ToastUtils.show(activity, "无法获取版本信息");
                }
            }

            @Override
            public void onCancelled() {
                super.onCancelled();

                if (blockDialog.isShowing()) {
                    blockDialog.dismiss();
                    ToastUtils.show(activity, "无法获取版本信息");
                }
            }
        });
    }

}
