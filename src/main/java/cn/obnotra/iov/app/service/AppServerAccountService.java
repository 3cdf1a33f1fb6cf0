/*
 * Builds and sends account requests to the app server: login with username and password, login and
 * registration with a mobile number and verify code, and an access call carrying a signature and
 * content map. Each method fills a task's TaskParams from its arguments plus device values: the
 * stored app token, sent again as mobileid, and os fixed at 2. It then constructs the task with
 * the caller's isAsync flag and callback and returns the handle from execute. The class is a
 * process-wide singleton, so init must run before getInstance.
 */
package cn.obnotra.iov.app.service;

import android.content.Context;

import cn.obnotra.iov.app.appserver.task.AccessKartorTask;
import cn.obnotra.iov.app.appserver.task.LoginByValidationTask;
import cn.obnotra.iov.app.appserver.task.LoginTask;
import cn.obnotra.iov.app.appserver.task.RegisterByValidationTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.AppServerTaskHandle;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import java.util.HashMap;

public final class AppServerAccountService extends BaseAppServerService {
    /**
     * Set only by init; each init call replaces it with a new instance.
     */
    private static AppServerAccountService sInstance;

    public AppServerTaskHandle login(
            final boolean isAsync, final String username, final String password,
            final AppServerTaskCallback<LoginTask.ResJO.Result, LoginTask.ResJO> callback) {
        final LoginTask.TaskParams taskParams = new LoginTask.TaskParams();
        taskParams.username = username;
        taskParams.password = password;
        // The package name is the appid here, in loginByValidation and in registerByValidation;
        // accesskartor takes appid from its caller instead.
        taskParams.appid = getContext().getPackageName();
        taskParams.token = SharedPreferencesUtils.getAppToken(getContext());
        taskParams.os = 2;  //android为2

        // mobileid reuses the stored app token, so both fields always carry the same value,
        // whatever getAppToken returned.
        taskParams.mobileid = taskParams.token;
        taskParams.ver = AppHelper.getInstance().getReleaseVersionName();

        final LoginTask task = new LoginTask(isAsync, callback);
        return task.execute(taskParams);
    }

    public AppServerTaskHandle loginByValidation(
            final boolean isAsync, final String mobile, final String verify,
            final AppServerTaskCallback<LoginByValidationTask.ResJO.Result, LoginByValidationTask.ResJO> callback) {
        final LoginByValidationTask.TaskParams taskParams = new LoginByValidationTask.TaskParams();
        taskParams.mobile = mobile;
        taskParams.verify = verify;
        taskParams.appid = getContext().getPackageName();
        taskParams.token = SharedPreferencesUtils.getAppToken(getContext());
        taskParams.os = 2;  //android为2

        taskParams.mobileid = taskParams.token;
        taskParams.ver = AppHelper.getInstance().getReleaseVersionName();

        final LoginByValidationTask task = new LoginByValidationTask(isAsync, callback);
        return task.execute(taskParams);
    }

    /**
     * Unlike the other requests, ver is not set and appid comes from the caller. The callback
     * pairs LoginByValidationTask.ResJO.Result with AccessKartorTask.ResJO.
     */
    public AppServerTaskHandle accesskartor(
            final boolean isAsync, final String signature, final HashMap content, final String appid,
            final AppServerTaskCallback<LoginByValidationTask.ResJO.Result, AccessKartorTask.ResJO> callback) {
        final AccessKartorTask.TaskParams taskParams = new AccessKartorTask.TaskParams();
        taskParams.signature = signature;
        taskParams.content = content;
        taskParams.appid = appid;
        taskParams.token = SharedPreferencesUtils.getAppToken(getContext());
        taskParams.os = 2;  //android为2

        taskParams.mobileid = taskParams.token;

        final AccessKartorTask task = new AccessKartorTask(isAsync, callback);
        return task.execute(taskParams);
    }

    public AppServerTaskHandle registerByValidation(final boolean isAsync,
                                final String mobile, final String verify, final String nickName,
                                final AppServerTaskCallback<RegisterByValidationTask.ResJO.Result, RegisterByValidationTask.ResJO> callback) {
        final RegisterByValidationTask.TaskParams taskParams = new RegisterByValidationTask.TaskParams();
        taskParams.mobile = mobile;
        taskParams.verify = verify;
        taskParams.nickname = nickName;
        taskParams.appid = getContext().getPackageName();
        taskParams.token = SharedPreferencesUtils.getAppToken(getContext());
        taskParams.os = 2;  //android为2

        taskParams.mobileid = taskParams.token;
        taskParams.ver = AppHelper.getInstance().getReleaseVersionName();

        final RegisterByValidationTask task = new RegisterByValidationTask(isAsync, callback);
        return task.execute(taskParams);
    }

    /**
     * Throws RuntimeException until init has been called; there is no lazy creation, because the
     * constructor needs a Context.
     */
    public static AppServerAccountService getInstance() {
        if (sInstance == null) {
            throw new RuntimeException("必须先调用init方法");
        }
        return sInstance;
    }

    public static void init(final Context context) {
        sInstance = new AppServerAccountService(context);
    }

    /**
     * Private, so instances come only from init.
     */
    private AppServerAccountService(final Context context) {
        super(context);
    }
}
