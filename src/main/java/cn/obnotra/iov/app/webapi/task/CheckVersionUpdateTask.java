/*
 * Asks the common data server whether a newer app release exists. The query names the app by its
 * package name, an os code and the running release version. It carries no user token, and
 * needChecksum returns false. ResJO's Result turns the server's update level and version into the
 * needUpdate, isForceUpdate and getVersionName answers.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CommonDataServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;

import java.util.Map;

public class CheckVersionUpdateTask extends AppServerTask<Void, CheckVersionUpdateTask.ResJO> {
    @Override
    public boolean needChecksum() {
        return false;
    }

    @Override
    public String getUrl() {
        return CommonDataServerUrl.CHECK_VERSION_UPDATE;
    }

    @Override
    public Map<String, String> processQueryParams(Void aVoid) {
        return QueryParamBuilder.create()
                .put("appid", AppHelper.getInstance().getPackageName())
                .put("os", 2)
                .put("version", AppHelper.getInstance().getReleaseVersionName())
                .build();
    }

    //##########################
    //##          ResJO       ##
    //##########################
    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * 版本更新级别
             * UPDATE_NEED：需要更新
             * UPDATE_FORCE：必须更新
             */
            public static final String UPDATE_NEED = "1";
            public static final String UPDATE_FORCE = "2";
            public String update;
            public String version;
            public String url;
            public String des;

            /**
             * True only when update is "1" or "2" and version differs from the running release.
             * With update "1" and version "2.1" against a running "2.0" it returns true; the same
             * pair with version "2.0" returns false; any other update value returns false. A null
             * version counts as different, since equals(null) is false.
             */
            public boolean needUpdate() {
                return (UPDATE_NEED.equals(update) || UPDATE_FORCE.equals(update))
                        && !AppHelper.getInstance().getReleaseVersionName().equals(version);
            }

            /**
             * Checks only the level and ignores version, so it can be true even when needUpdate is
             * false.
             */
            public boolean isForceUpdate() {
                return UPDATE_FORCE.equals(update);
            }

            public String getVersionName() {
                if (this.version == null) {
                    return "最新版本";
                }
                return this.version;
            }
        }
    }
}
