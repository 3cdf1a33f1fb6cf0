/*
 * Calls the user app server's IS_SHENZHEN_USER address with the ids bound to the sid and uid keys,
 * and caches the returned usertype and mobile. As a ResponsePostProcessor, process copies those
 * two values into shared preferences while an account is logged in. throwProcessError returns
 * false regardless of input.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.KartorApplication;
import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

/**
 * 深圳版本
 */
public class ShenzhenUserTask extends AppServerRequest<ShenzhenUserTask.QueryParams, Void, ShenzhenUserTask.ResJO> implements ResponsePostProcessor<ShenzhenUserTask.QueryParams, Void, ShenzhenUserTask.ResJO> {

    public ShenzhenUserTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(Method.GET, UserAppServerUrl.IS_SHENZHEN_USER, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String usertype;
            public String mobile;
        }
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> task, ResJO result) throws Throwable {

        // Preferences change only when a logged-in account exists, so a reply that arrives after
        // logout writes nothing. The response object is returned unchanged either way.
        if (AppHelper.getInstance().existLoggedInAccount()) {
            if (result.result != null) {
                String usertype = result.result.usertype;
                String mobile = result.result.mobile;
                SharedPreferencesUtils.putString(KartorApplication.getInstance(), "shenzhen_usertype", usertype);
                SharedPreferencesUtils.putString(KartorApplication.getInstance(), "shenzhen_mobile", mobile);
            } else {
                SharedPreferencesUtils.putString(KartorApplication.getInstance(), "shenzhen_usertype", "");
                SharedPreferencesUtils.putString(KartorApplication.getInstance(), "shenzhen_mobile", "");
            }
        }
        return result;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }
}
