/*
 * Updates the user's privacy switch through the user app server. The query holds only token data
 * and a timestamp. BodyJO carries the privacy value and can also produce UserInfo ContentValues,
 * so the same value can be written locally.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.Map;

/**
 * 更新用户隐私开关
 */
public class SetPublicMessageTask extends AppServerTask<SetPublicMessageTask.QueryParams, AppServerResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.SET_PRIVACY_SWITCH;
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
        public String privacy;

        /**
         * Only permissionPrivacyInfo is set on the builder, so no other user column is filled from
         * this body.
         */
        public ContentValues toContentValues() {
            return new UserInfo.ContentValuesBuilder()
                    .permissionPrivacyInfo(String.valueOf(privacy))
                    .build();

        }
    }

}
