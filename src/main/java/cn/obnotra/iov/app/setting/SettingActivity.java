/*
 * Settings screen that opens the account, message and privacy screens, runs two clean-up jobs
 * confirmed through a shared action sheet, and handles sign-out. The two clean handlers set
 * isCleanChatRecord and then show the sheet. The sheet's clean button reads that flag, shows the
 * blocking dialog and starts CleanDataTask on a worker thread. The task posts one of three
 * runnables to the main-thread handler 800 ms after it finishes; each runnable closes the dialog
 * and shows a toast. Sign-out either goes straight to login or first calls the server logout and
 * clears local login data. onDestroy cancels the task and drops any runnables still pending.
 */
package cn.obnotra.iov.app.setting;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.CarReportData;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.app.AppCacheUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.cmdchannel.CmdChannelManager;
import cn.obnotra.iov.app.webapi.task.LogoutTask;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.cstonline.kartor3.R;

public class SettingActivity extends BaseActivity {

    private ActionSheetDialog chooseDialog;
    private Button cleanBtn;
    private TextView promptTv;
    /**
     * This handler is bound to the main looper, so runnables posted from doInBackground run on the
     * UI thread where touching the dialog is allowed.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * A new task replaces this on every clean click. The field is kept only so onDestroy can
     * cancel the latest one.
     */
    private CleanDataTask mCleanDataTask;
    /**
     * The clean handlers set this before the sheet opens, and the sheet's clean button reads it.
     * True selects chat deletion, false selects cache clearing.
     */
    private boolean isCleanChatRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        // Click bindings look views up in the current layout, so this call has to come after
        // setContentView.
        ButterKnife.inject(mActivity);
        setHeaderLeftTextBtn();
        setHeaderTitle("设置");
        setPageInfoStatic();
        // The dialog is created here, before any click handler can call setText or show on it.
        mBlockDialog = new BlockDialog(mActivity);
        initDialog();
    }

    /**
     * The sheet is built once. setChooseDialog rewrites its prompt and button text on each show,
     * so a single sheet serves both clean actions.
     */
    private void initDialog() {
        LayoutInflater mInflater = mActivity.getLayoutInflater();
        chooseDialog = new ActionSheetDialog(mActivity);
        View view = mInflater.inflate(R.layout.clean_data_action_sheet, null);
        promptTv = (TextView) view.findViewById(R.id.action_sheet_prompt_tv);
        cleanBtn = (Button) view.findViewById(R.id.action_sheet_clean_btn);
        Button cancelBtn = (Button) view.findViewById(R.id.action_sheet_cancel_btn);
        chooseDialog.setContentView(view);
        cleanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
                // For example, after cleanChatRecord the flag is true, so the chat-clearing text
                // is shown and execute(true) deletes messages.
                setBlockDialogText(isCleanChatRecord ? "正在清空聊天记录" : "正在清除缓存");
                // A fresh instance is needed each time because an AsyncTask can be executed only
                // once.
                mCleanDataTask = new CleanDataTask();
                mCleanDataTask.execute(isCleanChatRecord);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
            }
        });
    }

    @OnClick(R.id.setting_my_account)
    void onSetMyAccount() {
        ActivityNav.user().startMyAccount(mActivity, mPageInfo);
    }

    @OnClick(R.id.setting_message)
    void onSetMessage() {
        StatisticsUtils.onEvent(mActivity, "user_newmessage");
        ActivityNav.user().starNewsNotificationActivity(mActivity, mPageInfo);
    }

    @OnClick(R.id.setting_privacy)
    void onSetPrivacy() {
        StatisticsUtils.onEvent(mActivity, "user_set_secret");
        KartorStatsAgent.onEvent(mActivity, "180106");
        ActivityNav.user().starPrivacy(mActivity, mPageInfo);
    }

    @OnClick(R.id.setting_clean_temp_data)
    void cleanTempData() {
        KartorStatsAgent.onEvent(mActivity, "270106");
        isCleanChatRecord = false;
        setChooseDialog("确定清除缓存吗？", "清除缓存");
    }

    @OnClick(R.id.setting_clean_chat_record)
    void cleanChatRecord() {
        isCleanChatRecord = true;
        setChooseDialog("将删除所有个人和圈子的聊天记录，删除后\n不可恢复", "清空聊天记录");
    }

    @OnClick(R.id.setting_sign_out_btn)
    void onSignOutBtn() {
        StatisticsUtils.onEvent(mActivity, "user_set_loginout");
        // With no logged-in account the server call is skipped, and only the channel close and the
        // navigation to login run.
        if (!getAppHelper().existLoggedInAccount()) {
            logout();
        } else {
            setBlockDialogText("");
            mBlockDialog.show();
            UserWebService.getInstance().Logout(true,
                    new MyAppServerGetTaskCallback<LogoutTask.QueryParams, AppServerResJO>() {
                        @Override
                        public void onSuccess(LogoutTask.QueryParams queryParams,
                                Void result,
                                AppServerResJO data) {
                            logoutOnCallback();
                        }

                        @Override
                        public void onFailure(LogoutTask.QueryParams queryParams,
                                Void result,
                                AppServerResJO data) {
                            // On failure the session stays intact, and the user remains on this
                            // screen with a failure toast.
                            mBlockDialog.dismiss();
                            ToastUtils.showFailure(mActivity, data);
                        }

                        @Override
                        public void onError(Throwable error) {
                            mBlockDialog.dismiss();
                            ToastUtils.showError(mActivity);
                        }

                        // An invalid checksum (the session ended elsewhere) still ends the
                        // session locally. The base handling would throw before that and show
                        // the kick-out notice to a user who is signing out anyway.
                        @Override
                        public void onChecksumInvalid() {
                            logoutOnCallback();
                        }
                    });
        }
    }

    /**
     * Local login data must be cleared before navigating. If logout reports false, this throws, so
     * the login screen never opens over stale login data.
     */
    private void logoutOnCallback() {
        mBlockDialog.dismiss();
        if (!getAppHelper().logout()) {
            throw new RuntimeException("清除本地登录信息失败");
        }
        logout();
    }

    private void logout() {
        // The command channel is closed before the login screen starts, with null passed as the
        // extra argument.
        CmdChannelManager.getInstance(mActivity).close();
        ActivityNav.user().startLoginClearTask(mActivity, null);
    }

    /**
     * The text views belong to the sheet's own content view, so setting them right after show
     * still updates the visible sheet.
     */
    private void setChooseDialog(String promptStr, String btnStr) {
        chooseDialog.show();
        promptTv.setText(promptStr);
        cleanBtn.setText(btnStr);
    }

    private void setBlockDialogText(String content) {
        mBlockDialog.setText(content);
        mBlockDialog.show();
    }

    /**
     * All three result runnables use this method, so the blocking dialog always closes before the
     * result toast appears.
     */
    private void setToast(String content) {
        mBlockDialog.dismiss();
        ToastUtils.show(mActivity, content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This stays null if no clean job was ever started.
        if (mCleanDataTask != null) {
            mCleanDataTask.cancel(true);
        }
        // Any runnable still waiting out its 800 ms delay is removed here, so it cannot touch the
        // dialog after the activity is destroyed.
        mMainHandler.removeCallbacks(mCleanCacheRunnable);
        mMainHandler.removeCallbacks(mCleanChatSuccRunnable);
        mMainHandler.removeCallbacks(mCleanChatFailRunnable);
    }

    private final Runnable mCleanCacheRunnable = new Runnable() {
        @Override
        public void run() {
            // Only the cache path calls LaunchActivity.updateNeedResourceData; the chat runnables
            // only toast.
            LaunchActivity.updateNeedResourceData();
            setToast("清除成功");
        }
    };

    private final Runnable mCleanChatSuccRunnable = new Runnable() {
        @Override
        public void run() {
            setToast("清空成功");
        }
    };

    private final Runnable mCleanChatFailRunnable = new Runnable() {
        @Override
        public void run() {
            setToast("清空失败");
        }
    };

    /**
     * The single Boolean argument chooses the job, and results come back through mMainHandler
     * instead of onPostExecute.
     */
    private class CleanDataTask extends AsyncTask<Boolean, Void, Void> {

        @Override
        protected Void doInBackground(Boolean... strings) {
            if (strings[0]) {
                // The user id comes from getUserId_2, and the boolean result chooses between the
                // success runnable and the failure runnable.
                if (MessageUtils.deleteAllMessage(getUserId_2())) {
                    // After the work is done, the blocking dialog stays visible for another 800 ms
                    // before the toast replaces it.
                    mMainHandler.postDelayed(mCleanChatSuccRunnable, 800);
                } else {
                    mMainHandler.postDelayed(mCleanChatFailRunnable, 800);
                }
            } else {
                // The cache branch has no failure check; it always posts the success runnable
                // after both clears return.
                AppCacheUtils.clearAllImageCache();
                CarReportData.clearCache(mActivity);
                mMainHandler.postDelayed(mCleanCacheRunnable, 800);
            }
            // The return value is unused because no onPostExecute is overridden.
            return null;
        }
    }
}
