/*
 * Fetches the members of a circle team and, optionally, the team's track points since a given
 * time. processQueryParams maps QueryParams onto gid, trace and start. The reply's Result holds
 * both a members list and a trace list of TracePoint. The endpoint comes from getUrl, and
 * needChecksum reports that the call needs a checksum.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.GroupAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;

import java.util.ArrayList;
import java.util.Map;

public class GetCircleTeamMemberListTask extends AppServerTask<
        GetCircleTeamMemberListTask.QueryParams, GetCircleTeamMemberListTask.ResJO> {

    public static final class QueryParams {
        public String userId;
        public String sessionId;
        public String groupId;
        /**
         * Boxed Long, so it may be null when no earlier point is known. That is unlike queryTrace,
         * which always has a value.
         */
        public Long lastTracePointTime;
        public boolean queryTrace;
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return GroupAppServerUrl.GET_CIRCLE_TEAM_MEMBER_LIST;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams params) {
        return QueryParamBuilder.create()
                .putTokenData(params.userId, params.sessionId)
                .putTimestamp()
                .put("gid", params.groupId)
                .put("trace", params.queryTrace ? "1" : "0")
                .put("start", params.lastTracePointTime)
                .build();
    }

    public static final class ResJO extends AppServerResJO {

        public Result result;

        public static final class Result {
            public String gid;
            public String gtype;
            public String headcar;
            public ArrayList<Member> members;
            /**
             * Points sent in this list use the same four fields as the position fields on each
             * Member.
             */
            public ArrayList<TracePoint> trace;
        }

        public static final class Member {
            public long time;
            public double lng;
            public double lat;
            public double head;
            public String mid;
            public String mtype;
            public String nickname;
            public String signature;
            public String path;
            public String remark;
            public String plate;
            public String ishead;
            public String owner;

            /**
             * Only the exact string "1" counts as head. null, "0" or any other value returns
             * false.
             */
            public boolean isHead() {
                return "1".equals(ishead);
            }
        }

        public static final class TracePoint {
            public double lng;
            public double lat;
            public long time;
            public double head;
        }
    }

}
