package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.appserver.ChatAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;

import java.util.ArrayList;
import java.util.Map;

/**
 * 向圈子添加成员
 */
public class AddCircleMemberTask extends AppServerTask<AddCircleMemberTask.QueryParams, AddCircleMemberTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return ChatAppServerUrl.ADD_CIRCLE_MEMBER;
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
    //##        BodyJO        ##
    //##########################
    public static class BodyJO {
        public String gid;
        public ArrayList<RequestMembers> members;
    }

    //##########################
    //##        ResJO         ##
    //##########################
    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String gid;
            public int gtype;

            /**
             * gtype is written as its decimal string.
             */
            public ContentValues toContentValues() {
                return new GroupInfo.ContentValuesBuilder()
                        .groupId(gid)
                        .groupType(String.valueOf(gtype))
                        .build();
            }
        }
    }
}
