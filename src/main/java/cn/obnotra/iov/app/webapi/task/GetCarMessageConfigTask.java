package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 获取车在某个圈子里的消息通知设置
 */
public class GetCarMessageConfigTask extends AppServerTask<GetCarMessageConfigTask.QueryParams, GetCarMessageConfigTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.CAR_MESSAGE_CONFIG_V32;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .put("cid", queryParams.cid)
                .put("gid", queryParams.gid)
                .putTimestamp()
                .build();
    }

    //##########################
    //##      QueryParams     ##
    //##########################
    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String cid;
        public String gid;
    }

    //##########################
    //##        ResJO         ##
    //##########################
    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * 消息通知总开关
             */
            public Overall overall;
            public ArrayList<Group> group;

            public static class Overall {
                public String mid;
                /**
                 * 0 关闭, 1 开启
                 */
                public int status;
            }

            public static class Group {
                @SerializedName("switch")
                public ArrayList<Switch> mSwitchList;

                public static class Switch implements Serializable {
                    /**
                     * 开关名称
                     */
                    public String root;
                    public String des;
                    public String path;
                    public Child child;

                    /**
                     * 子开关链: 每项至多一个 child
                     */
                    public static class Child implements Serializable {
                        public String mid;
                        public String mna;
                        public String des;
                        public int status;
                        public Child child;
                    }
                }
            }
        }
    }
}
