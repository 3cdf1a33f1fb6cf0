/*
 * Updates the user's account name on the user app server. The checksummed query holds only token
 * data and a timestamp. BodyJO carries the new username and turns it into UserInfo ContentValues
 * through putKartorNum, so the local value matches what was sent.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;

import java.util.Map;

/**
 * 更新用户账号
 *
 */
public class UpdateKartorNumTask extends AppServerTask<UpdateKartorNumTask.QueryParams, AppServerResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.UPDATE_KARTOR_NO;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }
    public static class BodyJO {
        public String username;

        /**
         * Only username goes into the builder, so the local row mirrors the single body field.
         */
        public ContentValues toContentValues() {
            return new UserInfo.ContentValuesBuilder()
                    .putKartorNum(username)
                    .build();

        }
    }
}
