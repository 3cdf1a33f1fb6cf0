package cn.obnotra.iov.app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.DialogListAdapter;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.event.ClickEvent;
import cn.obnotra.iov.app.event.CopyClickEvent;
import cn.obnotra.iov.app.event.DeleteClickEvent;
import cn.obnotra.iov.app.event.SaveClickEvent;
import cn.obnotra.iov.app.event.TranspondClickEvent;
import cn.obnotra.iov.app.sys.ActivityNav;

import java.util.ArrayList;
import java.util.List;

/**
 * Standard dialogs. The buttons of the alert dialogs do not close them by themselves: a given
 * listener decides when to dismiss (it may keep the dialog open, e.g. to retry); without a
 * listener a button just closes the dialog.
 */
public final class DialogUtils {

    private static final String DEFAULT_TITLE = "提示";
    private static final String DEFAULT_BUTTON = "确定";

    public static void showOkAlertDialog(Context context, String msg) {
        showAlertDialog(context, DEFAULT_TITLE, msg, DEFAULT_BUTTON, null);
    }

    public static void showAlertDialog(Context context, String title, String msg, String btnText,
                                       DialogInterface.OnClickListener listener) {
        showAlertDialog(context, title, msg, btnText, true, false, listener);
    }

    public static void showAlertDialog(Context context, String title, String msg, String btnText,
                                       boolean cancelable, boolean canceledOnTouchOutside,
                                       DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(btnText, null)
                .create();
        show(dialog, cancelable, canceledOnTouchOutside, listener);
    }

    public static void showAlertDialogChoose(Context context, String title, String msg,
                                             String positiveText, String negativeText,
                                             DialogInterface.OnClickListener listener) {
        showAlertDialogChoose(context, title, msg, positiveText, negativeText, true, false, listener);
    }

    public static void showAlertDialogChoose(Context context, String title, String msg,
                                             String positiveText, String negativeText,
                                             boolean cancelable, boolean canceledOnTouchOutside,
                                             DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(positiveText, null)
                .setNegativeButton(negativeText, null)
                .create();
        show(dialog, cancelable, canceledOnTouchOutside, listener);
    }

    /**
     * A list of icon and text rows; a tap goes to the callback, which dismisses the returned
     * dialog when it is done with it.
     */
    public static AlertDialog showListItenChooseDiadog(Context context, final List<DialogListAdapter.Item> data,
                                                       final DialogListAdapter.CallBack callBack) {
        ListView listView = new ListView(context);
        listView.setAdapter(new DialogListAdapter(context, data));
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(listView).create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callBack != null) {
                    callBack.onItemClick(position, data.get(position));
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * Offers to add the user's car to the circle, through the circle's add-member screen.
     */
    public static void showMyCarNotInCircleDialog(final Context context, final String groupId,
                                                  final String groupType) {
        showAlertDialogChoose(context, DEFAULT_TITLE, "您的车辆不在该圈子里，添加到圈子后才能使用该功能", "添加", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityNav.chat().startCircleAddFriendActivity(context, groupId, groupType,
                                    context instanceof BaseActivity ? ((BaseActivity) context).getPageInfo() : null);
                        }
                    }
                });
    }

    /**
     * The long-press menu of a chat bubble: copy for text, save for images, forward for text,
     * images and instructs, delete for every message.
     */
    public static void showChatLongClickDialog(final Context context, final Message message) {
        if (message == null) {
            return;
        }
        final List<ClickEvent> events = new ArrayList<ClickEvent>();
        if (Message.MSG_TYPE_TEXT.equals(message.msgType)) {
            events.add(new CopyClickEvent());
        }
        if (Message.MSG_TYPE_IMAGE.equals(message.msgType)) {
            events.add(new SaveClickEvent());
        }
        if (Message.MSG_TYPE_TEXT.equals(message.msgType)
                || Message.MSG_TYPE_IMAGE.equals(message.msgType)
                || Message.MSG_TYPE_INSTRUCT.equals(message.msgType)) {
            events.add(new TranspondClickEvent());
        }
        events.add(new DeleteClickEvent());

        String[] titles = new String[events.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = events.get(i).getTitle();
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        events.get(which).click(context, message);
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private static void show(final AlertDialog dialog, boolean cancelable, boolean canceledOnTouchOutside,
                             final DialogInterface.OnClickListener listener) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        bindButton(dialog, DialogInterface.BUTTON_POSITIVE, listener);
        bindButton(dialog, DialogInterface.BUTTON_NEGATIVE, listener);
    }

    private static void bindButton(final AlertDialog dialog, final int which,
                                   final DialogInterface.OnClickListener listener) {
        Button button = dialog.getButton(which);
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            }
        });
    }
}
