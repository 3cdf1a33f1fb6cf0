/*
 * Creates a group on the chat app server. The query carries the token and a timestamp and is
 * flagged for a checksum, while the member list goes in BodyJO as RequestMembers entries. The
 * reply's Result gives the new group's id, type and member count. toContentValues converts the id
 * and type into GroupInfo ContentValues for a database write.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.appserver.ChatAppServerUrl;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;

import java.util.ArrayList;
import java.util.Map;

public class CreateCircleTask extends AppServerTask<CreateCircleTask.QueryParams, CreateCircleTask.ResJO> {
    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return ChatAppServerUrl.CREATE_CIRCLE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    //##########################
    //##      QueryParams     ##
    //##########################
    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    //##########################
    //##        ResJO         ##
    //##########################
    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String gid;
            public int gtype;
            public int num;

            /**
             * Only gid and gtype are written. gtype is stored as its decimal string, so 2 becomes
             * "2", and num is left out.
             */
            public ContentValues toContentValues() {
                return new GroupInfo.ContentValuesBuilder()
                        .groupId(gid)
                        .groupType(String.valueOf(gtype))
                        .build();
            }
        }
    }

    //##########################
    //##        BodyJO        ##
    //##########################
    public static class BodyJO {
        /**
         * 车友组成员列表
         */
        public ArrayList<RequestMembers> members;
    }
}
