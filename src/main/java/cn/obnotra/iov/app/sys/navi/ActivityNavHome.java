/*
 * Starts the main screen, the contact screen and the notification popup, and sets task flags per
 * entry point so an existing instance is brought forward or the whole task is reset. Each method
 * builds an explicit intent, sets its flags, attaches a PageInfo and starts it. The class is a
 * stateless singleton created eagerly.
 */
package cn.obnotra.iov.app.sys.navi;

import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.mainmenu.ContactActivity;
import cn.obnotra.iov.app.popupdialog.NotifyActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;

public class ActivityNavHome {
    private static ActivityNavHome ourInstance = new ActivityNavHome();

    public static ActivityNavHome getInstance() {
        return ourInstance;
    }

    private ActivityNavHome(){}

    /**
     * 主页
     * @param context
     * @param mPageInfo
     */
    public void startHomeActivity(Context context, PageInfo mPageInfo) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK plus CLEAR_TASK clears the current task and makes MainActivity its new root, so
        // Back then leaves the app. NEW_TASK also lets this start from a non-Activity context such
        // as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }


    /**
     * 主页
     * @param context
     * @param mPageInfo
     */
    public void startHomeFlagIsClearTop(Context context, PageInfo mPageInfo) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP finishes every activity above an existing MainActivity in this task and brings
        // that instance forward. If none exists, a new one is started.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }
    /**
     * 联系人
     * @param context
     * @param mPageInfo
     */
    public void startContactActivity(Context context, PageInfo mPageInfo) {
        Intent intent = new Intent(context, ContactActivity.class);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }
    /**
     * 联系人
     * @param context
     * @param mPageInfo
     */
    public void startContactFlagIsClearTop(Context context, PageInfo mPageInfo) {
        Intent intent = new Intent(context, ContactActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The caller's mPageInfo is not read here. A new PageInfo with the fixed title "返回" is
        // sent instead.
        PageInfo mPageInfo5 = new PageInfo();
        mPageInfo5.setTitle("返回");
        IntentExtra.setPageInfo(intent, mPageInfo5);
        context.startActivity(intent);
    }

    /**
     * 弹出框页面
     */
    public void startPopupWindow(Context context, PageInfo mPageInfo) {
        Intent intent = new Intent(context,NotifyActivity.class);
        // If NotifyActivity is already in the task, CLEAR_TOP closes the screens above it instead
        // of stacking a second popup.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }
}
