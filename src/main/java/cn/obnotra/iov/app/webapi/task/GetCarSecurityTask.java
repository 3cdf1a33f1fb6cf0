package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.io.Serializable;
import java.util.Map;

/**
 * 车辆安防状态
 */
public class GetCarSecurityTask extends AppServerTask<GetCarSecurityTask.QueryParams, GetCarSecurityTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.GET_CAR_SECURITY;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .put("cid", queryParams.cid)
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
    }

    //##########################
    //##        ResJO         ##
    //##########################
    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * 门, 灯等的状态: 1 开, 0 关, -1 设备不支持 (未返回的项保持 -1)
         */
        public static class Result implements Serializable {
            public int lfd = -1;
            public int rfd = -1;
            public int lbd = -1;
            public int rbd = -1;
            public int bd = -1;
            public int lbh = -1;
            public int ubh = -1;
            public int oml = -1;
            public int ffl = -1;
            public int bfl = -1;
            public int lst = -1;
            public int arm = -1;
        }
    }
}
